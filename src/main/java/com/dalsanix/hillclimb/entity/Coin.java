/*
 * A collectable coin: a scaled sprite for drawing plus a zero-gravity sensor circle in the shared
 * physics world. Coins are built only through a SCORES constant, which fixes the point value and
 * image. The fixture's user data is the same key string the coin stores, so a contact callback can
 * map a touched fixture back to its coin. After collection the owner clears the drawable flag, and
 * draw then skips the sprite.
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

public class Coin {

    /**
     * Radius of the sensor circle in world units.
     */
    public static final float RADIUS = 0.04f;
    /**
     * Converts texture pixels to world units, so a 100-pixel-wide image becomes a 0.13-unit-wide
     * sprite.
     */
    public static final float SCALE = 0.0013f;

    private Vector2 position;
    private Texture texture;
    private Sprite sprite;
    private Body body;
    private int score;
    /**
     * Built as "coin" plus the index passed to getInstance, and also set as fixture user data, so
     * it must match the lookup key used on contact.
     */
    private String coinKey;

    private float alpha = 1f;
    private boolean collected = false;
    private boolean drawable = true;


    public Vector2 getPosition() {
        return position;
    }

    public int getScore() {
        return score;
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

    public String getCoinKey() {
        return coinKey;
    }

    public boolean isDrawable() {
        return drawable;
    }

    /**
     * The caller must already have begun the batch, because this only adds the sprite to it.
     */
    public void draw(SpriteBatch batch) {
        if (this.drawable) {
            sprite.draw(batch);
        }
    }

    public Body getBody() {
        return body;
    }

    public enum SCORES {

        _10(10, "coin_10.png"),
        _25(25, "coin_25.png"),
        _50(50, "coin_50.png"),
        _100(100, "coin_100.png"),
        _250(250, "coin_250.png"),
        _500(500, "coin_500.png");

        private int value;
        private String imageName;

        SCORES(int value, String imageName) {
            this.value = value;
            this.imageName = imageName;
        }


        public int getValue() {
            return value;
        }

        public String getImageName() {
            // Reads the night flag at call time, so coins built after the flag changes load the
            // night image variant.
            return (GameScreen.INSTANCE.isNight) ? "night/"+imageName : imageName;
        }

        /**
         * Needs GameScreen's world to exist, because the body is added to it here, and each call
         * loads a new Texture for the coin.
         */
        public Coin getInstance(Vector2 position, Integer index) {
            Coin coin = new Coin();
            coin.score = value;
            coin.coinKey = "coin"+ index;
            // The position is copied, so later changes to the caller's vector do not move the
            // coin.
            coin.position = position.cpy();
            coin.texture = new Texture(Gdx.files.internal(getImageName()));
            coin.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            coin.sprite = new Sprite(coin.texture);
            coin.sprite.setSize(coin.texture.getWidth() * SCALE, coin.texture.getHeight() * SCALE);
            // Offsets by half the size so the sprite is centred on the position rather than
            // anchored at its corner.
            coin.sprite.setPosition(
                    coin.position.x - (coin.sprite.getWidth() / 2),
                    coin.position.y - (coin.sprite.getHeight() / 2));
            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.DynamicBody;
            bodyDef.position.set(coin.position);
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.density = 1f;
            fixtureDef.friction = 0f;
            CircleShape circle = new CircleShape();
            circle.setRadius(RADIUS);
            fixtureDef.shape = circle;
            // As a sensor the fixture reports contacts but exerts no collision response on the
            // car.
            fixtureDef.isSensor = true;
            coin.body = GameScreen.getWorld().createBody(bodyDef);
            // With zero gravity scale the dynamic body stays where it was placed.
            coin.body.setGravityScale(0f);
            coin.body.createFixture(fixtureDef).setUserData(coin.coinKey);
            // The shape is only needed to build the fixture, which keeps its own copy, so it is
            // released here.
            circle.dispose();
            return coin;
        }
    }

}
