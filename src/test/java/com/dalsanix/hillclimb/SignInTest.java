/*
 * Runs the sign-in popup three times against the GameHelper stub, which decides by the device's
 * Google accounts. With no account, Yes leads to a failure message that Ok dismisses. Cancel while
 * connecting closes the popup, gives no later answer, and leaves the activity neither connecting
 * nor signed in. After an account is added and best distances are set, sign-in succeeds, closes
 * the popup and starts the leaderboard activity carrying those distances.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The Play Games sign-in popup. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Kept in a field so openPopupAndSayYes can reach the running game.
     */
    private GameHarness game;

    /**
     * Opens the popup from the menu's leadership button and answers Yes. The popup must switch to
     * its connecting text and drop the Yes button. The same dialog is returned so each case can
     * follow it.
     */
    private Dialog openPopupAndSayYes() {
        game.tap(GameHarness.field(game.screen(), "leadershipButton"));
        Dialog popup = GameHarness.dialog(game.stage());
        assertTrue(GameHarness.texts(popup).contains("Sign in with Google?"));
        game.press(GameHarness.button(popup, "Yes"));
        assertTrue(GameHarness.texts(popup).contains("Connecting ..."));
        assertNull(GameHarness.button(popup, "Yes"));
        return popup;
    }

    @Test
    public void signInFailsWithoutAnAccountCanBeCancelledAndSucceedsWithOne() {
        game = GameHarness.startToMenu();
        Dialog popup = openPopupAndSayYes();
        // The stub posts its answer to the main looper, and the failure text is expected after a
        // single frame.
        game.frame();
        assertTrue(GameHarness.texts(popup).contains("Sign in failed !"));
        game.tap(GameHarness.button(popup, "Ok"));
        // The popup is expected to leave the stage within 40 frames of Ok.
        game.frames(40);
        assertFalse(popup.hasParent());

        popup = openPopupAndSayYes();
        game.press(GameHarness.button(popup, "Cancel"));
        game.frames(40);
        assertFalse(popup.hasParent());
        // The answer still pending from the stub must not reach the popup once Cancel is pressed.
        assertFalse("no answer after cancel", GameHarness.texts(popup).contains("Sign in failed !"));
        assertFalse(game.activity.isConnecting());
        assertFalse(game.activity.isLogedInService());

        // On success the game must submit each map's best distance. The Games stub then copies the
        // best kept score for each leaderboard id into the intent as a long extra, so 321 and 654
        // come back under the desert and stone ids.
        shadowOf(AccountManager.get(game.activity)).addAccount(new Account("player@example.com", "com.google"));
        UserDataManager.getUserData().getMapDatas().get("desert01").setMaxDistance(321);
        UserDataManager.createMapData("stone_land01");
        UserDataManager.getUserData().getMapDatas().get("stone_land01").setMaxDistance(654);
        popup = openPopupAndSayYes();
        game.frames(40);
        assertTrue(game.activity.isLogedInService());
        assertFalse("success closes the popup", popup.hasParent());
        ShadowActivity.IntentForResult leaderboard = shadowOf(game.activity).getNextStartedActivityForResult();
        assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARDS, leaderboard.intent.getAction());
        assertEquals(321L, leaderboard.intent.getLongExtra("YOUR_DESERT_LEADERBOARD_ID", 0));
        assertEquals(654L, leaderboard.intent.getLongExtra("YOUR_STONE_LEADERBOARD_ID", 0));
    }
}
