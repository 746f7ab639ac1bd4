package com.dalsanix.hillclimb;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop entry point. It hands HillChallenge no servicer, so DummyGameServicer runs (no ads, no
 * services). Local files go to the working directory; assets are read from the class path.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Hill Climb");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new HillChallenge(null), config);
	}
}
