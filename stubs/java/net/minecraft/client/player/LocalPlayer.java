// Stand-in for the game's LocalPlayer: the client's own player; keeps the sounds played to it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

import java.util.ArrayList;
import java.util.List;

public class LocalPlayer extends Player {
    private final List<SoundEvent> playedSounds = new ArrayList<>();

    /**
     * The client stand-in has no client level.
     */
    public LocalPlayer(GameProfile profile) {
        super(null, profile);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        playedSounds.add(sound);
    }

    public List<SoundEvent> getPlayedSounds() {
        return playedSounds;
    }
}
