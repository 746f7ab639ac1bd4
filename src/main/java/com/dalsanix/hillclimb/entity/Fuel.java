/*
 * A collectable fuel can: a scaled sprite plus a zero-gravity sensor circle in the shared physics
 * world. The static getInstance builds it and stores its key as fixture user data, so contacts can
 * be traced back to it. It draws only while its drawable flag is set.
 */
package com.dalsanix.hillclimb.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dalsanix.hillclimb.screen.GameScreen;

public class Fuel {

    /**
     * Radius of the sensor circle in world units.
     */
    public static final float RADIUS = 0.024f;
    /**
     * Converts texture pixels to world units: a 100-pixel image becomes 0.08 units wide.
     */
    public static final float SCALE = .0008f;

    private Vector2 position;
    private Texture texture;
    private Sprite sprite;
    private Body body;
    /**
     * "fuel" plus the creation index. It is also the fixture user data and the owner's map key.
     */
    private String fuelKey;

    private float alpha = 1f;
    private boolean collected = false;
    private boolean drawable = true;


    public Vector2 getPosition() {
        return position;
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }


    public Texture getTexture() {
        return texture;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public String getFuelKey() {
        return fuelKey;
    }

    public boolean isDrawable() {
        return drawable;
    }

    public void draw(SpriteBatch batch) {
        if (this.drawable) {
            sprite.draw(batch);
        }
    }

    /**
     * Chosen at call time from the screen's night flag.
     */
    public static String getImageName() {
        return (GameScreen.INSTANCE.isNight) ? "night/fuel.png" : "fuel.png";
    }


    public Body getBody() {
        return body;
    }


    /**
     * Requires GameScreen's world to exist, and each call loads its own Texture.
     */
    public static Fuel getInstance(Vector2 position, Integer index) {
        Fuel fuel = new Fuel();
        fuel.fuelKey = "fuel"+ index;
        fuel.position = position.cpy();
        fuel.texture = new Texture(Gdx.files.internal(Fuel.getImageName()));
        fuel.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        fuel.sprite = new Sprite(fuel.texture);
        fuel.sprite.setSize(fuel.texture.getWidth() * SCALE, fuel.texture.getHeight() * SCALE);
        // Centres the sprite on the position.
        fuel.sprite.setPosition(
                fuel.position.x - (fuel.sprite.getWidth() / 2),
                fuel.position.y - (fuel.sprite.getHeight() / 2));
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(fuel.position);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1f;
        fixtureDef.friction = 0f;
        CircleShape circle = new CircleShape();
        circle.setRadius(RADIUS);
        fixtureDef.shape = circle;
        // The sensor detects the car without pushing it, and zero gravity scale below keeps the
        // body in place.
        fixtureDef.isSensor = true;
        fuel.body = GameScreen.getWorld().createBody(bodyDef);
        fuel.body.setGravityScale(0f);
        fuel.body.createFixture(fixtureDef).setUserData(fuel.fuelKey);
        // The fixture holds its own copy of the shape, so the circle can be released once the
        // fixture exists.
        circle.dispose();
        return fuel;
    }
}
