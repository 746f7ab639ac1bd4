/*
 * Enumerates six named states; the enum has no fields or behaviour.
 */
package com.dalsanix.hillclimb.enums;

public enum State {
	PAUSED, RUNNIG, SHOWING_INTERSTITIAL_AD, STARTED_TO_RUN , STARTED_TO_FINISH , FINISHED
}
