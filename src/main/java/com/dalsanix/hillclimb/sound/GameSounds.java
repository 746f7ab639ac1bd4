/*
 * Holds the game's sounds and music as static fields, which are filled through the setters and
 * used through static play and stop methods. Short effects play only when sound is enabled, the
 * fuel-low loop included. Music plays only when music is enabled. Starting the menu music stops
 * the gameplay tracks, and starting gameplay music stops the menu music. The day or night track is
 * chosen from GameScreen.INSTANCE.isNight. The play, stop and dispose methods need the fields they
 * use to be set first; only engineSound is checked for null.
 */
package com.dalsanix.hillclimb.sound;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.utils.GameSettings;

public class GameSounds {
    private static Music backgroundMusic;
    private static Sound clickSound;
    private static Sound coinSound;
    private static Sound coinsRewardedSound;
    private static EngineSound engineSound;
    private static Music fuelLowSound;
    private static Sound fuelSound;
    private static Music gameplayMusic;
    private static Music nightGameplayMusic;
    private static Sound splashSound;

    public static void playBackgroundMusic() {
        if (GameSettings.isMusicEnable()) {
            stopGameplayMusic();
            backgroundMusic.setLooping(true);
            backgroundMusic.play();
        }
    }

    public static void stopBackgroundMusic() {
        // Stops only a track that is playing; backgroundMusic must still have been set.
        if (backgroundMusic.isPlaying()) {
            backgroundMusic.stop();
        }
    }

    public static void playGameplayMusic() {
        if (GameSettings.isMusicEnable()) {
            stopBackgroundMusic();
            // Reads the current GameScreen, so this may only be called while GameScreen.INSTANCE
            // exists.
            if (GameScreen.INSTANCE.isNight) {
                nightGameplayMusic.setLooping(true);
                nightGameplayMusic.play();
            } else {
                gameplayMusic.setLooping(true);
                gameplayMusic.play();
            }
        }
    }


    public static void stopGameplayMusic() {
        if (gameplayMusic.isPlaying()) {
            gameplayMusic.stop();
        }

        if (nightGameplayMusic.isPlaying()) {
            nightGameplayMusic.stop();
        }
    }


    public static void playFuelLowSound() {
        if (GameSettings.isSoundEnable()) {
            // Loaded as Music, not Sound, so it can loop until stopFuelLowSound() is called.
            fuelLowSound.setLooping(true);
            fuelLowSound.play();
        }
    }

    public static void stopFuelLowSound() {
        if (fuelLowSound.isPlaying()) {
            fuelLowSound.stop();
        }
    }

    public static void splash() {
        if (GameSettings.isSoundEnable()) {
            splashSound.play();
        }
    }

    public static void click() {
        if (GameSettings.isSoundEnable()) {
            clickSound.play();
        }
    }

    public static void coin() {
        if (GameSettings.isSoundEnable()) {
            coinSound.play();
        }
    }

    public static void fuel() {
        if (GameSettings.isSoundEnable()) {
            fuelSound.play();
        }
    }

    public static void coinRewarded() {
        if (GameSettings.isSoundEnable()) {
            coinsRewardedSound.play();
        }
    }

    public static void setCoinsRewardedSound(Sound coinsRewardedSound) {
        GameSounds.coinsRewardedSound = coinsRewardedSound;
    }

    public static void setBackgroundMusic(Music backgroundMusic) {
        GameSounds.backgroundMusic = backgroundMusic;
    }

    public static void setClickSound(Sound clickSound) {
        GameSounds.clickSound = clickSound;
    }

    public static EngineSound getEngineSound() {
        return engineSound;
    }

    public static void setEngineSound(EngineSound engineSound) {
        GameSounds.engineSound = engineSound;
    }

    public static void setGameplayMusic(Music gameplayMusic) {
        GameSounds.gameplayMusic = gameplayMusic;
        // The day gameplay track is set to a volume of 0.6 when it is assigned; the night track
        // keeps its own volume.
        GameSounds.gameplayMusic.setVolume(0.6f);
    }

    public static void setFuelSound(Sound fuelSound) {
        GameSounds.fuelSound = fuelSound;
    }

    public static void setCoinSound(Sound coinSound) {
        GameSounds.coinSound = coinSound;
    }

    public static Music getFuelLowSound() {
        return fuelLowSound;
    }

    public static void setFuelLowSound(Music fuelLowSound) {
        GameSounds.fuelLowSound = fuelLowSound;
    }

    public static Music getNightGameplayMusic() {
        return nightGameplayMusic;
    }

    public static void setNightGameplayMusic(Music nightGameplayMusic) {
        GameSounds.nightGameplayMusic = nightGameplayMusic;
    }

    public static Sound getSplashSound() {
        return splashSound;
    }

    public static void setSplashSound(Sound splashSound) {
        GameSounds.splashSound = splashSound;
    }

    public static void dispose() {
        backgroundMusic.dispose();
        clickSound.dispose();
        coinSound.dispose();
        fuelSound.dispose();
        fuelLowSound.dispose();
        coinsRewardedSound.dispose();
        if (engineSound != null) {
            // The engine sound is the only entry that may be missing; it is disposed through the
            // Sound that its EngineSound holds.
            engineSound.getSound().dispose();
        }
        splashSound.dispose();
    }

    /**
     * Stops the gameplay tracks and the fuel-low loop but leaves the menu music playing.
     */
    public static void stopMusics() {
        stopGameplayMusic();
        stopFuelLowSound();
    }
}
