/*
 * Runs one round of the hill-driving game as a libGDX screen: show() builds the Box2D world,
 * camera, map, car, on-screen controls, pause and finish panels and the GameData heads-up display,
 * then render() acts on the current gameState each frame. The round starts by waiting for an
 * interstitial ad, then drives while fuel lasts, coasts for five seconds once fuel is gone, and
 * ends on a finish panel drawn over a frozen screenshot. Pausing, resuming, restarting, exiting
 * and a second chance only switch gameState and rebuild the panel stages. Other code reaches the
 * live screen through the static INSTANCE, so the getters and collision handlers work only after
 * show() has run.
 */
package com.dalsanix.hillclimb.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.base.Car;
import com.dalsanix.hillclimb.base.CarFactoryImpl;
import com.dalsanix.hillclimb.base.Map;
import com.dalsanix.hillclimb.base.MapFactory;
import com.dalsanix.hillclimb.base.ZoomManager;
import com.dalsanix.hillclimb.enums.State;
import com.dalsanix.hillclimb.listener.GeneralContactListener;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.user.MapData;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.dalsanix.hillclimb.utils.AirTimeManager;
import com.dalsanix.hillclimb.utils.FontManager;
import com.dalsanix.hillclimb.utils.Fps;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

public class GameScreen implements Screen {

	private static final String TAG = GameScreen.class.getSimpleName();
	
	/**
	 * Assigned in show(), so the static getters and collision handlers point at the most recently
	 * shown screen and throw a NullPointerException if used before any show().
	 */
	public static GameScreen INSTANCE;

	/**
	 * Fixed physics step passed to world.step each frame; it starts at 1/60 s and
	 * optimizeTimestep() replaces it from the measured frame rate.
	 */
	private float TIMESTEP = 1 / 60f;
	/**
	 * render switches these between 8/2 with wheels on the ground and 4/1 in the air; the coasting
	 * state reuses whatever values were last set.
	 */
	private int VELOCITYITERATIONS = 4, POSITIONITERATIONS = 1;

	private World world;
	private OrthographicCamera camera;
	private Box2DDebugRenderer debugRenderer;

	private SpriteBatch batch;
	private ShapeRenderer shapeRenderer;

	private Skin skin;
	private Stage stage;
	private Stage pausedStage;
	private Stage finishedStage;
	private GeneralContactListener contactListener;

	public Car car;
	public Map map;
	public boolean isNight = false;
	
	private ImageButton pauseButton;

	private ImageButton resumeButton;
	private ImageButton restartButton;
	private ImageButton secondChanceButton;
	private ImageButton exitButton;

	private Image speedMeter;
	private Image speedMeterArrow;
	private Image overlay;
	private ImageButton pauseText;
	private Image finishImage;
	private Image smallOverlay;
	private Image smallOverlay2;
	private Image screenshot;

	private ImageButton gasButton;
	private ImageButton backButton;
	private ImageButton handBreakButton;

	private ScreenViewport viewPort;
	private GameData gameData;
	
	private Label finishScore;
	private Label finishText;
	/**
	 * When true, the next PAUSED or FINISHED frame calls secondChance(), which clears it again and
	 * puts the round back to running.
	 */
	public boolean secondChance = false;
	/**
	 * Set by secondChance() so finishGame() no longer offers the second-chance button in this
	 * round.
	 */
	private boolean isSecondChanceUsed = false;

	/**
	 * Seconds spent coasting without fuel; reset by startToFinishGame(), and render finishes the
	 * round once it passes 5.
	 */
	float startToFinishTime;
	
	/**
	 * show() replaces this start value with SHOWING_INTERSTITIAL_AD before the first frame.
	 */
	private State gameState = State.RUNNIG;
	
	private Fps fpsValue;
	private int fps;
	
	/**
	 * Counts running frames; once it reaches 150 it is not reset, so from then on every running
	 * frame samples the frame rate.
	 */
	int optimizeCounter = 0; 
	
	/**
	 * Picks the camera zoom from the selected map before show() copies it into camera.zoom: 2 for
	 * "night", 1.7 for any other map.
	 */
	public GameScreen() {
		if(UserDataManager.getUserData().getSelectedMap().equals("night")){
			isNight = true;
			ZoomManager.DEFAULT_ZOOM_VALUE = 2f;
		} else {
			ZoomManager.DEFAULT_ZOOM_VALUE = 1.7f;
		}
	}

	@Override
	public void show() {
		// Set first so the static getters read this screen's fields; the world and contact
		// listener are created before the map and car are built.
		INSTANCE = this;

		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();

		// The viewport is one world unit wide with the screen's aspect ratio, e.g. 1280x720 gives
		// 1 x 0.5625, and a zoom of 1.7 widens that to 1.7 x 0.956.
		camera = new OrthographicCamera(1, height / width);
		camera.zoom = ZoomManager.DEFAULT_ZOOM_VALUE;

		// Starting gravity matches the grounded value set in render; the second argument lets
		// resting bodies sleep.
		world = new World(new Vector2(0, -1.81f), true);
		debugRenderer = new Box2DDebugRenderer();
		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();

		contactListener = new GeneralContactListener();
		world.setContactListener(contactListener);

		world.setContinuousPhysics(false);
		
		map = MapFactory.createMap();

		CarFactoryImpl carFactory = new CarFactoryImpl();

		car = carFactory.createCar();

		// Padding is 2.5% of screen width and buttons are 15%, e.g. 32 px and 192 px on a 1280 px
		// wide screen.
		float innerPadding = width * 0.2f / 8;

		float buttonsize = convertToPercents_width(15);

		skin = HillChallenge.getInstance().getSkin();

		stage = new Stage(new ScreenViewport());
		pausedStage = new Stage(new ScreenViewport());
		finishedStage = new Stage(new ScreenViewport());

		Sprite pauseSprite = new Sprite(GameImages.pauseButton);
		pauseSprite.setSize(ScreenUtil.getPercentOfHeight(15), ScreenUtil.getPercentOfHeight(15));
		pauseSprite.setAlpha(0.6f);

		pauseButton = new ImageButton(new SpriteDrawable(pauseSprite));

		// The touch area is a square a quarter of the screen height in the top-right corner,
		// larger than its 15%-of-height sprite.
		pauseButton.setBounds(ScreenUtil.WIDTH - ScreenUtil.HEIGHT / 4, ScreenUtil.HEIGHT - ScreenUtil.HEIGHT / 4, ScreenUtil.HEIGHT / 4, ScreenUtil.HEIGHT / 4);

		pauseButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!gameState.equals(State.FINISHED)){
					pauseGame();
				}
			}
		});

		Sprite sprite = new Sprite(GameImages.gasNormal);
		sprite.setSize(buttonsize, buttonsize);
		Sprite spritePressed = new Sprite(GameImages.gasPress);
		spritePressed.setSize(buttonsize, buttonsize);
		gasButton = new ImageButton(new SpriteDrawable(sprite), new SpriteDrawable(spritePressed));
		gasButton.setWidth(buttonsize);
		gasButton.setHeight(buttonsize);
		gasButton.setPosition(width - buttonsize - innerPadding, innerPadding);

		gasButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (gameState.equals(State.RUNNIG)) {
					car.goForward();
				}

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Any release of a drive button stops the motors, so letting go of gas also stops
				// a brake or reverse still held.
				if (gameState.equals(State.RUNNIG)) {
					car.disableMotors();
				}

				super.touchUp(event, x, y, pointer, button);
			}

		});
		
		Sprite spriteBackNormal = new Sprite(GameImages.backNormal);
		spriteBackNormal.setSize(buttonsize, buttonsize);
		Sprite spriteBackPress = new Sprite(GameImages.backPressed);
		spriteBackPress.setSize(buttonsize, buttonsize);
		backButton = new ImageButton(new SpriteDrawable(spriteBackNormal), new SpriteDrawable(spriteBackPress));
		backButton.setWidth(buttonsize);
		backButton.setHeight(buttonsize);

		backButton.setPosition(innerPadding, innerPadding);

		backButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (gameState.equals(State.RUNNIG)) {
					car.goBack();
				}

				// Returning true keeps this listener receiving the matching touchUp even though
				// super.touchDown is skipped.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (gameState.equals(State.RUNNIG)) {
					car.disableMotors();
				}

				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		Sprite hbsprite = new Sprite(GameImages.breakNormal);
		hbsprite.setSize(buttonsize, buttonsize);
		Sprite hbspritePressed = new Sprite(GameImages.breakPress);
		hbspritePressed.setSize(buttonsize, buttonsize);
		handBreakButton = new ImageButton(new SpriteDrawable(hbsprite), new SpriteDrawable(hbspritePressed));
		handBreakButton.setWidth(buttonsize);
		handBreakButton.setHeight(buttonsize);
		handBreakButton.setPosition(innerPadding + buttonsize, innerPadding);

		handBreakButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (gameState.equals(State.RUNNIG)) {
					car.doBreak();
				}

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (gameState.equals(State.RUNNIG)) {
					car.disableMotors();
				}

				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		
		speedMeter = new Image(GameImages.speedMeter);
		
		speedMeter.setWidth(buttonsize);
		speedMeter.setHeight(buttonsize);
		// The dial is centred horizontally on the bottom padding row; the arrow shares its bounds
		// and rotates around the dial's centre.
		speedMeter.setPosition(width / 2 - buttonsize / 2, innerPadding);

		speedMeterArrow = new Image(GameImages.speedMeterArrow);
		speedMeterArrow.setWidth(buttonsize);
		speedMeterArrow.setHeight(buttonsize);
		speedMeterArrow.setOrigin(buttonsize / 2, buttonsize / 2);
		speedMeterArrow.setPosition(width / 2 - buttonsize / 2, innerPadding);

		
		overlay = new Image(GameImages.overlay);
		overlay.setPosition(0, 0);
		overlay.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		float h = ScreenUtil.getPercentOfHeight(14);
		// h is 14% of screen height and w keeps the pause-title texture's aspect ratio, e.g. 720
		// px high gives h = 100.8, and a 400x100 texture gives w = 403.2.
		float w = h / GameImages.paused.getHeight() * GameImages.paused.getWidth();

		Sprite pauseTextSprite = new Sprite(GameImages.paused);
		pauseTextSprite.setSize(w, h);
		pauseText = new ImageButton(new SpriteDrawable(pauseTextSprite));
		// The button takes its size from the sprite, so pauseText is w by h and its size sets the
		// column that the panel buttons and overlays below are laid out in.
		pauseText.setPosition(width / 2 - pauseText.getWidth() / 2, height - pauseText.getHeight() * 1.6f);

		Sprite finishSprite = new Sprite(new Texture(Gdx.files.internal("finish.png")));
		finishSprite.setSize(w * 2, h * 2);
		finishImage = new Image(new SpriteDrawable(finishSprite));
		finishImage.setPosition(width / 2 - 2 * pauseText.getWidth() / 2, height - 2 * pauseText.getHeight());

		Sprite resumeButtonSprite = new Sprite(GameImages.resume);
		resumeButtonSprite.setSize(w, h);
		resumeButton = new ImageButton(new SpriteDrawable(resumeButtonSprite));
		// Resume's bottom edge sits 2.9h below the top, restart's 4.2h and exit's 5.5h, leaving
		// equal 1.3h steps down the column.
		resumeButton.setPosition(width / 2 - pauseText.getWidth() / 2, height - pauseText.getHeight() * 2.4f - h / 2);

		resumeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				resumeGame();
			}
		});

		Sprite restartButtonSprite = new Sprite(GameImages.restart);
		restartButtonSprite.setSize(w, h);
		restartButton = new ImageButton(new SpriteDrawable(restartButtonSprite));
		restartButton.setPosition(width / 2 - pauseText.getWidth() / 2, height - pauseText.getHeight() * 3.2f - h * 2 / 2);

		restartButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("restart button clicked");
				restartGame();
			}
		});

		Sprite exitButtonSprite = new Sprite(GameImages.exit);
		exitButtonSprite.setSize(w, h);
		exitButton = new ImageButton(new SpriteDrawable(exitButtonSprite));
		exitButton.setPosition(width / 2 - pauseText.getWidth() / 2, height - pauseText.getHeight() * 4 - h * 3 / 2);

		exitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				exitGame();
			}
		});

		smallOverlay = new Image(GameImages.overlay);
		// The backing panel runs from 0.7w left of centre to 0.8w right of it, and from about
		// 0.23h below the top down to about 5.63h, covering the title and all three buttons.
		smallOverlay.setPosition(width / 2 - pauseText.getWidth() * 0.7f, height - pauseText.getHeight() * 4.8f - pauseText.getHeight() / 1.2f);
		smallOverlay.setSize(pauseText.getWidth() * 1.5f, pauseText.getHeight() * 5.3999996f);

		smallOverlay2 = new Image(GameImages.overlay);
		smallOverlay2.setPosition(width / 2 - pauseText.getWidth(), height - pauseText.getHeight() * 4.8f - pauseText.getHeight() / 1.2f);
		smallOverlay2.setSize(pauseText.getWidth() * 1.8f, pauseText.getHeight() * 5.3999996f);

		stage.addActor(gasButton);
		stage.addActor(backButton);
		stage.addActor(pauseButton);
		stage.addActor(handBreakButton);
		stage.addActor(speedMeter);
		stage.addActor(speedMeterArrow);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontManager.getFont8();
		style.fontColor = Color.WHITE;

		finishScore = new Label("0m", style);
		finishText = new Label("FINISHED", style);
		finishText.setPosition(pauseText.getX(), pauseText.getY());
		// The finish panel reuses the pause layout, with the score label taking the resume
		// button's slot.
		finishScore.setPosition(resumeButton.getX(), resumeButton.getY());

		Sprite secondChance = new Sprite(GameImages.secondChance);
		secondChance.setSize(w, h);
		Sprite secondChancePressed = new Sprite(new Texture(Gdx.files.internal("button-second-chance-pressed.png")));
		secondChancePressed.setSize(w, h);

		secondChanceButton = new ImageButton(new SpriteDrawable(secondChance), new SpriteDrawable(secondChancePressed));
		// Placed just right of the panel, on the score's row.
		secondChanceButton.setPosition(smallOverlay.getX() + smallOverlay.getWidth(), resumeButton.getY());

		secondChanceButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The click itself changes no round state; play only continues once the
				// secondChance flag becomes true.
				HillChallenge.getInstance().getGameServicer().hideBannerAd();
				HillChallenge.getInstance().getGameServicer().showSecondChanceVideoAd();
			}
		});

		// Rendering does nothing but stop the background music until the ad callback sets
		// STARTED_TO_RUN, which the next frame turns into running through resumeGame().
		INSTANCE.gameState = State.SHOWING_INTERSTITIAL_AD;
		HillChallenge.getInstance().getGameServicer().showInterstitialAd(new Runnable() {
			@Override
			public void run() {
				INSTANCE.gameState = State.STARTED_TO_RUN;
			}
		});

		// Built last because its constructor reads the map key, the car's start position and the
		// speed meter's row.
		gameData = new GameData();

		InputProcessor backProcessor = new InputAdapter() {
		    @Override
		    public boolean keyDown(int keycode) {
		        if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
		            pauseGame();
		        }
		        // Returning false leaves the key event unconsumed after the pause.
		        return false;
		    }
		};
		
		// Touches go to the controls first, then the pause panel, then the finish panel; both
		// panels hold actors only while they are shown, because they are cleared when left.
		Gdx.input.setInputProcessor(new InputMultiplexer(stage, pausedStage, finishedStage, backProcessor));
	}

	@Override
	public void render(float delta) {
		switch (gameState) {
		
		case SHOWING_INTERSTITIAL_AD:
			// Nothing is cleared or drawn while the ad covers the screen.
			GameSounds.stopBackgroundMusic();
			break;
			
		case STARTED_TO_RUN:
			resumeGame();
			break;
			
		case RUNNIG:
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			// Contact with the ground decides both gravity and solver effort: grounded cars get
			// full gravity and 8/2 iterations, airborne ones a weaker pull and 4/1.
			if (contactListener.isWheelsOnGround()) {
				world.setGravity(new Vector2(0, -1.81f));
				VELOCITYITERATIONS = 8;
				POSITIONITERATIONS = 2;
			} else {
				world.setGravity(new Vector2(0, -0.81f));
				VELOCITYITERATIONS = 4;
				POSITIONITERATIONS = 1;
			}

			// The step uses TIMESTEP rather than delta, so simulated time per frame is fixed until
			// optimizeTimestep() changes it.
			world.step(TIMESTEP, VELOCITYITERATIONS, POSITIONITERATIONS);
			// Map then car, then the control stage, then the display, so each layer draws over the
			// previous one.
			map.updateAndDraw(batch, car);
			car.update(batch, delta);

			// The horizontal speed is turned into a needle angle, for example 2 m/s gives -114.6
			// degrees. The sign makes the needle turn clockwise, and abs() makes reversing read the
			// same as going forward.
			speedMeterArrow.setRotation(-Math.abs(car.getChasis().getLinearVelocity().x) * MathUtils.radiansToDegrees);

			stage.act(Gdx.graphics.getDeltaTime());
			stage.draw();
			gameData.updateAndDraw(delta);

			camera.update();

			optimizeTimestep();
			break;
		case PAUSED:
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.begin();
			
			// secondChance() sets the state to running, but this frame still draws the panel.
			if(secondChance){
				secondChance();
			}
			
			pausedStage.draw();
			batch.end();
			break;
		// Coasting runs the same simulation and drawing as running, but keeps the last gravity and
		// iteration counts and leaves the timestep alone.
		case STARTED_TO_FINISH:
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			world.step(TIMESTEP, VELOCITYITERATIONS, POSITIONITERATIONS);
			map.updateAndDraw(batch, car);
			car.update(batch, delta);

			speedMeterArrow.setRotation(-Math.abs(car.getChasis().getLinearVelocity().x) * MathUtils.radiansToDegrees);

			stage.act(Gdx.graphics.getDeltaTime());
			stage.draw();
			gameData.updateAndDraw(delta);

			camera.update();
			
			startToFinishTime += delta;
			// At 60 fps this is about 300 frames; GameData can cut it short by resuming if the car
			// has fuel again.
			if(startToFinishTime > 5){
				finishGame();
			}
			
			break;
		case FINISHED:
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.begin();
			
			if(secondChance){
				secondChance();
			}
			
			finishedStage.draw();
			batch.end();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each bucket is chosen one step above the threshold it passed, e.g. a rate above Fps._45's
	 * rate but not above Fps._50's picks Fps._55, and anything not above Fps._30's rate picks
	 * Fps._30.
	 */
	private void optimizeTimestep(){
		optimizeCounter++;
		if(optimizeCounter >= 150){
			fps = Gdx.graphics.getFramesPerSecond();
			
			if(fps > Fps._50.getFps()){
				fpsValue=Fps._60;
			} else if(fps > Fps._45.getFps()){
				fpsValue=Fps._55;
			} else if(fps > Fps._40.getFps()){
				fpsValue=Fps._50;
			} else if(fps > Fps._35.getFps()){
				fpsValue=Fps._45;
			} else if(fps > Fps._30.getFps()){
				fpsValue=Fps._40;
			} else {
				fpsValue=Fps._30;
			}
			
			TIMESTEP = fpsValue.getTimeStep();
		}
	}

	/**
	 * Stops drive and sound but leaves the physics running, so the car rolls on until render
	 * finishes the round or fuel returns.
	 */
	private void startToFinishGame(){
		startToFinishTime = 0;
		
		car.disableMotors();
		car.disableMotorSound();
		GameSounds.stopMusics();
		gameState = State.STARTED_TO_FINISH;
	}
	
	private void finishGame(){
		HillChallenge.getInstance().getGameServicer().showBannerAd();
		
		// Only the first call captures the last drawn frame as the backdrop; later calls keep it,
		// and any earlier screenshot texture is freed before it is replaced.
		if(gameState != State.FINISHED){
			disposeScreenshot();
			screenshot = new Image(ScreenUtils.getFrameBufferTexture());
			gameState = State.FINISHED;

			screenshot.setPosition(0, 0);
			screenshot.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
		
		car.disableMotorSound();
		GameSounds.stopMusics();

		// Shows only this round's gain, e.g. 1350 points now against 1200 at the start reads
		// "Earned: 150".
		finishScore.setText("Earned: " + String.valueOf(gameData.currentScore - gameData.startedScore));

		// Actors are added in drawing order: frozen frame, full-screen dim, panel, finish title,
		// score, then buttons.
		finishedStage.clear();
		finishedStage.addActor(screenshot);
		finishedStage.addActor(overlay);
		finishedStage.addActor(smallOverlay);
		finishedStage.addActor(finishImage);
		finishedStage.addActor(finishScore);

		finishedStage.addActor(restartButton);
		// The second-chance button appears only if the round has not used one and the video
		// reports it is loaded.
		if (!isSecondChanceUsed && HillChallenge.getInstance().getGameServicer().isSecondChanceVideoLoaded()) {
			finishedStage.addActor(secondChanceButton);
		}
		finishedStage.addActor(exitButton);
	}
	
	private void pauseGame(){
		// A finished round keeps its finish panel; the pause panel would let it resume.
		if(gameState == State.FINISHED){
			return;
		}
		HillChallenge.getInstance().getGameServicer().showBannerAd();
		
		// Repeated calls, such as the pause button touched while paused or hide(), rebuild the
		// panel but keep the first screenshot.
		if(gameState != State.PAUSED){
			disposeScreenshot();
			screenshot = new Image(ScreenUtils.getFrameBufferTexture());
			gameState = State.PAUSED;
			
			screenshot.setPosition(0, 0);
			screenshot.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
		
		// resumeGame() restarts both the motor sound and the gameplay music.
		car.disableMotorSound();
		GameSounds.stopMusics();
		
		pausedStage.clear();
		pausedStage.addActor(screenshot);
		pausedStage.addActor(overlay);
		pausedStage.addActor(smallOverlay);
		pausedStage.addActor(pauseText);
		pausedStage.addActor(resumeButton);
		pausedStage.addActor(restartButton);
		pausedStage.addActor(exitButton);
	}
	
	/**
	 * Also serves the move to running after the interstitial ad and the return from coasting when
	 * fuel comes back.
	 */
	private void resumeGame(){
		// The pause panel leaves the stage, so its hidden buttons take no more touches.
		pausedStage.clear();
		car.enableMotorSound();
		GameSounds.playGameplayMusic();
		gameState = State.RUNNIG;
		HillChallenge.getInstance().getGameServicer().hideBannerAd();
	}
	
	private void restartGame(){
		// The best distance and points are saved before the new screen loads them again from user
		// data.
		gameData.persistData();
		UserDataManager.submitMapScores();
		
		// setScreen hides this screen, which disposes it, before the new screen's show() takes
		// over INSTANCE.
		HillChallenge.getInstance().setScreen(new GameScreen());
	}

	private void secondChance(){
		// Refuels the car and calls refreshPosition with its current chassis coordinates, then
		// clears the finish panel and resumes driving.
		isSecondChanceUsed = true;
		secondChance = false;
		car.enableMotorSound();
		car.takeFuel();
		car.refreshPosition(car.getChasis().getPosition().x, car.getChasis().getPosition().y);
		finishedStage.clear();
		GameSounds.playGameplayMusic();
		gameState = State.RUNNIG;
		HillChallenge.getInstance().getGameServicer().hideBannerAd();
	}
	
	private void exitGame(){
		// Saves the same way as restartGame() before leaving for the initial screen.
		gameData.persistData();
		UserDataManager.submitMapScores();
		
		HillChallenge.getInstance().setScreen(new GameInitializeScreen());
	}
	
	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {
		// An application pause becomes an in-game pause, showing the panel the player must
		// dismiss.
		pauseGame();
	}

	@Override
	public void resume() {
		// The pause panel that pause() showed waits for the player's Resume.
	}

	/**
	 * The screen is left for good here, by restart, exit or the game's end, so it is released.
	 */
	@Override
	public void hide() {
		// pauseGame() stops the motor sound and music first, and returns at once for a finished
		// round.
		pauseGame();
		dispose();
	}

	@Override
	public void dispose() {
		// Besides the shared images, frees the textures loaded directly in show(): the screenshot,
		// the finish title and the pressed second-chance image.
		disposeScreenshot();
		GameImages.disposeTextures(finishImage.getDrawable(), secondChanceButton.getStyle().imageDown);
		gameData.dispose();
		car.dispose();
		map.dispose();
		stage.dispose();
		pausedStage.dispose();
		finishedStage.dispose();
		batch.dispose();
		shapeRenderer.dispose();
		debugRenderer.dispose();
		// The world is released last, after the car and map.
		world.dispose();
	}

	/**
	 * The field keeps pointing at the freed image; each caller replaces it right after.
	 */
	private void disposeScreenshot() {
		if (screenshot != null) {
			GameImages.disposeTextures(screenshot.getDrawable());
		}
	}

	public static World getWorld() {
		// Reads the world of the most recently shown screen.
		return GameScreen.INSTANCE.world;
	}

	public static GeneralContactListener getContactListener() {
		return INSTANCE.contactListener;
	}

	public static OrthographicCamera getCamera() {
		return INSTANCE.camera;
	}

	/**
	 * Converts a percentage of screen width to pixels, e.g. 15 on a 1280 px wide screen gives 192.
	 */
	public float convertToPercents_width(float p) {
		return Gdx.graphics.getWidth() * p / 100;
	}
	
	public float convertToPercents_height(float p) {
		return Gdx.graphics.getHeight() * p / 100;
	}

	/**
	 * Keeps the round's distance, best distance and points, draws them with the fuel gauge on its
	 * own stage, and triggers the fuel-out countdown; it is an inner class because it reads the
	 * screen's car, map and state.
	 */
	public class GameData {
		/**
		 * In displayed meters: (chassis x minus firstDistance) times METER_SCALE.
		 */
		public float currentDistance = 0;
		public long maxDistance = 0;
		/**
		 * Point total when the round began; finishGame() subtracts it from currentScore to show
		 * what the round earned.
		 */
		public long startedScore = 0;
		public long currentScore = 0;
		public float firstDistance;
		/**
		 * Furthest chassis x reached; distance only advances past it, so reversing never lowers
		 * the shown distance.
		 */
		public float maxPosition = 0;
		
		/**
		 * Frame counter for the low-fuel blink.
		 */
		private long fuelAlertStep = 0;
		
		public boolean isSecondChanceAvailable = true;

		private Label distanceText;
		private Label scoreText;
		
		private Image distanceImage;
		private Image coinImage;
		private Image fuelMeter;
		private Image fuelMeterAlert;
		private Image fuelMeterArrow;
		private Stage dataStage;
		
		private AirTimeManager airTimeManager;
		
		/**
		 * One world unit is shown as 10 meters.
		 */
		public static final int METER_SCALE = 10;
		

		GameData() {
			// Runs before startedScore is set, so startedScore copies the loaded point total.
			fetchUserData();
			airTimeManager = new AirTimeManager(this);

			startedScore = currentScore;
			firstDistance = GameScreen.this.car.getChasis().getPosition().x;
			
			dataStage = new Stage(new ScreenViewport());
			
			GameScreen.this.skin = HillChallenge.getInstance().getSkin();

			Label.LabelStyle style = new Label.LabelStyle();
			style.font = FontManager.getFont8();
			style.fontColor = Color.WHITE;

			distanceText = new Label("0m", style);
			scoreText = new Label(String.valueOf(currentScore), style);
			
			Texture tex = new Texture(Gdx.files.internal("distance_image.png"));
			tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);//smooth
			Sprite distanceSprite = new Sprite(tex);
			distanceSprite.setSize(2 * distanceText.getHeight() * 0.8f, distanceText.getHeight() * 0.8f);
			distanceImage = new Image(new SpriteDrawable(distanceSprite));
			
			tex = new Texture(Gdx.files.internal("coin_icon.png"));
			tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);//smooth
			Sprite coinSprite = new Sprite(tex);
			coinSprite.setSize(distanceText.getHeight(), distanceText.getHeight());
			coinImage = new Image(new SpriteDrawable(coinSprite));

			
			// The distance row sits at the top-left corner and the coin row directly below it.
			distanceImage.setPosition(0, ScreenUtil.HEIGHT - distanceSprite.getHeight());
			distanceText.setPosition( distanceImage.getWidth(), distanceImage.getY());
			
			coinImage.setPosition(0, ScreenUtil.HEIGHT - distanceSprite.getHeight() - coinSprite.getHeight());
			scoreText.setPosition(coinImage.getWidth(), coinImage.getY());

			float metersize = ScreenUtil.getPercentOfWidth(15);
			
			tex = new Texture(Gdx.files.internal("fuel-meter.png"));
			tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);//smooth
			fuelMeter = new Image(tex);
			fuelMeter.setWidth(metersize);
			fuelMeter.setHeight(metersize);
			// The normal and alert gauge faces share the arrow's bounds, just right of the centred
			// speed meter on the same row.
			fuelMeter.setPosition(ScreenUtil.WIDTH / 2 + metersize / 2, speedMeter.getY());
			
			tex = new Texture(Gdx.files.internal("fuel-meter-alert.png"));
			tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);//smooth
			fuelMeterAlert = new Image(tex);
			fuelMeterAlert.setWidth(metersize);
			fuelMeterAlert.setHeight(metersize);
			fuelMeterAlert.setPosition(ScreenUtil.WIDTH / 2 + metersize / 2, speedMeter.getY());

			tex = new Texture(Gdx.files.internal("fuel-meter-arrow.png"));
			tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);//smooth
			fuelMeterArrow = new Image(tex);
			fuelMeterArrow.setWidth(metersize);
			fuelMeterArrow.setHeight(metersize);
			fuelMeterArrow.setOrigin(metersize / 2, metersize / 2);
			fuelMeterArrow.setPosition(ScreenUtil.WIDTH / 2 + metersize / 2, speedMeter.getY());

			dataStage.addActor(distanceText);
			dataStage.addActor(distanceImage);
			dataStage.addActor(coinImage);
			dataStage.addActor(scoreText);
			
			dataStage.addActor(fuelMeter);
			dataStage.addActor(fuelMeterAlert);
			dataStage.addActor(fuelMeterArrow);
		}

		public void increaseScore(int score) {
			synchronized (this) {
				// The lock keeps concurrent additions from losing points.
				currentScore += score;
			}
		}

		public void updateAndDraw(float delta) {
			if(GameScreen.this.car.getChasis().getPosition().x > maxPosition){
				maxPosition = GameScreen.this.car.getChasis().getPosition().x;
			
				currentDistance = GameScreen.this.car.getChasis().getPosition().x;
				// E.g. starting at x = 3.0 and now at 15.4 gives (15.4 - 3.0) * 10 = 124 m.
				currentDistance -= firstDistance;
				currentDistance *= METER_SCALE;
						
				// maxDistance starts at the stored best for this map, so it rises only once this
				// round beats it.
				if((long)currentDistance > maxDistance){
					maxDistance = (long) currentDistance;
				}
			}

			// E.g. "124m (Max:500m) ".
			distanceText.setText(String.valueOf((long) currentDistance) + "m" + " (Max:" + String.valueOf(maxDistance) + "m) ");
			scoreText.setText(String.valueOf(currentScore));
			
			fuelMeterArrow.setRotation(GameScreen.this.car.getFuelDegree());
			if(!car.isFuelAvailable()){
				// The state check starts the coasting countdown only once.
				if (!gameState.equals(State.STARTED_TO_FINISH)) {
					setFuelMeterAlertVisible(true);
					startToFinishGame();
				}
			} else {
				// Fuel picked up while coasting cancels the countdown.
				if(gameState.equals(State.STARTED_TO_FINISH)){
					resumeGame();
				} else {
					if(car.isFuelAlert()){
						// The counter runs 1 to 61 and then resets: 29 frames show the alert face
						// and 32 the normal face, about one blink a second at 60 fps.
						fuelAlertStep++;
						
						if(fuelAlertStep < 30){
							setFuelMeterAlertVisible(true);
						} else {
							setFuelMeterAlertVisible(false);
						}
						if(fuelAlertStep > 60){
							fuelAlertStep = 0;
						}
						
					} else {
						fuelAlertStep = 0;
						setFuelMeterAlertVisible(false);
					}
				}

			}

			airTimeManager.updateAndDraw(delta);
			dataStage.draw();
		}

		private void dispose() {
			// Frees the five textures loaded in the constructor through their drawables.
			GameImages.disposeTextures(distanceImage.getDrawable(), coinImage.getDrawable(), fuelMeter.getDrawable(),
					fuelMeterAlert.getDrawable(), fuelMeterArrow.getDrawable());
			dataStage.dispose();
		}

		/**
		 * Exactly one of the two gauge faces is shown.
		 */
		private void setFuelMeterAlertVisible(boolean value){
			fuelMeterAlert.setVisible(value);
			fuelMeter.setVisible(!value);
		}
		
		public void fetchUserData() {
			currentScore = UserDataManager.getUserData().getPoint();

			String mapId = map.getMapKey();
			// A map with no record gets an entry with best distance 0, so persistData() always
			// finds one for this map.
			MapData data = UserDataManager.getUserData().getMapDatas().get(mapId);

			if (data != null) {
				maxDistance = data.getMaxDistance();
			} else {
				MapData md = new MapData();
				md.setMaxDistance(0);
				
				
				UserDataManager.getUserData().getMapDatas().put(mapId, md);
			}
		}

		public void persistData() {
			// Relies on fetchUserData() having created this map's entry; the point total is
			// written too and then saved.
			UserDataManager.getUserData().getMapDatas().get(map.getMapKey()).setMaxDistance(maxDistance);
			
			UserDataManager.getUserData().setPoint(currentScore);
			
			UserDataManager.saveData();
		}
	}

	/**
	 * Collision entry point: passes the coin key and the live round's GameData to the map's coin
	 * manager, which adds points through it.
	 */
	public static void processCoinCollision(String coinKey) {
		INSTANCE.map.getCoinsManager().onCoinCollision(coinKey, INSTANCE.gameData);
	}

	/**
	 * Passes the fuel key and the live car to the map's fuel manager.
	 */
	public static void processFuelCollision(String fuelKey) {
		INSTANCE.map.getFuelManager().onFuelCollision(fuelKey, INSTANCE.car);
	}

}
