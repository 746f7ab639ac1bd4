/*
 * Builds the settings screen, which has three centred toggle buttons for sound, music and engine
 * sound, a top bar with a home button, and the shared coin label and reward-video button. Each
 * toggle reads its flag from GameSettings to choose between its on and off sprites. A click flips
 * the flag, rebuilds that one button, and then refills the whole stage through addActors so the
 * new button replaces the old one. The home button and the back key both return to a fresh
 * MenuScreen. hide disposes the stage together with the background texture this screen loads
 * itself.
 */
package com.dalsanix.hillclimb.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.screen.actors.CoinLabel;
import com.dalsanix.hillclimb.screen.actors.RewardVideoButton;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.GameSettings;
import com.dalsanix.hillclimb.utils.ScreenUtil;

public class SettingsScreen implements Screen {

	private Skin skin;
	private Stage stage;
	private Image background;
	private Image topBar;
	private ImageButton soundButton;
	private ImageButton musicButton;
	private ImageButton engineSoundButton;
	private ImageButton backButton;

	/**
	 * The on and off sprites are kept as fields so the make*Button methods can rebuild a toggle
	 * from a click listener long after show has returned.
	 */
	private Sprite soundOnImageSprite;
	private Sprite soundOnPressedImageSprite;
	private Sprite musicOnImageSprite;
	private Sprite musicOnPressedImageSprite;
	private Sprite engineSoundOnImageSprite;
	private Sprite engineSoundOnPressedImageSprite;

	private Sprite soundOffImageSprite;
	private Sprite soundOffPressedImageSprite;
	private Sprite musicOffImageSprite;
	private Sprite musicOffPressedImageSprite;
	private Sprite engineSoundOffImageSprite;
	private Sprite engineSoundOffPressedImageSprite;

	/**
	 * Layout values from show; step is one button width plus one gap, and the make*Button methods
	 * reuse all of them on every rebuild.
	 */
	float buttonHeight;
	float buttonWidth;
	float leftPadding;
	float startX;
	float startY;
	float step;
	float innerPadding;

	@Override
	public void show() {
		skin = HillChallenge.getInstance().getSkin();

		stage = new Stage(new ScreenViewport());

		buttonHeight = ScreenUtil.getPercentOfHeight(28.6f);
		buttonWidth = ScreenUtil.getPercentOfWidth(20);
		innerPadding = buttonWidth / 8f;

		// Centres three buttons with two gaps: with WIDTH 1000 and buttonWidth 200, innerPadding
		// is 25, the row is 650 wide and leftPadding is 175.
		leftPadding = (ScreenUtil.WIDTH - (3 * buttonWidth + 2 * innerPadding)) / 2;

		startX = leftPadding;
		startY = ScreenUtil.HEIGHT / 2 - buttonHeight / 2;
		// With the example above, step is 225, so the sound, music and engine toggles start at x
		// 175, 400 and 625.
		step = buttonWidth + innerPadding;

		soundOnImageSprite = new Sprite(GameImages.soundOnImage);
		soundOnPressedImageSprite = new Sprite(GameImages.soundOnPressedImage);

		musicOnImageSprite = new Sprite(GameImages.musicOnImage);
		musicOnPressedImageSprite = new Sprite(GameImages.musicOnPressedImage);

		engineSoundOnImageSprite = new Sprite(GameImages.engineSoundOnImage);
		engineSoundOnPressedImageSprite = new Sprite(GameImages.engineSoundOnPressedImage);

		soundOffImageSprite = new Sprite(GameImages.soundOffImage);
		soundOffPressedImageSprite = new Sprite(GameImages.soundOffPressedImage);

		musicOffImageSprite = new Sprite(GameImages.musicOffImage);
		musicOffPressedImageSprite = new Sprite(GameImages.musicOffPressedImage);

		engineSoundOffImageSprite = new Sprite(GameImages.engineSoundOffImage);
		engineSoundOffPressedImageSprite = new Sprite(GameImages.engineSoundOffPressedImage);

		// On, off and pressed sprites all get the same size, so a toggle keeps its footprint when
		// it swaps images.
		soundOnImageSprite.setSize(buttonWidth, buttonHeight);
		soundOnPressedImageSprite.setSize(buttonWidth, buttonHeight);

		musicOnImageSprite.setSize(buttonWidth, buttonHeight);
		musicOnPressedImageSprite.setSize(buttonWidth, buttonHeight);

		engineSoundOnImageSprite.setSize(buttonWidth, buttonHeight);
		engineSoundOnPressedImageSprite.setSize(buttonWidth, buttonHeight);

		soundOffImageSprite.setSize(buttonWidth, buttonHeight);
		soundOffPressedImageSprite.setSize(buttonWidth, buttonHeight);

		musicOffImageSprite.setSize(buttonWidth, buttonHeight);
		musicOffPressedImageSprite.setSize(buttonWidth, buttonHeight);

		engineSoundOffImageSprite.setSize(buttonWidth, buttonHeight);
		engineSoundOffPressedImageSprite.setSize(buttonWidth, buttonHeight);

		// These calls must come after the sprites and layout fields above are set, because each
		// make method reads them.
		makeSoundButton();
		makeMusicButton();
		makeEngineSoundButton();

		// Unlike the shared GameImages textures, this one is loaded fresh on every show, which is
		// why dispose releases it.
		background = new Image(new Texture(Gdx.files.internal("menu_background.png")));

		background.setPosition(0, 0);
		background.setSize(ScreenUtil.WIDTH, ScreenUtil.HEIGHT);

		float topBarpercentage = ScreenUtil.TOP_BAR_PERCENTAGE;
		float topBarHeight = ScreenUtil.getPercentOfHeight(topBarpercentage);

		Sprite topBarSprite = new Sprite(GameImages.topbarImage);
		topBarSprite.setSize(ScreenUtil.WIDTH, topBarHeight);

		topBar = new Image(new SpriteDrawable(topBarSprite));
		topBar.setPosition(0, ScreenUtil.HEIGHT - topBarHeight);
		topBar.setSize(ScreenUtil.WIDTH, topBarHeight);

		// back button

		Sprite backSprite = new Sprite(GameImages.topbarHomeImage);
		backSprite.setSize(topBarHeight, topBarHeight);

		backButton = new ImageButton(new SpriteDrawable(backSprite));
		// The home button is sized from its square sprite and sits in the top-right corner of the
		// bar.
		backButton.setPosition(ScreenUtil.WIDTH - backButton.getWidth(), ScreenUtil.HEIGHT - backButton.getHeight());
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameSounds.click();
				HillChallenge.getInstance().setScreen(new MenuScreen());
			}
		});

		// Runs once all widgets exist; each toggle's click runs it again to swap in its rebuilt
		// button.
		addActors();

		InputProcessor backProcessor = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Keys.F1 || keycode == Keys.BACK) {
					// F1 and the Android back key act like the home button, except that no click
					// sound plays.
					HillChallenge.getInstance().setScreen(new MenuScreen());
				}
				return false;
			}
		};

		Gdx.input.setInputProcessor(new InputMultiplexer(stage, backProcessor));

	}

	private void addActors() {
		// Clearing first lets a rebuilt toggle replace the old instance instead of sitting beside
		// it; all actors are re-added in the same order, so the background stays at the back.
		stage.clear();
		stage.addActor(background);
		stage.addActor(topBar);
		stage.addActor(soundButton);
		stage.addActor(engineSoundButton);
		stage.addActor(musicButton);
		stage.addActor(backButton);
		stage.addActor(CoinLabel.getInstance());
		stage.addActor(RewardVideoButton.getInstance());
	}

	private void makeSoundButton() {
		// The drawables are fixed when the button is built, so showing a new state means building
		// a new button.
		if (GameSettings.isSoundEnable()) {
			soundButton = new ImageButton(new SpriteDrawable(soundOnImageSprite),
					new SpriteDrawable(soundOnPressedImageSprite));
		} else {
			soundButton = new ImageButton(new SpriteDrawable(soundOffImageSprite),
					new SpriteDrawable(soundOffPressedImageSprite));
		}

		soundButton.setHeight(buttonHeight);
		soundButton.setWidth(buttonWidth);
		soundButton.setPosition(startX, startY);
		soundButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameSounds.click();
				// The flag is flipped before makeSoundButton runs, so it reads the new value: for
				// example, sound on, click, and the rebuilt button uses the off sprites.
				GameSettings.setSoundEnable(!GameSettings.isSoundEnable());
				makeSoundButton();
				addActors();
			}
		});
	}

	private void makeMusicButton() {
		if (GameSettings.isMusicEnable()) {
			musicButton = new ImageButton(new SpriteDrawable(musicOnImageSprite),
					new SpriteDrawable(musicOnPressedImageSprite));
		} else {
			musicButton = new ImageButton(new SpriteDrawable(musicOffImageSprite),
					new SpriteDrawable(musicOffPressedImageSprite));
		}

		musicButton.setHeight(buttonHeight);
		musicButton.setWidth(buttonWidth);
		musicButton.setPosition(startX + step, startY);
		musicButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameSounds.click();
				// Same order as the sound toggle: flip the flag, rebuild the music button from the
				// new value, then refill the stage.
				GameSettings.setMusicEnable(!GameSettings.isMusicEnable());
				makeMusicButton();
				addActors();
			}
		});
	}

	private void makeEngineSoundButton() {
		if (GameSettings.isMotorSoundEnable()) {
			engineSoundButton = new ImageButton(new SpriteDrawable(engineSoundOnImageSprite),
					new SpriteDrawable(engineSoundOnPressedImageSprite));
		} else {
			engineSoundButton = new ImageButton(new SpriteDrawable(engineSoundOffImageSprite),
					new SpriteDrawable(engineSoundOffPressedImageSprite));
		}

		engineSoundButton.setHeight(buttonHeight);
		engineSoundButton.setWidth(buttonWidth);
		engineSoundButton.setPosition(startX + 2 * step, startY);
		engineSoundButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameSounds.click();
				// Same order again for the engine sound flag, which GameSettings stores as the
				// motor sound setting.
				GameSettings.setMotorSoundEnable(!GameSettings.isMotorSoundEnable());
				makeEngineSoundButton();
				addActors();
			}
		});
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Actor actions advance by Gdx.graphics.getDeltaTime rather than by the delta argument.
		stage.act(Gdx.graphics.getDeltaTime());

		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * The screen is left for good here, so it is released.
	 */
	@Override
	public void hide() {
		dispose();
	}

	/**
	 * The skin is the game's own, shared by every screen, so it stays.
	 */
	@Override
	public void dispose() {
		stage.dispose();
		// The background's drawable wraps the texture loaded in show, and disposing the stage does
		// not release textures, so it is handed to GameImages separately.
		GameImages.disposeTextures(background.getDrawable());
	}

}
