// Stand-in for the game's FeatureFlagSet: the enabled experimental features.
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> flags) {
}
