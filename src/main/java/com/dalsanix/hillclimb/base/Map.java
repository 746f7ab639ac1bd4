/*
 * Contract for a track. Each frame updateAndDraw() draws it against the given car; it also exposes
 * its coin and fuel managers, particle settings and key, and dispose() releases it.
 */
package com.dalsanix.hillclimb.base;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalsanix.hillclimb.entity.CoinsManager;
import com.dalsanix.hillclimb.entity.FuelManager;
import com.dalsanix.hillclimb.entity.car.ParticleGenerator;

public abstract class Map {

    public abstract void updateAndDraw(SpriteBatch batch, Car car);

    public abstract CoinsManager getCoinsManager();

    public abstract FuelManager getFuelManager();

    public abstract ParticleGenerator.ParticleMapParameters getParticleMapParameters();


    public abstract String getMapKey();

    /** Releases what the map built; called when its run is left. */
    public abstract void dispose();
}
