/*
 * Provides a centred car tile for the car selection screen. On construction it checks once whether
 * the user data holds the car key. An owned car shows only its image. A locked car also shows a
 * lock overlay and its unlock cost from PartLevelManager. Clicking an owned car stores it as the
 * selected car, saves, and opens GameInitializeScreen. Clicking a locked car opens a
 * CarUnlockConfirmPopup on the given stage. dispose() and draw() branch on the same cached
 * ownership flag, so the tile does not change if ownership changes while it exists.
 */
package com.dalsanix.hillclimb.screen.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.entity.PartLevelManager;
import com.dalsanix.hillclimb.screen.GameInitializeScreen;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.dalsanix.hillclimb.utils.FontManager;
import com.dalsanix.hillclimb.utils.GameImages;
import com.dalsanix.hillclimb.utils.ScreenUtil;

//Button for Select car
public class CarSelectButton extends Button {

    private ImageButton imageButton;
    /**
     * Read once in the constructor; drawing, clicks and dispose all branch on it.
     */
    private boolean isUserhaveCar;
    private String carKey;
    private String carImageName;
    private String carName;
    private CarUnlockConfirmPopup buyConfirmPopup;
    private Stage stage;
    float selectionWidth;
    float selectionHeight;
    float positionX;
    float positionY;

    private int costValue;
    private Label cost;

    public CarSelectButton(String carKey,String carImageName, final String carName,final Stage stage){
        this.carKey = carKey;
        this.carImageName = carImageName;
        this.carName = carName;
        this.stage = stage;

        isUserhaveCar = UserDataManager.getUserData().getCarDatas().containsKey(carKey);

        selectionWidth = ScreenUtil.getPercentOfWidth(33f);
        selectionHeight = selectionWidth * 0.75f;
        positionX = ScreenUtil.WIDTH / 2f - selectionWidth / 2;
        // The tile is centred horizontally, and its bottom sits h/2.8 below mid-height. For
        // example, a tile 600 wide is 450 tall, and its bottom is about 160.7 below HEIGHT/2.
        positionY = ScreenUtil.HEIGHT / 2f - selectionHeight / 2.8f;

        Texture texture = new Texture(Gdx.files.internal(carImageName));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Sprite carButtonSprite = new Sprite(texture);
        carButtonSprite.setSize(selectionWidth,selectionHeight);
        SpriteDrawable carButtonSpriteD = new SpriteDrawable(carButtonSprite);
        ImageButton.ImageButtonStyle buttonStyle = new ImageButton.ImageButtonStyle();

        // ImageButton draws the background drawable first and then the image. The lock placed in
        // the image slots therefore covers the car image placed in the background slots.
        if (!isUserhaveCar) {
            Sprite lockSprite = new Sprite(new Texture(Gdx.files.internal("locked.png")));
            lockSprite.setSize(selectionWidth, selectionHeight);
            SpriteDrawable lockSpriteD = new SpriteDrawable(lockSprite);
            buttonStyle.imageUp = lockSpriteD;
            buttonStyle.imageDown= lockSpriteD;
            buttonStyle.imageChecked= lockSpriteD;

            Label.LabelStyle style = new Label.LabelStyle();
            style.font =FontManager.getPopupFont();
            style.fontColor = Color.WHITE;

            // partLevelInfoMap must hold an entry for this key. Its initialCost is both shown here
            // and passed to the popup on click.
            costValue = PartLevelManager.partLevelInfoMap.get(carKey).initialCost;
            cost = new Label(String.valueOf(costValue), style);
            // The Label constructor already sized the label to its text, so getWidth() centres the
            // cost under the tile at 5% of its height.
            cost.setPosition(positionX + (carButtonSprite.getWidth() - cost.getWidth()) / 2,positionY + carButtonSprite.getHeight() * 0.05f);
        }
        // All three states share one drawable, so pressing or checking the tile does not change
        // its look.
        buttonStyle.up = carButtonSpriteD;
        buttonStyle.down= carButtonSpriteD;
        buttonStyle.checked= carButtonSpriteD;

        imageButton = new ImageButton(buttonStyle);
        imageButton.setPosition(positionX,positionY);
        imageButton.setSize(selectionWidth,selectionHeight);

        // The Button's bounds match the image so clicks on the drawn car reach this listener.
        this.setSize(selectionWidth,selectionHeight);
        this.setPosition(positionX,positionY);

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSounds.click();
                if(!isUserhaveCar){
                    buyConfirmPopup = new CarUnlockConfirmPopup(stage,costValue,carName,carKey);
                    buyConfirmPopup.show();
                }else{
                    UserDataManager.getUserData().setSelectedCar(carKey);
                    // The selection is saved before the screen switch so the chosen car persists.
                    UserDataManager.saveData();
                    HillChallenge.getInstance().setScreen(new GameInitializeScreen());
                }
            }
        });
    }

    /**
     * Releases the car image, and the lock image of a locked car.
     */
    public void dispose() {
        // The style's up slot holds the car drawable. imageDown and imageChecked reuse the lock
        // drawable from imageUp, so only imageUp is passed, and only for a locked car.
        GameImages.disposeTextures(imageButton.getStyle().up);
        if (!isUserhaveCar) {
            GameImages.disposeTextures(imageButton.getStyle().imageUp);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        imageButton.draw(batch,parentAlpha);

        // cost is created only for a locked car and stays null otherwise.
        if(!isUserhaveCar) {
            cost.draw(batch, parentAlpha);
        }
    }
}
