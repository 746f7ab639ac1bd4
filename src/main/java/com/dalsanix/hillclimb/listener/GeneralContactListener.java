/*
 * Box2D contact listener that sorts contacts by the strings stored as fixture user data. Fixtures
 * tagged with a "coin" or "fuel" substring are handed, with their full tag, to static GameScreen
 * handlers. Contacts between a left wheel, right wheel or chassis fixture and a "ground_sensor"
 * fixture raise a per-part counter in beginContact and lower it again in endContact. The query
 * methods turn those counters into booleans. Counting rather than storing a flag keeps a part
 * grounded while it touches several sensor fixtures, until the last of those contacts ends.
 */
package com.dalsanix.hillclimb.listener;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.dalsanix.hillclimb.screen.GameScreen;

public class GeneralContactListener implements ContactListener {

    /**
     * Count of open contacts between each part and ground sensor fixtures; a value above zero
     * means the part is touching.
     */
    private int rightWheelContactCount = 0;
    private int leftWheelContactCount = 0;
    private int chasisContactCount = 0;

    @Override
    public void beginContact(Contact contact) {
        // Pickups are handled first; otherwise count ground contacts per car part
        Fixture fa = contact.getFixtureA(), fb = contact.getFixtureB();

        // The pickup checks come first and the chain stops at the first match, so a contact that
        // involves a coin or fuel fixture is never counted as ground. The contains test matches
        // any tag that holds the substring, and the whole tag is passed on to the handler.
        if (fa.getUserData() != null && fa.getUserData().toString().contains("coin")) {
            GameScreen.processCoinCollision(fa.getUserData().toString());
        } else if (fb.getUserData() != null && fb.getUserData().toString().contains("coin")) {
            GameScreen.processCoinCollision(fb.getUserData().toString());
        } else if (fa.getUserData() != null && fa.getUserData().toString().contains("fuel")) {
            GameScreen.processFuelCollision(fa.getUserData().toString());
        } else if (fb.getUserData() != null && fb.getUserData().toString().contains("fuel")) {
            GameScreen.processFuelCollision(fb.getUserData().toString());
        } else if (fa.getUserData() != null && fa.getUserData().equals("left_wheel") && fb.getUserData() != null && fb.getUserData().equals("ground_sensor")) {
            ++leftWheelContactCount;
        } else if (fb.getUserData() != null && fb.getUserData().equals("left_wheel") && fa.getUserData() != null && fa.getUserData().equals("ground_sensor")) {
            ++leftWheelContactCount;
        } else if (fa.getUserData() != null && fa.getUserData().equals("right_wheel") && fb.getUserData() != null && fb.getUserData().equals("ground_sensor")) {
            ++rightWheelContactCount;
        } else if (fb.getUserData() != null && fb.getUserData().equals("right_wheel") && fa.getUserData() != null && fa.getUserData().equals("ground_sensor")) {
            ++rightWheelContactCount;
        } else if (fa.getUserData() != null && fa.getUserData().equals("chasis") && fb.getUserData() != null && fb.getUserData().equals("ground_sensor")) {
            ++chasisContactCount;
        } else if (fb.getUserData() != null && fb.getUserData().equals("chasis") && fa.getUserData() != null && fa.getUserData().equals("ground_sensor")) {
            ++chasisContactCount;
        }
    }

    @Override
    public void endContact(Contact contact) {
        // There is no pickup branch here because pickups never raised a counter. Each decrement
        // mirrors one increment path in beginContact, which keeps the counts balanced.
        Fixture fa = contact.getFixtureA(), fb = contact.getFixtureB();
        if (fa.getUserData() != null && fa.getUserData().equals("left_wheel") && fb.getUserData() != null && fb.getUserData().equals("ground_sensor")) {
            --leftWheelContactCount;
        }
        if (fb.getUserData() != null && fb.getUserData().equals("left_wheel") && fa.getUserData() != null && fa.getUserData().equals("ground_sensor")) {
            --leftWheelContactCount;
        }
        if (fa.getUserData() != null && fa.getUserData().equals("right_wheel") && fb.getUserData() != null && fb.getUserData().equals("ground_sensor")) {
            --rightWheelContactCount;
        }
        if (fb.getUserData() != null && fb.getUserData().equals("right_wheel") && fa.getUserData() != null && fa.getUserData().equals("ground_sensor")) {
            --rightWheelContactCount;
        }
        if (fa.getUserData() != null && fa.getUserData().equals("chasis") && fb.getUserData() != null && fb.getUserData().equals("ground_sensor")) {
            --chasisContactCount;
        }
        if (fb.getUserData() != null && fb.getUserData().equals("chasis") && fa.getUserData() != null && fa.getUserData().equals("ground_sensor")) {
            --chasisContactCount;
        }
    }

    /**
     * Empty bodies that the ContactListener interface requires; no contact is changed before or
     * after solving.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    public boolean isLeftWheelOnGround() {
        return leftWheelContactCount > 0;
    }

    public boolean isRightWheelOnGround() {
        return rightWheelContactCount > 0;
    }

    /**
     * True when at least one wheel touches, not only when both do.
     */
    public boolean isWheelsOnGround() {
        return rightWheelContactCount > 0 || leftWheelContactCount > 0;
    }

    public boolean isOnGround() {
        // The non-short-circuit | always evaluates isWheelsOnGround. Neither side has side
        // effects, so the result is the same as with ||.
        return chasisContactCount > 0 | isWheelsOnGround();
    }
}
