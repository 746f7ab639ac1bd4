/*
 * Holds one map's best distance, which is zero until set; UserData keeps one of these per map key.
 */
package com.dalsanix.hillclimb.user;

public class MapData {

	private long maxDistance = 0 ;

	public long getMaxDistance() {
		return this.maxDistance;
	}

	public void setMaxDistance(long maxDistance) {
		this.maxDistance = maxDistance;
	}

}
