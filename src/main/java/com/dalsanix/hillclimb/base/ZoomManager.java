/*
 * Static camera follower. Each process(car) call first steps the zoom of GameScreen's shared
 * camera according to the wheel speed, then centers the camera on the chassis. The zoom changes
 * only a little per call, so calling it once per frame gives a gradual zoom.
 */
package com.dalsanix.hillclimb.base;

import com.badlogic.gdx.math.Vector3;
import com.dalsanix.hillclimb.screen.GameScreen;

public class ZoomManager {

    private static float speed = 0.0f;
    private static final float ZOOM_STEP = 0.002f;
    private static final float ZOOM_SLOPE = 0.6f;
    private static final float CAMERA_OFFSET_X = 0.35f;

    public static float DEFAULT_ZOOM_VALUE = 1.7f;

    public static void process(Car car) {
        makeZoom(car);

        Vector3 position = GameScreen.getCamera().position;
        // The camera snaps to the chassis on every call, CAMERA_OFFSET_X ahead of it.
        position.x = car.getChasis().getPosition().x + CAMERA_OFFSET_X;
        position.y = car.getChasis().getPosition().y;
    }

    private static void makeZoom(Car car) {
        // Speed is the mean of the two wheel speed magnitudes. For example, 1.0 and 2.0 give 1.5,
        // which is above 1.2, so the camera zooms out.
        speed = Math.abs(car.getLeftWheel().getLinearVelocity().len() + car.getRightWheel().getLinearVelocity().len()) / 2;
        if(speed>1.2) {
            zoomOut();
        } else {
            zoomIn();
        }
    }

    private static void zoomIn() {
        if(GameScreen.getCamera().zoom > DEFAULT_ZOOM_VALUE) {
            GameScreen.getCamera().zoom -= ZOOM_STEP;
        }
    }

    private static void zoomOut() {
        // Each call adds 0.002, so going from 1.7 to the 2.3 cap takes about 300 calls; zoomIn()
        // stops once zoom reaches 1.7.
        if(GameScreen.getCamera().zoom < DEFAULT_ZOOM_VALUE + ZOOM_SLOPE) {
            GameScreen.getCamera().zoom += ZOOM_STEP;
        }
    }
}
