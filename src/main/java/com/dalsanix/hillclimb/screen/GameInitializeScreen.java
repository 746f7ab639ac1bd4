/*
 * Builds the pre-race setup screen, where the player sees the chosen car and map and can change
 * either, go home or start a race. show() does all the work: it reads the saved car and map keys
 * from UserDataManager and loads matching preview images. It lays out two tappable tiles, a top
 * bar with a home button, and a start button, all on one Stage. Each click listener replaces the
 * whole screen through HillChallenge.getInstance().setScreen(...), and that leads to hide() and
 * dispose() on this instance. Every show() builds a fresh stage and new textures, so nothing here
 * outlives one visit.
 */
package com.dalsanix.hillclimb.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.screen.actors.CoinLabel;
import com.dalsanix.hillclimb.screen.actors.RewardVideoButton;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

public class GameInitializeScreen implements Screen {
  private ImageButton carButton,mapButton,backButton,startButton;
  private Image background,topBar;
  private Stage stage;
  @Override public void show() {
    GameSounds.playBackgroundMusic();
    stage = new Stage(new ScreenViewport());
    float height=Gdx.graphics.getHeight();
    float width=Gdx.graphics.getWidth();
    float topBarPercentage=ScreenUtil.TOP_BAR_PERCENTAGE;
    float topBarHeight=ScreenUtil.getPercentOfHeight(topBarPercentage);
    // Tile sizes all come from one width. For a tile 400 wide, the height is 300 and the gap is
    // 50, so the pair of tiles spans 850. positionY then sits 300/2.8 ≈ 107 below mid-height.
    float selectionWidth=ScreenUtil.getPercentOfWidth(33);
    float selectionHeight=selectionWidth*(0.75f);
    float innerPadding=selectionWidth/8;
    // Centres the car and map pair as one block, with the car tile on the left.
    float startPositionX=(ScreenUtil.WIDTH-(2*selectionWidth+innerPadding))/2;
    float positionY=(height)/2-selectionHeight/2.8f;

    // Turns the saved car key into its preview image. Four keys are mapped, and they must match
    // the keys the car screen saves.
    String carKey=UserDataManager.getUserData().getSelectedCar();
    String carFileName=null;
    if(carKey.equals("pickup01")){
      carFileName="pickup_selection.png";
    }
    else if(carKey.equals("monster01")){
      carFileName="monster_selection.png";
    }
    else if(carKey.equals("jeep01")){
      carFileName="jeep4x4_selection.png";
    }
    else if(carKey.equals("tractor01")){
      carFileName="tractor_selection.png";
    }

    // The same kind of lookup for the map, with three keys. These are the same keys
    // MapSelectScreen builds its tiles from.
    String mapKey=UserDataManager.getUserData().getSelectedMap();
    String mapFileName=null;
    if(mapKey.equals("desert01")){
      mapFileName="desert_selection.png";
    }
    else if(mapKey.equals("stone_land01")){
      mapFileName="simple_ground_selection.png";
    }
    else if(mapKey.equals("night")){
      mapFileName="night_selection.png";
    }

    // This texture is created inline. dispose() reaches it again only through
    // carButton.getStyle().imageUp.
    Sprite carButtonSprite=new Sprite(new Texture(Gdx.files.internal(carFileName)));
    carButtonSprite.setSize(selectionWidth,selectionHeight);
    carButton=new ImageButton(new SpriteDrawable(carButtonSprite));
    carButton.setPosition(startPositionX,positionY);
    carButton.setSize(selectionWidth,selectionHeight);
    carButton.addListener(new ClickListener(){
      @Override public void clicked(InputEvent event,float x,float y){
        GameSounds.click();
        HillChallenge.getInstance().setScreen(new CarSelectScreen());
      }
    });

    Sprite mapButtonSprite=new Sprite(new Texture(Gdx.files.internal(mapFileName)));
    mapButtonSprite.setSize(selectionWidth,selectionHeight);
    mapButton=new ImageButton(new SpriteDrawable(mapButtonSprite));
    mapButton.setPosition(startPositionX+selectionWidth+innerPadding,positionY);
    mapButton.setSize(selectionWidth,selectionHeight);
    mapButton.addListener(new ClickListener(){
      @Override public void clicked(InputEvent event,float x,float y){
        GameSounds.click();
        HillChallenge.getInstance().setScreen(new MapSelectScreen());
      }
    });

    background=new Image(new Texture(Gdx.files.internal("menu_background.png")));
    background.setPosition(0,0);
    background.setSize(width,height);
    topBar=new Image(new Texture(Gdx.files.internal("top_bar.png")));
    topBar.setPosition(0,height-topBarHeight);
    topBar.setSize(width,topBarHeight);

    // The sprite is sized to a square as tall as the top bar. The ImageButton takes its size from
    // the SpriteDrawable, so getWidth() and getHeight() already give that square when the button
    // is pinned to the top-right corner.
    Sprite backSprite=new Sprite(GameImages.topbarHomeImage);
    backSprite.setSize(topBarHeight,topBarHeight);
    backButton=new ImageButton(new SpriteDrawable(backSprite));
    backButton.setPosition(ScreenUtil.WIDTH-backButton.getWidth(),ScreenUtil.HEIGHT-backButton.getHeight());
    backButton.addListener(new ClickListener(){
      @Override public void clicked(InputEvent event,float x,float y){
        GameSounds.click();
        HillChallenge.getInstance().setScreen(new MenuScreen());
      }
    });

    Texture startButtonTexture=new Texture(Gdx.files.internal("button_start.png"));
    Texture startButtonPressedTexture=new Texture(Gdx.files.internal("button_start_pressed.png"));
    startButtonTexture.setFilter(TextureFilter.Linear,TextureFilter.Linear);
    startButtonPressedTexture.setFilter(TextureFilter.Linear,TextureFilter.Linear);

    Sprite startButtonSprite=new Sprite(startButtonTexture);
    Sprite startButtonSpritePressed=new Sprite(startButtonPressedTexture);
    float startButtonHeight=ScreenUtil.getPercentOfHeight(15);
    // Keeps the image's aspect ratio at 15% of screen height. For example, a 300×100 texture with
    // a target height of 108 becomes 324 wide.
    float startButtonWidth=(startButtonHeight/startButtonSprite.getHeight())*startButtonSprite.getWidth();
    startButtonSprite.setSize(startButtonWidth,startButtonHeight);
    startButtonSpritePressed.setSize(startButtonWidth,startButtonHeight);
    startButton=new ImageButton(new SpriteDrawable(startButtonSprite),new SpriteDrawable(startButtonSpritePressed));
    startButton.setSize(startButtonWidth,startButtonHeight);
    // Puts the button startPositionX in from the right edge, just below the tiles with half a gap
    // between. Its right side then lines up with the map tile when ScreenUtil.WIDTH equals the
    // screen width.
    startButton.setPosition(width-startPositionX-startButtonWidth,positionY-innerPadding/2-startButtonHeight);

    startButton.addListener(new ClickListener(){
      @Override
      public void clicked(InputEvent event, float x, float y) {
        HillChallenge.getInstance().setScreen(new GameScreen());
      }
    });

    // The order of addActor sets the draw order, so the background goes first and the later
    // widgets draw over it.
    stage.addActor(background);
    stage.addActor(topBar);
    stage.addActor(backButton);
    stage.addActor(carButton);
    stage.addActor(mapButton);
    stage.addActor(startButton);
    stage.addActor(CoinLabel.getInstance());
    stage.addActor(RewardVideoButton.getInstance());

    // Both F1 and BACK go to the menu. Returning false leaves the key marked as unhandled.
    InputProcessor backProcessor=new InputAdapter(){
      @Override public boolean keyDown(int keycode) {
        if(keycode == Input.Keys.F1 ||keycode==Input.Keys.BACK)
          HillChallenge.getInstance().setScreen(new MenuScreen());
        return false;
      }
    };
    // The stage comes first, so button clicks reach their listeners before the key handler sees
    // any input.
    Gdx.input.setInputProcessor(new InputMultiplexer(stage,backProcessor));
  }

  @Override public void render(float delta) {
    Gdx.gl.glClearColor(1, 1, 1, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    stage.act(Gdx.graphics.getDeltaTime());
    stage.draw();
  }

  @Override public void resize(int width, int height) {

  }

  @Override public void pause() {

  }

  @Override public void resume() {

  }

  /**
   * The screen is left for good here, so it is released.
   */
  @Override public void hide() {
    dispose();
  }

  /**
   * Called from hide(). It disposes only this screen's own images. The home image comes from
   * GameImages, and CoinLabel and RewardVideoButton are shared instances, so none of these are
   * passed on for release.
   */
  @Override public void dispose() {
    stage.dispose();
    GameImages.disposeTextures(carButton.getStyle().imageUp,mapButton.getStyle().imageUp,background.getDrawable(),
        topBar.getDrawable(),startButton.getStyle().imageUp,startButton.getStyle().imageDown);
  }
}
