/*
 * Provides a confirmation dialog for buying a locked car; the Popup base supplies getDialog(). The
 * constructor compares the user's points with the cost and picks one of two setups. One is an
 * unlock prompt with Yes and Cancel. The other is a not-enough-coin message, where Yes is hidden
 * and only Ok remains. Yes subtracts the cost, creates the car's data, selects the car, saves, and
 * switches to GameInitializeScreen before closing the dialog. Building the popup also sets
 * CarSelectScreen.openPopupKey to 1.
 */
package com.dalsanix.hillclimb.screen.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.screen.CarSelectScreen;
import com.dalsanix.hillclimb.screen.GameInitializeScreen;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.dalsanix.hillclimb.utils.FontManager;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

public class CarUnlockConfirmPopup extends Popup {

    /**
     * Chosen in the constructor; it decides whether the Yes button is visible.
     */
    boolean isUserCanUnlock = false;
    String labelText;
    String subLabelText;
    String cancelButtonName;

    public CarUnlockConfirmPopup(Stage stage,final int cost,String carName,final String carKey){
        super(stage);
        // The value 1 is recorded as soon as the popup is built, before show() is called.
        CarSelectScreen.openPopupKey = 1;

        // Equal amounts are enough: 500 points against a cost of 500 allows the unlock, and 499
        // does not.
        if(UserDataManager.getUserData().getPoint() >= cost){
            isUserCanUnlock = true;
            labelText = "Unlock " + carName + " ?";
            subLabelText = " Cost : " + cost;
            cancelButtonName = "Cancel";
        }else{
            isUserCanUnlock = false;
            labelText = "You don't have";
            subLabelText = "enough coin";
            cancelButtonName = "Ok";
        }

        Label.LabelStyle style = new Label.LabelStyle(FontManager.getPopupFont(), Color.WHITE);
        Label titleLabel = new Label(labelText, style);
        titleLabel.setAlignment(Align.top);

        // Both labels share one style instance, so color changes here apply to titleLabel too.
        style.fontColor = Color.WHITE;
        Label subtitleLabel = new Label(subLabelText, style);
        subtitleLabel.setAlignment(Align.top);

        Skin tileSkin = new Skin();
        // The texture is shared through GameImages, so the filter set here also applies wherever
        // else it is used.
        Texture tex = GameImages.popupButton;
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        tileSkin.add("white", tex);
        tileSkin.add("default", FontManager.getPopupFont());


        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = tileSkin.newDrawable("white");
        // newDrawable tints the one "white" texture, dark gray when pressed and light gray when
        // checked or hovered.
        textButtonStyle.down = tileSkin.newDrawable("white", Color.DARK_GRAY);
        textButtonStyle.checked = tileSkin.newDrawable("white", Color.LIGHT_GRAY);
        textButtonStyle.over = tileSkin.newDrawable("white", Color.LIGHT_GRAY);
        textButtonStyle.font = FontManager.getPopupFont();
        textButtonStyle.fontColor = Color.WHITE;

        // "default" is now registered twice, once as a BitmapFont and once as a TextButtonStyle.
        // Skin keys resources by type, so both coexist, and the TextButton constructors below pick
        // up this style.
        tileSkin.add("default", textButtonStyle);

        final TextButton btnYes = new TextButton("Yes", tileSkin);
        TextButton btnNo = new TextButton(cancelButtonName, tileSkin);

        btnYes.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A negative increase subtracts the cost. touchDown fires on press, not release,
                // and returning true claims the touch.
                UserDataManager.increaseCoin(-cost);
                UserDataManager.createCarData(carKey);
                UserDataManager.getUserData().setSelectedCar(carKey);
                UserDataManager.saveData();
                // The screen is switched first, then the dialog is cancelled and hidden.
                HillChallenge.getInstance().setScreen(new GameInitializeScreen());
                getDialog().cancel();
                getDialog().hide();
                return true;
            }
        });
        btnNo.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                getDialog().cancel();
                getDialog().hide();
                return true;
            }
        });
        Table buttonTable = new Table();
        float btnHeight = ScreenUtil.getPercentOfHeight(10f);
        // The button keeps the texture's aspect. For example, a height of 72 with a 200x80 texture
        // gives a width of 180.
        float btnWidth = btnHeight / tex.getHeight() * tex.getWidth();
        float buttonSpacing;
        // Narrower ratios get tighter spacing, 10% instead of 30% of the button width. The same
        // value pads the button row from the text.
        if (ScreenUtil.SCREEN_RATIO < ScreenUtil.MID_LANDSCAPE) {
            buttonSpacing = btnWidth * 0.1f;
        } else {
            buttonSpacing = btnWidth * 0.3f;
        }
        buttonTable.add(btnYes).width(btnWidth).height(btnHeight).padRight(buttonSpacing);
        buttonTable.add(btnNo).width(btnWidth).height(btnHeight);
        // When coins are short only the Ok button shows, and no purchase can start.
        btnYes.setVisible(isUserCanUnlock);

        getDialog().getContentTable().add(titleLabel);
        getDialog().getContentTable().row();
        getDialog().getContentTable().add(subtitleLabel);
        getDialog().getButtonTable().add(buttonTable).center().padTop(buttonSpacing);
    }
}
