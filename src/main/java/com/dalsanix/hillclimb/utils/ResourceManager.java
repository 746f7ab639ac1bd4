/*
 * Loads the game's sounds, music, textures, UI skin and font, then stores them in the static
 * holders `GameSounds` and `GameImages`. `load` and `forceLoad` do not load anything themselves.
 * They create a `ResourceLoader`, which posts itself to the application thread, so the work runs
 * there on a later frame. When it runs, it rebuilds the asset manager, queues every file, blocks
 * until all are loaded and copies each one into the holders. It then calls `afterResourcesLoad`
 * and only after that sets the loaded flag. `loadEngineSound` reads from the same manager, so it
 * works only after a load has completed.
 */
package com.dalsanix.hillclimb.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.sound.EngineSound;
import com.dalsanix.hillclimb.sound.GameSounds;

public class ResourceManager {
    /**
     * Becomes true only at the very end of `ResourceLoader.run`, after the game's after-load
     * callback has returned; `dispose` puts it back to false so that the next `load` call loads
     * again.
     */
    private static boolean loaded = false;
    /**
     * The one live manager; it stays null until the first `refreshAssetManager` call, and every
     * sound and texture handed to the holders below belongs to it.
     */
    private static AssetManager assetManager;

    /**
     * Disposes the previous manager, which unloads its assets and ends its loader thread, before
     * replacing it. A reload therefore never keeps two managers' assets alive.
     */
    public static void refreshAssetManager() {
        if (assetManager != null) {
            assetManager.dispose();
        }
        assetManager = new AssetManager();
    }

    /**
     * The skin is created straight from its file rather than queued, so the manager does not own
     * it and it is ready before any queued asset.
     */
    private static void loadProcess() {
        // Refreshing first disposes the previous load's assets, so until the assignments below
        // run, the fields in `GameImages` and `GameSounds` still point at disposed objects.
        refreshAssetManager();

        HillChallenge.getInstance().setSkin(new Skin(Gdx.files.internal("uiskin.json")));

        FontManager.loadFont();
        // The four engine files are queued here but not fetched in this method; `loadEngineSound`
        // later picks one of them by file name.
        assetManager.load("simple_car_engine1.ogg", Sound.class);
        assetManager.load("simple_car_engine.ogg", Sound.class);

        assetManager.load("jeep_car_engine.ogg", Sound.class);
        assetManager.load("tractor.ogg", Sound.class);

        // Each file must be fetched with the same class it was queued with: "fuel_low.ogg" is
        // queued as `Music`, so it is read back as `Music.class` further down.
        assetManager.load("background_music.mp3", Music.class);
        assetManager.load("click.ogg", Sound.class);
        assetManager.load("coin.ogg", Sound.class);
        assetManager.load("fuel.ogg", Sound.class);
        assetManager.load("fuel_low.ogg", Music.class);
        assetManager.load("coin_rewarded.ogg", Sound.class);
        assetManager.load("splash.ogg", Sound.class);
        assetManager.load("gameplaymusic.ogg", Music.class);
        assetManager.load("night/gameplaymusic.ogg", Music.class);

        assetManager.load("menu_button_play.png", Texture.class);
        assetManager.load("menu_background.png", Texture.class);
        assetManager.load("menu_button_play_pressed.png", Texture.class);
        assetManager.load("menu_button_settings.png", Texture.class);
        assetManager.load("menu_button_settings_pressed.png", Texture.class);
        assetManager.load("menu_button_leadership.png", Texture.class);
        assetManager.load("menu_button_leadership_pressed.png", Texture.class);
        assetManager.load("video_award.png", Texture.class);
        assetManager.load("video_award_pressed.png", Texture.class);
        assetManager.load("popup_background.png", Texture.class);
        assetManager.load("button-bg.png", Texture.class);
        assetManager.load("gplay.png", Texture.class);

        assetManager.load("quit80x80.png", Texture.class);
        assetManager.load("share80x80.png", Texture.class);
        assetManager.load("about80x80.png", Texture.class);
        assetManager.load("star80x80.png", Texture.class);
        assetManager.load("top_bar.png", Texture.class);
        assetManager.load("home80x80.png", Texture.class);

        assetManager.load("button_sound_on.png", Texture.class);
        assetManager.load("button_sound_on_pressed.png", Texture.class);
        assetManager.load("button_music_on.png", Texture.class);
        assetManager.load("button_music_on_pressed.png", Texture.class);
        assetManager.load("button_engine_sound_on.png", Texture.class);
        assetManager.load("button_engine_sound_on_pressed.png", Texture.class);

        assetManager.load("button_sound_off.png", Texture.class);
        assetManager.load("button_sound_off_pressed.png", Texture.class);
        assetManager.load("button_music_off.png", Texture.class);
        assetManager.load("button_music_off_pressed.png", Texture.class);
        assetManager.load("button_engine_sound_off.png", Texture.class);
        assetManager.load("button_engine_sound_off_pressed.png", Texture.class);

        assetManager.load("pedal-back-normal.png", Texture.class);
        assetManager.load("pedal-back-pressed.png", Texture.class);
        assetManager.load("pedal-brake-normal.png", Texture.class);
        assetManager.load("pedal-brake-pressed.png", Texture.class);
        assetManager.load("pedal-gas-normal.png", Texture.class);
        assetManager.load("pedal-gas-pressed.png", Texture.class);
        assetManager.load("button-exit.png", Texture.class);
        assetManager.load("overlay.png", Texture.class);
        assetManager.load("button-paused.png", Texture.class);
        assetManager.load("speed_meter_arrow.png", Texture.class);
        assetManager.load("button-resume.png", Texture.class);
        assetManager.load("button-restart.png", Texture.class);
        assetManager.load("button-second-chance.png", Texture.class);
        assetManager.load("speed_meter.png", Texture.class);
        assetManager.load("pause_button.png", Texture.class);

        // Blocks until every queued asset is loaded, because the `get` calls that follow throw for
        // any asset that is not yet loaded.
        assetManager.finishLoading();

        // The holders receive references only; the manager still owns these objects and disposes
        // them on the next refresh or `dispose`.
        GameSounds.setBackgroundMusic(assetManager.get("background_music.mp3", Music.class));
        GameSounds.setGameplayMusic(assetManager.get("gameplaymusic.ogg", Music.class));
        GameSounds.setNightGameplayMusic(assetManager.get("night/gameplaymusic.ogg", Music.class));
        GameSounds.setClickSound(assetManager.get("click.ogg", Sound.class));
        GameSounds.setCoinSound(assetManager.get("coin.ogg", Sound.class));
        GameSounds.setFuelSound(assetManager.get("fuel.ogg", Sound.class));
        GameSounds.setFuelLowSound(assetManager.get("fuel_low.ogg", Music.class));
        GameSounds.setSplashSound(assetManager.get("splash.ogg", Sound.class));
        GameSounds.setCoinsRewardedSound(assetManager.get("coin_rewarded.ogg", Sound.class));

        // The textures go into public static fields, so any screen that reads them must run after
        // this load has finished.
        GameImages.aboutImage = assetManager.get("about80x80.png", Texture.class);
        GameImages.backNormal = assetManager.get("pedal-back-normal.png", Texture.class);
        GameImages.backPressed = assetManager.get("pedal-back-pressed.png", Texture.class);
        GameImages.breakNormal = assetManager.get("pedal-brake-normal.png", Texture.class);
        GameImages.breakPress = assetManager.get("pedal-brake-pressed.png", Texture.class);
        GameImages.exit = assetManager.get("button-exit.png", Texture.class);
        GameImages.gasNormal = assetManager.get("pedal-gas-normal.png", Texture.class);
        GameImages.gasPress = assetManager.get("pedal-gas-pressed.png", Texture.class);
        GameImages.menuBackgroundImage = assetManager.get("menu_background.png", Texture.class);
        GameImages.menuLeadershipImage = assetManager.get("menu_button_leadership.png", Texture.class);
        GameImages.menuLeadershipPressedImage = assetManager.get("menu_button_leadership_pressed.png", Texture.class);
        GameImages.menuPlayImage = assetManager.get("menu_button_play.png", Texture.class);
        GameImages.menuPlayPressedImage = assetManager.get("menu_button_play_pressed.png", Texture.class);
        GameImages.menuSettingsImage = assetManager.get("menu_button_settings.png", Texture.class);
        GameImages.menuSettingsPressedImage = assetManager.get("menu_button_settings_pressed.png", Texture.class);
        GameImages.speedMeter = assetManager.get("speed_meter.png", Texture.class);
        GameImages.shareImage = assetManager.get("share80x80.png", Texture.class);
        GameImages.soundOnImage = assetManager.get("button_sound_on.png", Texture.class);
        GameImages.soundOffImage = assetManager.get("button_sound_off.png", Texture.class);
        GameImages.soundOnPressedImage = assetManager.get("button_sound_on_pressed.png", Texture.class);
        GameImages.soundOffPressedImage = assetManager.get("button_sound_off_pressed.png", Texture.class);
        GameImages.engineSoundOnImage = assetManager.get("button_engine_sound_on.png", Texture.class);
        GameImages.engineSoundOnPressedImage = assetManager.get("button_engine_sound_on_pressed.png", Texture.class);
        GameImages.engineSoundOffImage = assetManager.get("button_engine_sound_off.png", Texture.class);
        GameImages.engineSoundOffPressedImage = assetManager.get("button_engine_sound_off_pressed.png", Texture.class);
        GameImages.quitImage = assetManager.get("quit80x80.png", Texture.class);
        GameImages.starImage = assetManager.get("star80x80.png", Texture.class);
        GameImages.topbarImage = assetManager.get("top_bar.png", Texture.class);
        GameImages.musicOnImage = assetManager.get("button_music_on.png", Texture.class);
        GameImages.musicOnPressedImage = assetManager.get("button_music_on_pressed.png", Texture.class);
        GameImages.musicOffImage = assetManager.get("button_music_off.png", Texture.class);
        GameImages.musicOffPressedImage = assetManager.get("button_music_off_pressed.png", Texture.class);
        GameImages.resume = assetManager.get("button-resume.png", Texture.class);
        GameImages.restart = assetManager.get("button-restart.png", Texture.class);
        GameImages.secondChance = assetManager.get("button-second-chance.png", Texture.class);
        GameImages.paused = assetManager.get("button-paused.png", Texture.class);
        GameImages.speedMeterArrow = assetManager.get("speed_meter_arrow.png", Texture.class);
        GameImages.overlay = assetManager.get("overlay.png", Texture.class);
        GameImages.topbarHomeImage = assetManager.get("home80x80.png", Texture.class);
        GameImages.pauseButton = assetManager.get("pause_button.png", Texture.class);
        GameImages.rewardVideoImage = assetManager.get("video_award.png", Texture.class);
        GameImages.rewardVideoPressedImage = assetManager.get("video_award_pressed.png", Texture.class);
        GameImages.popupBackground = assetManager.get("popup_background.png", Texture.class);
        GameImages.popupButton = assetManager.get("button-bg.png", Texture.class);
        GameImages.gplayImage = assetManager.get("gplay.png", Texture.class);

        // Called only once every texture field above has been reassigned for this load.
        GameImages.setLinearFilterToALL();
    }

    /**
     * Each call builds a new `EngineSound` and replaces the one held in `GameSounds`. The file
     * name must be one queued as a `Sound` in the finished load, for example "tractor.ogg";
     * otherwise `get` throws.
     */
    public static void loadEngineSound(String fileName) {
        GameSounds.setEngineSound(new EngineSound());
        GameSounds.getEngineSound().setSound(assetManager.get(fileName, Sound.class));

    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Skips the load when the flag is already set. Loading happens on a later frame, so `isLoaded`
     * still returns false right after this returns.
     */
    public static void load() {

        if (!loaded) {
            new ResourceLoader();
        }
    }

    /**
     * Posts a loader whatever the flag says; because `loadProcess` refreshes the manager, the
     * previous assets are disposed before the new ones are loaded.
     */
    public static void forceLoad() {
        new ResourceLoader();
    }

    /**
     * Clearing the flag first means a later `load` call will not be skipped.
     */
    public static void dispose() {
        loaded = false;
        assetManager.dispose();
    }

    /**
     * Constructing it is enough to schedule it, so callers throw the instance away.
     */
    static class ResourceLoader implements Runnable {
        ResourceLoader() {
            Gdx.app.postRunnable(this);
        }

        /**
         * The order matters: assets first, then the game's callback, then the flag, so `isLoaded`
         * becomes true only after the callback has returned.
         */
        public void run() {
            ResourceManager.loadProcess();
            HillChallenge.getInstance().afterResourcesLoad();
            loaded = true;
        }
    }
}
