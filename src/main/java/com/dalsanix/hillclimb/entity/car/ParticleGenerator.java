/*
 * Emits dirt particles behind the car's wheels when a wheel touches the ground and spins much
 * faster than it travels, and draws them. drawParticles is the per-frame entry point: on every
 * other call it samples both wheels through generateParticles, which hands qualifying wheels to
 * spawnParticles, and then it renders and fades every particle with its own SpriteBatch. Particles
 * live in a pool of Box2D sensor bodies that grows to maxParticles and is then reused in ring
 * order. Tuning comes from carParams, which the owning car may overwrite after construction, and
 * from mapParams, supplied by the current map when the generator is constructed.
 */
package com.dalsanix.hillclimb.entity.car;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.dalsanix.hillclimb.base.Car;
import com.dalsanix.hillclimb.listener.GeneralContactListener;
import com.dalsanix.hillclimb.screen.GameScreen;

import java.util.Vector;

public class ParticleGenerator {

	/**
	 * One pooled particle: the body supplies its position each frame, and life is passed to the
	 * sprite as alpha while it falls from 1.
	 */
	class SimpleParticle {
		Body body;
		Sprite sprite;
		float life;
	}

	/**
	 * Per-car tuning, with public fields so the owner can override them after construction, as
	 * SimpleCar does; scale defaults to 0, which zeroes the height offset in spawnParticles until
	 * it is set.
	 */
	public static class ParticleCarParameters {
		public float scale;
		public int maxParticles = 50;
		public float shiftX = 0.08f;
		public float shiftY = 0.055f;
		public float shiftLeftY = 0.055f;
		public float spriteSize = 0.025f;
		public float spriteIncreaseValue = 0.001f;
		public float lifeDecreaseValue = 0.01f;
		public float velocityRatioScale = 300f;
		public float velocityRatioThreashold = 200f;
	}

	/**
	 * ratioThreshold is the smallest absolute spin-to-speed ratio that emits particles, and the
	 * velocityY pair bounds the random upward launch speed.
	 */
	public static class ParticleMapParameters {
		public float ratioThreshold = 50;
		public float velocityYstart = 0.3f;
		public float velocityYend = 0.45f;
		public String textureFileName = "dirt.png";
	}

	private World world;
	private Car car;
	private SpriteBatch spriteBatch;
	private Texture texture;

	/**
	 * Slot written by the next spawn; it counts up while the pool grows, then wraps modulo
	 * maxParticles.
	 */
	private int nextParticleIndex = 0;
	private Vector<SimpleParticle> particles = new Vector<SimpleParticle>();
	private Vector2 worldPointLeft = new Vector2();
	private Vector2 worldPointRight = new Vector2();

	/**
	 * Scratch values reused for each wheel in turn.
	 */
	float ratio;
	float sign;
	Vector2 vel = new Vector2();
	Vector2 origin = new Vector2();
	Vector2 position = new Vector2();

	public ParticleCarParameters carParams;
	public ParticleMapParameters mapParams;

	/**
	 * Flipped on every drawParticles call, so particles are spawned on alternate frames only.
	 */
	boolean generate = true;
	private GeneralContactListener contactListener;

	public ParticleGenerator(World world, GeneralContactListener listener, Car car) {
		this.contactListener = listener;
		this.world = world;
		this.car = car;
		spriteBatch = new SpriteBatch();
		carParams = new ParticleCarParameters();
		// The map is read through GameScreen.INSTANCE, so the game screen and its map must exist
		// before a generator is built.
		mapParams = GameScreen.INSTANCE.map.getParticleMapParameters();
		// One texture serves every particle of this generator.
		texture = new Texture(Gdx.files.internal(this.mapParams.textureFileName));
	}

	public void dispose() {
		texture.dispose();
		spriteBatch.dispose();
	}

	private void generateParticles() {
		// Right wheel
		this.worldPointRight.x = car.getRightWheel().getPosition().x + MathUtils.random(-carParams.shiftX, carParams.shiftY / 2);
		this.worldPointRight.y = car.getRightWheel().getPosition().y - carParams.shiftY;

		sign = car.getRightWheel().getAngularVelocity() > 0 ? 1f : -1f;

		// Angular velocity divided by horizontal speed, signed by spin direction; for example,
		// spin -30 at horizontal speed 0.2 gives sign -1 and ratio -150, which passes the default
		// threshold of 50 and counts as wheelspin.
		ratio = sign * Math.abs(car.getRightWheel().getAngularVelocity() / car.getRightWheel().getLinearVelocity().x);

		// Both conditions are needed: a spinning wheel in the air emits nothing.
		if (this.contactListener.isRightWheelOnGround() && Math.abs(ratio) > mapParams.ratioThreshold) {
			this.spawnParticles(this.worldPointRight, ratio, car.getChasis().getLinearVelocity().x);
		}

		// left weel
		this.worldPointLeft.x = car.getLeftWheel().getPosition().x + MathUtils.random(-carParams.shiftX, carParams.shiftY);
		this.worldPointLeft.y = car.getLeftWheel().getPosition().y - carParams.shiftLeftY;

		sign = car.getLeftWheel().getAngularVelocity() > 0 ? 1f : -1f;

		ratio = sign * Math.abs(car.getLeftWheel().getAngularVelocity() / car.getLeftWheel().getLinearVelocity().x);

		if (this.contactListener.isLeftWheelOnGround() && Math.abs(ratio) > mapParams.ratioThreshold) {
			this.spawnParticles(this.worldPointLeft, ratio, car.getChasis().getLinearVelocity().x);
		}
	}

	private void spawnParticles(Vector2 worldPoint, float ratio, float carVelocity) {

		// With maxParticles 50, the first 50 spawns append new particles at indexes 0 to 49; the
		// 51st finds the pool full, reuses slot 50 % 50 = 0 and moves the next index to 1.
		int currentParticleIndex = this.nextParticleIndex;

		if (this.particles.size() < this.carParams.maxParticles) {
			this.particles.add(this.createParticle());
			this.nextParticleIndex++;
		} else {
			currentParticleIndex = currentParticleIndex % this.carParams.maxParticles;
			this.nextParticleIndex = (this.nextParticleIndex + 1) % this.carParams.maxParticles;
		}

		SimpleParticle p = this.particles.get(currentParticleIndex);
		Body b = p.body;
		// A reused particle is reset to full size and full opacity.
		p.sprite.setSize(this.carParams.spriteSize, this.carParams.spriteSize);
		p.life = 1f;
		p.life = MathUtils.clamp(p.life, 0, 1f);

		// The start point is raised by 0.055 * scale / 0.5; with SimpleCar's scale of 0.26 that is
		// about 0.029.
		b.setTransform(worldPoint.x, worldPoint.y + 0.055f * carParams.scale / 0.5f, 0);

		// The ratio is clamped to plus or minus velocityRatioThreashold; ratio -150 with scale 400
		// adds -0.375 to the chassis's horizontal speed.
		float f = (Math.abs(ratio) > carParams.velocityRatioThreashold)
				? this.carParams.velocityRatioThreashold * (ratio > 0 ? 1 : -1) : ratio;

		vel.x = (f / this.carParams.velocityRatioScale) + carVelocity;
		vel.y = MathUtils.random(mapParams.velocityYstart, mapParams.velocityYend);

		b.setLinearVelocity(vel.cpy());
	}

	public void drawParticles() {
		if(generate){
			this.generateParticles();
		}
        generate = !generate;
		// Blending is switched on only around this batch so the life value used as alpha takes
		// effect.
		Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
		spriteBatch.setProjectionMatrix(GameScreen.getCamera().combined);
		spriteBatch.begin();

		for (SimpleParticle sp : particles) {
			// The sprite is centred on the body by subtracting half its size, then nudged down and
			// left by 0.008.
			this.origin.set(sp.sprite.getWidth() / 2, sp.sprite.getHeight() / 2);
			this.position = sp.body.getPosition().sub(origin);
			sp.sprite.setPosition(this.position.x - 0.008f, this.position.y - 0.008f);
			sp.sprite.setOrigin(this.origin.x, this.origin.y);
			sp.sprite.draw(spriteBatch, sp.life);

			// Once life reaches 0.01 or less, growth and fading stop; with the default step of
			// 0.01 that takes about 100 draws, and a spent particle keeps being drawn nearly
			// transparent until its slot is reused.
			if (sp.life > 0.01) {
				sp.sprite.setSize(sp.sprite.getWidth() + this.carParams.spriteIncreaseValue,
						sp.sprite.getHeight() + this.carParams.spriteIncreaseValue);
				sp.life -= this.carParams.lifeDecreaseValue;
			}
		}

		spriteBatch.end();
		Gdx.graphics.getGL20().glDisable(GL20.GL_BLEND);
	}

	/**
	 * Sensor fixtures report contacts without pushing other bodies; with category and mask 0x1,
	 * particles cannot meet the car's fixtures of category 0x2.
	 */
	private SimpleParticle createParticle() {
		SimpleParticle sp = new SimpleParticle();

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.fixedRotation = true;
		sp.body = this.world.createBody(bodyDef);
		sp.body.setUserData("particle");

		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(0.01f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 1.0f;
		fixtureDef.isSensor = true;
		fixtureDef.filter.categoryBits = 0x1;
		fixtureDef.filter.maskBits = 0x1;
		fixtureDef.shape = circleShape;
		sp.body.createFixture(fixtureDef);
		circleShape.dispose();

		sp.life = 1.0f;
		sp.sprite = new Sprite(texture);
		sp.sprite.setSize(this.carParams.spriteSize, this.carParams.spriteSize);
		return sp;
	}
}
