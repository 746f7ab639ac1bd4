/*
 * Checks the rewarded video. After 61 frames with a loaded video the reward button is available,
 * and tapping it saves 5000 coins and shows a toast. Once the ad's loaded flag is cleared, another
 * 61 frames must make the button unavailable.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsanix.hillclimb.ads.AdsManager;
import com.dalsanix.hillclimb.screen.actors.RewardVideoButton;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rewarded video for coins. */
@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    @Test
    public void watchingTheVideoAdds5000Coins() throws Exception {
        GameHarness game = GameHarness.startToMenu();
        // The flag is read only after 61 frames, both here and after the video is unloaded.
        game.frames(61);
        assertTrue("shown while a video is loaded", RewardVideoButton.AVAILABLE);

        game.tap(RewardVideoButton.getInstance());
        assertEquals(5000L, (long) game.savedData().getPoint());
        assertEquals("5000 coins rewarded!", ShadowToast.getTextOfLatestToast());

        AdsManager ads = GameHarness.field(game.activity, "adsManager");
        RewardedVideoAd video = GameHarness.field(ads, "mRewardedVideoAd");
        // Setting the ad object's loaded field to false by reflection makes the ad report no
        // loaded video.
        java.lang.reflect.Field loaded = RewardedVideoAd.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.setBoolean(video, false);
        game.frames(61);
        assertFalse("hidden while none is loaded", RewardVideoButton.AVAILABLE);
    }
}
