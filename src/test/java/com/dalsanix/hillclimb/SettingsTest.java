/*
 * Stores musicEnable as false in settings.prefs before the game starts, then checks that the game
 * read it: music setting off and menu music silent. On the settings screen, each music tap flips
 * the stored flag and starts or stops the menu music. The sound and engine sound taps store false
 * for their flags. Both the settings back button and the back key must return to the menu.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.dalsanix.hillclimb.screen.MenuScreen;
import com.dalsanix.hillclimb.screen.SettingsScreen;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.utils.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings, stored in settings.prefs and read at the start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void togglesAreReadAtStartStoredAndSwitchTheMusic() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings.prefs", Context.MODE_PRIVATE);
        // commit writes the value synchronously, so it is stored before startToMenu reads the
        // settings.
        prefs.edit().putBoolean("musicEnable", false).commit();

        GameHarness game = GameHarness.startToMenu();
        Music music = GameHarness.field(GameSounds.class, "backgroundMusic");
        assertFalse("music off as stored", GameSettings.isMusicEnable());
        assertFalse(music.isPlaying());

        game.tap(GameHarness.field(game.screen(), "settingsButton"));
        SettingsScreen settings = (SettingsScreen) game.screen();
        game.tap(GameHarness.field(settings, "musicButton"));
        // The default given to getBoolean is the opposite of the expected value, so the assertion
        // fails if the key was never written.
        assertTrue(prefs.getBoolean("musicEnable", false));
        assertTrue("music on starts the menu music", music.isPlaying());
        game.tap(GameHarness.field(settings, "musicButton"));
        assertFalse(prefs.getBoolean("musicEnable", true));
        assertFalse("music off stops it", music.isPlaying());

        game.tap(GameHarness.field(settings, "soundButton"));
        assertFalse(GameSettings.isSoundEnable());
        assertFalse(prefs.getBoolean("soundEnable", true));
        game.tap(GameHarness.field(settings, "engineSoundButton"));
        assertFalse(GameSettings.isMotorSoundEnable());
        assertFalse(prefs.getBoolean("motorSoundEnable", true));

        game.tap(GameHarness.field(settings, "backButton"));
        assertTrue(game.screen() instanceof MenuScreen);
        game.tap(GameHarness.field(game.screen(), "settingsButton"));
        // The back key is checked as a second way out, after the on-screen back button.
        game.key(Keys.BACK);
        assertTrue(game.screen() instanceof MenuScreen);
    }
}
