/*
 * Draws one map choice and acts when it is tapped. The constructor reads once from the user's map
 * data whether the player owns the map. A map the player does not own gets a lock overlay, its
 * unlock cost and an unlock popup. An owned map gets an info overlay and the best distance reached
 * on it. The outer button paints nothing of its own: draw paints an inner ImageButton plus
 * whichever label applies. A tap either opens the popup or saves the map as selected and switches
 * to GameInitializeScreen.
 */
package com.dalsanix.hillclimb.screen.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.entity.MapLevelManager;
import com.dalsanix.hillclimb.screen.GameInitializeScreen;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.user.MapData;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.dalsanix.hillclimb.utils.FontManager;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

public class MapSelectButton extends Button {
	private String mapKey;
	private String mapImageName;
	private String mapName;
	private Stage stage;
	private boolean isUserhaveMap;
	/**
	 * Size and position come only from the screen size, so every MapSelectButton takes the same
	 * centred box.
	 */
	float selectionWidth;
	float selectionHeight;
	float positionX;
	float positionY;
	private int costValue;
	private Label cost;
	private MapUnlockConfirmPopup buyConfirmPopup;
	private ImageButton imageButton;
	private Label maxDistance;


	public MapSelectButton(final String mapKey,final String mapImageName,final String mapName,Stage stage){
		this.mapKey=mapKey;
		this.mapImageName=mapImageName;
		this.mapName=mapName;
		this.stage=stage;
		isUserhaveMap=UserDataManager.getUserData().getMapDatas().containsKey(mapKey);
		selectionWidth=ScreenUtil.getPercentOfWidth(33);
		// The box is a third of the screen width at 4:3: on a screen 1200 wide it is 400 by 300.
		selectionHeight=selectionWidth*0.75f;
		positionX=ScreenUtil.WIDTH/2f-selectionWidth/2f;
		// The box is centred horizontally, and its bottom sits at HEIGHT/2 - h/2.8, which puts it
		// slightly above centre: with h 300 and HEIGHT 720, y is about 253.
		positionY=ScreenUtil.HEIGHT/2f-selectionHeight/2.8f;

		Sprite mapButtonSprite = new Sprite(new Texture(Gdx.files.internal(mapImageName)));
		mapButtonSprite.setSize(selectionWidth, selectionHeight);
		SpriteDrawable mapButtonSpriteD=new SpriteDrawable(mapButtonSprite);
		Label.LabelStyle style = new Label.LabelStyle();
		style.font=FontManager.getPopupFont();
		style.fontColor=Color.WHITE;
		ImageButton.ImageButtonStyle buttonStyle=new ImageButton.ImageButtonStyle();

		// Only one branch runs, so either cost and buyConfirmPopup or maxDistance is set. draw and
		// the click listener test the same flag, so they only use the one that exists.
		if(!isUserhaveMap){
			Sprite lockSprite=new Sprite(new Texture(Gdx.files.internal("locked.png")));
			lockSprite.setSize(selectionWidth, selectionHeight);
			SpriteDrawable lockSpriteD=new SpriteDrawable(lockSprite);
			buttonStyle.imageUp=lockSpriteD;
			buttonStyle.imageDown=lockSpriteD;
			buttonStyle.imageChecked=lockSpriteD;
			costValue=MapLevelManager.mapLevelInfoMap.get(mapKey).initialCost;
			cost=new Label(String.valueOf(costValue), style);
			// The label is centred horizontally on the box and raised by 5% of the box height from
			// its bottom.
			cost.setPosition(positionX+(mapButtonSprite.getWidth()-cost.getWidth())/2, positionY+mapButtonSprite.getHeight()*0.05f);
			buyConfirmPopup=new MapUnlockConfirmPopup(stage, costValue, this.mapName, this.mapKey);
		}else{
			Sprite infoSprite=new Sprite(new Texture(Gdx.files.internal("map_info.png")));
			infoSprite.setSize(selectionWidth, selectionHeight);
			SpriteDrawable infoSpriteD=new SpriteDrawable(infoSprite);
			buttonStyle.imageUp=infoSpriteD;
			buttonStyle.imageDown=infoSpriteD;
			buttonStyle.imageChecked=infoSpriteD;
			// Owned maps switch the style to font8 before the distance label is created, so the
			// distance uses the smaller font.
			style.font=FontManager.getFont8();
			// "m" is appended to the distance before String.valueOf, so a best distance of 350
			// shows as "Max : 350m".
			maxDistance=new Label("Max : "+String.valueOf(UserDataManager.getUserData().getMapDatas().get(mapKey).getMaxDistance()+"m"), style);
			maxDistance.setPosition(positionX+(mapButtonSprite.getWidth()-maxDistance.getWidth())/2, positionY+mapButtonSprite.getHeight()*0.05f);

		}


		// The map picture is the background in the up, down and checked states, and the lock or
		// info overlay is the image drawn over it.
		buttonStyle.up=mapButtonSpriteD;
		buttonStyle.down=mapButtonSpriteD;
		buttonStyle.checked=mapButtonSpriteD;

		imageButton= new ImageButton(buttonStyle);
		imageButton.setPosition(positionX, positionY);
		imageButton.setSize(selectionWidth, selectionHeight);





		// The listener is on this button, not on imageButton. This button's size and position are
		// set to the same box below, so taps on the picture reach the listener.
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameSounds.click();
				if(!isUserhaveMap){
					buyConfirmPopup.show();
				}else{
					UserDataManager.getUserData().setSelectedMap(mapKey);
					UserDataManager.saveData();
					// The selection is saved before the screen changes, so the choice is stored
					// even if the game setup does not finish.
					HillChallenge.getInstance().setScreen(new GameInitializeScreen());
				}
			}});
		this.setSize(selectionWidth, selectionHeight);
		this.setPosition(positionX, positionY);

	}

	/**
	 * Releases the map image and its lock or info image.
	 */
	public void dispose(){
		// up holds the map picture and imageUp holds the lock or info overlay, which are the two
		// textures loaded in the constructor.
		GameImages.disposeTextures(imageButton.getStyle().up, imageButton.getStyle().imageUp);
	}

	@Override
	public void draw(Batch batch,float parentAlpha){
		// The inner ImageButton is painted here through the batch this button receives.
		imageButton.draw(batch, parentAlpha);
		if(!isUserhaveMap){
			cost.draw(batch, parentAlpha);
		}else{
			maxDistance.draw(batch, parentAlpha);
		}
	}


}
