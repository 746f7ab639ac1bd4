/*
 * Holds one car's identifier and the part level chosen for each of its four parts, and turns them
 * into a CarConfig by mixing those levels with the car's fixed data, which is looked up in
 * PartLevelManager.partLevelInfoMap under KEY.
 */
package com.dalsanix.hillclimb.user;

import com.dalsanix.hillclimb.base.CarConfig;
import com.dalsanix.hillclimb.entity.PartLevel;
import com.dalsanix.hillclimb.entity.PartLevelManager;

public class CarData {

	/**
	 * Lookup key into PartLevelManager.partLevelInfoMap; createConfig throws a
	 * NullPointerException if that map has no entry for it, or if any of the level fields it reads
	 * is still null.
	 */
	public String KEY;
	private PartLevel currentEngineLevel ;
	private PartLevel currentTierLevel;
	private PartLevel currentSuspensionLevel;
	private PartLevel currentFuelLevel;
	

	public  CarConfig createConfig(){
		CarConfig config  =new CarConfig();
		// Acceleration scales with the engine level: a value of 50 against a max engine value of
		// 100 gives 0.4 * 50 / 100 = 0.2, and a top-level engine gives 0.4.
		config.setAcceleratation(0.4f * currentEngineLevel.value / PartLevelManager.partLevelInfoMap.get(KEY).getMaxEngineValue());
		config.setDensity(PartLevelManager.partLevelInfoMap.get(KEY).density);
		config.setFriction(currentTierLevel.value);
		config.setJointFrequency(currentSuspensionLevel.value);
		config.setRestitution(PartLevelManager.partLevelInfoMap.get(KEY).restitution);
		// Top speed is the car's maxSpeed scaled the same way, e.g. 50 * 40 / 100 = 20.
		// currentFuelLevel plays no part in the config.
		config.setMaxSpeed(currentEngineLevel.value * PartLevelManager.partLevelInfoMap.get(KEY).maxSpeed/PartLevelManager.partLevelInfoMap.get(KEY).getMaxEngineValue());
		config.setLeftTorque(currentEngineLevel.value);
		config.setRightTorque(currentEngineLevel.value);
		return config;
		
	}

	public PartLevel getCurrentEngineLevel() {
		return currentEngineLevel;
	}
	public void setCurrentEngineLevel(PartLevel currentEngineLevel) {
		this.currentEngineLevel = currentEngineLevel;
	}
	public PartLevel getCurrentTierLevel() {
		return currentTierLevel;
	}
	public void setCurrentTierLevel(PartLevel currentTierLevel) {
		this.currentTierLevel = currentTierLevel;
	}
	public PartLevel getCurrentSuspensionLevel() {
		return currentSuspensionLevel;
	}
	public void setCurrentSuspensionLevel(PartLevel currentSuspensionLevel) {
		this.currentSuspensionLevel = currentSuspensionLevel;
	}
	public PartLevel getCurrentFuelLevel() {
		return currentFuelLevel;
	}
	public void setCurrentFuelLevel(PartLevel currentFuelLevel) {
		this.currentFuelLevel = currentFuelLevel;
	}

}
