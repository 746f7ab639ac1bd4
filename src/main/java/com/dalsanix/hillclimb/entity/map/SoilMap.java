/*
 * Builds one level and keeps its terrain near the car. The constructor loads a map layout through
 * a Maper, places coins and fuel from its vertices, compiles the mesh shader and does a first
 * ground build, then loads the background and textures. Each frame, updateAndDraw lets
 * controlAndUpdateMeshes rebuild the meshes and the two static Box2D bodies once the car has moved
 * far enough in x. It then draws the background, the ground and surface meshes, the coins and the
 * fuel. Meshes, chain shapes and bodies from one build are replaced together.
 */
package com.dalsanix.hillclimb.entity.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dalsanix.hillclimb.base.Car;
import com.dalsanix.hillclimb.base.Map;
import com.dalsanix.hillclimb.entity.CoinsManager;
import com.dalsanix.hillclimb.entity.FuelManager;
import com.dalsanix.hillclimb.entity.car.ParticleGenerator;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.Maper;
import com.dalsanix.hillclimb.utils.ScreenUtil;

public class SoilMap extends Map {

    private Mesh groundMesh;
    private Mesh surfaceMesh;
    private ChainShape groundShape;
    private Body groundBody;
    private Body groundSensor;
    private ChainShape groundSensorShape;

    private Stage backgroundStage;
    private Image background;

    private FuelManager fuelManager;
    private CoinsManager coinsManager;

    private ShaderProgram shader;

    private Texture groundTexture;
    private Texture surfaceTexture;
    private Maper maper;

    private ShapeRenderer shapeRenderer;

    /**
     * Car position at the last ground build. It starts at x = -6, so the constructor's check
     * against x = 0 gives 6, which is above 4 and forces the first build.
     */
    Vector2 lastPosition;

    public SoilMap() {
        lastPosition = new Vector2(-6, 0);
        initialize();
    }

    private void initialize() {
        // Placeholder chain, so the first rebuild has a shape to dispose before it takes the one
        // from the Maper.
        groundShape = new ChainShape();
        shapeRenderer = new ShapeRenderer();
        backgroundStage = new Stage(new ScreenViewport());

        coinsManager = new CoinsManager();
        fuelManager = new FuelManager();

        // createMeshes must run before the ground build, because controlAndUpdateMeshes calls
        // maper.constructGround.
        createMeshes();
        createMeshShader();
        controlAndUpdateMeshes(new Vector2(0, 0));

        background = new Image(new Texture(Gdx.files.internal("sky2.png")));
        background.setPosition(0, 0);
        background.setSize(ScreenUtil.WIDTH, ScreenUtil.HEIGHT);

        groundTexture = new Texture(Gdx.files.internal("desert-ground.png"));
        // The ground texture tiles both ways. The surface strip tiles along x but clamps
        // vertically, so its top and bottom edges never wrap into each other.
        groundTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        surfaceTexture = new Texture(Gdx.files.internal("desert-surface.png"));
        surfaceTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
        surfaceTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        backgroundStage.addActor(background);
    }


    @Override
    public void updateAndDraw(SpriteBatch batch, Car car) {
        controlAndUpdateMeshes(car.getChasis().getPosition());

        // The background is drawn first, so the blended meshes and pickups cover it.
        backgroundStage.draw();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        batch.setShader(shader);
        shapeRenderer.setProjectionMatrix(GameScreen.getCamera().combined);
        shader.begin();
        shader.setUniformMatrix("u_projTrans", GameScreen.getCamera().combined);

        // Both meshes use texture unit 0, so each texture is bound just before its own mesh. The
        // surface is rendered second, so it lands over the ground.
        groundTexture.bind(0);
        shader.setUniformi("u_texture", 0);
        groundMesh.render(shader, GL20.GL_TRIANGLES);

        surfaceTexture.bind(0);
        shader.setUniformi("u_texture", 0);
        shader.setUniformMatrix("u_projTrans",
                GameScreen.getCamera().combined);
        surfaceMesh.render(shader, GL20.GL_TRIANGLES);
        shader.end();

        coinsManager.draw(batch, car.getChasis().getPosition());
        fuelManager.draw(batch, car.getChasis().getPosition());

        Gdx.graphics.getGL20().glDisable(GL20.GL_BLEND);
    }


    public void controlAndUpdateMeshes(Vector2 carposition) {
        // check if model requires update
        if (Math.abs(lastPosition.x - carposition.x) > 4) {
            // Example: last build at x = 10 with the car at 14.5 gives 4.5 > 4 and a rebuild; at
            // 13.9 nothing happens. A copy is stored, so changes to the passed vector do not move
            // this reference point.
            lastPosition = carposition.cpy();

            Maper.GroundData groundData = maper.constructGround(lastPosition);
            // The last build's meshes and shapes are released before they are replaced.
            groundShape.dispose();
            // groundMesh is null only before the first build, when the meshes and sensor shape
            // don't exist yet.
            if (groundMesh != null) {
                groundMesh.dispose();
                surfaceMesh.dispose();
                groundSensorShape.dispose();
            }
            groundMesh = groundData.groundMesh;
            groundShape = groundData.groundShape;
            surfaceMesh = groundData.surfaceMesh;
            groundSensorShape = groundData.groundSensor;

            BodyDef groundBodyDef = new BodyDef();
            FixtureDef groundFixtureDef = new FixtureDef();

            // The old bodies are removed before new ones are made, so the world never holds two
            // ground copies. On the first build there is nothing to remove.
            if (groundBody != null) {
                GameScreen.getWorld().destroyBody(groundBody);
                GameScreen.getWorld().destroyBody(groundSensor);
            }

            groundBodyDef.type = BodyDef.BodyType.StaticBody;
            groundBodyDef.position.set(0, 0);
            groundFixtureDef.friction = 1.7f;
            groundFixtureDef.restitution = 0.3f;


            groundBody = GameScreen.getWorld().createBody(groundBodyDef);
            groundSensor = GameScreen.getWorld().createBody(groundBodyDef);

            // A zero-density sensor fixture reports contacts without pushing bodies. Its user data
            // string, like "ground" below, lets code reading fixtures tell the two apart.
            groundSensor.createFixture(groundSensorShape, 0.0f).setUserData("ground_sensor");
            groundSensor.getFixtureList().first().setSensor(true);

            groundFixtureDef.shape = groundShape;
            groundBody.createFixture(groundFixtureDef).setUserData("ground");
        }
    }

    public void createMeshes() {
        // Loads the layout at scale 3 on both axes. Coins and fuel are placed from the model's
        // full vertex list before the first ground build.
        maper = new Maper("maps/desert/desert_02.json", coinsManager, fuelManager);
        maper.setScale(3, 3);
        coinsManager.generateCoins(maper.getModel().allVertices);
        fuelManager.generateFuels(maper.getModel().allVertices);
    }


    private void createMeshShader() {
        final String vertexShader = Gdx.files.internal("files/vertexShader").readString();
        final String fragmentShader = Gdx.files.internal("files/fragmentShader").readString();
        // pedantic is a static ShaderProgram switch, so turning it off affects every shader
        // program. With it off, setting a uniform the shader lacks does not throw.
        ShaderProgram.pedantic = false;
        shader = new ShaderProgram(vertexShader, fragmentShader);
    }

    @Override
    public void dispose() {
        // Relies on the constructor's first build having set every mesh and shape, so none of
        // these is null here.
        groundShape.dispose();
        groundSensorShape.dispose();
        groundMesh.dispose();
        surfaceMesh.dispose();
        shader.dispose();
        shapeRenderer.dispose();
        backgroundStage.dispose();
        GameImages.disposeTextures(background.getDrawable());
        groundTexture.dispose();
        surfaceTexture.dispose();
    }

    @Override
    public String getMapKey() {
        return "desert01";
    }

    @Override
    public CoinsManager getCoinsManager() {
        return coinsManager;
    }

    @Override
    public FuelManager getFuelManager() {
        return fuelManager;
    }

    @Override
    public ParticleGenerator.ParticleMapParameters getParticleMapParameters() {
        // A new object is built on each call, so a caller can change it without affecting later
        // calls.
        ParticleGenerator.ParticleMapParameters params = new ParticleGenerator.ParticleMapParameters();

        params.textureFileName = "dirt_soil.png";
        params.ratioThreshold = 50f;

        return params;
    }
}
