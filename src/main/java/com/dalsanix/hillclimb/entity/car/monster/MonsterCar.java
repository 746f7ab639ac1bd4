/*
 * Builds and drives a two-wheeled monster truck in the Box2D world. It has a chassis body shaped
 * from a body-editor JSON file, two circular wheel bodies on sprung wheel joints, sprites,
 * particle and smoke generators, a cone headlight and an engine sound. The input methods only set
 * one of three exclusive flags. Each frame, updateAndDraw runs updateEngine, which turns the
 * active flag into wheel-motor speeds, eases the stored speeds toward zero when no flag is set,
 * and sets engine pitch and volume, then draws. The JSON loader must exist before build runs, and
 * build must create all three bodies before createJoints links them.
 */
package com.dalsanix.hillclimb.entity.car.monster;

import box2dLight.ConeLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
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

public class MonsterCar extends Car {

    private BodyEditorLoader bodyLoader;
    private Texture carTexture;
    private Sprite chasisSprite;
    private Body chassis;
    private WheelJoint leftAxis;
    private Body leftWheel;
    private Sprite leftWheelSprite;
    private Texture leftWheelTexture;
    private WheelJoint rightAxis;
    private Body rightWheel;
    private Sprite rightWheelSprite;
    private Texture rightWheelTexture;
    private SmokeGenerator smokeGenerator;
    private ParticleGenerator particleGenerator;
    private RayHandler rayHandler;
    private ConeLight frontLight;
    /**
     * Size factor applied to the chassis outline, wheel radius, joint anchors, sprite sizes and
     * the effect generators, so changing it rescales the whole car together.
     */
    private float SCALE = 0.3f;
    private EngineSound sound;
    private float speed;

    /**
     * At most one of these three flags is true at a time, because goForward, goBack and doBreak
     * each set one and clear the other two; disableMotors clears all three.
     */
    boolean doForwardProcess = false;
    boolean doBackProcess = false;
    boolean doHandBrakeProcess = false;
    Vector2 origin = new Vector2();
    Vector2 position = new Vector2();
    /**
     * Target motor speeds in rad/s carried between frames; goForward pushes them negative and
     * goBack pushes them positive.
     */
    float currentSpeedLeft = 0;
    float currentSpeedRight = 0;
    /**
     * Must hold the right name before initialize runs, which is why the one-argument constructor
     * assigns it first.
     */
    private String jsonFile = "monster.json";

    public MonsterCar() throws CarInitializeException {
        initialize();
        build(1, 1);
    }

    public MonsterCar(String jsonFile) throws CarInitializeException {
        this.jsonFile = jsonFile;
        initialize();
        build(1, 1);
    }

    /**
     * Fails with CarInitializeException when the JSON file is missing, before any body or texture
     * is created.
     */
    private void initialize() throws CarInitializeException {
        ResourceManager.loadEngineSound("simple_car_engine.ogg");
        FileHandle handler = Gdx.files.internal(jsonFile);
        if(!handler.exists())
            throw new CarInitializeException(jsonFile + " does not exist.");

        bodyLoader = new BodyEditorLoader(handler);
    }

    @Override
    public void build(float x, float y) {
        // Wheel radius: 0.135 * 0.3 = 0.0405 world units.
        float height = 0.135f * SCALE;

        sound = GameSounds.getEngineSound();
        particleGenerator = new ParticleGenerator(GameScreen.getWorld(), GameScreen.getContactListener(), this);
        particleGenerator.carParams.scale = SCALE;
        particleGenerator.carParams.shiftX = 0.02f;
        particleGenerator.carParams.shiftY = 0.055f;
        particleGenerator.carParams.spriteSize = 0.035f;
        particleGenerator.carParams.velocityRatioScale = 400;

        smokeGenerator = new SmokeGenerator(GameScreen.getWorld(), this);
        smokeGenerator.params.scale = SCALE;

        FixtureDef carFixtureDef = new FixtureDef();
        // The chassis gets half the wheels' density, which moves the car's mass toward the wheels.
        carFixtureDef.density = getConfig().getDensity() / 2;     // плотность
        carFixtureDef.friction = getConfig().getFriction();    // трение
        carFixtureDef.restitution = getConfig().getRestitution();  // упругость при столкновении
        // Every car fixture has category 2 and mask 1, so it collides only with fixtures whose
        // category has bit 1. Two car parts give 2 & 1 = 0, so the chassis and wheels never
        // collide with each other.
        carFixtureDef.filter.categoryBits = 2;
        carFixtureDef.filter.maskBits = 1;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);

        chassis = GameScreen.getWorld().createBody(bodyDef);
        // Adds the outline named "Name" from the JSON to the chassis, scaled by SCALE.
        bodyLoader.attachFixture(chassis, "Name", carFixtureDef, SCALE);

        BodyDef wbodyDefleft = new BodyDef();
        wbodyDefleft.type = BodyDef.BodyType.DynamicBody;
        wbodyDefleft.position.set(x, y);
        FixtureDef leftwheelFixtureDef = new FixtureDef();
        leftwheelFixtureDef.density = getConfig().getDensity();
        leftwheelFixtureDef.friction = getConfig().getFriction();
        leftwheelFixtureDef.restitution = getConfig().getRestitution();
        leftwheelFixtureDef.filter.categoryBits = 2;
        leftwheelFixtureDef.filter.maskBits = 1;
        CircleShape wheelShapeleft = new CircleShape();
        wheelShapeleft.setRadius(height);
        leftwheelFixtureDef.shape = wheelShapeleft;

        FixtureDef rightwheelFixtureDef = new FixtureDef();
        rightwheelFixtureDef.density = getConfig().getDensity();
        rightwheelFixtureDef.friction = getConfig().getFriction();
        rightwheelFixtureDef.restitution = getConfig().getRestitution();
        rightwheelFixtureDef.filter.categoryBits = 2;
        rightwheelFixtureDef.filter.maskBits = 1;
        BodyDef wbodyDefright = new BodyDef();
        wbodyDefright.type = BodyDef.BodyType.DynamicBody;
        wbodyDefright.position.set(x, y);
        CircleShape wheelShaperight = new CircleShape();
        wheelShaperight.setRadius(height);
        rightwheelFixtureDef.shape = wheelShaperight;

        rightWheel = GameScreen.getWorld().createBody(wbodyDefright);
        rightWheel.createFixture(rightwheelFixtureDef).setUserData("right_wheel");
        leftWheel = GameScreen.getWorld().createBody(wbodyDefleft);
        leftWheel.createFixture(leftwheelFixtureDef).setUserData("left_wheel");
        // The shapes are disposed only after both createFixture calls have used them.
        wheelShapeleft.dispose();
        wheelShaperight.dispose();

        createJoints();

        // Turns pixels into world units: 310 / 0.3 ≈ 1033.3, so a 310-pixel-wide texture becomes a
        // sprite 0.3 units wide.
        float chasisScale = 310 / SCALE;

        carTexture = new Texture(getChasisImageName());
        carTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        chasisSprite = new Sprite(carTexture);
        chasisSprite.setSize(carTexture.getWidth() / chasisScale, carTexture.getHeight() / chasisScale);

        // The private draw method reads the chassis and wheel sprites back from body user data.
        // The fixtures carry string tags ("chasis", "left_wheel", "right_wheel") instead.
        chassis.setUserData(chasisSprite);
        for (Fixture attachedFixture : chassis.getFixtureList()) {
            attachedFixture.setUserData("chasis");
        }

        // 768 / 0.3 = 2560, so a 768-pixel wheel texture becomes 0.3 units wide.
        float wheelScale = 768 / SCALE;

        leftWheelTexture = new Texture(getWheelImageName());
        leftWheelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        leftWheelSprite = new Sprite(leftWheelTexture);
        leftWheelSprite.setSize(leftWheelTexture.getWidth() / wheelScale, leftWheelTexture.getHeight() / wheelScale);
        leftWheel.setUserData(leftWheelSprite);

        rightWheelTexture = new Texture(getWheelImageName());
        rightWheelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        rightWheelSprite = new Sprite(rightWheelTexture);
        rightWheelSprite.setSize(rightWheelTexture.getWidth() / wheelScale, rightWheelTexture.getHeight() / wheelScale);
        rightWheel.setUserData(rightWheelSprite);

        enableMotorSound();

        // These static RayHandler settings are set before the handler is constructed.
        RayHandler.setGammaCorrection(true);
        RayHandler.useDiffuseLight(true);
        rayHandler = new RayHandler(GameScreen.getWorld());
        frontLight = new ConeLight(rayHandler, 12, Color.GRAY, 10, 0, 0, 30, 30);
        // Attaches the headlight to the chassis at local offset (0.1, 0.1), so it moves and turns
        // with the body.
        frontLight.attachToBody(getChasis(), .1f, .1f);
    }

    /**
     * Must run after build has created chassis, leftWheel and rightWheel, because each joint
     * definition reads those fields.
     */
    public void createJoints() {
        // 0.495 * 0.3 = 0.1485, so both anchors sit 0.07425 below the chassis origin.
        float height = .495f * SCALE;

        WheelJointDef rightAxisDef = new WheelJointDef();
        rightAxisDef.bodyA = chassis;
        rightAxisDef.bodyB = rightWheel;
        // The x value starts at -0.32 * 0.3 = -0.096 and is negated below to +0.096, putting this
        // wheel ahead of the origin. The other wheel sits at -0.09.
        rightAxisDef.localAnchorA.set(-0.32f * SCALE, -(height / 2));
        rightAxisDef.frequencyHz = getConfig().getJointFrequency();
        // The suspension slides along the chassis' local vertical axis, with spring frequency from
        // config and a damping ratio of 1.
        rightAxisDef.localAxisA.set(Vector2.Y);
        rightAxisDef.maxMotorTorque = getConfig().getRightTorque();
        rightAxisDef.localAnchorA.x *= -1;
        rightAxisDef.dampingRatio = 1;
        rightAxis = (WheelJoint) GameScreen.getWorld().createJoint(rightAxisDef);


        WheelJointDef leftAxisDef = new WheelJointDef();
        leftAxisDef.bodyA = chassis;
        leftAxisDef.bodyB = leftWheel;
        leftAxisDef.localAnchorA.set(-0.3f * SCALE, -(height / 2));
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

    public void updateEngine(float delta) {
        // Priority is forward, then back, then brake. With no flag set, each branch below moves
        // both stored targets one acceleration step toward zero, e.g. -3 and -3 with an
        // acceleration of 0.5 become -2.5 and -2.5. That branch does not call setMotorSpeed.
        if (doForwardProcess) {
            doForward();
        } else if (doBackProcess) {
            doBack();
        } else if (doHandBrakeProcess) {
            doHandBreak();
        } else if (currentSpeedRight + currentSpeedLeft < 0) {
            currentSpeedLeft += getConfig().getAcceleratation();
            currentSpeedRight += getConfig().getAcceleratation();
        } else if (currentSpeedRight + currentSpeedLeft > 0) {
            currentSpeedLeft -= getConfig().getAcceleratation();
            currentSpeedRight -= getConfig().getAcceleratation();
        }

        // Engine revs rise while driving forward, or while reversing with the wheels on the
        // ground, as reported by the contact listener.
        if (doForwardProcess || (GameScreen.getContactListener().isWheelsOnGround() && doBackProcess)) {
            // Takes whichever wheel spins faster in either direction, scaled down. E.g. -40 rad/s
            // gives 40 / 4000 = 0.01 added to the pitch each frame.
            speed = leftWheel.getAngularVelocity();
            if (Math.abs(rightWheel.getAngularVelocity()) > Math.abs(speed)) {
                speed = rightWheel.getAngularVelocity();
            }
            speed /= 4000f;
            speed = Math.abs(speed);
            // for sound
            if (sound.getPitchValue() < 1.6f) {
                sound.pitch(sound.getPitchValue() + speed);
            }
            sound.setVolume(1f);
        } else {
            sound.setVolume(.7f);
            // When idling, pitch falls by 1% of itself each frame (1.5 becomes 1.485) until it is
            // no longer above 1, then it is pinned at exactly 1.
            if (sound.getPitchValue() > 1f) {
                sound.pitch(sound.getPitchValue() - (sound.getPitchValue() / 100));
            } else {
                sound.pitch(1f);
            }
        }
        ZoomManager.process(this);
    }

    /**
     * Draws nothing; updateAndDraw uses the private overload that takes a batch.
     */
    public void draw() {

    }

    private void draw(SpriteBatch batch) {
        Sprite sprite = (Sprite)chassis.getUserData();
        // Subtracting half the sprite size centres the sprite on the body position. Setting the
        // origin to that centre makes the rotation turn around the body.
        origin.set(sprite.getWidth()/2, sprite.getHeight()/2);
        position = chassis.getPosition().sub(origin);
        sprite.setPosition(position.x, position.y);
        sprite.setOrigin(origin.x, origin.y);
        sprite.setRotation(chassis.getAngle() * MathUtils.radiansToDegrees);

        Sprite leftWSprite = (Sprite)leftWheel.getUserData();
        origin.set(leftWSprite.getWidth()/2, leftWSprite.getHeight()/2);
        position = leftWheel.getPosition().sub(origin);
        leftWSprite.setPosition(position.x, position.y);
        leftWSprite.setOrigin(origin.x, origin.y);
        leftWSprite.setRotation(leftWheel.getAngle() * MathUtils.radiansToDegrees);

        Sprite rightWSprite = (Sprite)rightWheel.getUserData();
        origin.set(rightWSprite.getWidth()/2, rightWSprite.getHeight()/2);
        position = rightWheel.getPosition().sub(origin);
        rightWSprite.setPosition(position.x, position.y);
        rightWSprite.setOrigin(origin.x, origin.y);
        rightWSprite.setRotation(rightWheel.getAngle() * MathUtils.radiansToDegrees);

        // The camera's combined matrix makes the batch use the world units the sprites were sized
        // in.
        batch.setProjectionMatrix(GameScreen.getCamera().combined);
        batch.begin();
        sprite.draw(batch);
        leftWSprite.draw(batch);
        rightWSprite.draw(batch);
        batch.end();

        // The particles and smoke are drawn after batch.end, so they come after the car sprites.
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

    /**
     * Only sets the flag; the motor work happens in updateEngine each frame.
     */
    @Override
    public void goForward() {
        doForwardProcess = true;
        doBackProcess = false;
        doHandBrakeProcess = false;
    }

    private void doForward() {
        leftAxis.enableMotor(true);
        rightAxis.enableMotor(true);
        // The stop test uses the sum of both targets, so it holds when the two average the maximum
        // speed, i.e. -2 * max.
        if (currentSpeedLeft + currentSpeedRight <= -2 * getConfig().getMaxSpeed())
            return;
        // Targets left over from reversing are dropped to 0, so forward drive starts from
        // standstill instead of counting down through positive speeds.
        if (currentSpeedLeft + currentSpeedRight > 0) {
            currentSpeedLeft = 0;
            currentSpeedRight = 0;
        }
        // If a wheel already spins more forward than its target, the target jumps to that wheel's
        // speed. E.g. with an acceleration of 1, a target of -30 and a wheel at -35, the target
        // becomes -35 and then -36.
        if (rightWheel.getAngularVelocity() < currentSpeedRight) {
            currentSpeedRight = rightWheel.getAngularVelocity();
        }
        if (leftWheel.getAngularVelocity() < currentSpeedLeft) {
            currentSpeedLeft = leftWheel.getAngularVelocity();
        }
        currentSpeedLeft -= getConfig().getAcceleratation();
        currentSpeedRight -= getConfig().getAcceleratation();

        leftAxis.setMotorSpeed(currentSpeedLeft);
        rightAxis.setMotorSpeed(currentSpeedRight);
    }

    @Override
    public void goBack() {
        doBackProcess = true;
        doForwardProcess = false;
        doHandBrakeProcess = false;
    }

    private void doBack() {
        leftAxis.enableMotor(true);
        rightAxis.enableMotor(true);
        // In the air the motors are enabled but their speeds are left as they are. The chassis
        // velocity vector is rotated by 1 degree per frame (Vector2.rotate takes degrees).
        if (!GameScreen.getContactListener().isWheelsOnGround()) {
            chassis.setLinearVelocity(chassis.getLinearVelocity().rotate(1.0f));
        } else {
            // Mirrors doForward with the signs reversed: the cap is +2 * max, negative targets
            // reset to 0, and faster-turning wheels raise the target before adding the
            // acceleration.
            if (currentSpeedLeft + currentSpeedRight >= 2 * getConfig().getMaxSpeed())
                return;
            if (currentSpeedLeft + currentSpeedRight < 0) {
                currentSpeedLeft = 0;
                currentSpeedRight = 0;
            }
            if (rightWheel.getAngularVelocity() > currentSpeedRight) {
                currentSpeedRight = rightWheel.getAngularVelocity();
            }
            if (leftWheel.getAngularVelocity() > currentSpeedLeft) {
                currentSpeedLeft = leftWheel.getAngularVelocity();
            }
            currentSpeedLeft += getConfig().getAcceleratation();
            currentSpeedRight += getConfig().getAcceleratation();

            leftAxis.setMotorSpeed(currentSpeedLeft);
            rightAxis.setMotorSpeed(currentSpeedRight);
        }
    }

    /**
     * Turning the motors off lets the wheels roll freely. The stored targets are kept, and
     * updateEngine then eases them toward zero.
     */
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
     * The motors stay enabled with a target of 0, so they resist wheel rotation up to each joint's
     * maximum torque. Zeroing the stored targets also makes the next goForward or goBack build
     * speed from the wheels' actual spin.
     */
    private void doHandBreak() {
        leftAxis.enableMotor(true);
        rightAxis.enableMotor(true);
        currentSpeedLeft = 0;
        currentSpeedRight = 0;
        leftAxis.setMotorSpeed(currentSpeedLeft);
        rightAxis.setMotorSpeed(currentSpeedRight);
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
        return "monster01";
    }

    /**
     * Frees the three textures, both generators and the ray handler created in build.
     */
    @Override
    public void dispose() {
        carTexture.dispose();
        leftWheelTexture.dispose();
        rightWheelTexture.dispose();
        particleGenerator.dispose();
        smokeGenerator.dispose();
        rayHandler.dispose();
    }

    /**
     * Read once in build, so the textures keep the day or night images chosen when the car was
     * built.
     */
    public String getChasisImageName() {
        return GameScreen.INSTANCE.isNight ? "night/monster_car.png" : "monster_car.png";
    }

    public String getWheelImageName() {
        return GameScreen.INSTANCE.isNight ? "night/monster_car_wheel.png" : "monster_car_wheel.png";
    }

}
