/*
 * Provides a clickable upgrade tile for one car part, showing the part image, its current level
 * and the cost of the next level. The order argument, 1 to 4, sets the tile's column in a row
 * below the car area. Clicking a tile whose cost is not "Maximum" opens a
 * LevelIncreaseConfirmPopup on the owning CarPartLevelStage. The inner ImageButton and labels are
 * never added to a stage; this Button supplies only bounds and click handling, and draw() paints
 * them by hand.
 */
package com.dalsanix.hillclimb.screen.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.dalsanix.hillclimb.screen.CarSelectScreen;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.utils.FontManager;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

public class CarPartLevelButton extends Button {

    private ImageButton imageButton;
    private Label level;
    private Label cost;
    private String carKey;
    private final int order;
    private final int nextLevel;
    float width;
    float height;
    float x;
    float y;

    private LevelIncreaseConfirmPopup popup;

    public CarPartLevelButton(String imageName, String levelCount, final String costValue, int order, String carKey, final CarPartLevelStage stage){
        this.carKey = carKey;
        this.order = order;
        // levelCount must parse as an integer, or construction throws NumberFormatException.
        nextLevel = Integer.valueOf(levelCount) +1;
        float carWidth = ScreenUtil.getPercentOfWidth(33f);
        float carHeight = carWidth * 0.75f;
        float carx = (Gdx.graphics.getHeight()) / 2 - carWidth / 2;
        float cary = (Gdx.graphics.getHeight() )/ 2 - carHeight / 2.8f;

        width = ScreenUtil.getPercentOfWidth(15f);
        height = ScreenUtil.getPercentOfWidth(15f) * 0.5671f;
        // The tile is 15% of the screen width and 0.5671 of that tall. Each column shifts x by 1.5
        // widths: with width 150, order 1 sits at carx-37.5 and order 2 at carx+187.5.
        x = carx - width/4 + (order-1) * ( width  + width /2);
        // The tile sits 1.25 of its heights below cary, leaving a gap of a quarter height under
        // the car area.
        y = cary - height - height/4;

        final Texture texture = new Texture(Gdx.files.internal(imageName));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Sprite sprite = new Sprite(texture);
        sprite.setSize(width,height);
        imageButton = new ImageButton(new SpriteDrawable(sprite));
        imageButton.setPosition(x,y);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = FontManager.getFont4();
        style.fontColor = Color.WHITE;

        level = new Label(levelCount, style);
        level.setPosition(x + width * 0.7f,y + height * 0.4f);

        cost = new Label(costValue, style);
        cost.setPosition(x + width * 0.05f,y + height * 0.05f);

        // The Button's bounds copy the image's bounds so a click on the drawn tile lands on this
        // actor.
        this.setSize(width,height);
        this.setPosition(x,y);

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // "Maximum" is the text CarPartLevelStage passes when no next level exists, and
                // such tiles ignore clicks. Any other costValue must parse as an integer.
                if (!costValue.equals("Maximum")) {
                    // Input routing on CarSelectScreen is changed before the popup is created and
                    // shown.
                    CarSelectScreen.setMultiplexerForOnlyLevelStage();
                    popup = new LevelIncreaseConfirmPopup(stage, Integer.valueOf(costValue), Integer.valueOf(levelCount), order, carKey);
                    GameSounds.click();
                    popup.show();
                }
            }
        });
    }

    public void dispose() {
        // Only the image drawable is released; the labels use a font obtained from FontManager.
        GameImages.disposeTextures(imageButton.getStyle().imageUp);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The inner widgets have no stage, so they are drawn here directly, and the Button's own
        // style is not drawn.
        imageButton.draw(batch,parentAlpha);
        level.draw(batch,parentAlpha);
        cost.draw(batch,parentAlpha);
    }

}
