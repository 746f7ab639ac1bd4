/*
 * Holds the player's saved state: the selected car and map ids, the point total, and CarData and
 * MapData maps keyed by id. UserDataManager writes and reads the whole object with Kryo.
 */
package com.dalsanix.hillclimb.user;

import java.util.HashMap;

public class UserData {

	/**
	 * First-launch defaults, the same ids that UserDataManager creates entries for.
	 */
	private String selectedCar = "pickup01";
	private String selectedMap = "desert01";
	private Long point = 0L;
	private HashMap<String,MapData> mapDatas = new HashMap<String,MapData>();
	private HashMap<String,CarData> carDatas = new HashMap<String,CarData>();
	/**
	 * Returns the live map, so callers that put into it change the saved state directly.
	 */
	public HashMap<String, MapData> getMapDatas() {
		return mapDatas;
	}
	public void setMapDatas(HashMap<String, MapData> mapDatas) {
		this.mapDatas = mapDatas;
	}
	public HashMap<String, CarData> getCarDatas() {
		return carDatas;
	}
	public void setCarDatas(HashMap<String, CarData> carDatas) {
		this.carDatas = carDatas;
	}
	
	
	
	public String getSelectedCar() {
		return selectedCar;
	}
	public void setSelectedCar(String selectedCar) {
		this.selectedCar = selectedCar;
	}
	public String getSelectedMap() {
		return selectedMap;
	}
	public void setSelectedMap(String selectedMap) {
		this.selectedMap = selectedMap;
	}
	public Long getPoint() {
		return point;
	}
	public synchronized void setPoint(Long point) {
		this.point = point;
	}
	

	
	
}
