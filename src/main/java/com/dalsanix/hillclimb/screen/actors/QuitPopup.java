package com.dalsanix.hillclimb.screen.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Asks whether to leave the game; Yes ends the application, No closes the popup.
 */
public class QuitPopup extends Popup {

    public QuitPopup(Stage stage) {
        super(stage);
        addQuestion("Do you want to quit ?", new Runnable() {
            @Override
            public void run() {
                Gdx.app.exit();
            }
        });
    }
}
