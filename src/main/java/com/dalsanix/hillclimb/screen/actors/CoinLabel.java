/*
 * Shows the player's coin balance in the top bar as an icon followed by a number, through one
 * shared actor. getInstance builds the icon and label on its first call and keeps them for later
 * calls. Each draw call reads the current point total from the user data and rewrites the label
 * before painting, so the number follows the balance without separate updates. dispose only clears
 * the shared reference, so the next getInstance call builds a new icon and label.
 */
package com.dalsanix.hillclimb.screen.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.dalsanix.hillclimb.utils.FontManager;
import com.dalsanix.hillclimb.utils.ScreenUtil;

public class CoinLabel extends Actor  {
	private static CoinLabel INSTANCE;
	private Label coinScore;
	private Image coinImage;

	private CoinLabel(Image coinImage,Label coinLabel){
		this.coinScore=coinLabel;
		this.coinImage=coinImage;
		// The actor takes the icon's position, but draw paints the icon and the label at their own
		// positions, so moving this actor does not move them.
		this.setPosition(coinImage.getX(), coinImage.getY());
	}
	@Override
	public void draw(Batch batch, float parentAlpha){
		coinImage.draw(batch, parentAlpha);
		coinScore.setText(String.valueOf(UserDataManager.getUserData().getPoint()));
		coinScore.draw(batch, parentAlpha);
		
	}

	public static CoinLabel getInstance(){
		if(INSTANCE==null){
			Texture coinTexture=new Texture(Gdx.files.internal("coin_icon.png"));
			coinTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			Sprite coinSprite=new Sprite(coinTexture);
			coinSprite.setSize(ScreenUtil.TOP_BAR_HEIGHT,ScreenUtil.TOP_BAR_HEIGHT);
			Image coin=new Image(new SpriteDrawable(coinSprite));
			// The icon is a square TOP_BAR_HEIGHT wide, placed flush with the top edge at y =
			// HEIGHT - TOP_BAR_HEIGHT.
			coin.setPosition(0, ScreenUtil.HEIGHT-ScreenUtil.TOP_BAR_HEIGHT);
			Label.LabelStyle style = new Label.LabelStyle();
			style.font=FontManager.getFont10();
			style.fontColor=Color.WHITE;
			Label score=new Label(String.valueOf(UserDataManager.getUserData().getPoint()),style);
			// The label starts where the icon ends and is centred against the icon's height: with
			// an icon 40 high and a label 20 high, it sits 10 above the icon's bottom.
			score.setPosition(coin.getWidth(),coin.getY()+(coin.getHeight()-score.getHeight())/2);
			INSTANCE = new CoinLabel(coin,score);
		}

		return INSTANCE;
	}

	public static void dispose(){
		INSTANCE=null;
	}



}
