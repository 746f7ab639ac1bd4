/*
 * Builds a dialog that asks the player to sign in to the game service and reacts to the result of
 * that sign-in. The constructor lays out an icon, a message label and two buttons, then registers
 * two callbacks with the game servicer. On failure the dialog becomes a one-button notice. On
 * success it closes, submits the map scores and opens the leaderboard. Yes starts the login, and
 * No cancels a login that is still connecting and then closes the dialog. The callbacks change the
 * label and the buttons, so show restores their text and visibility before each appearance.
 */
package com.dalsanix.hillclimb.screen.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.dalsanix.hillclimb.utils.FontManager;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

import java.util.HashMap;

public class GPSSignInPopup extends Popup {
	private HashMap<String,TextButton> buttonMap;
	private Label contentLabel;
	public GPSSignInPopup(Stage stage) {
		super(stage);
		
		// The filter is set on the shared texture object, so it also applies wherever else
		// GameImages.gplayImage is drawn.
		Texture gplayTexture=GameImages.gplayImage;
		gplayTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Sprite gplaySprite=new Sprite(gplayTexture);
		gplaySprite.setSize(ScreenUtil.getPercentOfHeight(10), ScreenUtil.getPercentOfHeight(10));
		Image gplayImage=new Image(new SpriteDrawable(gplaySprite));

		Label.LabelStyle style = new Label.LabelStyle(FontManager.getPopupFont(),Color.WHITE);
		final Label signInLabel=new Label("Sign in with Google?", style);
		signInLabel.setAlignment(Align.top);
		style.fontColor = Color.WHITE;


		// Storing the button texture in a skin under "white" lets newDrawable tint it: dark gray
		// when pressed, light gray when checked or hovered.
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
		// The style is registered as "default" so that new TextButton(text, tileSkin) picks it up.
		tileSkin.add("default", textButtonStyle);



		final TextButton btnYes=new TextButton("Yes",tileSkin);
		final TextButton btnNo= new TextButton("Cancel",tileSkin);
		// The buttons are kept by name so that prepareButtons can restore them after the login
		// callbacks have hidden or relabelled them.
		buttonMap = new HashMap<String, TextButton>();
		buttonMap.put("yes", btnYes);
		buttonMap.put("no", btnNo);
		contentLabel=signInLabel;

		HillChallenge.getInstance().getGameServicer().registerOnLoginFailed(new Runnable() {
			
			@Override
			public void run() {
				signInLabel.setText("Sign in failed !");
				btnYes.setVisible(false);
				btnNo.setText("Ok");
				btnNo.setVisible(true);
			}
		});

		HillChallenge.getInstance().getGameServicer().registerOnLoginSuccess(new Runnable() {

			@Override
			public void run() {
				signInLabel.setText("Sign in successed !");
				btnNo.setVisible(false);
				btnYes.setVisible(false);
				// The dialog is closed first. Then comes a 400 ms pause on whichever thread runs
				// this callback, and any exception from the sleep is ignored. Only after that are
				// the scores submitted and the leaderboard opened.
				getDialog().cancel();
				getDialog().hide();
				try{
					Thread.sleep(400);
				}catch(Exception e){

				}
				
				UserDataManager.submitMapScores();
				
				HillChallenge.getInstance().getGameServicer().displayLeaderboard();

			}
		});

		btnYes.addListener(new InputListener(){

			public boolean touchDown(InputEvent event,float x,float y,int pointer,int button){
				// Yes hides itself so the login cannot be started twice while it connects. No
				// stays visible so the attempt can be cancelled.
				HillChallenge.getInstance().getGameServicer().loginService();
				signInLabel.setText("Connecting ...");
				btnYes.setVisible(false);

				return true;
			}
		});
		btnNo.addListener(new InputListener(){

			public boolean touchDown(InputEvent event,float x,float y,int pointer,int button){
				// A login is cancelled only while one is in progress; otherwise the dialog simply
				// closes.
				if(HillChallenge.getInstance().getGameServicer().isConnecting()){
					HillChallenge.getInstance().getGameServicer().cancelConnectingProcess();
				}
				getDialog().cancel();
				getDialog().hide();
				return true;
			}
		});

		Table buttonTable=new Table();

		float btnHeight=ScreenUtil.getPercentOfHeight(10);
		// The width keeps the texture's aspect ratio at a height of 10% of the screen: a 200x80
		// texture at a height of 72 gives a width of 180.
		float btnWidth=(btnHeight/tex.getHeight())*tex.getWidth();
		float buttonPadding;
		// Screen ratios below MID_LANDSCAPE get a gap of 10% of the button width and all others
		// 30%; with a width of 180 that is 18 or 54.
		if(ScreenUtil.SCREEN_RATIO<ScreenUtil.MID_LANDSCAPE){
			buttonPadding=btnWidth*0.1f;
		}else{
			buttonPadding=btnWidth*0.30f;
		}

		buttonTable.add(btnYes).width(btnWidth)
		.height(btnHeight).padRight(buttonPadding);
		buttonTable.add(btnNo).width(btnWidth)
		.height(btnHeight);

		// The right padding is 15% of the icon's width and separates the icon from the label.
		getDialog().getContentTable().add(gplayImage).padRight(gplayImage.getWidth()*0.15f);
		getDialog().getContentTable().add(contentLabel);
		getDialog().getButtonTable().add(buttonTable).center();
	}

	public void show(){
		// The reset comes before super.show so the dialog never appears with text or hidden
		// buttons left from an earlier attempt.
		prepareButtons();
		super.show();
	}

	private void prepareButtons() {
		contentLabel.setText("Sign in with Google?");
		buttonMap.get("yes").setText("Yes");
		buttonMap.get("yes").setVisible(true);
		buttonMap.get("no").setText("Cancel");
		buttonMap.get("no").setVisible(true);
	}


}
