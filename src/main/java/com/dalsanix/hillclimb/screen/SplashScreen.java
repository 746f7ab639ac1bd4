/*
 * Loads the game's shared data and shows a splash screen with a background, a logo and a progress
 * bar, then switches to the menu. show() starts the loading calls and builds two sprites sized in
 * world units, plus a scene2d stage in pixel units that holds the bar and a version label.
 * render() adds up the frame time and advances the bar by one unit per rendered frame. It opens
 * MenuScreen only when three things hold at once: the splash duration has passed, ResourceManager
 * reports it has loaded, and the bar is drawn full.
 */
package com.dalsanix.hillclimb.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.entity.MapLevelManager;
import com.dalsanix.hillclimb.entity.PartLevelManager;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.dalsanix.hillclimb.utils.Constants;
import com.dalsanix.hillclimb.utils.ResourceManager;

public class SplashScreen implements Screen {

    private Sprite mSprite;
    private Texture mTexture,mBackground;
    private Sprite mBackgroundSprite;
    private SpriteBatch mSpriteBatch;
    /**
     * Counts rendered frames; it drives the progress bar value one step per frame.
     */
    private long frameCount = 0;

    private Stage stage;
    private ProgressBar progressBar;
    private ProgressBar.ProgressBarStyle progressBarStyle;
    private TextureRegionDrawable textureBar;

    private static final String TAG = SplashScreen.class.getSimpleName();
    private float elapsedTime; //Seconds accumulated over rendered frames
    @Override
    public void show() {
        // Loading starts here, and render() polls ResourceManager.isLoaded() before it leaves the
        // screen.
        ResourceManager.load();
        PartLevelManager.initialize();
        MapLevelManager.initialize();
        UserDataManager.initialize();
        stage = new Stage(new ScreenViewport());
        float width =  Gdx.graphics.getWidth();
        float height =  Gdx.graphics.getHeight();
        //Background Image
        mBackground = new Texture(Gdx.files.internal("menu_background.png"));
        mBackground.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion backgroundRegion = new TextureRegion(
                mBackground, 0, 0, mBackground.getWidth(),mBackground.getHeight());
        mBackgroundSprite = new Sprite(backgroundRegion);
        // The background is sized 1 wide and height/width tall, so a 1920x1080 display gives 1 x
        // 0.5625. The next two lines put its centre at the origin.
        mBackgroundSprite.setSize(1,height/width);
        mBackgroundSprite.setOrigin(mBackgroundSprite.getWidth()/2,mBackgroundSprite.getHeight()/2);
        mBackgroundSprite.setPosition(-mBackgroundSprite.getWidth()/2,-mBackgroundSprite.getHeight()/2);
        //Sprite Image
        mTexture = new Texture(Gdx.files.internal("chc_logo.png"));
        mTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion region = new TextureRegion(
                mTexture, 0, 0, mTexture.getWidth(),mTexture.getHeight());
        mSprite = new Sprite(region);
        // The Sprite constructor sizes the sprite to its region, so the height here keeps the
        // image's aspect. For example, a 400x200 logo becomes 0.7 x 0.35.
        mSprite.setSize(0.7f,0.7f * mSprite.getHeight() / mSprite.getWidth());
        mSprite.setOrigin(mSprite.getWidth()/2,mSprite.getHeight()/2);
        // The logo is centred horizontally, but only a third of its height lies below the origin.
        // Its bottom sits at -h/3 and its top at 2h/3, so it rides above the centre.
        mSprite.setPosition(-mSprite.getWidth()/2,-mSprite.getHeight()/3);
        mSpriteBatch = new SpriteBatch();

        // The bar takes 60% of the screen width, and the x of 20% set below centres it
        // horizontally.
        float barWidth = width * 0.6f;

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = new BitmapFont();
        labelStyle.fontColor = Color.BLACK;

        Label versionLabel = new Label("Example Studio. Version : 1.0v",labelStyle);
        versionLabel.setPosition(5,5);

        //Background
        Pixmap pixmap = new Pixmap((int) barWidth, 20, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.rgba8888(0,0,0, 0.5f));
        pixmap.fill();
        Skin skin = new Skin();
        skin.add("transparency", new Texture(pixmap));
        pixmap.dispose();

        textureBar = new TextureRegionDrawable(new TextureRegion(new Texture(
                Gdx.files.internal("arrow_to_right.png"))));
        final Texture progressFill = new Texture(Gdx.files.internal("progres_fill.png"));

        //Style
        progressBarStyle = new ProgressBar.ProgressBarStyle(skin.getDrawable("transparency"), textureBar);
        progressBarStyle.knobBefore = new TextureRegionDrawable(new TextureRegion(progressFill));

        //ProgressBar
        progressBar = new ProgressBar(0f, 120f, 2f,false, progressBarStyle);

        progressBar.setPosition(width * 0.2f,height * 0.1f);
        progressBar.setSize(barWidth, progressBar.getPrefHeight() * 2);
        // The drawn position eases toward the value over 1 second. Because render() waits for
        // getVisualPercent() to reach 1, the switch comes after this animation has caught up, not
        // when the value first hits 120.
        progressBar.setAnimateDuration(1f);
        stage.addActor(progressBar);
        stage.addActor(versionLabel);

    }

    @Override
    public void render(float delta) {
        elapsedTime += delta;
        // Both the duration and loading must be satisfied. Then the inner check also waits for the
        // bar to be visibly full.
        if (elapsedTime >= Constants.SPLASH_DURATION && ResourceManager.isLoaded())
        {
            if(progressBar.getVisualPercent() == 1.0f) {
                HillChallenge.getInstance().setScreen(new MenuScreen());
            }
        }
        // The sprites use the game's shared camera in world units, while the stage draws with its
        // own ScreenViewport in pixels.
        mSpriteBatch.setProjectionMatrix(HillChallenge.getCamera().combined);
        mSpriteBatch.begin();
        mBackgroundSprite.draw(mSpriteBatch);
        mSprite.draw(mSpriteBatch);
        mSpriteBatch.end();
        // Frames past 120 keep raising frameCount, but the bar clamps the value at its maximum.
        progressBar.setValue(frameCount);
        frameCount +=1 ;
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

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        mTexture.dispose();
        mSpriteBatch.dispose();
    }
}
