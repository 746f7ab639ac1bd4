/*
 * Counts how long the car is off the ground each frame. Once that passes AIR_TIME_THRESHOLD, it
 * shows a rotating "Air Time" label with a bonus that grows at each AIR_SCORE_TIME_INTARVAL of
 * further air. On landing, the bonus is added to the game score once and the label stays for
 * AIR_SCORE_TEXT_SHOW_TIME. After that, the bonus, the rotation and the splash sound reset for the
 * next jump.
 */
package com.dalsanix.hillclimb.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dalsanix.hillclimb.listener.GeneralContactListener;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.sound.GameSounds;

public class AirTimeManager {
	public static final float AIR_TIME_THRESHOLD = 0.6f;
	public static final float AIR_SCORE_TIME_INTARVAL = 0.3f;
	public static final float AIR_SCORE_TEXT_SHOW_TIME = 0.3f;
	private float airTime = 0 ;
	/**
	 * Starts at the interval, so on the first flight the first step comes in the frame where the
	 * threshold is passed. Any grounded frame sets it to 0, so later flights wait a full interval
	 * first.
	 */
	private float airTimeToScore = AIR_SCORE_TIME_INTARVAL;
	private int earnedCoins = 25;
	private boolean airTimeHappened = false;
	private float airScoreShowTime = 0;
	private boolean splashPlayed = false;
	private float splashRotateValue = -5;
	private Label airTimeText;
	private Label airTimeScoreText;
	private LetterActor letterActor;
	private GameScreen.GameData gameData;
	private Stage airTimeStage = new Stage(new ScreenViewport());
	/**
	 * Fetched once at construction; this manager keeps reading that same listener.
	 */
	private GeneralContactListener contactListener  = GameScreen.getContactListener();
	
	/**
	 * Empty Group that lets both labels rotate together.
	 */
	public class LetterActor extends Group {
		

	}

	public AirTimeManager(GameScreen.GameData gameData) {
		this.gameData = gameData;

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontManager.getFont10();
		style.fontColor = Color.WHITE;

		airTimeText = new Label("Air Time", style);
		airTimeScoreText = new Label(String.valueOf(earnedCoins), style);

		float positionx = ScreenUtil.getPercentOfWidth(70);
		float positionY = ScreenUtil.getPercentOfHeight(70);
		airTimeText.setPosition(positionx, positionY);
		airTimeScoreText.setPosition(positionx,
				positionY - airTimeText.getPrefHeight() * 0.7f);

		letterActor = new LetterActor();
		letterActor.addActor(airTimeText);
		letterActor.addActor(airTimeScoreText);
		letterActor.setSize(airTimeText.getPrefWidth() * 2,
				airTimeText.getPrefHeight() * 2);
		airTimeStage.addActor(letterActor);
	}
	
	
	public void updateAndDraw(float delta){
		if (!contactListener.isOnGround()) {
			airTime += delta;

		} else {
			if (airTimeHappened) {
				// airTimeHappened is cleared below in this same branch, so a landing adds the
				// bonus in one frame only.
				gameData.increaseScore(earnedCoins);
				airScoreShowTime = AIR_SCORE_TEXT_SHOW_TIME;
			}
			// The show timer only goes negative after counting down past zero, so the reset waits
			// until the label has been shown.
			if (airScoreShowTime < 0) {
				airScoreShowTime = 0;
				earnedCoins = 25;
				splashRotateValue = -5;
				splashPlayed = false;

			} else if (airScoreShowTime > 0) {
				airScoreShowTime -= delta;
			}
			airTime = 0;
			airTimeToScore = 0;
			airTimeHappened = false;
		}
		if (airTime > AIR_TIME_THRESHOLD) {
			airTimeHappened = true;
			if (!splashPlayed) {
				GameSounds.splash();
				splashPlayed = true;
			}
			if (airTimeToScore >= AIR_SCORE_TIME_INTARVAL) {
				airTimeToScore = 0;
				// Steps up from 25: 50, 75 and 100, then 200 through 500, then 1000, then plus
				// 1000 for each further interval.
				if (earnedCoins < 100) {
					earnedCoins += 25;
				} else if (earnedCoins < 500) {
					earnedCoins += 100;
				} else if (earnedCoins < 1000) {
					earnedCoins += 500;
				} else {
					earnedCoins += 1000;
				}

			} else {
				airTimeToScore += delta;

			}
		}

		if (airTimeHappened || airScoreShowTime > 0) {
			// Rises from -5 by 40 per unit of delta and reaches 0 after 0.125, then the label is
			// held level.
			if (splashRotateValue < 0) {
				letterActor.setRotation(splashRotateValue);
				splashRotateValue += 40 * delta;
			} else {
				letterActor.setRotation(0);
			}
			airTimeScoreText.setText("+" + String.valueOf(earnedCoins));
			airTimeStage.draw();
		}
	}
}
