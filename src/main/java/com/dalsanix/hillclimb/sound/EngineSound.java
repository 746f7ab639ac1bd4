/*
 * Controls one looping engine Sound through the id of the instance it is playing. enableSound()
 * starts the loop only when a sound has been set and motor sound is enabled, and it stores the new
 * id. pitch() and setVolume() act on that stored id, so setSound and enableSound should come
 * first. pitchValue keeps the last pitch that was requested.
 */
package com.dalsanix.hillclimb.sound;

import com.badlogic.gdx.audio.Sound;
import com.dalsanix.hillclimb.utils.GameSettings;

public class EngineSound {
    private float pitchValue;
    private Sound sound;
    private long soundId;

    public void enableSound() {
        if (sound != null && GameSettings.isMotorSoundEnable())
            soundId = sound.loop();
    }

    public void disableSound() {
        if (sound != null)
            sound.stop();
    }

    public void pitch(float value) {
        pitchValue = value;
        // No null check here, unlike enableSound, so a sound must have been set before this is
        // called.
        sound.setPitch(soundId, value);
    }

    public void setVolume(float value) {
        sound.setVolume(soundId, value);
    }

    public Sound getSound() {
        return sound;
    }

    public void setSound(Sound sound) {
        this.sound = sound;
    }

    public long getSoundId() {
        return soundId;
    }

    public void setSoundId(long soundId) {
        this.soundId = soundId;
    }

    public float getPitchValue() {
        return pitchValue;
    }
}
