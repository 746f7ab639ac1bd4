/*
 * Lists fixed frame rates from 60 down to 25, each with its step length of 1/fps; for example, _30
 * has a timeStep of 1/30, about 0.0333.
 */
package com.dalsanix.hillclimb.utils;

public enum Fps {
	_60(1f / 60f,60), _55(1f / 55f,55), _50(1f / 50f,50), _45(1f / 45f,45), _40(1f / 40f,40), _35(
			1f / 35f,35),_30(1f / 30f,30), _29(1f / 29f,29), _28(1f / 28f,28), _27(1f / 27f,27), _26(
			1f / 26f,26),_25(1f / 25f,25);

	final float timeStep;
	int fps;
	
	private Fps(float timeStep,int fps) {
		this.fps = fps;
		this.timeStep = timeStep;
	}

	public float getTimeStep() {
		return this.timeStep;
	}

	public int getFps() {
		return this.fps;
	}

}
