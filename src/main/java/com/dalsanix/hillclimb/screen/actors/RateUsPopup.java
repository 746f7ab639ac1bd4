package com.dalsanix.hillclimb.screen.actors;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dalsanix.hillclimb.HillChallenge;

/**
 * Asks the player to rate the game; Yes opens the store page, No closes the popup.
 */
public class RateUsPopup extends Popup {

    public RateUsPopup(Stage stage) {
        super(stage);
        addQuestion("Rate the game ?", new Runnable() {
            @Override
            public void run() {
                HillChallenge.getInstance().getGameServicer().openMarket();
            }
        });
    }
}
