/*
 * Builds five bitmap fonts from one TrueType file, at sizes set as percentages of screen height,
 * and hands them out through static getters. loadFont must run before any getter, or the getters
 * return null. It must also run after ScreenUtil can report the screen size.
 */
package com.dalsanix.hillclimb.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class FontManager {
	
	private static final String FONT_FILE = "fonts/ARESSENCE.ttf";
	
	private static FreeTypeFontGenerator generator;
	private static FreeTypeFontGenerator.FreeTypeFontParameter parameter;
	private static BitmapFont font10;
	private static BitmapFont font8;
	private static BitmapFont font6;
	private static BitmapFont font4;
	private static BitmapFont font9;
	
	
	public static void loadFont(){
		generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_FILE));
		// One parameter object is reused, and only its size changes between the generate calls.
		parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// The int cast truncates, so a percentage result of 64.8 becomes size 64.
		parameter.size = (int) ScreenUtil.getPercentOfHeight(10);
		font10 = generator.generateFont(parameter);
		parameter.size = (int) ScreenUtil.getPercentOfHeight(9);
		font9 = generator.generateFont(parameter);
		parameter.size = (int) ScreenUtil.getPercentOfHeight(8);
		font8 = generator.generateFont(parameter);		
		parameter.size = (int) ScreenUtil.getPercentOfHeight(6);
		font6 = generator.generateFont(parameter);
		parameter.size = (int) ScreenUtil.getPercentOfHeight(4);
		font4 = generator.generateFont(parameter);
	}
	
	
	public static void dispose(){
		generator.dispose();
	}
	
	public static BitmapFont getFont10(){
		return font10;
	}
	
	
	public static BitmapFont getFont8(){
		return font8;
	}
	
	public static BitmapFont getFont6(){
		return font6;
	}
	
	public static BitmapFont getFont4(){
		return font4;
	}
	
	/**
	 * Wider screens get bigger popup text: font10 above FULL_LANDSCAPE, font9 above MID_LANDSCAPE,
	 * and font8 otherwise. font9 can only be reached through this method.
	 */
	public static BitmapFont getPopupFont(){
		return  (ScreenUtil.SCREEN_RATIO>ScreenUtil.FULL_LANDSCAPE?font10:(ScreenUtil.SCREEN_RATIO>ScreenUtil.MID_LANDSCAPE?font9:font8));
	}

}
