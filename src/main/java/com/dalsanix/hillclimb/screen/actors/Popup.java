/*
 * Wraps a libGDX Dialog as the shared base for the game's modal popups. The constructor sets up a
 * fixed dialog with the popup background image and pads the content table down from the top and
 * the button table up from the bottom. Subclasses add widgets through getDialog() or addQuestion()
 * and then call show(). Widgets should be added before show() because Dialog.show packs the dialog
 * to its size at that moment. show() adds the dialog to the stage given at construction and
 * centres it.
 */
package com.dalsanix.hillclimb.screen.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.utils.FontManager;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

/**
 * Base for modal popups; builds a fixed, centred dialog sized to 70% of the screen, which joins
 * the stage when shown.
 */
public class Popup extends Actor {
    private Dialog dialog;
    private Stage stage;
    private float positionX;
    private float positionY;

    private float contentTopPadding;
    private float buttonsBottomPadding;

    public Popup(Stage stage) {
        this.stage = stage;

        // The game's skin, loaded once from uiskin.json.
        Skin skinDialog = HillChallenge.getInstance().getSkin();
        dialog = new Dialog("", skinDialog) {
            @Override
            public float getPrefWidth() {
                // The preferred size is read from the current window every time it is asked for,
                // so each pack uses 70% of the window size at that moment.
                return Gdx.graphics.getWidth() * 0.7f;
            }

            @Override
            public float getPrefHeight() {
                return Gdx.graphics.getHeight() * 0.7f;
            }
        };

        // Modal stops touches from reaching actors behind the popup, and the dialog cannot be
        // moved or resized.
        dialog.setModal(true);
        dialog.setMovable(false);
        dialog.setResizable(false);

        TextureRegion myTex = new TextureRegion(GameImages.popupBackground);
        // Flips the background image vertically before it is drawn.
        myTex.flip(false, true);
        myTex.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Drawable drawable = new TextureRegionDrawable(myTex);
        dialog.setBackground(drawable);

        // Both paddings are 21% of ScreenUtil.HEIGHT, which is 30% of a dialog that is 70% of the
        // height; for a HEIGHT of 1080 that gives 226.8.
        contentTopPadding = ScreenUtil.HEIGHT * 0.7f * 0.3f;
        buttonsBottomPadding = ScreenUtil.HEIGHT * 0.7f * 0.3f;

        dialog.getContentTable().align(Align.top).padTop(contentTopPadding);
        dialog.getButtonTable().align(Align.bottom).padBottom(buttonsBottomPadding);

        dialog.setName("dialog");
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        // Dialog.show packs and adds the dialog, and this call then replaces its default placement
        // with an exact centre. For example, a WIDTH of 1920 and a dialog width of 1344 give x =
        // 288.
        dialog.show(stage).setPosition(ScreenUtil.WIDTH / 2.0f - dialog.getWidth() / 2.0f, ScreenUtil.HEIGHT / 2.0f - dialog.getHeight() / 2.0f);
    }

    /**
     * Fills a yes/no popup: the question in the popup font over Yes and No buttons on
     * button-bg.png. Yes runs onYes and closes the popup; No only closes it.
     */
    protected void addQuestion(String question, final Runnable onYes) {
        Label label = new Label(question, new Label.LabelStyle(FontManager.getPopupFont(), Color.WHITE));
        label.setAlignment(Align.top);

        Skin tileSkin = new Skin();
        Texture tex = GameImages.popupButton;
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        tileSkin.add("white", tex);
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = tileSkin.newDrawable("white");
        textButtonStyle.down = tileSkin.newDrawable("white", Color.DARK_GRAY);
        textButtonStyle.over = tileSkin.newDrawable("white", Color.LIGHT_GRAY);
        textButtonStyle.font = FontManager.getPopupFont();
        textButtonStyle.fontColor = Color.WHITE;

        TextButton btnYes = new TextButton("Yes", textButtonStyle);
        TextButton btnNo = new TextButton("No", textButtonStyle);
        btnYes.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // onYes runs before the dialog closes, so if it throws, the popup stays open.
                onYes.run();
                dialog.cancel();
                dialog.hide();
                return true;
            }
        });
        btnNo.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                dialog.cancel();
                dialog.hide();
                return true;
            }
        });

        float btnHeight = ScreenUtil.getPercentOfHeight(10f);
        float btnWidth = btnHeight / tex.getHeight() * tex.getWidth();
        // The same gap rule as the unlock popup: 10% of the button width below MID_LANDSCAPE,
        // otherwise 30%, used both between the buttons and above them.
        float buttonPadding = btnWidth * (ScreenUtil.SCREEN_RATIO < ScreenUtil.MID_LANDSCAPE ? 0.1f : 0.3f);
        Table buttonTable = new Table();
        buttonTable.add(btnYes).width(btnWidth).height(btnHeight).padRight(buttonPadding);
        buttonTable.add(btnNo).width(btnWidth).height(btnHeight);

        dialog.getContentTable().add(label);
        dialog.getButtonTable().add(buttonTable).center().padTop(buttonPadding);
    }
}
