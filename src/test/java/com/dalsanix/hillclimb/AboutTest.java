/*
 * Drives the about screen from the main menu through GameHarness, which taps actors at their
 * centres and draws a frame after each tap or key. The test opens the screen with the menu's about
 * button, checks one credits line, and returns by the home button. It then opens the screen a
 * second time and leaves by the back key. The managed texture and shader counts must end where
 * they stood before that second visit.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.dalsanix.hillclimb.screen.AboutScreen;
import com.dalsanix.hillclimb.screen.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The about screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsCreditsAndReturnsByHomeAndBackKey() {
        GameHarness game = GameHarness.startToMenu();
        game.tap(GameHarness.field(game.screen(), "aboutButton"));
        assertTrue(game.screen() instanceof AboutScreen);
        // texts joins the visible label texts with '|', so contains matches the credits line as a
        // substring of that joined string.
        assertTrue(GameHarness.texts(game.stage().getRoot()).contains("New cars/maps will be added constantly"));
        game.tap(GameHarness.field(game.screen(), "homeButton"));
        assertTrue(game.screen() instanceof MenuScreen);

        // The counts are taken on the menu after one full visit, so only the second open-and-back
        // cycle is measured against them.
        int textures = Texture.getNumManagedTextures();
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        game.tap(GameHarness.field(game.screen(), "aboutButton"));
        // key presses and releases the key, then draws one frame, so the screen switch has
        // happened by the next check.
        game.key(Keys.BACK);
        assertTrue(game.screen() instanceof MenuScreen);
        assertEquals("the screen left releases its images", textures, Texture.getNumManagedTextures());
        assertEquals("and its stage", shaders, ShaderProgram.getNumManagedShaderPrograms());
    }
}
