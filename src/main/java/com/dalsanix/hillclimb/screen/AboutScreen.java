/*
 * About screen built entirely in show. It creates a scene2d stage holding the background, top bar,
 * home button, the shared coin label and reward video button, three text lines stacked under a
 * title, and two logo images. Input goes first to the stage and then to a key handler, so both the
 * home button and the Escape or Back key open a new MenuScreen. hide calls dispose, which frees
 * the stage and the textures of the four images loaded here.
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
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.screen.actors.CoinLabel;
import com.dalsanix.hillclimb.screen.actors.RewardVideoButton;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.utils.FontManager;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

public class AboutScreen implements Screen {

	private Image background;
	private Image topBar;
	private ImageButton homeButton;

	private Label title, line1, line2, line3;
	private Image libGdxImage, box2dImage;

	private Stage stage;

	@Override
	public void show() {
		// A new stage is made on each show, and the dispose triggered by hide frees it.
		stage = new Stage(new ScreenViewport());

		float height = Gdx.graphics.getHeight();
		float width = Gdx.graphics.getWidth();

		float topBarPercentage = ScreenUtil.TOP_BAR_PERCENTAGE;

		float topBarHeight = ScreenUtil.getPercentOfHeight(topBarPercentage);

		background = new Image(new Texture(Gdx.files.internal("menu_background.png")));
		background.setPosition(0, 0);
		background.setSize(width, height);

		topBar = new Image(new Texture(Gdx.files.internal("top_bar.png")));
		topBar.setPosition(0, height - topBarHeight);
		topBar.setSize(width, topBarHeight);

		// The home button is made square, with each side equal to the top bar's height.
		Sprite backSprite = new Sprite(GameImages.topbarHomeImage);
		backSprite.setSize(topBarHeight, topBarHeight);
		homeButton = new ImageButton(new SpriteDrawable(backSprite));
		// The button is anchored to the top-right corner using ScreenUtil.WIDTH and HEIGHT, not
		// the Gdx sizes read above.
		homeButton.setPosition(ScreenUtil.WIDTH - homeButton.getWidth(),
				ScreenUtil.HEIGHT - homeButton.getHeight());
		homeButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameSounds.click();
				HillChallenge.getInstance().setScreen(new MenuScreen());
			}
		});

		LabelStyle titleStyle = new LabelStyle();
		titleStyle.font = FontManager.getPopupFont();
		titleStyle.fontColor = Color.YELLOW;

		LabelStyle lineStyle = new LabelStyle();
		lineStyle.font = FontManager.getFont8();
		lineStyle.fontColor = Color.WHITE;

		LabelStyle lineSmallStyle = new LabelStyle();
		lineSmallStyle.font = FontManager.getFont6();
		lineSmallStyle.fontColor = Color.WHITE;

		// The offset grows by half so that the title starts half a bar below the bar. For example,
		// a 100 px bar leaves 150 px above the title's own height.
		topBarHeight = topBarHeight + topBarHeight / 2;
		title = new Label("Hill climb racing : hill Racing © Powered by Sample Studio",
				titleStyle);
		title.setPosition(width / 2 - title.getPrefWidth() / 2, height - topBarHeight
				- title.getPrefHeight());

		// Each line is centred by subtracting half its preferred width. It sits just under the
		// previous text because the preferred heights of everything above it are subtracted.
		line1 = new Label("New cars/maps will be added constantly", lineStyle);
		line1.setPosition(width / 2 - line1.getPrefWidth() / 2, height - topBarHeight
				- title.getPrefHeight()
				- line1.getPrefHeight());

		line2 = new Label("Extra features like flip points will be available in a short time",
				lineSmallStyle);
		line2.setPosition(width / 2 - line2.getPrefWidth() / 2, height - topBarHeight
				- title.getPrefHeight()
				- line1.getPrefHeight()
				- line2.getPrefHeight());

		line3 = new Label("contact@samplestudio.example", lineStyle);
		// This line is placed just above the logos, whose bottom edges sit at one sixth of the
		// screen height.
		line3.setPosition(width / 2 - line3.getPrefWidth() / 2, height / 6 + line3.getPrefHeight());

		libGdxImage = new Image(new Texture(Gdx.files.internal("libGdx.png")));
		// The two logos start at a quarter and at half of the width, at the same height.
		libGdxImage.setPosition(width / 4, height / 6);

		box2dImage = new Image(new Texture(Gdx.files.internal("box2d.png")));
		box2dImage.setPosition(width / 2, height / 6);

		stage.addActor(background);
		stage.addActor(topBar);
		stage.addActor(homeButton);
		// The same CoinLabel and RewardVideoButton instances are also added on other screens.
		// Adding an actor to this stage takes it off its previous parent in scene2d.
		stage.addActor(CoinLabel.getInstance());
		stage.addActor(RewardVideoButton.getInstance());
		stage.addActor(title);
		stage.addActor(line1);
		stage.addActor(line2);
		stage.addActor(line3);
		stage.addActor(libGdxImage);
		stage.addActor(box2dImage);

		InputProcessor backProcessor = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Keys.ESCAPE || keycode == Keys.BACK)
					HillChallenge.getInstance().setScreen(new MenuScreen());
				return false;
			}
		};
		// The stage sees each event first. The key handler returns false, so it never consumes a
		// key.
		Gdx.input.setInputProcessor(new InputMultiplexer(stage, backProcessor));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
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
	 * Only the drawables of the four images created in show are passed to
	 * GameImages.disposeTextures. The home sprite's GameImages texture is not among them.
	 */
	@Override
	public void dispose() {
		stage.dispose();
		GameImages.disposeTextures(background.getDrawable(), topBar.getDrawable(),
				libGdxImage.getDrawable(), box2dImage.getDrawable());
	}

}
