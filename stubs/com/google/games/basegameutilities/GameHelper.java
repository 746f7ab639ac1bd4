/*
 * Imitates the Play Games sign-in helper. Instead of contacting Play services, each connect posts
 * one answer to the main looper, and that answer signs in only if the device holds a Google
 * account.
 */
package com.google.games.basegameutilities;

import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in helper. A sign-in answers on the main thread's next turn:
 * it succeeds when the device has a Google account, and fails otherwise.
 */
public class GameHelper {

    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final Activity activity;
    private final GoogleApiClient apiClient = new GoogleApiClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GameHelperListener listener;
    private boolean connecting = false;
    private boolean signedIn = false;
    private boolean signInWanted = false;

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            signedIn = AccountManager.get(activity).getAccountsByType("com.google").length > 0;
            if (signedIn) {
                listener.onSignInSucceeded();
            } else {
                signInWanted = false;
                listener.onSignInFailed();
            }
        }
    };

    /**
     * clientsToUse is ignored in this stub.
     */
    public GameHelper(Activity activity, int clientsToUse) {
        this.activity = activity;
    }

    /**
     * Empty here, whereas the real helper turns its debug logging on or off.
     */
    public void enableDebugLog(boolean enabled) {
    }

    public void setShowErrorDialogs(boolean show) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void beginUserInitiatedSignIn() {
        signInWanted = true;
        connect();
    }

    private void connect() {
        handler.removeCallbacks(answer);
        connecting = true;
        handler.post(answer);
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    /** Connects again for a player who signed in before. */
    public void onStart(Activity activity) {
        if (signInWanted && !signedIn) {
            connect();
        }
    }

    /** Disconnects, dropping any pending answer. */
    public void onStop() {
        handler.removeCallbacks(answer);
        connecting = false;
        signedIn = false;
    }

    public void signOut() {
        handler.removeCallbacks(answer);
        connecting = false;
        signedIn = false;
        signInWanted = false;
    }
}
