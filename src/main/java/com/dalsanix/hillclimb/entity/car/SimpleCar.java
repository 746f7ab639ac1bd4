/*
 * Builds a Box2D car from a chassis, whose fixtures come from a body-editor JSON file, and two
 * circular wheels fastened to it by wheel joints; sprites ride along as body user data. The
 * constructors check that the JSON exists and load the engine sound, then build the car at (1, 1).
 * goForward, goBack, doBreak and disableMotors only set or clear action flags; each frame
 * updateAndDraw applies the flagged action to the joint motors, adjusts engine pitch and volume,
 * and draws wheels, particles and chassis in that order, so the chassis covers the other two.
 * dispose frees the textures and the particle generator.
 */
package com.dalsanix.hillclimb.entity.car;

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
import com.dalsanix.hillclimb.exceptions.CarInitializeException;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.sound.EngineSound;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.utils.BodyEditorLoader;
import com.dalsanix.hillclimb.utils.ResourceManager;

public class SimpleCar extends Car {

    /**
     * Scales chassis fixtures, wheel radius, joint anchors and sprite sizes together; 0.26 gives a
     * wheel radius of 0.15 * 0.26 = 0.039.
     */
    private float SCALE = 0.26f;
    private WheelJoint rightAxis;
    private WheelJoint leftAxis;
    private Body leftWheel;
    private Body rightWheel;
    private Body chassis;
    private Sprite chasisSprite;
    private Sprite leftWheelSprite;
    private Sprite rightWheelSprite;
    private EngineSound sound;
    private float speed;
    private Texture carTexture;
    private Texture leftWheelTexture;
    private Texture rightWheelTexture;

    /**
     * The input methods leave at most one of these flags set; it stays set until another input
     * method changes it.
     */
    boolean doForwardProcess = false;
    boolean doBackProcess = false;
    boolean doHandBrakeProcess = false;

    Vector2 origin = new Vector2();
    Vector2 position = new Vector2();
    private BodyEditorLoader bodyLoader;
    private ParticleGenerator particleGenerator;

    private String jsonFile;

    public SimpleCar() throws CarInitializeException {
        this.jsonFile = "simple_car.json";
        // initialize has to come first because build attaches fixtures through the body loader it
        // creates.
        initialize();
        build(1f, 1f);
    }

    public SimpleCar(String jsonFile) throws CarInitializeException {
        this.jsonFile = jsonFile;
        initialize();
        build(1f, 1f);
    }

    private void initialize() throws CarInitializeException {
        ResourceManager.loadEngineSound("simple_car_engine1.ogg");
        FileHandle handler = Gdx.files.internal(this.jsonFile);
        // A missing JSON file aborts construction before any body is created.
        if (handler.exists() == false) {
            throw new CarInitializeException(this.jsonFile + " does not exist.");
        }

        this.bodyLoader = new BodyEditorLoader(handler);
    }

    @Override
    public void build(float x, float y) {

        float height = 0.15f * SCALE;

        this.sound = GameSounds.getEngineSound();

        // Particle generator
        particleGenerator = new ParticleGenerator(GameScreen.getWorld(), GameScreen.getContactListener(), this);
        // These overrides replace the car-parameter defaults, but the texture was already chosen
        // from map parameters inside the constructor.
        particleGenerator.carParams.scale = SCALE;
        particleGenerator.carParams.shiftX = 0.02f;
        particleGenerator.carParams.shiftY = 0.055f;
        particleGenerator.carParams.spriteSize = 0.03f;
        particleGenerator.carParams.velocityRatioScale = 400;

        FixtureDef carFixtureDef = new FixtureDef();
        // The chassis gets half the configured density, while the wheels below use the full value.
        carFixtureDef.density = getConfig().getDensity() / 2;
        carFixtureDef.friction = getConfig().getFriction();
        carFixtureDef.restitution = getConfig().getRestitution();

        // Category 0x2 with mask 0x1 lets car parts hit only category-0x1 fixtures, so the chassis
        // and wheels never collide with one another.
        carFixtureDef.filter.categoryBits = 0x2;
        carFixtureDef.filter.maskBits = 0x1;

        BodyDef bodyDef = new BodyDef();

        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // All three bodies start at the same point; the wheel joints created later fix where the
        // wheels sit relative to the chassis.
        bodyDef.position.set(x, y);

        this.chassis = GameScreen.getWorld().createBody(bodyDef);
        bodyLoader.attachFixture(this.chassis, "Name", carFixtureDef, SCALE);

        BodyDef wbodyDefleft = new BodyDef();

        wbodyDefleft.type = BodyDef.BodyType.DynamicBody;
        wbodyDefleft.position.set(x, y);

        FixtureDef leftwheelFixtureDef = new FixtureDef();
        leftwheelFixtureDef.density = getConfig().getDensity();
        leftwheelFixtureDef.friction = getConfig().getFriction();
        leftwheelFixtureDef.restitution = getConfig().getRestitution();

        leftwheelFixtureDef.filter.categoryBits = 0x2;
        leftwheelFixtureDef.filter.maskBits = 0x1;

        CircleShape wheelShapeleft = new CircleShape();
        wheelShapeleft.setRadius(height);
        leftwheelFixtureDef.shape = wheelShapeleft;

        FixtureDef rightwheelFixtureDef = new FixtureDef();
        rightwheelFixtureDef.density = getConfig().getDensity();
        rightwheelFixtureDef.friction = getConfig().getFriction();
        rightwheelFixtureDef.restitution = getConfig().getRestitution();
        rightwheelFixtureDef.filter.categoryBits = 0x2;
        rightwheelFixtureDef.filter.maskBits = 0x1;

        BodyDef wbodyDefright = new BodyDef();
        wbodyDefright.type = BodyDef.BodyType.DynamicBody;
        wbodyDefright.position.set(x, y);

        CircleShape wheelShaperight = new CircleShape();
        wheelShaperight.setRadius(height);
        rightwheelFixtureDef.shape = wheelShaperight;

        this.rightWheel = GameScreen.getWorld().createBody(wbodyDefright);
        // Bullet bodies use continuous collision detection, which keeps fast wheels from passing
        // through thin terrain.
        this.rightWheel.setBullet(true);
        this.rightWheel.createFixture(rightwheelFixtureDef).setUserData("right_wheel");

        this.leftWheel = GameScreen.getWorld().createBody(wbodyDefleft);
        this.leftWheel.setBullet(true);
        this.leftWheel.createFixture(leftwheelFixtureDef).setUserData("left_wheel");
        // The shapes can be released once the fixtures exist, because Box2D keeps its own copy.
        wheelShapeleft.dispose();
        wheelShaperight.dispose();

	    /* Connect the wheels to the chassis with wheel joints */
        createJoints();

        // About 961.5 texture pixels per world unit, so a 500-pixel-wide image would become
        // roughly 0.52 units wide.
        float chasisScale = 250f / SCALE;
        this.carTexture = new Texture(Gdx.files.internal(this.getChasisImageName()));
        this.carTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.chasisSprite = new Sprite(this.carTexture);
        this.chasisSprite.setSize((this.carTexture.getWidth() / chasisScale), (this.carTexture.getHeight() / chasisScale));
        // draw reads the sprite back from this user data rather than from the field.
        this.chassis.setUserData(this.chasisSprite);

        // Tag the chassis fixtures
        for (Fixture fix : this.chassis.getFixtureList()) {
            // Every chassis fixture gets the same tag, however many the JSON file defines.
            fix.setUserData("chasis");
        }

        //Load and attach the tire sprites
        float wheelScale = (350f / SCALE);
        // Wheel images use about 1346 pixels per unit, and each wheel loads its own texture from
        // the same file.
        this.leftWheelTexture = new Texture(Gdx.files.internal(this.getWheelImageName()));
        this.leftWheelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.leftWheelSprite = new Sprite(this.leftWheelTexture);
        this.leftWheelSprite.setSize((this.leftWheelTexture.getWidth() / wheelScale), (this.leftWheelTexture.getHeight() / wheelScale));
        this.leftWheel.setUserData(this.leftWheelSprite);

        this.rightWheelTexture = new Texture(Gdx.files.internal(this.getWheelImageName()));
        this.rightWheelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.rightWheelSprite = new Sprite(this.rightWheelTexture);
        this.rightWheelSprite.setSize((this.rightWheelTexture.getWidth() / wheelScale), (this.rightWheelTexture.getHeight() / wheelScale));
        this.rightWheel.setUserData(this.rightWheelSprite);

        // Depends on the sound fetched at the top of build.
        enableMotorSound();
    }

    public void createJoints() {

        // 0.65 * 0.26 = 0.169, so both anchors sit 0.0845 below the chassis origin.
        float height = 0.65f * SCALE;

        WheelJointDef rightAxisDef = new WheelJointDef();
        rightAxisDef.bodyA = this.chassis;
        rightAxisDef.bodyB = this.rightWheel;
        rightAxisDef.localAnchorA.set(-0.34f * SCALE, -height / 2);
        rightAxisDef.frequencyHz = getConfig().getJointFrequency();
        rightAxisDef.localAxisA.set(Vector2.Y);
        rightAxisDef.maxMotorTorque = getConfig().getRightTorque(); //right wheel
        // Negating x puts the right anchor at +0.34 * 0.26 = +0.0884, ahead of the origin, while
        // the left stays at -0.0832.
        rightAxisDef.localAnchorA.x *= -1;
        // The suspension runs along the chassis's vertical axis, sprung at the configured
        // frequency, with damping ratio 1 giving critical damping.
        rightAxisDef.dampingRatio = 1;
        this.rightAxis = (WheelJoint) GameScreen.getWorld().createJoint(rightAxisDef);

        WheelJointDef leftAxisDef = new WheelJointDef();
        leftAxisDef.bodyA = this.chassis;
        leftAxisDef.bodyB = this.leftWheel;
        leftAxisDef.localAnchorA.set(-0.32f * SCALE, -height / 2);
        leftAxisDef.frequencyHz = getConfig().getJointFrequency();
        leftAxisDef.localAxisA.set(Vector2.Y);
        leftAxisDef.maxMotorTorque = getConfig().getLeftTorque(); //left wheel
        leftAxisDef.dampingRatio = 1;
        this.leftAxis = (WheelJoint) GameScreen.getWorld().createJoint(leftAxisDef);
    }

    @Override
    public void updateAndDraw(SpriteBatch batch, float delta) {
        // Motors and sound are updated before drawing in each frame.
        updateEngine(delta);
        draw(batch);
    }

    public void updateEngine(float delta) {

        // At most one action runs per frame, with forward checked first.
        if (doForwardProcess){
            doForward();
        }
        else if(doBackProcess){
            doBack();
        }
        else if (this.doHandBrakeProcess){
            doHandBreak();
        }

        // Engine sound
        if (!doForwardProcess && !doBackProcess) {
            // With no drive input, the volume drops to 0.7 and the pitch decays by 1% of itself
            // per frame down to 1; for example, 1.5 becomes 1.485.
            sound.setVolume(0.7f);
            if (sound.getPitchValue() > 1) {
                sound.pitch(sound.getPitchValue() - sound.getPitchValue() / 100);
            } else {
                sound.pitch(1);
            }

        } else {
            // The wheel with the larger absolute spin sets the pitch step; spin 40 adds 40 / 4000
            // = 0.01 per frame while pitch is under 1.6, so one last step can carry it slightly
            // past 1.6.
            speed = this.leftWheel.getAngularVelocity();
            if (Math.abs(this.rightWheel.getAngularVelocity()) > Math.abs(speed)) {
                speed = this.rightWheel.getAngularVelocity();
            }
            speed = speed / 4000f;
            speed = Math.abs(speed);
            if (sound.getPitchValue() < 1.6f) {
                sound.pitch(sound.getPitchValue() + speed);
            }
            sound.setVolume(1f);
        }
        ZoomManager.process(this);
    }

    private void draw(SpriteBatch batch) {

        Sprite sprite = (Sprite) this.chassis.getUserData();
        batch.setProjectionMatrix(GameScreen.getCamera().combined);

        //CONTROLA O DESENHO DA RODA ESQUERDA NA TELA
        Sprite leftWSprite = (Sprite) this.leftWheel.getUserData();
        // Each sprite is centred on its body and rotated by the body angle converted from radians
        // to degrees.
        origin.set(leftWSprite.getWidth() / 2, leftWSprite.getHeight() / 2);
        position = this.leftWheel.getPosition().sub(origin);
        leftWSprite.setPosition(position.x, position.y);
        leftWSprite.setOrigin(origin.x, origin.y);
        leftWSprite.setRotation(this.leftWheel.getAngle() * MathUtils.radiansToDegrees);

        //CONTROLA O DESENHO DO RODA DIREITA NA TELA
        Sprite rightWSprite = (Sprite) this.rightWheel.getUserData();
        origin.set(rightWSprite.getWidth() / 2, rightWSprite.getHeight() / 2);
        position = this.rightWheel.getPosition().sub(origin);
        rightWSprite.setPosition(position.x, position.y);
        rightWSprite.setOrigin(origin.x, origin.y);
        rightWSprite.setRotation(this.rightWheel.getAngle() * MathUtils.radiansToDegrees);

        batch.begin();
        leftWSprite.draw(batch);
        rightWSprite.draw(batch);
        batch.end();

        // Particles are drawn between the two car batches, after the wheel batch has ended,
        // because the generator begins its own SpriteBatch; drawing the chassis afterwards puts it
        // on top.
        particleGenerator.drawParticles();

        //CONTROLA O DESENHO DO CHASIS NA TELA
        origin.set(sprite.getWidth() / 2, sprite.getHeight() / 2);
        position = this.chassis.getPosition().sub(origin);
        // The chassis sprite is nudged 0.008 units left of the body's centre.
        sprite.setPosition(position.x - 0.008f, position.y);
        sprite.setOrigin(origin.x, origin.y);
        sprite.setRotation(this.chassis.getAngle() * MathUtils.radiansToDegrees);

        batch.begin();
        sprite.draw(batch);
        batch.end();
    }

    @Override
    public void enableMotorSound() {
        this.sound.enableSound();
    }

    @Override
    public void disableMotorSound() {
        this.sound.disableSound();
    }

    @Override
    public void goForward() {
        this.doForwardProcess = true;
        this.doBackProcess = false;
        this.doHandBrakeProcess = false;
    }

    /**
     * Forward drive uses negative motor speeds: it stops adding once the pair sums to -2 *
     * maxSpeed, and below -maxSpeed it adds one acceleration step instead of two; with maxSpeed 20
     * and acceleration 1, speeds -5 and -5 become -7 each, while -10 and -10 become -11 each.
     */
    private void doForward(){
        float currentSpeedLeft = this.leftAxis.getMotorSpeed();
        float currentSpeedRight = this.rightAxis.getMotorSpeed();

        this.leftAxis.enableMotor(true);
        // Motors are enabled before the early return, so at top speed they keep holding the
        // current speed.
        this.rightAxis.enableMotor(true);

        if (currentSpeedLeft + currentSpeedRight <= (-2f * getConfig().getMaxSpeed())) {
            return;
        }

        // Cancel all breaking
        if (currentSpeedLeft + currentSpeedRight > 0) {
            currentSpeedLeft = 0;
            currentSpeedRight = 0;
        }

        if (currentSpeedLeft + currentSpeedRight <= (-1f * getConfig().getMaxSpeed())) {
            this.leftAxis.setMotorSpeed(currentSpeedLeft - this.getConfig().getAcceleratation());
            this.rightAxis.setMotorSpeed(currentSpeedRight - this.getConfig().getAcceleratation());
        } else {
            this.leftAxis.setMotorSpeed(currentSpeedLeft - (this.getConfig().getAcceleratation() * 2f));
            this.rightAxis.setMotorSpeed(currentSpeedRight - (this.getConfig().getAcceleratation() * 2f));
        }
    }

    @Override
    public void goBack() {
        this.doBackProcess = true;
        this.doForwardProcess = false;
        this.doHandBrakeProcess = false;
    }

    /**
     * Mirror of doForward using positive speeds: two acceleration steps while the sum is below
     * maxSpeed, one step from there up to 2 * maxSpeed, then no change.
     */
    private void doBack(){
        float currentSpeedLeft = this.leftAxis.getMotorSpeed();
        float currentSpeedRight = this.rightAxis.getMotorSpeed();

        this.leftAxis.enableMotor(true);
        this.rightAxis.enableMotor(true);

        if (currentSpeedLeft + currentSpeedRight >= (getConfig().getMaxSpeed() * 2)) {
            return;
        }

        // Cancel all breaking
        if (currentSpeedLeft + currentSpeedRight < 0) {
            currentSpeedLeft = 0;
            currentSpeedRight = 0;
        }

        if (currentSpeedLeft + currentSpeedRight >= getConfig().getMaxSpeed()) {
            this.leftAxis.setMotorSpeed(this.getConfig().getAcceleratation() + currentSpeedLeft);
            this.rightAxis.setMotorSpeed(this.getConfig().getAcceleratation() + currentSpeedRight);
        } else {
            this.leftAxis.setMotorSpeed((this.getConfig().getAcceleratation() * 2f) + currentSpeedLeft);
            this.rightAxis.setMotorSpeed((this.getConfig().getAcceleratation() * 2f) + currentSpeedRight);
        }

    }

    @Override
    public void disableMotors() {
        this.doBackProcess = false;
        this.doForwardProcess = false;
        this.doHandBrakeProcess = false;

        // Disabled motors let the wheels roll freely, but the motor speeds they were left at are
        // what doForward and doBack read next time.
        this.leftAxis.enableMotor(false);
        this.rightAxis.enableMotor(false);
    }

    @Override
    public void doBreak() {
        this.doHandBrakeProcess = true;
        this.doBackProcess = false;
        this.doForwardProcess = false;
    }

    /**
     * Motors at speed 0 resist rotation up to each joint's maxMotorTorque.
     */
    private void doHandBreak(){
        this.leftAxis.enableMotor(true);
        this.rightAxis.enableMotor(true);

        this.leftAxis.setMotorSpeed(0f);
        this.rightAxis.setMotorSpeed(0f);
    }

    public void draw() {
    }

    public String getChasisImageName() {
        // Night mode is read at build time, so the chosen images stay fixed for this car.
        return (GameScreen.INSTANCE.isNight) ? "night/simple_car2.png" : "simple_car2.png";
    }

    public String getWheelImageName() {
        return (GameScreen.INSTANCE.isNight) ? "night/simple_car_wheel.png":"simple_car_wheel.png";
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

    @Override
    public String getKey() {
        return "pickup01";
    }

    @Override
    public void dispose() {
        // Frees the three car textures, then the generator's texture and batch.
        carTexture.dispose();
        leftWheelTexture.dispose();
        rightWheelTexture.dispose();
        particleGenerator.dispose();
    }
}
