/*
 * Root libGDX game. It keeps a static instance for global access, builds a camera one world unit
 * wide whose height follows the screen aspect ratio, reads settings and opens SplashScreen. A null
 * servicer is replaced by DummyGameServicer, so getGameServicer never returns null. dispose frees
 * the static managers before the base class.
 */
package com.dalsanix.hillclimb;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.dalsanix.hillclimb.screen.SplashScreen;
import com.dalsanix.hillclimb.screen.actors.ActorsManager;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.utils.DummyGameServicer;
import com.dalsanix.hillclimb.utils.FontManager;
import com.dalsanix.hillclimb.utils.GameServicer;
import com.dalsanix.hillclimb.utils.GameSettings;
import com.dalsanix.hillclimb.utils.ResourceManager;
import com.dalsanix.hillclimb.utils.ScreenUtil;

public class HillChallenge extends Game {

	/**
	 * Set in create, not in the constructor, so getInstance returns null and getCamera throws
	 * until create has run.
	 */
	private static HillChallenge INSTANCE;
	
	private Skin skin;	
	private GameServicer gameServicer;	
	private OrthographicCamera mainCamera;
	
	public HillChallenge(GameServicer gameServicer) {
		if (gameServicer != null) {
			this.gameServicer = gameServicer;
		} else {
			this.gameServicer = new DummyGameServicer();
		}
	}
	
	@Override
	public void create() {
		INSTANCE = this;		
		
		ScreenUtil.init();
		
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();		
		
		// The viewport height is the aspect ratio: on a 1920x1080 screen it is 1 by 0.5625 world
		// units.
		mainCamera = new OrthographicCamera(1, h / w);		
		
		GameSettings.readSettings();				
		
		this.setScreen(new SplashScreen());
		// Catching the back key sends Android's back button to the game instead of closing the
		// activity.
		Gdx.input.setCatchBackKey(true);
	}

	public void afterResourcesLoad() {
	}
	
	public static HillChallenge getInstance() {
		return INSTANCE;
	}
	public static OrthographicCamera getCamera() {
		return getInstance().mainCamera;
	}
	
	@Override
	public void render() {
		super.render();
	}

	@Override
	public void dispose() {
		GameSounds.dispose();
		ResourceManager.dispose();
		ActorsManager.dispose();
		FontManager.dispose();
		super.dispose();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}
	
	/**
	 * Null until setSkin is called.
	 */
	public Skin getSkin() {
		return skin;
	}
	public void setSkin(Skin skin) {
		this.skin = skin;
	}
	public GameServicer getGameServicer() {
		return gameServicer;
	}
}
