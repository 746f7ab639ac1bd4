/*
 * Keeps the screen size in landscape terms, with width as the longer side. `init` reads the size;
 * if the screen is portrait it swaps the two values and starts a thread that polls once a second
 * until the device reports landscape, then overwrites the fields with the real size. The fields
 * are volatile because that thread writes them while other threads read them.
 */
package com.dalsanix.hillclimb.utils;

import com.badlogic.gdx.Gdx;

public class ScreenUtil {

    public static volatile float WIDTH;
    public static volatile float HEIGHT;
    public static volatile float SCREEN_RATIO;
    public static volatile float TOP_BAR_HEIGHT = 0;
    public static volatile boolean checkOrientation = false;
    public static final float TOP_BAR_PERCENTAGE = 15;
    public static final float FULL_LANDSCAPE = 1.67f;
    public static final float MID_LANDSCAPE = 1.56f;


    public static void init() {
        WIDTH = Gdx.graphics.getWidth();
        HEIGHT = Gdx.graphics.getHeight();
        // In portrait the values are swapped so that layout can start in landscape right away,
        // before the device reports its final size.
        if (WIDTH < HEIGHT) {
            WIDTH = Gdx.graphics.getHeight();
            HEIGHT = Gdx.graphics.getWidth();
            checkOrientation = true;

            Thread checker = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Ends only once a landscape size is seen; `checkOrientation` doubles as the
                    // stop flag.
                    while (checkOrientation) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }

                        Gdx.app.log("ScreenUtil", "Orientation is checking ...");

                        if (Gdx.graphics.getWidth() > Gdx.graphics.getHeight()) {
                            Gdx.app.log("ScreenUtil", "Orientation is checking finished!");
                            WIDTH = Gdx.graphics.getWidth();
                            HEIGHT = Gdx.graphics.getHeight();
                            // For example, a height of 720 gives a top bar of 720 × 15 / 100 =
                            // 108.
                            TOP_BAR_HEIGHT = HEIGHT * (TOP_BAR_PERCENTAGE / 100);
                            SCREEN_RATIO = WIDTH / HEIGHT;
                            checkOrientation = false;
                        }
                    }
                }
            });
            checker.start();
        }
        // Computed from the possibly swapped values, so the result is correct in landscape even
        // before the checker thread updates it.
        TOP_BAR_HEIGHT = HEIGHT * (TOP_BAR_PERCENTAGE / 100);
        SCREEN_RATIO = WIDTH / HEIGHT;

    }

    /**
     * Returns the percent of screen height.
     */
    public static float getPercentOfHeight(float percent) {
        // For example, a height of 720 and a percent of 50 give 360.
        return HEIGHT * (percent / 100);
    }

    /**
     * Returns the percent of screen width.
     */
    public static float getPercentOfWidth(float percent) {
        return WIDTH * (percent / 100);
    }
}
