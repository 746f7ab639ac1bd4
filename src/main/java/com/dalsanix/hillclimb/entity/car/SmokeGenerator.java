/*
 * Emits and draws exhaust-smoke puffs for a car, each puff being a small Box2D body with a sprite.
 * drawParticles is the per-frame entry point: it uses elapsed time and left-wheel spin to decide
 * whether to call generateParticles. generateParticles finds the emission point relative to the
 * rotated chassis and passes it to spawnParticles. spawnParticles takes a new or recycled particle
 * from a pool whose entries come from createParticle, and every drawn frame then fades, greys and
 * grows each particle. dispose releases the texture and the generator's own batch.
 */
package com.dalsanix.hillclimb.entity.car;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.dalsanix.hillclimb.base.Car;
import com.dalsanix.hillclimb.screen.GameScreen;

import java.util.Vector;

public class SmokeGenerator {

	private World world;
	private Car car;
	private int nextParticleIndex = 0;
	/**
	 * Pool of particles: it grows up to params.maxParticles, and after that slots are overwritten
	 * in ring order, so bodies are created once and then reused.
	 */
	private Vector<SimpleParticle> particles = new Vector<SimpleParticle>();
	/**
	 * Slot written by the current spawn; once the pool is full it wraps modulo
	 * params.maxParticles.
	 */
	private int currentParticleIndex;
	private SpriteBatch spriteBatch;
	private Texture texture;
	private float radius = 0.01f;
	/**
	 * Millisecond time of the last spawn, compared against currentTime in drawParticles.
	 */
	long lastGeneratedTime = 0;
	long currentTime = 0;
	Vector2 origin = new Vector2();
	Vector2 position = new Vector2();
	private String textureFileName = "smoke.png";
	boolean generate = true;
	private Vector2 distance;
	Vector2 relativeDistance;
	float relativeSpeed;
	private Vector2 worldPoint;
	private float intensity;

	public SmokeGeneratorParameters params;

	public SmokeGenerator(World world, Car car) {
		this.world = world;
		this.car = car;
		this.worldPoint = new Vector2();
		spriteBatch = new SpriteBatch();
		params = new SmokeGeneratorParameters();
		// One texture serves every particle of this generator.
		texture = new Texture(Gdx.files.internal(textureFileName));
	}

	public void dispose() {
		texture.dispose();
		spriteBatch.dispose();
	}

	public void drawParticles() {
		currentTime = System.currentTimeMillis();
		relativeSpeed = Math.abs(car.getLeftWheel().getAngularVelocity());
		if (relativeSpeed < 10)
			relativeSpeed = 10;
		// Faster wheel spin shortens the gap between puffs: with intervalTime 2500 the gap is 250
		// ms at the floor speed of 10 and 50 ms at 50.
		if ((currentTime - lastGeneratedTime) > params.intervalTime / relativeSpeed) {
			lastGeneratedTime = currentTime;
			this.generateParticles();

		}
		Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);

		spriteBatch.setProjectionMatrix(GameScreen.getCamera().combined);
		spriteBatch.begin();
		for (SimpleParticle sp : particles) {
			origin.set(sp.sprite.getWidth() / 2, sp.sprite.getHeight() / 2);
			// The body position is the particle centre, so subtracting half the sprite size gives
			// the sprite's lower-left corner.
			position = sp.body.getPosition().sub(origin);
			sp.sprite.setPosition(position.x - 0.008f, position.y - 0.008f);
			sp.sprite.setOrigin(origin.x, origin.y);
			// life is passed as the alpha modulation, so a puff fades as its life drops.
			sp.sprite.draw(spriteBatch, sp.life);
			// Each frame while life is at least 0.01, a puff grows by 0.002 and loses 0.01 of
			// life, so a puff starting at 1 stops changing after about 100 frames; its grey level
			// is life minus relativeSpeed/1000, so it is darker at higher wheel speed.
			if (sp.life >= 0.01) {
				sp.sprite.setSize(sp.sprite.getWidth() + 0.002f, sp.sprite.getHeight() + 0.002f);
				sp.life -= 0.01f;
				sp.sprite.setColor(sp.life - (relativeSpeed / 1000), sp.life - (relativeSpeed / 1000), sp.life - (relativeSpeed / 1000), 1);
			}
		}
		spriteBatch.end();
		Gdx.graphics.getGL20().glDisable(GL20.GL_BLEND);

	}

	private void spawnParticles(Vector2 worldPoint, float intensity) {

		this.currentParticleIndex = this.nextParticleIndex;
		// Ring example with maxParticles 50: the 51st spawn finds nextParticleIndex 50, writes
		// slot 0 and moves next to 1.
		if (particles.size() < params.maxParticles) {
			particles.add(createParticle());
			nextParticleIndex++;
		} else {
			currentParticleIndex = currentParticleIndex % params.maxParticles;
			nextParticleIndex = (nextParticleIndex + 1) % params.maxParticles;
		}
		SimpleParticle p = particles.get(this.currentParticleIndex);
		Body b = p.body;
		Fixture f = b.getFixtureList().get(0);
		// generateParticles floors intensity at 30, so life starts between 0.6 and 1, and any
		// intensity of 50 or more clamps to 1.
		p.life = intensity / 50;
		p.life = MathUtils.clamp(p.life, 0.0f, 1.0f);

		p.sprite.setSize(0.025f, 0.025f);
		// Alpha 0 keeps a reused puff invisible on its first draw; drawParticles sets alpha 1 only
		// after drawing it.
		p.sprite.setColor(1, 1, 1, 0);
		p.radius = radius;
		b.setTransform(worldPoint.x, worldPoint.y, 0);

		// Horizontal mode fixes the vertical speed and randomises the horizontal one; otherwise
		// the horizontal speed is fixed and the vertical one is random.
		if (params.horizontal) {
			b.setLinearVelocity(MathUtils.random(params.randomVelocityStart, params.randomVelocityEnd), params.velocity);
		} else {
			b.setLinearVelocity(params.velocity, MathUtils.random(params.randomVelocityStart, params.randomVelocityEnd));
		}

		// The negative gravity scale makes the puff drift against gravity, and damping 3 slows it
		// quickly.
		b.setGravityScale(-0.1f);
		b.setLinearDamping(3);

		f.setRestitution(0);
		f.setFriction(0);
	}

	private void generateParticles() {
		// The offset is built on first use only, so later changes to distanceX or distanceY are
		// not picked up.
		if (distance == null) {
			distance = new Vector2(params.distanceX, params.distanceY);
		}

		// Rotating the offset by the chassis angle keeps the emission point fixed to the car body
		// when it tilts.
		relativeDistance = distance.cpy().rotate(car.getChasis().getAngle() * MathUtils.radiansToDegrees);

		this.worldPoint = worldPoint.set(car.getChasis().getPosition()).add(relativeDistance);

		intensity = Math.abs(car.getLeftWheel().getAngularVelocity());

		if (intensity < 30) {
			intensity = 30;
		}
		spawnParticles(worldPoint, intensity);
	}

	private SimpleParticle createParticle() {
		SimpleParticle sp = new SimpleParticle();
		sp.life = 1.0f;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.fixedRotation = true;

		sp.body = world.createBody(bodyDef);
		sp.body.setUserData("particle");
		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(radius);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 0.0f;
		// Category 2 with mask 1 lets particles collide only with category 1 fixtures, never with
		// each other.
		fixtureDef.filter.categoryBits = 2;
		fixtureDef.filter.maskBits = 1;
		fixtureDef.shape = circleShape;

		sp.body.createFixture(fixtureDef);
		// The fixture keeps its own copy of the shape, so the shape can be freed here.
		circleShape.dispose();
		sp.radius = radius;

		sp.sprite = new Sprite(texture);
		sp.sprite.setSize(0.025f, 0.025f);
		sp.orignalColor = sp.sprite.getColor();
		return sp;
	}

	public class SmokeGeneratorParameters {

		public float scale;
		public float distanceX = -0.092f;
		public float distanceY = 0.066f;
		public int maxParticles = 50;
		public boolean horizontal = false;
		public float velocity = -0.2f;
		public float randomVelocityStart = -0.1f;
		public float randomVelocityEnd = 0.1f;
		public float intervalTime = 2500;

	}

	class SimpleParticle {
		Sprite sprite;
		float life;
		float radius;
		Body body;
		Color orignalColor;
	}

}
