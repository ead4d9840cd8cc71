// Stand-in for the game's ResolvableProfile: a player profile, with the name once it is known.
package net.minecraft.world.item.component;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public record ResolvableProfile(UUID id, String name) {
    public static ResolvableProfile createResolved(GameProfile profile) {
        return new ResolvableProfile(profile.id(), profile.name());
    }

    public static ResolvableProfile createUnresolved(UUID id) {
        return new ResolvableProfile(id, null);
    }
}
