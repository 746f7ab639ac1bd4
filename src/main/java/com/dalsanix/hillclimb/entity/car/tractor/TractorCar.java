/*
 * Builds a Box2D tractor out of a chassis, whose shape comes from a body-editor JSON file, and two
 * circular wheels held on by wheel joints, then drives and draws it every frame. Both constructors
 * call initialize() to load the engine sound and the JSON loader, then build(1, 1) to create the
 * bodies, joints, sprites and particle effects. The input methods goForward, goBack, doBreak and
 * disableMotors only set flags. updateAndDraw then acts on those flags through updateEngine, which
 * steers the motor speeds and the engine pitch, and draw, which copies each body's pose onto its
 * sprite. currentSpeedLeft and currentSpeedRight carry the target motor speeds from one frame to
 * the next.
 */
package com.dalsanix.hillclimb.entity.car.tractor;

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
import com.badlogic.gdx.physics.box2d.MassData;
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

public class TractorCar extends Car {

	/**
	 * Pitch step for the engine sound, recomputed in updateEngine from the faster wheel's spin.
	 */
	private float                 speed;
	private Texture               carTexture;
	private Texture               leftWheelTexture;
	private Texture               rightWheelTexture;
	private Sprite                chasisSprite;
	private Sprite                leftWheelSprite;
	private Sprite                rightWheelSprite;
	private ParticleGenerator     particleGenerator;
	private SmokeGenerator        smokeGenerator;
	        
	private Body                  chassis;
	private Body                  rightWheel;
	private Body                  leftWheel;

	private WheelJoint            rightAxis;
	private WheelJoint            leftAxis;

	private BodyEditorLoader      bodyLoader;
	private EngineSound	          sound;

	/**
	 * Multiplies every geometry size in build and createJoints, and divides the sprite scales; for
	 * example the left wheel radius is 0.190 * 0.3 = 0.057.
	 */
	private float SCALE        = .3f;

	/**
	 * At most one of these flags is true after any input call, and updateEngine checks them in the
	 * order forward, back, brake. When all are false the car coasts.
	 */
	boolean doForwardProcess   = false;
	boolean doBackProcess      = false;
	boolean doHandBrakeProcess = false;
	
	Vector2 origin         = new Vector2();
	Vector2 position       = new Vector2();

	/**
	 * Target motor speeds that build up frame by frame. Forward drives them negative and back
	 * drives them positive.
	 */
	float currentSpeedLeft  = 0;
	float currentSpeedRight = 0;
	private String jsonFile;

	public TractorCar() throws CarInitializeException {
		jsonFile = "tractor.json";
		initialize();
		build(1f, 1f);

	}

	public TractorCar(String jsonFile) throws CarInitializeException {
		this.jsonFile = jsonFile;
		initialize();
		build(1f, 1f);
	}

	private void initialize() throws CarInitializeException {
		// The sound is loaded before the file check, so it is loaded even when the exception is
		// thrown.
		ResourceManager.loadEngineSound("tractor.ogg");
		FileHandle handler = Gdx.files.internal(jsonFile);
		if (!handler.exists()) {
			throw new CarInitializeException(jsonFile + " does not exist.");
		}

		bodyLoader = new BodyEditorLoader(handler);
	}

	@Override
	public void build(float x, float y) {

		// Wheel radii after scaling are 0.057 and 0.045, so the left wheel is the larger one.
		final float leftHeight = 0.190f * SCALE;
		final float rightHeight = 0.150f * SCALE;

		sound = GameSounds.getEngineSound();
		particleGenerator = new ParticleGenerator(GameScreen.getWorld(), GameScreen.getContactListener(), this);
		particleGenerator.carParams.scale = SCALE;
		particleGenerator.carParams.shiftX = 0.020f;
		particleGenerator.carParams.shiftY = 0.055f;
		particleGenerator.carParams.shiftLeftY = 0.075f;
		particleGenerator.carParams.spriteSize = 0.035f;
		particleGenerator.carParams.spriteIncreaseValue = 0.0015f;
		particleGenerator.carParams.velocityRatioScale = 400f;
		
		smokeGenerator = new SmokeGenerator(GameScreen.getWorld(), this);
		smokeGenerator.params.scale = SCALE;
		smokeGenerator.params.horizontal = true;
		smokeGenerator.params.velocity = 0.2f;
		smokeGenerator.params.randomVelocityStart = -0.1f;
		smokeGenerator.params.randomVelocityEnd = 0.2f;
		smokeGenerator.params.maxParticles = 150;
		// Emitter offset from the car; here 0.080 * 0.3 / 0.5 = 0.048.
		smokeGenerator.params.distanceX = (0.080f * SCALE)/0.5f ;
		smokeGenerator.params.distanceY = (0.085f * SCALE)/0.5f ;
		smokeGenerator.params.intervalTime = 2000f;
		
		FixtureDef carFixtureDef = new FixtureDef();
		// The chassis uses half the configured density while the wheels use the full value.
		carFixtureDef.density = getConfig().getDensity()/2;
		carFixtureDef.friction = getConfig().getFriction();
		carFixtureDef.restitution = getConfig().getRestitution();
		// Category 2 with mask 1 means car fixtures collide only with category-1 fixtures. Because
		// mask 1 does not include category 2, the chassis and wheels never collide with each
		// other.
		carFixtureDef.filter.categoryBits = 0x0002;
		carFixtureDef.filter.maskBits = 0x0001;
		
		// chasis
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x, y);
		
		chassis = GameScreen.getWorld().createBody(bodyDef);
		
		// The fixture named "Name" is read from the JSON loader and scaled by SCALE, so it matches
		// the scaled wheel and joint geometry.
		bodyLoader.attachFixture(chassis, "Name", carFixtureDef, SCALE);
		
		// left wheel
		BodyDef wbodyDefleft = new BodyDef();
		wbodyDefleft.type = BodyDef.BodyType.DynamicBody;
		// Both wheels start at the chassis position; the joints created afterwards tie them to
		// their anchor points on the chassis.
		wbodyDefleft.position.set(x, y);


		FixtureDef leftwheelFixtureDef = new FixtureDef();
		leftwheelFixtureDef.density = getConfig().getDensity();
		leftwheelFixtureDef.friction = getConfig().getFriction();
		leftwheelFixtureDef.restitution = getConfig().getRestitution();
		leftwheelFixtureDef.filter.categoryBits = 0x0002;
		leftwheelFixtureDef.filter.maskBits = 0x0001;
		
		CircleShape wheelShapeleft = new CircleShape();
		wheelShapeleft.setRadius(leftHeight);
		leftwheelFixtureDef.shape = wheelShapeleft;

		//right wheel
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
		wheelShaperight.setRadius(rightHeight);
		rightwheelFixtureDef.shape = wheelShaperight;

		rightWheel = GameScreen.getWorld().createBody(wbodyDefright);
		// The fixture is tagged with a string so that code holding only a fixture can tell which
		// part of the car it belongs to.
		rightWheel.createFixture(rightwheelFixtureDef).setUserData("right_wheel");

		leftWheel = GameScreen.getWorld().createBody(wbodyDefleft);
		leftWheel.createFixture(leftwheelFixtureDef).setUserData("left_wheel");
		// createFixture copies the shape, so the native shapes can be released here, but only
		// after both createFixture calls.
		wheelShapeleft.dispose();
		wheelShaperight.dispose();

		// Change center of gravity 
		MassData data = chassis.getMassData();
		// Moves the chassis centre of mass by +0.001 in x and -0.001 in y in local coordinates,
		// which shifts its balance on the wheels.
		data.center.set(data.center.x + 0.001f, data.center.y - 0.001f);
		chassis.setMassData(data);

		// joints
		createJoints(); 

		//
		// sprite
		//
		float chasisScale = 300f / SCALE;
		// chasisScale is 300 / 0.3 = 1000, so a 500-pixel-wide texture becomes a sprite 0.5 world
		// units wide.
		carTexture = new Texture(Gdx.files.internal(getChasisImageName()));
		carTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		chasisSprite = new Sprite(carTexture);
		chasisSprite.setSize(carTexture.getWidth() / chasisScale, carTexture.getHeight() / chasisScale);
		// draw() reads this sprite back from the body's user data and casts it, so the user data
		// must stay a Sprite.
		chassis.setUserData(chasisSprite);
		
		for (Fixture fix : chassis.getFixtureList()) {
			fix.setUserData("chasis");
		}

		// left wheel sprite
		float wheelScale = 448f / SCALE;

		// wheelScale is 448 / 0.3 ≈ 1493, and the right wheel reuses the same image at 588.8 / 0.3
		// ≈ 1963. The right wheel is therefore drawn about 0.76 times as large, close to its 0.150
		// / 0.190 radius ratio.
		leftWheelTexture = new Texture(Gdx.files.internal(getWheelImageName()));
		leftWheelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		leftWheelSprite = new Sprite(leftWheelTexture);
		leftWheelSprite.setSize(leftWheelTexture.getWidth() / wheelScale, leftWheelTexture.getHeight() / wheelScale);
		leftWheel.setUserData(leftWheelSprite);

		// right wheel sprite
		wheelScale = 588.8f / SCALE;

		rightWheelTexture = new Texture(Gdx.files.internal(getWheelImageName()));
		rightWheelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		rightWheelSprite = new Sprite(rightWheelTexture);
		rightWheelSprite.setSize(rightWheelTexture.getWidth() / wheelScale, rightWheelTexture.getHeight() / wheelScale);
		rightWheel.setUserData(rightWheelSprite);

		// Needs sound, which was assigned at the top of build.
		enableMotorSound();
	}

	public void createJoints() {

		// Both anchors sit height / 2 = 0.075 below the chassis origin.
		float height = 0.5f * SCALE;

		//joint off hinge         
		WheelJointDef    rightAxisDef    = new WheelJointDef();
		rightAxisDef.bodyA           = chassis; rightAxisDef.bodyB           = rightWheel;
		// x starts at -0.40 * 0.3 = -0.12 and is mirrored to +0.12 two lines down, while the left
		// wheel sits at -0.084. The two wheels are therefore on opposite sides of the chassis
		// origin.
		rightAxisDef.localAnchorA.set(-0.40f * SCALE, -height / 2); 
		rightAxisDef.frequencyHz   = getConfig().getJointFrequency(); 
		// The Y axis makes the joint a vertical spring suspension. The motor torque limit comes
		// from the per-wheel config, but the motor stays off until doForward, doBack or
		// doHandBreak enables it.
		rightAxisDef.localAxisA.set(Vector2.Y); rightAxisDef.maxMotorTorque = getConfig().getRightTorque();
		rightAxisDef.localAnchorA.x *= -1;
		// A damping ratio of 1 is critical damping, so the suspension settles without bouncing.
		rightAxisDef.dampingRatio  = 1;
		rightAxis              = (WheelJoint) GameScreen.getWorld().createJoint(rightAxisDef);

		//main hinge
		WheelJointDef    leftAxisDef    = new WheelJointDef();
		leftAxisDef.bodyA           = chassis; leftAxisDef.bodyB           = leftWheel;
		leftAxisDef.localAnchorA.set(-0.28f * SCALE, -height / 2); 
		leftAxisDef.frequencyHz   = getConfig().getJointFrequency(); 
		leftAxisDef.localAxisA.set(Vector2.Y); leftAxisDef.maxMotorTorque = getConfig().getLeftTorque();
		leftAxisDef.dampingRatio  = 1;
		leftAxis              = (WheelJoint) GameScreen.getWorld().createJoint(leftAxisDef);

	}

	@Override
	public void updateAndDraw(SpriteBatch batch, float delta) {

		updateEngine(delta);
		draw(batch);
	}
	
	public void updateEngine(float delta) {

			// While coasting, both targets step by one acceleration unit toward a zero sum; for
			// example, with an acceleration of 0.5, a sum of -3 becomes -2. Only the fields change
			// here, not the joint motor speeds.
			if (doForwardProcess){
				doForward();
			}else{
				if (doBackProcess){
					doBack(); 
				}else{
					if (doHandBrakeProcess){
						doHandBreak(); 
					} else // slowdown car
						if ((currentSpeedRight + currentSpeedLeft) < 0f){
							currentSpeedLeft += getConfig().getAcceleratation();
							currentSpeedRight += getConfig().getAcceleratation();
						}else
							if ((currentSpeedRight + currentSpeedLeft) > 0f){
								currentSpeedLeft -= getConfig().getAcceleratation();
								currentSpeedRight -= getConfig().getAcceleratation();
							}
				}
			}
			
			
			// Pitch rises by the faster wheel's spin divided by 4000; at 40 rad/s it adds 0.01 per
			// frame. Because the limit is checked before adding, pitch can pass 1.6 by one step.
			if (doForwardProcess || doBackProcess){
				// motor : volume & tone
				speed = leftWheel.getAngularVelocity();


				if (Math.abs(rightWheel.getAngularVelocity()) > Math.abs(speed)) {

					speed = rightWheel.getAngularVelocity();
				}

				speed /= 4000;

				speed = Math.abs(speed);

				if (sound.getPitchValue() < 1.6f) {
					sound.pitch(sound.getPitchValue() + speed);
				}
				sound.setVolume(1f);

			}else {
				sound.setVolume(0.7f);
				// With no drive input, pitch drops by 1% of its value each frame and snaps to 1
				// once it is no longer above 1.
				if (sound.getPitchValue() > 1f) {

					sound.pitch(sound.getPitchValue() - (sound.getPitchValue()/100f));

				}else {
					sound.pitch(1f);
				}
			}

		// Runs once per frame after the engine update.
		ZoomManager.process(this);
	
	}

	private void draw(SpriteBatch batch) {
		
		Sprite sprite = (Sprite) chassis.getUserData();
		// Each sprite is pivoted on its centre, placed at the body position minus half its size,
		// and rotated from radians to degrees, so the image turns around the body origin.
		origin.set(sprite.getWidth() / 2f, sprite.getHeight()/ 2f);
		position       = chassis.getPosition().sub(origin);
		sprite.setPosition(position.x, position.y);
		sprite.setOrigin(origin.x, origin.y);
		sprite.setRotation(chassis.getAngle() * MathUtils.radiansToDegrees);

		// update left wheel
		Sprite leftWSprite = (Sprite) leftWheel.getUserData();
		origin.set(leftWSprite.getWidth() / 2f, leftWSprite.getHeight() / 2f);
		position       = leftWheel.getPosition().sub(origin);
		leftWSprite.setPosition(position.x, position.y);
		leftWSprite.setOrigin(origin.x, origin.y);
		leftWSprite.setRotation(leftWheel.getAngle() * MathUtils.radiansToDegrees);

		//update right wheel
		Sprite rightWSprite = (Sprite) rightWheel.getUserData();
		origin.set(rightWSprite.getWidth() / 2f, rightWSprite.getHeight() / 2f);
		position       = rightWheel.getPosition().sub(origin);
		rightWSprite.setPosition(position.x, position.y);
		rightWSprite.setOrigin(origin.x, origin.y);
		rightWSprite.setRotation(rightWheel.getAngle() * MathUtils.radiansToDegrees);

		// Sprites are drawn in camera space. The particle and smoke generators draw after
		// batch.end(), outside this begin/end pair.
		batch.setProjectionMatrix(GameScreen.getCamera().combined);
		batch.begin();
		// draw
		sprite.draw(batch);
		leftWSprite.draw(batch);
		rightWSprite.draw(batch);
        batch.end();
        particleGenerator.drawParticles();
        smokeGenerator.drawParticles();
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
		doBackProcess    = false;
		doHandBrakeProcess = false;
		
	}

	private void doForward() {
		
		leftAxis.enableMotor(true); rightAxis.enableMotor(true);
		
		// Once the summed targets reach -2 * maxSpeed, the method returns early and the motors
		// keep their last speed.
		if (currentSpeedLeft + currentSpeedRight <= -2*getConfig().getMaxSpeed()){
			return;
		}else {
			
			// A positive sum is left over from reversing, so both targets restart from zero.
			if (currentSpeedLeft + currentSpeedRight > 0f) {
				currentSpeedLeft  = 0f; currentSpeedRight = 0f;
			}
			
			// If a wheel already spins further negative than its target, the target jumps to that
			// real speed. Acceleration then builds from the current spin; for example, a target of
			// -10 with a spin of -12 and acceleration 0.5 gives -12.5.
			if (rightWheel.getAngularVelocity() < currentSpeedRight){
				currentSpeedRight = rightWheel.getAngularVelocity();
			}
			
			if (leftWheel.getAngularVelocity() < currentSpeedLeft){
				currentSpeedLeft = leftWheel.getAngularVelocity();
			}
			
			currentSpeedLeft  -= getConfig().getAcceleratation();
			currentSpeedRight -= getConfig().getAcceleratation();
			
			leftAxis.setMotorSpeed (currentSpeedLeft); 
	        rightAxis.setMotorSpeed(currentSpeedRight);
	
		}
	}
	
	@Override
	public void goBack() {
		doBackProcess    = true;
		doForwardProcess = false;
		doHandBrakeProcess = false;
	}

	private void doBack() {
		leftAxis.enableMotor(true); rightAxis.enableMotor(true);

		// In the air the motors still get enabled, but no speed change happens. The chassis
		// velocity vector is instead rotated 1 degree counterclockwise each frame.
		if (!GameScreen.getContactListener().isWheelsOnGround()){
			chassis.setLinearVelocity(chassis.getLinearVelocity().rotate(1));
			return;
		}

		// Mirror of doForward: stops at +2 * maxSpeed, clears a negative sum, and adopts any
		// faster positive wheel spin before adding the acceleration.
		if ((currentSpeedLeft + currentSpeedRight) >= 2*getConfig().getMaxSpeed()){
		return;
		}else{

			if ((currentSpeedLeft + currentSpeedRight) < 0f) {
				currentSpeedLeft  = 0f; currentSpeedRight = 0f;
			}

			if (rightWheel.getAngularVelocity() > currentSpeedRight ){
				currentSpeedRight = rightWheel.getAngularVelocity();
			}

			if (leftWheel.getAngularVelocity() > currentSpeedLeft){
				currentSpeedLeft = leftWheel.getAngularVelocity();
			}

			currentSpeedLeft  += getConfig().getAcceleratation();
			currentSpeedRight += getConfig().getAcceleratation();

			leftAxis.setMotorSpeed (currentSpeedLeft); rightAxis.setMotorSpeed(currentSpeedRight);
		}
	}

	@Override
	public void disableMotors() {
		
		doBackProcess    = false;
		doForwardProcess = false;
		doHandBrakeProcess = false;
		// Motors off lets the wheels spin freely. The current target speeds are kept for the next
		// drive input.
		leftAxis.enableMotor(false); 
		rightAxis.enableMotor(false);
	}

	@Override
	public void doBreak() {
		
		doHandBrakeProcess = true;
		doBackProcess    = false;
		doForwardProcess = false;
		
	}

	private void doHandBreak() {
	
		leftAxis.enableMotor(true); rightAxis.enableMotor(true);
		
		// An enabled motor with speed zero holds the wheels still, up to each joint's
		// maxMotorTorque.
		currentSpeedLeft  = 0f; currentSpeedRight = 0f;

	    leftAxis.setMotorSpeed (currentSpeedLeft); rightAxis.setMotorSpeed(currentSpeedRight);
	}
	
	
	public void draw() {
		
		
	}

	public String getChasisImageName() {
		// Picks the night variant when the game screen is in night mode. It is read once in build,
		// so the texture does not change mid-run.
		return GameScreen.INSTANCE.isNight ? "night/tractor.png" : "tractor.png";
	}

	public String getWheelImageName() {
		return GameScreen.INSTANCE.isNight ? "night/tractor_wheel.png" : "tractor_wheel.png";
	}

	@Override
	public Body getChasis() {
		return chassis;
	}

	@Override
	public Body getRightWheel() {
		return rightWheel;
	}

	@Override
	public Body getLeftWheel() {
		return leftWheel;
	}

	@Override
	public String getKey() {
		return "tractor01";
	}

	@Override
	public void dispose() {
		// Requires build to have run, since every field released here is created there.
		carTexture.dispose();
		leftWheelTexture.dispose();
		rightWheelTexture.dispose();
		particleGenerator.dispose();
		smokeGenerator.dispose();
	}

}
