/*
 * Holds the game's textures as public static fields, grouped by screen, so any screen can read
 * them without passing them around. The fields start as null, and the code that loads them must
 * assign each one. setLinearFilterToALL then sets linear filtering on the menu, settings and game
 * textures, so it can only run after every one of those fields is assigned. disposeTextures works
 * on drawables handed to it rather than on these fields.
 */
package com.dalsanix.hillclimb.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * All members are static, so the class is used without instances. No method here disposes one of
 * the fields directly.
 */
public class GameImages {

    //Main Menu
    public static Texture menuBackgroundImage;
    public static Texture menuLeadershipImage;
    public static Texture menuLeadershipPressedImage;
    public static Texture menuPlayImage;
    public static Texture menuPlayPressedImage;
    public static Texture menuSettingsImage;
    public static Texture menuSettingsPressedImage;

    //Settings Menu
    public static Texture quitImage;
    public static Texture starImage;
    public static Texture shareImage;
    public static Texture aboutImage;
    public static Texture topbarImage;
    public static Texture topbarHomeImage;

    /**
     * The on group and the off group below each hold six textures: the same three switches, each
     * with a pressed variant.
     */
    public static Texture soundOnImage;
    public static Texture soundOnPressedImage;
    public static Texture musicOnImage;
    public static Texture musicOnPressedImage;
    public static Texture engineSoundOnImage;
    public static Texture engineSoundOnPressedImage;

    public static Texture soundOffImage;
    public static Texture soundOffPressedImage;
    public static Texture musicOffImage;
    public static Texture musicOffPressedImage;
    public static Texture engineSoundOffImage;
    public static Texture engineSoundOffPressedImage;

    //Game
    public static Texture gasNormal;
    public static Texture gasPress;
    public static Texture breakNormal;
    public static Texture breakPress;
    public static Texture backNormal;
    public static Texture backPressed;
    public static Texture resume;
    public static Texture restart;
    public static Texture secondChance;
    public static Texture exit;
    public static Texture speedMeter;
    public static Texture speedMeterArrow;
    public static Texture overlay;
    public static Texture pauseButton;
    public static Texture paused;
    public static Texture rewardVideoImage;
    public static Texture rewardVideoPressedImage;

    //Popups
    public static Texture popupBackground;
    /**
     * setLinearFilterToALL does not touch the three popup textures, so they keep whatever filter
     * they already have.
     */
    public static Texture popupButton;
    public static Texture gplayImage;

    //Setup
    public static void setLinearFilterToALL() {
        // Each call sets both the minification and the magnification filter to Linear, which
        // smooths a texture drawn at another size. A field still null here throws
        // NullPointerException and skips every call after it.
        menuBackgroundImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        menuPlayImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        menuPlayPressedImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        menuSettingsImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        menuSettingsPressedImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        menuLeadershipImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        menuLeadershipPressedImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        quitImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        starImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        shareImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        aboutImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        topbarImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        topbarHomeImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        soundOnImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        soundOnPressedImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        musicOnImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        musicOnPressedImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        engineSoundOnImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        engineSoundOnPressedImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        soundOffImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        soundOffPressedImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        musicOffImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        musicOffPressedImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        engineSoundOffImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        engineSoundOffPressedImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        gasNormal.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        gasPress.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        breakNormal.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        breakPress.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        backNormal.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        backPressed.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        resume.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        restart.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        secondChance.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        exit.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        paused.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        speedMeter.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        speedMeterArrow.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overlay.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pauseButton.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        rewardVideoImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        rewardVideoPressedImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Disposes the textures these drawables show. Only for textures their owner loaded itself,
     * never for the shared ones above.
     */
    public static void disposeTextures(Drawable... drawables) {
        // A null entry fails the instanceof test, passes the cast and then throws
        // NullPointerException. A drawable of any type other than these two throws
        // ClassCastException.
        for (Drawable drawable : drawables) {
            // The two drawable types reach their texture through different holders, a Sprite or a
            // TextureRegion, so each needs its own branch.
            if (drawable instanceof SpriteDrawable) {
                ((SpriteDrawable) drawable).getSprite().getTexture().dispose();
            } else {
                ((TextureRegionDrawable) drawable).getRegion().getTexture().dispose();
            }
        }
    }
}
