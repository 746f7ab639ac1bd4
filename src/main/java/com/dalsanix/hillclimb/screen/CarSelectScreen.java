/*
 * Car selection screen. show builds a base stage holding the background, top bar, home button,
 * arrow buttons and coin label. A second stage, carStage, holds only the car button currently
 * shown. A CarPartLevelStage is filled from the selected car's data. currentIndex walks a fixed
 * list ordered pickup, monster, jeep, tractor. showCar swaps the carStage actor and passes that
 * car's UserDataManager data to levelStage. A static INSTANCE lets other code switch input between
 * all stages and the level stage alone, so show must run before those static methods are called.
 * hide disposes everything.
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
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.screen.actors.CarPartLevelStage;
import com.dalsanix.hillclimb.screen.actors.CarSelectButton;
import com.dalsanix.hillclimb.screen.actors.CoinLabel;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CarSelectScreen implements Screen {

	private Image background;
	private Image topBar;
	private ImageButton homeButton;
	private ImageButton nextCarButton;
	private ImageButton previousCarButton;
	private ImageButton currentCar;
	/**
	 * Public static value that is reset to 0 on every show and is not read anywhere else in this
	 * class.
	 */
	public static int openPopupKey = 0;

	/**
	 * Stays between 0 and 3. The mapping from index to car key lives in getCurrentCarKey and
	 * showSelectedCar.
	 */
	private int currentIndex = 0;
	private List<Actor> carList;

	private Stage stage;
	private Stage carStage;
	private CarPartLevelStage levelStage;
	/**
	 * Assigned near the end of show. The static multiplexer methods dereference it, so calling
	 * them before any show throws a NullPointerException.
	 */
	private static CarSelectScreen INSTANCE;

	/**
	 * Placed last in the input chain. The Escape or Back key opens GameInitializeScreen, while the
	 * home button opens MenuScreen.
	 */
	public InputProcessor backProcessor;

	@Override
	public void show() {

		openPopupKey = 0;
		stage = new Stage(new ScreenViewport());
		carStage = new Stage(new ScreenViewport());

		float height = Gdx.graphics.getHeight();
		float width = Gdx.graphics.getWidth();

		background = new Image(new Texture(Gdx.files.internal("menu_background.png")));
		background.setPosition(0, 0);
		background.setSize(width, height);

		float topBarPercentage = ScreenUtil.TOP_BAR_PERCENTAGE;
		{
			float topBarHeight = ScreenUtil.getPercentOfHeight(topBarPercentage);
			topBar = new Image(new Texture(Gdx.files.internal("top_bar.png")));
			topBar.setPosition(0, height - topBarHeight);
			topBar.setSize(width, topBarHeight);

			Sprite homeSprite = new Sprite(GameImages.topbarHomeImage);
			homeSprite.setSize(topBarHeight, topBarHeight);
			homeButton = new ImageButton(new SpriteDrawable(homeSprite));
			homeButton.setPosition(ScreenUtil.WIDTH - homeButton.getWidth(),
					ScreenUtil.HEIGHT - homeButton.getHeight());
			homeButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					GameSounds.click();
					HillChallenge.getInstance().setScreen(new MenuScreen());
				}
			});

		}

		// minSize is a third of the width and maxSize is three quarters of that. For example, at
		// 900 px wide this gives minSize 300, maxSize 225, arrow width 150 and startX 37.5.
		float minSize = ScreenUtil.getPercentOfWidth(33);
		float maxSize = minSize * 0.75f;
		float buttonWidth = maxSize * 0.6666667f;

		float startX = minSize / 8;

		// posX is the left edge of a minSize-wide car area centred on the screen. posY puts the
		// arrows below the middle; with maxSize 225 they sit about 80 px under it.
		float posX = width / 2 - minSize / 2;
		float posY = height / 2 - maxSize / 2.8f;

		{
			Texture nextTexture = new Texture(Gdx.files.internal("next_change_arrow.png"));
			Texture nextPressedTexture = new Texture(Gdx.files.internal("next_change_arrow_pressed.png"));
			
			// Linear filtering keeps the scaled arrow images smooth.
			nextTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			nextPressedTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			Sprite nextSprite = new Sprite(nextTexture);
			Sprite nextPressedSprite = new Sprite(nextPressedTexture);

			Texture previousTexture = new Texture(Gdx.files.internal("previous_change_arrow.png"));
			Texture previousPressedTexture = new Texture(Gdx.files.internal("previous_change_arrow_pressed.png"));
			
			previousTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			previousPressedTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			Sprite previousSprite = new Sprite(previousTexture);
			Sprite previousPressedSprite = new Sprite(previousPressedTexture);

			// All four arrow sprites share one size, so the pressed image lines up with the normal
			// one.
			nextSprite.setSize(buttonWidth, maxSize);
			nextPressedSprite.setSize(buttonWidth, maxSize);
			previousSprite.setSize(buttonWidth, maxSize);
			previousPressedSprite.setSize(buttonWidth, maxSize);

			nextCarButton = new ImageButton(new SpriteDrawable(nextSprite), new SpriteDrawable(
					nextPressedSprite));
			previousCarButton = new ImageButton(new SpriteDrawable(previousSprite),
					new SpriteDrawable(previousPressedSprite));
			nextCarButton.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					GameSounds.click();
					nextCar();
				}
			});

			previousCarButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					GameSounds.click();
					previousCar();
				}
			});

		}

		CarSelectButton pickupButton = new CarSelectButton("pickup01", "pickup_selection.png",
				"PICKUP", carStage);
		CarSelectButton monsterButton = new CarSelectButton("monster01", "monster_selection.png",
				"MONSTER", carStage);
		CarSelectButton jeepButton = new CarSelectButton("jeep01", "jeep4x4_selection.png", "JEEP",
				carStage);
		CarSelectButton tractorButton = new CarSelectButton("tractor01", "tractor_selection.png",
				"TRACTOR", carStage);

		// The arrows sit on either side of the centred car area, each with a startX gap.
		nextCarButton.setPosition(posX + minSize + startX, posY);
		previousCarButton.setPosition(posX - previousCarButton.getWidth() - startX, posY);

		// This order must match the indices used in showSelectedCar and getCurrentCarKey, or the
		// car shown and the data loaded will differ.
		carList = new ArrayList<Actor>();

		carList.add(pickupButton);
		carList.add(monsterButton);
		carList.add(jeepButton);
		carList.add(tractorButton);

		stage.addActor(background);
		stage.addActor(topBar);
		stage.addActor(homeButton);
		stage.addActor(nextCarButton);
		stage.addActor(previousCarButton);
		stage.addActor(CoinLabel.getInstance());

		// levelStage starts with the selected car's data, and showSelectedCar updates it again
		// straight away.
		levelStage = new CarPartLevelStage(UserDataManager.getUserData().getCarDatas()
				.get(UserDataManager.getUserData().getSelectedCar()));

		// This must run after carList and levelStage exist, because showCar uses both.
		showSelectedCar();
		
		
		// Assigned before setMultiplexerToAll, which reads it.
		INSTANCE = this;
		backProcessor = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Keys.ESCAPE || keycode == Keys.BACK)
					HillChallenge.getInstance().setScreen(new GameInitializeScreen());
				return false;
			}
		};
		setMultiplexerToAll();
	}

	/**
	 * Events flow through the base stage, carStage, levelStage and the back key handler in that
	 * order. The first processor that returns true stops the chain.
	 */
	public static void setMultiplexerToAll() {
		Gdx.input.setInputProcessor(new InputMultiplexer(INSTANCE.stage, INSTANCE.carStage,
				INSTANCE.levelStage, INSTANCE.backProcessor));
	}

	/**
	 * Only the level stage and the back key receive input here, so the arrows, the home button and
	 * the car buttons stop responding.
	 */
	public static void setMultiplexerForOnlyLevelStage() {
		Gdx.input.setInputProcessor(new InputMultiplexer(INSTANCE.levelStage, INSTANCE.backProcessor));
	}

	@Override
	public void render(float delta) {
		// levelStage is drawn last, on top of the other stages, but render never calls its act.
		Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(Gdx.graphics.getDeltaTime());
		carStage.act(Gdx.graphics.getDeltaTime());

		stage.draw();
		carStage.draw();
		levelStage.draw();

	}

	/**
	 * Stops at the last entry instead of wrapping around; at index 3 a click does nothing.
	 */
	public synchronized void nextCar() {
		if (currentIndex != carList.size() - 1) {
			currentIndex++;
			showCar();
		}
	}

	/**
	 * Stops at the first entry; at index 0 a click does nothing.
	 */
	public synchronized void previousCar() {
		if (currentIndex != 0) {
			currentIndex--;
			showCar();
		}
	}

	public void showSelectedCar() {
		carStage.clear();
		String carKey = UserDataManager.getUserData().getSelectedCar();
		
		// These are separate ifs rather than else-ifs, but the keys differ, so at most one of them
		// matches. An unknown key leaves currentIndex at its previous value.
		if(carKey.equals("tractor01")){
			currentIndex = 3;
		} if(carKey.equals("jeep01")){
			currentIndex = 2;
		} if(carKey.equals("monster01")){
			currentIndex = 1;
		} if(carKey.equals("pickup01")){
			currentIndex = 0;
		}
		
		showCar();
	}

	public String getCurrentCarKey() {
		String key = "";
		switch (currentIndex) {
		case 0:
			key = "pickup01";
			break;
		case 1:
			key = "monster01";
			break;
		case 2:
			key = "jeep01";
			break;
		case 3:
			key = "tractor01";
			break;
		// Returns an empty string for any index outside 0 to 3, which nextCar and previousCar
		// never produce.
		default:
			key = "";
		}
		return key;
	}

	public synchronized void showCar() {
		// Clearing first keeps exactly one car actor on carStage.
		carStage.clear();
		carStage.addActor(carList.get(currentIndex));
		levelStage.update(UserDataManager.getUserData().getCarDatas()
				.get(getCurrentCarKey()));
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

	@Override
	public void dispose() {
		stage.dispose();
		carStage.dispose();
		levelStage.update(null);
		levelStage.dispose();
		// The cast holds because show fills carList only with CarSelectButton instances.
		for (Actor car : carList) {
			((CarSelectButton) car).dispose();
		}
		// The arrow textures are freed through both their up and down drawables, along with the
		// background and top bar textures.
		GameImages.disposeTextures(background.getDrawable(), topBar.getDrawable(),
				nextCarButton.getStyle().imageUp, nextCarButton.getStyle().imageDown,
				previousCarButton.getStyle().imageUp, previousCarButton.getStyle().imageDown);
	}

}
