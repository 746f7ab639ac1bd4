/*
 * Shows a confirmation before a map is unlocked with coins, built on the Popup dialog. The
 * constructor reads the coin balance once and picks one of two modes. In the unlock mode it shows
 * the map name, the cost and a Yes button. In the other mode only an "Ok" button is shown. Tapping
 * Yes spends the coins, records and selects the map, saves, and switches to GameInitializeScreen.
 * The caller still has to call show() to display it.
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
import com.dalsanix.hillclimb.screen.GameInitializeScreen;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.dalsanix.hillclimb.utils.FontManager;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

public class MapUnlockConfirmPopup extends Popup {
    String cancelButtonName;
    String labelText;
    String subLabelText;

    /**
     * Fixed when the popup is built and decides whether the Yes button is visible; the balance is
     * not checked again when Yes is tapped.
     */
    boolean isUserCanUnlock = false;

    public MapUnlockConfirmPopup(Stage stage, final int cost, String mapName, final String mapKey) {
        super(stage);

        // A balance equal to the cost is enough to unlock.
        if (UserDataManager.getUserData().getPoint() >= cost) {
            isUserCanUnlock = true;
            labelText = "Unlock " + mapName + " ?";
            subLabelText = " Cost : " + cost;
            cancelButtonName = "Cancel";
        } else {
            isUserCanUnlock = false;
            labelText = "You don't have";
            subLabelText = "enough coin";
            cancelButtonName = "Ok";
        }

        Label.LabelStyle style = new Label.LabelStyle(FontManager.getPopupFont(), Color.WHITE);
        Label titleLabel = new Label(labelText, style);
        titleLabel.setAlignment(Align.top);

        // The same style object is passed to both labels, so any change made to it here also
        // affects titleLabel.
        style.fontColor = Color.WHITE;
        Label subtitleLabel = new Label(subLabelText, style);
        subtitleLabel.setAlignment(Align.top);

        // The button style is stored under "default" so that TextButton(text, skin) below finds it
        // without a style name.
        Skin tileSkin = new Skin();
        final Texture tex = GameImages.popupButton;
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        tileSkin.add("white", tex);
        tileSkin.add("default", FontManager.getPopupFont());

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = tileSkin.newDrawable("white");
        textButtonStyle.down = tileSkin.newDrawable("white", Color.DARK_GRAY);
        textButtonStyle.checked = tileSkin.newDrawable("white", Color.LIGHT_GRAY);
        textButtonStyle.over = tileSkin.newDrawable("white", Color.LIGHT_GRAY);
        textButtonStyle.font = FontManager.getPopupFont();
        textButtonStyle.fontColor = Color.WHITE;
        tileSkin.add("default", textButtonStyle);

        TextButton btnYes = new TextButton("Yes", tileSkin);
        TextButton btnNo = new TextButton(cancelButtonName, tileSkin);

        btnYes.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The steps run in this order: deduct the cost, create the map's data, select the
                // map, then save, all before the screen changes.
                UserDataManager.increaseCoin(-cost);
                UserDataManager.createMapData(mapKey);
                UserDataManager.getUserData().setSelectedMap(mapKey);
                UserDataManager.saveData();
                HillChallenge.getInstance().setScreen(new GameInitializeScreen());
                // Yes has already moved to a new screen; the dialog is still closed so it is
                // removed from the stage.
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

        float btnHeight = ScreenUtil.getPercentOfHeight(10.0f);
        // Keeps the texture's aspect ratio: a 300x100 texture at a height of 108 gives a width of
        // 324.
        float btnWidth = btnHeight / tex.getHeight() * tex.getWidth();

        float buttonSpacing;
        // On screens with a ratio below MID_LANDSCAPE the gap is 10% of the button width;
        // otherwise it is 30%, for example 32.4 or 97.2 for a width of 324.
        if (ScreenUtil.SCREEN_RATIO < ScreenUtil.MID_LANDSCAPE) {
            buttonSpacing = btnWidth * 0.1f;
        } else {
            buttonSpacing = btnWidth * 0.3f;
        }

        buttonTable.add(btnYes).width(btnWidth).height(btnHeight).padRight(buttonSpacing);
        buttonTable.add(btnNo).width(btnWidth).height(btnHeight);

        // A hidden Yes keeps its cell in the table, so "Ok" stays in the right-hand slot, and the
        // hidden button gets no touches.
        btnYes.setVisible(isUserCanUnlock);

        getDialog().getContentTable().add(titleLabel);
        getDialog().getContentTable().row();
        getDialog().getContentTable().add(subtitleLabel);

        // The same spacing value also sets the gap between the labels and the buttons.
        getDialog().getButtonTable().add(buttonTable).center().padTop(buttonSpacing);
    }
}
