/*
 * Builds the main menu as a scene2d stage each time it is shown. The stage holds a full-screen
 * background, a top bar with quit, about and rate icons at its right end, and a centred row of
 * leaderboard, play and settings buttons. Clicks either switch the game to another screen through
 * the HillChallenge singleton or open a popup built against the same stage. show must run before
 * render, because it creates the stage that render acts on and draws. hide disposes that stage, so
 * a menu that was left is rebuilt by a fresh show rather than reused.
 */
package com.dalsanix.hillclimb.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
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
import com.dalsanix.hillclimb.screen.actors.GPSSignInPopup;
import com.dalsanix.hillclimb.screen.actors.QuitPopup;
import com.dalsanix.hillclimb.screen.actors.RateUsPopup;
import com.dalsanix.hillclimb.screen.actors.RewardVideoButton;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

public class MenuScreen implements Screen {

	private Skin skin;
	private Stage stage;
	private ImageButton startButton;
	private ImageButton leadershipButton;
	private Image background;
	private Image topBar;
	private ImageButton settingsButton;
	private ImageButton starButton;
	private ImageButton quitButton;
	private ImageButton aboutButton;
	private ImageButton shareButton;

	/**
	 * Layout values computed in show from the screen size; sideButtonStep and playButtonStep are
	 * the x advance from one button's left edge to the next one's.
	 */
	float buttonHeight;
	float sideButtonWidth;
	float playButtonWidth;
	float leftPadding;
	float startX;
	float startY;
	float sideButtonStep;
	float playButtonStep;
	float innerPadding;

	@Override
	public void show() {
		skin = HillChallenge.getInstance().getSkin();

		// A ScreenViewport maps one stage unit to one pixel, so every position below is in pixels.
		stage = new Stage(new ScreenViewport());

		buttonHeight = ScreenUtil.getPercentOfHeight(28.6f);
		sideButtonWidth = ScreenUtil.getPercentOfWidth(20);
		playButtonWidth = ScreenUtil.getPercentOfWidth(25);

		innerPadding = sideButtonWidth / 8f;
		// Centres the whole row of two narrow buttons, one wide button and two gaps. For example,
		// with sideButtonWidth 200, playButtonWidth 250 and WIDTH 1000, innerPadding is 25, the row
		// is 700 wide and leftPadding is 150.
		leftPadding = (ScreenUtil.WIDTH - (2 * sideButtonWidth + playButtonWidth + 2 * innerPadding)) / 2;
		startX = leftPadding;
		// Centres the side buttons vertically: with HEIGHT 720 and buttonHeight 200, startY is
		// 260.
		startY = ScreenUtil.HEIGHT / 2 - buttonHeight / 2;
		sideButtonStep = sideButtonWidth + innerPadding;
		// With the example widths from the comment above, leadership starts at x 150, play at 375
		// (150 + 225) and settings at 650 (375 + 275), so settings ends at 850 and leaves the same
		// 150 on the right.
		playButtonStep = playButtonWidth + innerPadding;

		Sprite leadershipButtonSprite = new Sprite(GameImages.menuLeadershipImage);
		Sprite leadershipPressedButtonSprite = new Sprite(GameImages.menuLeadershipPressedImage);

		Sprite playImageSprite = new Sprite(GameImages.menuPlayImage);
		Sprite playImagePressedSprite = new Sprite(GameImages.menuPlayPressedImage);

		Sprite settingsImageSprite = new Sprite(GameImages.menuSettingsImage);
		Sprite settingsPressedImageSprite = new Sprite(GameImages.menuSettingsPressedImage);

		leadershipPressedButtonSprite.setSize(sideButtonWidth, buttonHeight);
		leadershipButtonSprite.setSize(sideButtonWidth, buttonHeight);

		// The play sprite is 35.75% taller than the side buttons, so with buttonHeight 200 it is
		// 271.5 high; because it shares startY, the extra height rises above the row rather than
		// below it.
		playImageSprite.setSize(playButtonWidth, buttonHeight + buttonHeight * 0.3575f);
		playImagePressedSprite.setSize(playButtonWidth, buttonHeight + buttonHeight * 0.3575f);

		settingsImageSprite.setSize(sideButtonWidth, buttonHeight);
		settingsPressedImageSprite.setSize(sideButtonWidth, buttonHeight);

		// Built once here so the leadership listener can capture it; it is shown only when the
		// game service reports no sign-in.
		final GPSSignInPopup gpsSignInPopup = new GPSSignInPopup(stage);

		leadershipButton = new ImageButton(new SpriteDrawable(leadershipButtonSprite),
				new SpriteDrawable(leadershipPressedButtonSprite));
		leadershipButton.setHeight(buttonHeight);
		leadershipButton.setWidth(sideButtonWidth);
		leadershipButton.setPosition(startX, startY);

		leadershipButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Signed-in players go straight to the leaderboard, and everyone else gets the
				// sign-in popup instead.
				if (HillChallenge.getInstance().getGameServicer().isLogedInService())
					HillChallenge.getInstance().getGameServicer().displayLeaderboard();
				else
					gpsSignInPopup.show();
			}
		});

		startButton = new ImageButton(new SpriteDrawable(playImageSprite), new SpriteDrawable(playImagePressedSprite));
		// Matches the taller play sprite set above, so the button's hit area covers the whole
		// image.
		startButton.setHeight(buttonHeight + buttonHeight * 0.3575f);
		startButton.setWidth(playButtonWidth);
		startButton.setPosition(startX + sideButtonStep, startY);

		startButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				HillChallenge.getInstance().setScreen(new GameInitializeScreen());
			}
		});

		settingsButton = new ImageButton(new SpriteDrawable(settingsImageSprite),
				new SpriteDrawable(settingsPressedImageSprite));
		settingsButton.setHeight(buttonHeight);
		settingsButton.setWidth(sideButtonWidth);
		settingsButton.setPosition(startX + sideButtonStep + playButtonStep, startY);
		settingsButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameSounds.click();
				HillChallenge.getInstance().setScreen(new SettingsScreen());
			}
		});

		background = new Image(GameImages.menuBackgroundImage);

		background.setPosition(0, 0);
		background.setSize(ScreenUtil.WIDTH, ScreenUtil.HEIGHT);

		// Every top-bar icon is a square with this side, so the icons fill the bar's height
		// exactly.
		float topBarHeight = ScreenUtil.TOP_BAR_HEIGHT;

		Sprite topBarSprite = new Sprite(GameImages.topbarImage);
		topBarSprite.setSize(ScreenUtil.WIDTH, topBarHeight);

		topBar = new Image(new SpriteDrawable(topBarSprite));
		topBar.setPosition(0, ScreenUtil.HEIGHT - topBarHeight);
		topBar.setSize(ScreenUtil.WIDTH, topBarHeight);

		// quitimage

		Sprite quitSprite = new Sprite(GameImages.quitImage);
		quitSprite.setSize(topBarHeight, topBarHeight);

		final QuitPopup quitPopup = new QuitPopup(stage);

		quitButton = new ImageButton(new SpriteDrawable(quitSprite));
		// The button is sized from its square sprite, so this places the quit icon flush in the
		// top-right corner.
		quitButton.setPosition(ScreenUtil.WIDTH - quitButton.getWidth(), ScreenUtil.HEIGHT - quitButton.getHeight());
		quitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				quitPopup.show();
			}
		});

		// aboutimage

		Sprite aboutSprite = new Sprite(GameImages.aboutImage);
		aboutSprite.setSize(topBarHeight, topBarHeight);

		aboutButton = new ImageButton(new SpriteDrawable(aboutSprite));
		// Each top-bar icon steps one quit-button width further left: with w 80 and WIDTH 1000,
		// quit starts at 920, about at 840 (WIDTH − 2w) and star at 760 (WIDTH − 3w).
		aboutButton.setPosition(ScreenUtil.WIDTH - 2 * quitButton.getWidth(),
				ScreenUtil.HEIGHT - aboutButton.getHeight());
		aboutButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				HillChallenge.getInstance().setScreen(new AboutScreen());
			}
		});

		// star image

		Sprite starSprite = new Sprite(GameImages.starImage);
		starSprite.setSize(topBarHeight, topBarHeight);

		final RateUsPopup rateUsPopup = new RateUsPopup(stage);

		starButton = new ImageButton(new SpriteDrawable(starSprite));
		starButton.setPosition(ScreenUtil.WIDTH - 3 * quitButton.getWidth(), ScreenUtil.HEIGHT - quitButton.getHeight());
		starButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				rateUsPopup.show();
			}
		});

		// Actors draw in the order they are added, so the background goes first and everything
		// else lies on top of it; the shared CoinLabel and RewardVideoButton singletons join this
		// stage too.
		stage.addActor(background);
		stage.addActor(topBar);
		stage.addActor(quitButton);
		stage.addActor(aboutButton);
		stage.addActor(starButton);
		stage.addActor(startButton);
		stage.addActor(settingsButton);
		stage.addActor(leadershipButton);
		stage.addActor(CoinLabel.getInstance());
		stage.addActor(RewardVideoButton.getInstance());
		GameSounds.playBackgroundMusic();
		HillChallenge.getInstance().getGameServicer().showBannerAd();

		// F1 and the Android back key both open the quit popup; returning false leaves the event
		// unconsumed.
		InputProcessor backProcessor = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Keys.F1 || keycode == Keys.BACK) {
					quitPopup.show();
				}
				return false;
			}
		};

		// The stage comes first in the multiplexer, so widgets see touches and keys before the
		// back handler does.
		Gdx.input.setInputProcessor(new InputMultiplexer(stage, backProcessor));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		// Clears to white each frame before the stage draws over it.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Actor actions advance by Gdx.graphics.getDeltaTime rather than by the delta argument.
		stage.act(Gdx.graphics.getDeltaTime());

		stage.draw();
	}

	/**
	 * Empty: the layout is computed only in show, so a resize keeps the old positions until the
	 * screen is shown again.
	 */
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
	 * The skin and images are shared with the other screens, so only the stage goes.
	 */
	@Override
	public void dispose() {
		stage.dispose();
	}

}
