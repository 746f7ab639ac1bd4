/*
 * Keeps one static UserData for the whole game. It loads that data from the local file data.bin
 * through Kryo, or builds first-launch defaults, and saves it back after changes. initialize must
 * run first, since it creates the Kryo instance that readData and saveData use. createCarData also
 * needs PartLevelManager.partLevelInfoMap to hold an entry for the key.
 */
package com.dalsanix.hillclimb.user;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.dalsanix.hillclimb.HillChallenge;
import com.dalsanix.hillclimb.entity.PartLevelManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

public class UserDataManager {

	private static Kryo kryo;
	private static UserData userData;
	private static final String FILE_NAME = "data.bin";

	public static void initialize() {
		kryo = new Kryo();
		readData();
	}

	private static void readData() {
		try {
		     FileHandle fileHandle = Gdx.files.local(FILE_NAME);
		     // A missing file means a first launch: default car and map entries are made and
		     // written out at once.
		     if (fileHandle.exists()) {
		    	 
		    	 try (Input input = new Input(new FileInputStream(fileHandle.file()))) {
		    		 userData = kryo.readObject(input, UserData.class);
		    	 }
		     }else {
		    	 userData = new UserData();
		    	 createCarData("pickup01");
		    	 createMapData("desert01");
		    	 userData.setSelectedCar("pickup01");
		    	 userData.setSelectedMap("desert01");
		    	 UserDataManager.saveData();
			}
		} catch (Exception e) {
			// An unreadable file starts over with the default car and map of a first launch. It is
			// written over at the next save.
			Gdx.app.error("UserDataManager", "Could not read " + FILE_NAME, e);
			userData = new UserData();
			createCarData("pickup01");
			createMapData("desert01");
		}
	}

	public static void saveData() {
		try {
			FileHandle fileHandle = Gdx.files.local(FILE_NAME);
			try (Output output = new Output(new FileOutputStream(fileHandle.file()))) {
				kryo.writeObject(output, userData);
			}
		} catch (Exception e) {
			
		}
	}
	
	public static UserData getUserData() {
		return userData;
	}

	/**
	 * Starts a car at entry 1 of each part level list. It replaces any CarData already stored
	 * under the same key, so that car's chosen levels are lost.
	 */
	public static void createCarData(String key){
		CarData carData = new CarData();
		carData.KEY= key;  
		carData.setCurrentEngineLevel(PartLevelManager.partLevelInfoMap.get(key).engineLevels.get(1));
		carData.setCurrentSuspensionLevel(PartLevelManager.partLevelInfoMap.get(key).suspensionLevels.get(1));
		carData.setCurrentTierLevel(PartLevelManager.partLevelInfoMap.get(key).tierLevels.get(1));
		carData.setCurrentFuelLevel(PartLevelManager.partLevelInfoMap.get(key).fuelLevels.get(1));			
		
		// Covers a UserData whose car map was set to null.
		if (userData.getCarDatas() == null) {
			userData.setCarDatas(new HashMap<String,CarData>());
		}	
		userData.getCarDatas().put(key,carData);
	}

	public static void createMapData(String key ) {
		MapData mapData = new MapData();	
		if (userData.getMapDatas() == null) {
			userData.setMapDatas(new HashMap<String,MapData>());
		}	
		userData.getMapDatas().put(key,mapData);
	}	
	
	/**
	 * Synchronized on the class so that two adders cannot both read the same total. Each call
	 * saves to disk. Example: 100 points plus 25.9 gives longValue 25, so 125 is stored.
	 */
	public static synchronized void increaseCoin(Number amount){
		Long currentPoint = getUserData().getPoint();
		currentPoint += amount.longValue();
		getUserData().setPoint(currentPoint);
		saveData();
	}
	
	/**
	 * Submits best distances only for the two map ids named here. A map without an entry is
	 * skipped, and one that has an entry but no set distance sends 0.
	 */
	public static void submitMapScores(){
		long score ;
		if (getUserData().getMapDatas().containsKey("desert01")) {
			score = getUserData().getMapDatas().get("desert01").getMaxDistance();
			HillChallenge.getInstance().getGameServicer().submitScore("desert01", score);
		}
		if (getUserData().getMapDatas().containsKey("stone_land01")) {
			score = getUserData().getMapDatas().get("stone_land01").getMaxDistance();
			HillChallenge.getInstance().getGameServicer().submitScore("stone_land01",score);
		}		
	}
}
