/*
 * Starts the activity fresh and checks its layout: the game view comes first and an ad banner
 * second inside the content's first child. It also checks that the splash shows on the first frame
 * and that the menu comes at least four seconds after launch. Finally it checks that resources are
 * loaded and that the saved user data holds the first-launch defaults: no points, one car and one
 * map, both selected.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.dalsanix.hillclimb.screen.MenuScreen;
import com.dalsanix.hillclimb.screen.SplashScreen;
import com.dalsanix.hillclimb.user.UserData;
import com.dalsanix.hillclimb.utils.ResourceManager;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Android start and the first launch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsSplashThenMenuAndSavesTheDefaults() {
        // This is read before start, so the four-second check covers the whole launch, including
        // activity creation.
        long started = System.nanoTime();
        GameHarness game = GameHarness.start();
        ViewGroup content = (ViewGroup) game.activity.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertSame(game.renderer.getView(), layout.getChildAt(0));
        assertTrue("banner over the game view", layout.getChildAt(1) instanceof AdView);

        game.frame();
        assertTrue(game.screen() instanceof SplashScreen);
        game.until(MenuScreen.class);
        assertTrue("splash shown at least 4 s", System.nanoTime() - started >= 4000000000L);
        assertTrue(ResourceManager.isLoaded());

        UserData saved = game.savedData();
        assertEquals(0L, (long) saved.getPoint());
        assertEquals("pickup01", saved.getSelectedCar());
        assertEquals("desert01", saved.getSelectedMap());
        assertEquals(1, saved.getCarDatas().size());
        // The only car starts with its engine at level count 1.
        assertEquals(1, saved.getCarDatas().get("pickup01").getCurrentEngineLevel().levelCount);
        assertEquals(1, saved.getMapDatas().size());
        assertTrue(saved.getMapDatas().containsKey("desert01"));
        assertEquals(1280, Gdx.graphics.getWidth());
    }
}
