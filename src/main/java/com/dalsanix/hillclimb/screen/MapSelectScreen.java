/*
 * Shows the map chooser as a carousel: one map tile at a time between a previous arrow and a next
 * arrow. There are two stages. stage holds the fixed UI (background, top bar, home button, arrows,
 * coin label), and mapStage holds only the tile now shown. The arrows move currentIndex through
 * mapList, and showMap() swaps the single actor on mapStage. show() opens on the map the user
 * saved earlier, and the back or F1 key returns to GameInitializeScreen.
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
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.screen.actors.CoinLabel;
import com.dalsanix.hillclimb.screen.actors.MapSelectButton;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MapSelectScreen implements Screen {
  private Stage stage;
  private Image topBar,background;
  /**
   * A separate stage for the visible tile, so clearing it swaps maps without touching the fixed
   * UI.
   */
  private Stage mapStage;
  private ImageButton homeButton,nextMapButton,previousMapButton,currentMap;
  /**
   * The list order fixes the indexes: 0 is desert, 1 is night and 2 is stone land.
   * showSelectedMap() hard-codes these numbers.
   */
  private List<Actor> mapList;
  /**
   * Stays within 0..mapList.size()-1, because both arrow methods stop at the ends.
   */
  private int currentIndex=0;
  @Override public void show() {
    stage=new Stage(new ScreenViewport());
    mapStage=new Stage(new ScreenViewport());
    float height=Gdx.graphics.getHeight();
    float width=Gdx.graphics.getWidth();
    background=new Image(new Texture(Gdx.files.internal("menu_background.png")));
    background.setPosition(0,0);
    background.setSize(width,height);
    float topBarPercentage=ScreenUtil.TOP_BAR_PERCENTAGE;
    float topBarHeight=ScreenUtil.getPercentOfHeight(topBarPercentage);
    topBar=new Image(new Texture(Gdx.files.internal("top_bar.png")));
    topBar.setPosition(0,height-topBarHeight);
    topBar.setSize(width,topBarHeight);

    Sprite backSprite=new Sprite(GameImages.topbarHomeImage);
    backSprite.setSize(topBarHeight,topBarHeight);
    homeButton=new ImageButton(new SpriteDrawable(backSprite));
    homeButton.setPosition(ScreenUtil.WIDTH-homeButton.getWidth(),ScreenUtil.HEIGHT-homeButton.getHeight());
    homeButton.addListener(new ClickListener(){
      @Override public void clicked(InputEvent event,float x,float y){
        GameSounds.click();
        HillChallenge.getInstance().setScreen(new MenuScreen());
      }
    });

    float selectionWidth=ScreenUtil.getPercentOfWidth(33);
    float selectionHeight=selectionWidth*(0.75f);
    // Each arrow is two-thirds of the tile height wide and as tall as the tile. For a tile 400
    // wide, that gives a tile height of 300 and arrows 200 wide and 300 tall.
    float selectionButtonWidth=selectionHeight*(2f/3);
    float innerPadding=selectionWidth/8;
    // Centres the single tile itself, unlike the setup screen, which centres a pair of tiles.
    float startPositionX=(width)/2-selectionWidth/2;
    float positionY=(height)/2-selectionHeight/2.8f;

    Texture nextTexture=new Texture(Gdx.files.internal("next_change_arrow.png"));
    Texture nextPressedTexture=new Texture(Gdx.files.internal("next_change_arrow_pressed.png"));
    nextTexture.setFilter(TextureFilter.Linear,TextureFilter.Linear);
    nextPressedTexture.setFilter(TextureFilter.Linear,TextureFilter.Linear);
    Sprite nextSprite=new Sprite(nextTexture);
    Sprite nextPressedSprite=new Sprite(nextPressedTexture);
    Texture previousTexture=new Texture(Gdx.files.internal("previous_change_arrow.png"));
    Texture previousPressedTexture=new Texture(Gdx.files.internal("previous_change_arrow_pressed.png"));
    previousTexture.setFilter(TextureFilter.Linear,TextureFilter.Linear);
    previousPressedTexture.setFilter(TextureFilter.Linear,TextureFilter.Linear);
    Sprite previousSprite=new Sprite(previousTexture);
    Sprite previousPressedSprite=new Sprite(previousPressedTexture);

    nextSprite.setSize(selectionButtonWidth,selectionHeight);
    nextPressedSprite.setSize(selectionButtonWidth,selectionHeight);
    previousSprite.setSize(selectionButtonWidth,selectionHeight);
    previousPressedSprite.setSize(selectionButtonWidth,selectionHeight);
    nextMapButton=new ImageButton(new SpriteDrawable(nextSprite),new SpriteDrawable(nextPressedSprite));
    previousMapButton=new ImageButton(new SpriteDrawable(previousSprite),new SpriteDrawable(previousPressedSprite));
    nextMapButton.addListener(new ClickListener(){
      @Override public void clicked(InputEvent event,float x,float y){
        GameSounds.click();
        nextMap();
      }
    });
    previousMapButton.addListener(new ClickListener(){
      @Override public void clicked(InputEvent event,float x,float y){
        GameSounds.click();
        previousMap();
      }
    });
    // Each tile is given its map key, preview image, title and mapStage. This screen only adds the
    // tiles to mapStage and disposes them.
    MapSelectButton desertButton=new MapSelectButton("desert01","desert_selection.png","DESERT",mapStage);
    MapSelectButton nightButton=new MapSelectButton("night","night_selection.png","NIGHT LAND",mapStage);
    MapSelectButton stoneLandButton=new MapSelectButton("stone_land01","simple_ground_selection.png","STONE LAND",mapStage);

    // Each arrow sits innerPadding, an eighth of the tile width, away from the tile. With a 1280
    // width: next is at 428.8 + 422.4 + 52.8 = 904, and previous at 428.8 - 211.2 - 52.8 = 164.8.
    // The pre-sized sprite gives the button its width.
    nextMapButton.setPosition(startPositionX+selectionWidth+innerPadding,positionY);
    previousMapButton.setPosition(startPositionX-previousMapButton.getWidth()-innerPadding,positionY);

    mapList=new ArrayList<Actor>();
    mapList.add(desertButton);
    mapList.add(nightButton);
    mapList.add(stoneLandButton);
    stage.addActor(background);
    stage.addActor(topBar);
    stage.addActor(homeButton);
    stage.addActor(nextMapButton);
    stage.addActor(previousMapButton);
    stage.addActor(CoinLabel.getInstance());
    // Must come after mapList is filled, since showMap() indexes into it.
    showSelectedMap();
    InputProcessor backProcessor=new InputAdapter(){
      @Override public boolean keyDown(int keycode) {
        if(keycode == Input.Keys.F1 ||keycode==Input.Keys.BACK)
          HillChallenge.getInstance().setScreen(new GameInitializeScreen());
        return false;
      }
    };
    // Both stages get input before the key handler, so the arrows, the home button and the shown
    // tile receive clicks.
    Gdx.input.setInputProcessor(new InputMultiplexer(stage,mapStage,backProcessor));
  }
  @Override public void render(float delta) {
    Gdx.gl.glClearColor(1, 1, 1, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    stage.act(Gdx.graphics.getDeltaTime());
    mapStage.act(Gdx.graphics.getDeltaTime());
    // mapStage is drawn second, so the tile appears above the background.
    stage.draw();
    mapStage.draw();
  }

  /**
   * Does not wrap around: at index 2 of 3, a click on next does nothing.
   */
  public synchronized void nextMap(){
    if(currentIndex!=mapList.size()-1) {
      currentIndex++;
      showMap();
    }
  }
  /**
   * Likewise stops at index 0 instead of wrapping to the last map.
   */
  public synchronized void previousMap(){
    if(currentIndex!=0){
      currentIndex--;
      showMap();
    }
  }
  /**
   * Any key other than the three listed leaves currentIndex unchanged, which is 0 on a new screen.
   */
  public void showSelectedMap(){
    String mapKey=UserDataManager.getUserData().getSelectedMap();
    if(mapKey.equals("night")){
      currentIndex=1;
    }
    if(mapKey.equals("stone_land01")){
      currentIndex=2;
    }
    if(mapKey.equals("desert01")){
      currentIndex=0;
    }
    showMap();
  }
  /**
   * Stage.clear() removes actors without disposing them, so tiles that are taken off can be added
   * again later.
   */
  public synchronized void showMap(){
    mapStage.clear();
    mapStage.addActor(mapList.get(currentIndex));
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
   * Tiles that aren't shown sit in no stage, so each MapSelectButton is disposed here directly.
   * The cast holds because show() puts only MapSelectButton objects in mapList. The home image
   * from GameImages is not passed on for release.
   */
  @Override public void dispose() {
    stage.dispose();
    mapStage.dispose();
    for(Actor map:mapList){
      ((MapSelectButton)map).dispose();
    }
    GameImages.disposeTextures(background.getDrawable(),topBar.getDrawable(),nextMapButton.getStyle().imageUp,
        nextMapButton.getStyle().imageDown,previousMapButton.getStyle().imageUp,previousMapButton.getStyle().imageDown);
  }
}
