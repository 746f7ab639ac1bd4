/*
 * Holds the four upgrade tiles for one car: engine, fuel, tire and suspension in columns 1 to 4.
 * update() rebuilds them from the car's current levels. It first releases the images of the
 * existing tiles, then looks up each part's next level in PartLevelManager.partLevelInfoMap under
 * the car's KEY. It passes that level's cost, or "Maximum" when the lookup returns null, and swaps
 * the new tiles in. The constructor calls update() so the stage is filled at once, and a null
 * carData leaves it empty.
 */
package com.dalsanix.hillclimb.screen.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dalsanix.hillclimb.entity.PartLevelManager;
import com.dalsanix.hillclimb.user.CarData;

public class CarPartLevelStage extends Stage{

    private CarPartLevelButton engineButton;
    private CarPartLevelButton fuelButton;
    private CarPartLevelButton tireButton;
    private CarPartLevelButton suspensionButton;

    public CarPartLevelStage(CarData carData)
    {
        super(new ScreenViewport());
        update(carData);
    }

    public void update (CarData carData){
        // The buttons being replaced let go of their images first.
        for (Actor actor : getActors()) {
            if (actor instanceof CarPartLevelButton) {
                ((CarPartLevelButton) actor).dispose();
            }
        }
        // A null car means no tiles are built and the stage is only emptied.
        if(carData != null) {
            // The levels become text for the labels, and CarPartLevelButton parses them back with
            // Integer.valueOf.
            String engineLevel = String.valueOf(carData.getCurrentEngineLevel().levelCount);
            String fuelLevel = String.valueOf(carData.getCurrentFuelLevel().levelCount);
            String tireLevel = String.valueOf(carData.getCurrentTierLevel().levelCount);
            String suspensionLevel = String.valueOf(carData.getCurrentSuspensionLevel().levelCount);

            // The next level is looked up at levelCount + 1. For example, at level 3 entry 4 is
            // fetched and its cost is shown; if that entry is null, the tile shows "Maximum" and
            // ignores clicks. partLevelInfoMap must hold an entry for carData.KEY.
            if(PartLevelManager.partLevelInfoMap.get(carData.KEY).engineLevels.get(carData.getCurrentEngineLevel().levelCount + 1 ) == null) {
                engineButton = new CarPartLevelButton("engineLevel.png", engineLevel, "Maximum", 1, carData.KEY, this);
            }else{
                engineButton = new CarPartLevelButton("engineLevel.png", engineLevel,String.valueOf(PartLevelManager.partLevelInfoMap.get(carData.KEY).engineLevels.get(carData.getCurrentEngineLevel().levelCount + 1 ).cost), 1, carData.KEY, this);
            }
            if(PartLevelManager.partLevelInfoMap.get(carData.KEY).fuelLevels.get(carData.getCurrentFuelLevel().levelCount + 1 ) == null) {
                fuelButton = new CarPartLevelButton("fuelLevel.png", fuelLevel,"Maximum", 2, carData.KEY, this);
            }else{
                fuelButton = new CarPartLevelButton("fuelLevel.png", fuelLevel,String.valueOf(PartLevelManager.partLevelInfoMap.get(carData.KEY).fuelLevels.get(carData.getCurrentFuelLevel().levelCount +1 ).cost), 2, carData.KEY, this);
            }if(PartLevelManager.partLevelInfoMap.get(carData.KEY).tierLevels.get(carData.getCurrentTierLevel().levelCount + 1 ) == null) {
                tireButton = new CarPartLevelButton("tireLevel.png", tireLevel,"Maximum", 3, carData.KEY, this);
            }else{
                tireButton = new CarPartLevelButton("tireLevel.png", tireLevel,String.valueOf(PartLevelManager.partLevelInfoMap.get(carData.KEY).tierLevels.get(carData.getCurrentTierLevel().levelCount + 1 ).cost), 3, carData.KEY, this);
            }if(PartLevelManager.partLevelInfoMap.get(carData.KEY).suspensionLevels.get(carData.getCurrentSuspensionLevel().levelCount + 1 ) == null) {
                suspensionButton = new CarPartLevelButton("suspensionLevel.png",suspensionLevel,"Maximum", 4, carData.KEY, this);
            }else{
                suspensionButton = new CarPartLevelButton("suspensionLevel.png",suspensionLevel, String.valueOf(PartLevelManager.partLevelInfoMap.get(carData.KEY).suspensionLevels.get(carData.getCurrentSuspensionLevel().levelCount + 1 ).cost), 4, carData.KEY, this);
            }

            // Disposal ran before clear(), while the old tiles were still in getActors(). After
            // clear() only the four new tiles remain.
            clear();
            addActor(engineButton);
            addActor(fuelButton);
            addActor(tireButton);
            addActor(suspensionButton);
        }else{
            clear();
        }
    }

    @Override
    public void draw() {
        super.draw();
    }

}
