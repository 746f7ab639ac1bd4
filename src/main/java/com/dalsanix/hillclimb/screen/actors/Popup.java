package com.dalsanix.hillclimb.screen.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.dalsanix.hillclimb.utils.ScreenUtil;

/**
 * Base for modal popups; builds a fixed, centred dialog sized to 70% of the screen and adds it to
 * the stage at construction.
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

        Skin skinDialog = new Skin(Gdx.files.internal("uiskin.json"));
        dialog = new Dialog("", skinDialog) {
            @Override
            public float getPrefWidth() {
                return Gdx.graphics.getWidth() * 0.7f;
            }

            @Override
            public float getPrefHeight() {
                return Gdx.graphics.getHeight() * 0.7f;
            }
        };

        // Modal so that touches on actors behind the popup are blocked while it is open.
        dialog.setModal(true);
        dialog.setMovable(false);
        dialog.setResizable(false);

        TextureRegion myTex = new TextureRegion(new Texture(Gdx.files.internal("popup_background.png")));
        myTex.flip(false, true);
        myTex.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Drawable drawable = new TextureRegionDrawable(myTex);
        dialog.setBackground(drawable);

        // 0.7 * 0.3 = 21% of screen height, i.e. 30% of the dialog's height, e.g. 151.2 px on a
        // 720 px screen.
        contentTopPadding = ScreenUtil.HEIGHT * 0.7f * 0.3f;
        buttonsBottomPadding = ScreenUtil.HEIGHT * 0.7f * 0.3f;

        dialog.getContentTable().align(Align.top).padTop(contentTopPadding);
        dialog.getButtonTable().align(Align.bottom).padBottom(buttonsBottomPadding);

        dialog.setName("dialog");
        stage.addActor(dialog);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        // Repositions after show so the dialog ends up centred on the ScreenUtil dimensions.
        dialog.show(stage).setPosition(ScreenUtil.WIDTH / 2.0f - dialog.getWidth() / 2.0f, ScreenUtil.HEIGHT / 2.0f - dialog.getHeight() / 2.0f);
    }
}
