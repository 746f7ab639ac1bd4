/*
 * Walks the main menu in one running game. It checks the banner ad and the menu music, opens each
 * sub-screen and returns with the back key, then uses the rate and quit popups. The current screen
 * is read again after every tap or key, since these replace it. A texture count taken after
 * returning from the game start screen must match once settings has been visited, so images kept
 * by settings or the rebuilt menu change the count.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.dalsanix.hillclimb.ads.AdsManager;
import com.dalsanix.hillclimb.screen.AboutScreen;
import com.dalsanix.hillclimb.screen.GameInitializeScreen;
import com.dalsanix.hillclimb.screen.MenuScreen;
import com.dalsanix.hillclimb.screen.SettingsScreen;
import com.dalsanix.hillclimb.sound.GameSounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuOpensEveryScreenAndPopup() {
        GameHarness game = GameHarness.startToMenu();
        AdsManager ads = GameHarness.field(game.activity, "adsManager");
        assertEquals(View.VISIBLE, ((View) GameHarness.field(ads, "bannerAd")).getVisibility());
        assertTrue(((Music) GameHarness.field(GameSounds.class, "backgroundMusic")).isPlaying());

        game.tap(GameHarness.field(game.screen(), "startButton"));
        assertTrue(game.screen() instanceof GameInitializeScreen);
        game.key(Keys.BACK);
        // Taken after the first return to the menu, so the baseline already includes the menu's
        // own textures and only settings' leftovers can change it.
        int textures = Texture.getNumManagedTextures();
        game.tap(GameHarness.field(game.until(MenuScreen.class), "settingsButton"));
        assertTrue(game.screen() instanceof SettingsScreen);
        game.key(Keys.BACK);
        game.until(MenuScreen.class);
        assertEquals("settings and the menu with its popups release their images", textures, Texture.getNumManagedTextures());
        game.tap(GameHarness.field(game.until(MenuScreen.class), "aboutButton"));
        assertTrue(game.screen() instanceof AboutScreen);
        game.key(Keys.BACK);

        game.tap(GameHarness.field(game.until(MenuScreen.class), "starButton"));
        Dialog rate = GameHarness.dialog(game.stage());
        assertTrue(GameHarness.texts(rate).contains("Rate the game ?"));
        game.tap(GameHarness.button(rate, "No"));
        // The popup is checked only after 40 rendered frames, so the check does not require it to
        // leave the stage in the frame of the tap.
        game.frames(40);
        assertFalse("No closes the rate popup", rate.hasParent());

        game.tap(GameHarness.field(game.screen(), "quitButton"));
        Dialog quit = GameHarness.dialog(game.stage());
        assertTrue(GameHarness.texts(quit).contains("Do you want to quit ?"));
        game.tap(GameHarness.button(quit, "No"));
        game.frames(40);
        assertFalse(quit.hasParent());
        assertFalse(game.activity.isFinishing());

        // The same quit dialog object is expected back on the stage, which is why its hasParent
        // can be checked again without looking it up.
        game.key(Keys.BACK);
        assertTrue("the back key opens the quit popup", quit.hasParent());
        game.tap(GameHarness.button(quit, "Yes"));
        assertTrue("Yes leaves the app", game.activity.isFinishing());
    }
}
