/*
 * Keeps the sound, music and engine-sound switches in static fields mirrored in the libGDX
 * preferences store named settings.prefs. readSettings copies the stored values into the fields
 * and writes true for any missing key. Each setter updates its field, writes its key and flushes
 * at once, and the music setter also starts or stops the background music. The store is opened
 * while the class initializes, so the class must not be touched before Gdx.app is set.
 */
package com.dalsanix.hillclimb.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.dalsanix.hillclimb.sound.GameSounds;

public class GameSettings {

    private static String TAG = GameSettings.class.getSimpleName();

    private static Preferences prefs = Gdx.app.getPreferences("settings.prefs");

    public static boolean isSoundEnable() {
        return soundEnable;
    }

    public static void setSoundEnable(boolean soundEnable) {
        GameSettings.soundEnable = soundEnable;
        getPrefs().putBoolean(soundKey, soundEnable);
        getPrefs().flush();
    }

    public static boolean isMusicEnable() {
        return musicEnable;
    }

    public static void setMusicEnable(boolean musicEnable) {
        GameSettings.musicEnable = musicEnable;
        // Playback follows the switch right away, before the new value is written to the store.
        if (musicEnable) {
            GameSounds.playBackgroundMusic();
        } else {
            GameSounds.stopBackgroundMusic();
        }
        getPrefs().putBoolean(musicKey, musicEnable);
        getPrefs().flush();
    }

    public static boolean isMotorSoundEnable() {
        return motorSoundEnable;
    }

    public static void setMotorSoundEnable(boolean motorSoundEnable) {
        GameSettings.motorSoundEnable = motorSoundEnable;
        getPrefs().putBoolean(motorSoundKey, motorSoundEnable);
        getPrefs().flush();
    }

    /**
     * The getters read these fields. They stay true until readSettings or a setter changes them.
     */
    private static boolean soundEnable = true;
    private static boolean musicEnable = true;
    private static boolean motorSoundEnable = true;

    private static String soundKey = "soundEnable";
    private static String musicKey = "musicEnable";
    private static String motorSoundKey = "motorSoundEnable";

    public static void readSettings() {
        Gdx.app.log(TAG, "Reading settings");

        // For a missing key only the store is written. The field keeps its current value, which is
        // true unless a setter has already changed it.
        if (getPrefs().contains(soundKey)) {
            soundEnable = getPrefs().getBoolean(soundKey);
        } else {
            getPrefs().putBoolean(soundKey, true);
        }
        Gdx.app.log(TAG, soundKey + " : " + soundEnable);

        if (getPrefs().contains(musicKey)) {
            musicEnable = getPrefs().getBoolean(musicKey);
        } else {
            getPrefs().putBoolean(musicKey, true);
        }
        Gdx.app.log(TAG, musicKey + " : " + musicEnable);

        if (getPrefs().contains(motorSoundKey)) {
            motorSoundEnable = getPrefs().getBoolean(motorSoundKey);
        } else {
            getPrefs().putBoolean(motorSoundKey, true);
        }
        Gdx.app.log(TAG, motorSoundKey + " : " + motorSoundEnable);

        // One flush covers all three keys, so any defaults written above reach storage together.
        prefs.flush();
    }

    protected static Preferences getPrefs() {
        if (prefs == null) {
            prefs = Gdx.app.getPreferences("settings.prefs");
        }
        return prefs;
    }
}
