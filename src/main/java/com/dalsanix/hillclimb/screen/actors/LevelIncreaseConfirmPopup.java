/*
 * Asks the player to confirm upgrading one part of one car, or tells them that they lack coins.
 * The constructor compares the current point total with the cost once, and from that picks the
 * texts and whether Yes is visible. It also sets CarSelectScreen.openPopupKey to 2. Yes subtracts
 * the cost, writes the next part level through increaseLevel, saves, and refreshes the
 * CarPartLevelStage. No only refreshes. Both buttons then call CarSelectScreen.setMultiplexerToAll
 * and close the dialog.
 */
package com.dalsanix.hillclimb.screen.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.dalsanix.hillclimb.entity.PartLevelManager;
import com.dalsanix.hillclimb.screen.CarSelectScreen;
import com.dalsanix.hillclimb.user.CarData;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.dalsanix.hillclimb.utils.FontManager;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

public class LevelIncreaseConfirmPopup extends Popup {


	/**
	 * This is decided once in the constructor, and the Yes handler does not compare the balance
	 * with the cost again.
	 */
	boolean isUserCanUnlock=false;
	CarPartLevelStage stage;
	String carKey;
	/**
	 * This is one above the level passed in. It is used both in the prompt and as the key for the
	 * part level lookup.
	 */
	Integer nextLevel;
	Integer order;
	String labelText;
	String subLabelText;
	String cancelButtonName;
	
	public LevelIncreaseConfirmPopup(final CarPartLevelStage stage,final int cost,Integer level, Integer order,final String carKey) {
		super(stage);
		CarSelectScreen.openPopupKey=2;
		this.stage=stage;
		this.carKey=carKey;
		// A level of 2 gives nextLevel 3, which is shown as "Increase to level 3 ?" and looked up
		// with get(3).
		this.nextLevel=level+1;
		this.order=order;
		
		// A balance equal to the cost is enough: with 500 points a 500 upgrade can be bought.
		if(UserDataManager.getUserData().getPoint()>=cost){
			isUserCanUnlock=true;
			labelText="Increase to level "+nextLevel+" ?";
			subLabelText=" Cost : "+cost;
			cancelButtonName="Cancel";
		}else{
			isUserCanUnlock=false;
			labelText="You don't have";
			subLabelText="enough coin";
			cancelButtonName="Ok";
		}

		Label.LabelStyle style = new Label.LabelStyle(FontManager.getPopupFont(),Color.WHITE);
		Label titleLabel=new Label(labelText, style);
		titleLabel.setAlignment(Align.top);

		style.fontColor = Color.WHITE;
		Label subLabel=new Label(subLabelText, style);
		subLabel.setAlignment(Align.top);

		Skin tileSkin = new Skin();
		Texture tex=GameImages.popupButton;
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		tileSkin.add("white", tex);
		tileSkin.add("default", FontManager.getPopupFont());

		TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
		textButtonStyle.up = tileSkin.newDrawable("white");
		textButtonStyle.down = tileSkin.newDrawable("white", Color.DARK_GRAY);
		textButtonStyle.checked = tileSkin.newDrawable("white", Color.LIGHT_GRAY);
		textButtonStyle.over = tileSkin.newDrawable("white", Color.LIGHT_GRAY);
		textButtonStyle.font =FontManager.getPopupFont();
		textButtonStyle.fontColor = Color.WHITE;
		tileSkin.add("default", textButtonStyle);


		TextButton btnYes=new TextButton("Yes",tileSkin);
		// The second button reads "Cancel" when the upgrade is affordable and "Ok" when it is not.
		TextButton btnNo= new TextButton(cancelButtonName,tileSkin);


		btnYes.addListener(new InputListener(){

			public boolean touchDown(InputEvent event,float x,float y,int pointer,int button){
				// The order matters. The coin change and the level change are made in memory
				// first, saveData then stores both, and only after that is the stage refreshed
				// from the updated car data.
				UserDataManager.increaseCoin(-cost);
				increaseLevel();
				UserDataManager.saveData();
				// The stage is passed the car's current data so that the part display shows the
				// new level.
				stage.update(UserDataManager.getUserData().getCarDatas().get(carKey));
				CarSelectScreen.setMultiplexerToAll();
				getDialog().cancel();
				getDialog().hide();
				return true;
			}
		});
		btnNo.addListener(new InputListener(){

			public boolean touchDown(InputEvent event,float x,float y,int pointer,int button){
				
				// The stage is refreshed here too, even though nothing changed, in the same way as
				// the Yes path before input is restored.
				stage.update(UserDataManager.getUserData().getCarDatas().get(carKey));
				CarSelectScreen.setMultiplexerToAll();
				getDialog().cancel();
				getDialog().hide();
				return true;
			}
		});

		Table buttonTable=new Table();

		float btnHeight=ScreenUtil.getPercentOfHeight(10);
		// The width keeps the texture's aspect ratio at a height of 10% of the screen: a 200x80
		// texture at a height of 72 gives a width of 180, and so a gap of 18 or 54.
		float btnWidth=(btnHeight/tex.getHeight())*tex.getWidth();
		float buttonPadding;
		if(ScreenUtil.SCREEN_RATIO<ScreenUtil.MID_LANDSCAPE){
			buttonPadding=btnWidth*0.1f;
		}else{
			buttonPadding=btnWidth*0.30f;
		}
		buttonTable.add(btnYes).width(btnWidth)
		.height(btnHeight).padRight(buttonPadding);
		buttonTable.add(btnNo).width(btnWidth)
		.height(btnHeight);

		// When the player cannot afford the upgrade only Ok is shown, but its table cell stays in
		// place, so Ok keeps its right-hand position.
		btnYes.setVisible(isUserCanUnlock);

		getDialog().getContentTable().add(titleLabel);
		// row() puts the cost line, or the "enough coin" line, beneath the title.
		getDialog().getContentTable().row();
		getDialog().getContentTable().add(subLabel);
		// The button gap is reused as top padding to separate the buttons from the texts.
		getDialog().getButtonTable().add(buttonTable).center().padTop(buttonPadding);
	}




	/**
	 * order picks the part: 1 engine, 2 fuel, 3 tier, 4 suspension. Any other value changes
	 * nothing. Level data comes from carKey's own table, and the change is written to carKey's
	 * data.
	 */
	private void increaseLevel() {
		// order must not be null, because the switch unboxes it.
		switch(order){
		case 1:
			// The entry at nextLevel in this car's engine list becomes the current engine level,
			// so a level of 2 passed in stores the entry at 3.
			UserDataManager.getUserData().getCarDatas().get(carKey).setCurrentEngineLevel(PartLevelManager.partLevelInfoMap.get(carKey).engineLevels.get(nextLevel));
			break;
		case 2:
			UserDataManager.getUserData().getCarDatas().get(carKey).setCurrentFuelLevel(PartLevelManager.partLevelInfoMap.get(carKey).fuelLevels.get(nextLevel));
			break;
		case 3:
			UserDataManager.getUserData().getCarDatas().get(carKey).setCurrentTierLevel(PartLevelManager.partLevelInfoMap.get(carKey).tierLevels.get(nextLevel));
			break;
		case 4:
			UserDataManager.getUserData().getCarDatas().get(carKey).setCurrentSuspensionLevel(PartLevelManager.partLevelInfoMap.get(carKey).suspensionLevels.get(nextLevel));
			break;
		default:
			break;
		}
	}

}
