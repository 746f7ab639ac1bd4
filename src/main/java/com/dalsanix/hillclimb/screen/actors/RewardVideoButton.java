/*
 * Draws a single rewarded-video button, centred at the top of the screen at the top-bar height.
 * The button is drawn only while the static AVAILABLE flag is true. draw() refreshes that flag
 * from the game servicer once every 60 draw calls. A click plays the click sound and asks the
 * servicer to show the ad. dispose() clears the instance and the flag, so the next getInstance()
 * builds a new button.
 */
package com.dalsanix.hillclimb.screen.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

public class RewardVideoButton extends ImageButton {
    private static RewardVideoButton INSTANCE;

    /**
     * Starts false, so the button is not drawn until the first poll finds a loaded video.
     */
    public static boolean AVAILABLE = false;

    public static int interval = 0;

    private RewardVideoButton(Drawable imageUp, Drawable imageDown) {
        super(imageUp, imageDown);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        checkAvailable();
        if (AVAILABLE) {
            super.draw(batch, parentAlpha);
        }
    }

    private void checkAvailable() {
        // Counts draw calls: the 60th call asks the servicer and resets the count to 0, so the
        // flag changes at most once every 60 draws.
        interval++;
        if (interval % 60 == 0) {
            AVAILABLE = HillChallenge.getInstance().getGameServicer().isRewardedVideoLoaded();
            interval = 0;
        }
    }

    public static synchronized RewardVideoButton getInstance() {
        if (INSTANCE == null) {
            // The width keeps the image's aspect ratio at the top-bar height; an image of 200x100
            // with a bar height of 80 gives 160.
            float width = (GameImages.rewardVideoImage.getWidth() /
                    (float) GameImages.rewardVideoImage.getHeight()) * ScreenUtil.TOP_BAR_HEIGHT;
            float height = ScreenUtil.TOP_BAR_HEIGHT;

            Sprite awardSprite = new Sprite(GameImages.rewardVideoImage);
            awardSprite.setSize(width, height);

            Sprite awardPressedSprite = new Sprite(GameImages.rewardVideoPressedImage);
            awardPressedSprite.setSize(width, height);

            INSTANCE = new RewardVideoButton(new SpriteDrawable(awardSprite), new SpriteDrawable(awardPressedSprite));
            // With y set to HEIGHT minus the bar height, the top edge of the button sits on the
            // top edge of the screen.
            INSTANCE.setPosition(ScreenUtil.WIDTH / 2.0f - width / 2.0f, ScreenUtil.HEIGHT - ScreenUtil.TOP_BAR_HEIGHT);

            INSTANCE.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GameSounds.click();
                    HillChallenge.getInstance().getGameServicer().showRewardedVideoAd();
                }
            });
        }
        return INSTANCE;
    }

    public static void dispose() {
        INSTANCE = null;
        AVAILABLE = false;
    }
}
