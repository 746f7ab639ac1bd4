/*
 * Builds and runs a jeep in the shared Box2D world: a chassis whose fixtures come from a JSON body
 * description, plus two circular wheel bodies hung on motorised wheel joints, with sprites scaled
 * to the physics sizes. Input methods only set one of three flags. updateAndDraw then applies the
 * matching motor change each frame through updateEngine, adjusts engine-sound pitch and volume,
 * and draws the chassis, the wheels and both effect generators. Both constructors run initialize
 * before build, because build needs the body loader that initialize creates. dispose frees the
 * textures and the two generators.
 */
package com.dalsanix.hillclimb.entity.car.jeep4x4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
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
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.dalsanix.hillclimb.base.Car;
import com.dalsanix.hillclimb.base.ZoomManager;
import com.dalsanix.hillclimb.entity.car.ParticleGenerator;
import com.dalsanix.hillclimb.entity.car.SmokeGenerator;
import com.dalsanix.hillclimb.exceptions.CarInitializeException;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.sound.EngineSound;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.utils.BodyEditorLoader;
import com.dalsanix.hillclimb.utils.ResourceManager;

public class JeepCar extends Car {

	
	private SmokeGenerator smokeGenerator;
	
	private ParticleGenerator particleGenerator;
	
	/**
	 * Scale factor applied to every physics size and sprite size of the car; at 0.27 the wheel
	 * radius is 0.142 × 0.27 ≈ 0.038.
	 */
	private float SCALE = 0.27f;

	private Sprite chasisSprite;
	private Sprite leftWheelSprite;
	private Sprite rightWheelSprite;

	private Body chassis;

	private Body leftWheel;
	private Body rightWheel;

	private WheelJoint rightAxis;
	private WheelJoint leftAxis;

	private Texture carTexture;
	private Texture leftWheelTexture;
	private Texture rightWheelTexture;

	private EngineSound sound;
	private float speed;
	/**
	 * At most one of these three flags is set at a time: goForward, goBack and doBreak each set
	 * one and clear the others, and disableMotors clears all three.
	 */
	boolean doForwardProcess = false;
	boolean doBackProcess = false;
	boolean doHandBrakeProcess = false;
	private String jsonFile;
	private BodyEditorLoader bodyLoader; 

	public JeepCar() throws CarInitializeException {
		this.jsonFile = "jeep4x4.json";
		this.initialize();
		this.build(1, 1);
	}
	
	public JeepCar(String jsonFile) throws CarInitializeException {
		this.jsonFile = jsonFile;
		this.initialize();
		this.build(1, 1);
	}
	/**
	 * Loads the engine sound and throws CarInitializeException when the JSON body file is missing,
	 * before any body is created.
	 */
	private void initialize() throws CarInitializeException{
		ResourceManager.loadEngineSound("jeep_car_engine.ogg");
		FileHandle handler = Gdx.files.internal(jsonFile);
		if (!handler.exists()) {
			throw new CarInitializeException(jsonFile+" does not exist.");
		}
		bodyLoader = new BodyEditorLoader(handler);
	}

	@Override
	public void build(float x, float y) {
		float height = (0.142f * SCALE);

		sound = GameSounds.getEngineSound();

		// Both effect generators are created here, so each call to build makes a new pair.
		particleGenerator = new ParticleGenerator(GameScreen.getWorld(), GameScreen.getContactListener(), this);
		particleGenerator.carParams.scale = SCALE;
		particleGenerator.carParams.shiftX = 0.020f;
		particleGenerator.carParams.shiftY = 0.055f;
		particleGenerator.carParams.spriteSize = 0.03f;
		particleGenerator.carParams.velocityRatioScale = 400f;
		
		smokeGenerator = new SmokeGenerator(GameScreen.getWorld(), this);
		smokeGenerator.params.scale = SCALE;
		smokeGenerator.params.horizontal = false;
		smokeGenerator.params.velocity = -0.3f;
		smokeGenerator.params.randomVelocityStart = -0.05f;
		smokeGenerator.params.randomVelocityEnd = 0.05f;
		smokeGenerator.params.maxParticles = 100;
		// The smoke offset scales with SCALE: -0.23 × 0.27 / 0.5 ≈ -0.124 on x and -0.062 × 0.27 /
		// 0.5 ≈ -0.033 on y, in the chassis frame.
		smokeGenerator.params.distanceX = -0.23f * SCALE / 0.5f;
		smokeGenerator.params.distanceY = -0.062f * SCALE / 0.5f;
		smokeGenerator.params.intervalTime = 2500;

		FixtureDef carFixtureDef = new FixtureDef();

		// Chassis density is half the configured value, which the wheels use in full.
		carFixtureDef.density = getConfig().getDensity() / 2;
		carFixtureDef.friction = getConfig().getFriction();
		carFixtureDef.restitution = getConfig().getRestitution();
		// Category 2 with mask 1 means car fixtures collide only with category 1 fixtures, so the
		// chassis, the wheels and the smoke particles never collide with one another.
		carFixtureDef.filter.categoryBits = 0x0002;
		carFixtureDef.filter.maskBits = 0x0001;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x, y);
		chassis = GameScreen.getWorld().createBody(bodyDef);
		bodyLoader.attachFixture(chassis,"Name",carFixtureDef,SCALE);

		BodyDef wbodyDefleft = new BodyDef();
		wbodyDefleft.type = BodyDef.BodyType.DynamicBody;
		wbodyDefleft.position.set(x, y);

		FixtureDef leftwheelFixtureDef = new FixtureDef();

		leftwheelFixtureDef.density = getConfig().getDensity();
		leftwheelFixtureDef.friction = getConfig().getFriction();
		leftwheelFixtureDef.restitution = getConfig().getRestitution();
		leftwheelFixtureDef.filter.categoryBits = 0x0002;
		leftwheelFixtureDef.filter.maskBits = 0x0001;

		CircleShape wheelShapeleft = new CircleShape();
		wheelShapeleft.setRadius(height);

		leftwheelFixtureDef.shape = wheelShapeleft;

		FixtureDef rightwheelFixtureDef = new FixtureDef();

		rightwheelFixtureDef.density = getConfig().getDensity();
		rightwheelFixtureDef.friction = getConfig().getFriction();
		rightwheelFixtureDef.restitution = getConfig().getRestitution();
		rightwheelFixtureDef.filter.categoryBits = 0x0002;
		rightwheelFixtureDef.filter.maskBits = 0x0001;

		BodyDef wbodyDefright = new BodyDef();
		wbodyDefright.type = BodyDef.BodyType.DynamicBody;
		wbodyDefright.position.set(x, y);

		CircleShape wheelShaperight = new CircleShape();
		wheelShaperight.setRadius(height);

		rightwheelFixtureDef.shape = wheelShaperight;

		rightWheel = GameScreen.getWorld().createBody(wbodyDefright);
		// Bullet mode gives the wheels continuous collision detection, so fast wheels do not
		// tunnel through other moving bodies.
		rightWheel.setBullet(true);
		rightWheel.createFixture(rightwheelFixtureDef).setUserData("right_wheel");

		leftWheel = GameScreen.getWorld().createBody(wbodyDefleft);
		leftWheel.setBullet(true);
		leftWheel.createFixture(leftwheelFixtureDef).setUserData("left_wheel");
		// Fixtures keep copies of their shapes, so both shapes can be freed once the wheels exist.
		wheelShapeleft.dispose();
		wheelShaperight.dispose();

		// The joints need the chassis and both wheel bodies, so this call must come after they are
		// created.
		createJoints();

		// Sprite size is texture pixels divided by 350/SCALE, so a 350-pixel-wide image becomes
		// 0.27 world units wide.
		float chasisScale = 350 / SCALE;
		
		carTexture = new Texture(Gdx.files.internal(this.getChasisImageName()));
		carTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		chasisSprite = new Sprite(carTexture);
		chasisSprite.setSize(carTexture.getWidth() / chasisScale, carTexture.getHeight() / chasisScale);
		// The sprite is stored as body user data, and draw reads it back from there.
		chassis.setUserData(chasisSprite);
		for (Fixture fix : chassis.getFixtureList()) {
			fix.setUserData("chasis");
		}
		
		
		// Wheels use a larger divisor, so a 570-pixel image becomes 0.27 world units wide.
		float wheelScale = 570 / SCALE;
		
		leftWheelTexture = new Texture(Gdx.files.internal(this.getWheelImageName()));
		leftWheelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		leftWheelSprite = new Sprite(leftWheelTexture);
		leftWheelSprite.setSize(leftWheelTexture.getWidth() / wheelScale, leftWheelTexture.getHeight() / wheelScale);
		leftWheel.setUserData(leftWheelSprite);

		rightWheelTexture = new Texture(Gdx.files.internal(this.getWheelImageName()));
		rightWheelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		rightWheelSprite = new Sprite(rightWheelTexture);
		rightWheelSprite.setSize(rightWheelTexture.getWidth() / wheelScale, rightWheelTexture.getHeight() / wheelScale);
		rightWheel.setUserData(rightWheelSprite);
		
		enableMotorSound();
	}

	public void createJoints() {
		// Anchors relative to the chassis centre: the right wheel ends at x = +0.29 × 0.27 ≈ 0.078
		// after the sign flip below, the left at -0.32 × 0.27 ≈ -0.086, and both sit at y =
		// -0.1755 / 2 ≈ -0.088.
		float height = (0.650f * SCALE);

		WheelJointDef rightAxisDef = new WheelJointDef();

		rightAxisDef.bodyA = chassis;
		rightAxisDef.bodyB = rightWheel;
		
		rightAxisDef.localAnchorA.set(-0.29f * SCALE, -height / 2);
		rightAxisDef.frequencyHz = getConfig().getJointFrequency();
		// A vertical local axis lets each wheel slide along the chassis Y axis as suspension,
		// springing at the configured frequency with damping ratio 1.
		rightAxisDef.localAxisA.set(Vector2.Y);
		rightAxisDef.maxMotorTorque = getConfig().getRightTorque();
		rightAxisDef.localAnchorA.x *= -1;
		rightAxisDef.dampingRatio = 1;
		rightAxis = (WheelJoint) GameScreen.getWorld().createJoint(rightAxisDef);

		WheelJointDef leftAxisDef = new WheelJointDef();
		leftAxisDef.bodyA = chassis;
		leftAxisDef.bodyB = leftWheel;
		leftAxisDef.localAnchorA.set(-0.32f * SCALE, -height / 2);
		leftAxisDef.frequencyHz = getConfig().getJointFrequency();
		leftAxisDef.localAxisA.set(Vector2.Y);
		leftAxisDef.maxMotorTorque = getConfig().getLeftTorque();
		leftAxisDef.dampingRatio = 1;
		leftAxis = (WheelJoint) GameScreen.getWorld().createJoint(leftAxisDef);
	}

	@Override
	public void updateAndDraw(SpriteBatch batch, float delta) {
		updateEngine(delta);
		draw(batch);
	}

	/**
	 * Called once per frame: applies the motor action for the active flag, then updates the engine
	 * sound and hands the car to ZoomManager.
	 */
	public void updateEngine(float delta) {
		if (doForwardProcess) {
			doForward();
		} else if (doBackProcess) {
			doBack();
		} else if (doHandBrakeProcess) {
			doHandBreak();
		}
		// When idle, including while braking, volume is 0.7 and pitch decays by 1% per frame,
		// snapping to 1 once it is at or below 1.
		if (!doForwardProcess && !doBackProcess) {
			sound.setVolume(0.7f);
			if (sound.getPitchValue() > 1) {
				sound.pitch(sound.getPitchValue() - (sound.getPitchValue() / 100));
			} else {
				sound.pitch(1);
			}
		} else {

			// When driving, the faster-spinning wheel sets the pitch step; for example, 40 gives
			// 40 / 4000 = 0.01 per frame, added while pitch is below 1.6, so pitch can end
			// slightly above 1.6.
			speed = leftWheel.getAngularVelocity();
			if (Math.abs(rightWheel.getAngularVelocity()) > Math.abs(speed)) {
				speed = rightWheel.getAngularVelocity();
			}
			speed /= 4000f;
			speed = Math.abs(speed);

			if (sound.getPitchValue() < 1.6f) {
				sound.pitch(sound.getPitchValue() + speed);
			}
			sound.setVolume(1.0f);
		}
		ZoomManager.process(this);
	}

	private void draw(SpriteBatch batch) {
		Sprite sprite = ((Sprite) chassis.getUserData());
		batch.setProjectionMatrix(GameScreen.getCamera().combined);
		// Each sprite's origin is its centre, so its position is the body centre minus half its
		// size, and the rotation, converted from radians to degrees, turns it about the body
		// centre.
		Vector2 carOrigin = new Vector2(sprite.getWidth() / 2, sprite.getHeight() / 2);
		Vector2 carPost = chassis.getPosition().sub(carOrigin);
		sprite.setPosition(carPost.x, carPost.y);
		sprite.setOrigin(carOrigin.x, carOrigin.y);
		sprite.setRotation(chassis.getAngle() * MathUtils.radiansToDegrees);

		Sprite leftWSprite = ((Sprite) leftWheel.getUserData());
		Vector2 leftOrigin = new Vector2(leftWSprite.getWidth() / 2, leftWSprite.getHeight() / 2);
		Vector2 leftWPost = leftWheel.getPosition().sub(leftOrigin);
		leftWSprite.setPosition(leftWPost.x, leftWPost.y);
		leftWSprite.setOrigin(leftOrigin.x, leftOrigin.y);
		leftWSprite.setRotation(leftWheel.getAngle() * MathUtils.radiansToDegrees);

		Sprite rightWSprite = ((Sprite) rightWheel.getUserData());
		Vector2 rightOrigin = new Vector2(rightWSprite.getWidth() / 2, rightWSprite.getHeight() / 2);
		Vector2 rightWPost = rightWheel.getPosition().sub(rightOrigin);
		rightWSprite.setPosition(rightWPost.x, rightWPost.y);
		rightWSprite.setOrigin(rightOrigin.x, rightOrigin.y);
		rightWSprite.setRotation(rightWheel.getAngle() * MathUtils.radiansToDegrees);

		batch.begin();
		sprite.draw(batch);
		leftWSprite.draw(batch);
		rightWSprite.draw(batch);
		batch.end();
		
		// The smoke generator begins its own SpriteBatch, so the effects are drawn only after this
		// batch ends.
		smokeGenerator.drawParticles();
		particleGenerator.drawParticles();

	}

	public void draw() {
	}

	@Override
	public void enableMotorSound() {
		sound.enableSound();
	}

	@Override
	public void disableMotorSound() {
		sound.disableSound();

	}

	@Override
	public void goForward() {
		doForwardProcess = true;
		doBackProcess = false;
		doHandBrakeProcess = false;

	}

	/**
	 * Negative motor speed drives forward here, and the sum of both wheel speeds is compared with
	 * maxSpeed. At or below -2 × maxSpeed nothing changes. A positive sum, with the wheels still
	 * reversing, restarts from 0. Past -maxSpeed each wheel gains one acceleration step, otherwise
	 * two. For example, with maxSpeed 50 and acceleration 1, a sum of -30 moves each wheel by -2,
	 * -60 by -1, and -100 not at all.
	 */
	private void doForward() {
		float currentSpeedLeft = leftAxis.getMotorSpeed();
		float currentSpeedRight = rightAxis.getMotorSpeed();
		leftAxis.enableMotor(true);
		rightAxis.enableMotor(true);

		if (currentSpeedLeft + currentSpeedRight <= (-2 * getConfig().getMaxSpeed())) {

		} else {
			if ((currentSpeedLeft + currentSpeedRight) > 0) {
				currentSpeedLeft = 0;
				currentSpeedRight = 0;
			}
			if ((currentSpeedLeft + currentSpeedRight) <= (-1 * getConfig().getMaxSpeed())) {
				leftAxis.setMotorSpeed(currentSpeedLeft - getConfig().getAcceleratation());
				rightAxis.setMotorSpeed(currentSpeedRight - getConfig().getAcceleratation());
			} else {
				leftAxis.setMotorSpeed(currentSpeedLeft - (getConfig().getAcceleratation() * 2));
				rightAxis.setMotorSpeed(currentSpeedRight - (getConfig().getAcceleratation() * 2));
			}
		}

	}

	@Override
	public void goBack() {
		doBackProcess = true;
		doForwardProcess = false;
		doHandBrakeProcess = false;
	}

	private void doBack() {
		float currentSpeedLeft = leftAxis.getMotorSpeed();
		float currentSpeedRight = rightAxis.getMotorSpeed();
		leftAxis.enableMotor(true);
		rightAxis.enableMotor(true);
		// In the air, reverse instead tips the chassis by -0.001 rad per frame and leaves the
		// motor speeds unchanged.
		if (!GameScreen.getContactListener().isWheelsOnGround()) {
			this.chassis.setTransform(this.chassis.getPosition(), this.chassis.getAngle() - 0.001f);
		} else {
			if (currentSpeedLeft + currentSpeedRight >= (getConfig().getMaxSpeed() * 2)) {

			} else {
				// While the chassis still moves in +x, reverse first brakes both wheels to zero
				// before driving backwards.
				if (this.chassis.getLinearVelocity().x > 0) {
					doHandBreak();
				} else {
					// Mirror of doForward with positive speeds: two steps while the sum is below
					// maxSpeed, and one step from maxSpeed up to 2 × maxSpeed.
					if ((currentSpeedLeft + currentSpeedRight) >= (getConfig().getMaxSpeed())) {
						leftAxis.setMotorSpeed((getConfig().getAcceleratation()) + currentSpeedLeft);
						rightAxis.setMotorSpeed((getConfig().getAcceleratation()) + currentSpeedRight);
					} else {
						leftAxis.setMotorSpeed((getConfig().getAcceleratation() * 2) + currentSpeedLeft);
						rightAxis.setMotorSpeed((getConfig().getAcceleratation() * 2) + currentSpeedRight);
					}
				}
			}
		}

	}

	@Override
	public void disableMotors() {
		doBackProcess = false;
		doForwardProcess = false;
		doHandBrakeProcess = false;
		leftAxis.enableMotor(false);
		rightAxis.enableMotor(false);
	}

	@Override
	public void doBreak() {
		doHandBrakeProcess = true;
		doBackProcess = false;
		doForwardProcess = false;
	}

	/**
	 * Enabled motors at speed 0 hold both wheels still, up to each joint's maxMotorTorque.
	 */
	private void doHandBreak() {
		leftAxis.enableMotor(true);
		rightAxis.enableMotor(true);
		leftAxis.setMotorSpeed(0);
		rightAxis.setMotorSpeed(0);
	}

	public String getChasisImageName() {
		// Night mode loads the same file name from the night folder.
		return (GameScreen.INSTANCE.isNight ? "night/" : "") + "jeep4x4_car.png";
	}

	public String getWheelImageName() {
		return (GameScreen.INSTANCE.isNight ? "night/" : "") + "jeep4x4_wheel.png";

	}

	@Override
	public String getKey() {
		return "jeep01";
	}

	@Override
	public void dispose() {
		carTexture.dispose();
		leftWheelTexture.dispose();
		rightWheelTexture.dispose();
		particleGenerator.dispose();
		smokeGenerator.dispose();
	}

	@Override
	public Body getChasis() {
		return this.chassis;
	}

	@Override
	public Body getRightWheel() {
		return this.rightWheel;
	}

	@Override
	public Body getLeftWheel() {
		return this.leftWheel;
	}

}
