// Stand-in for the game's DataComponents: the data components the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ResolvableProfile;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data", CustomData.CODEC);
    public static final DataComponentType<ResolvableProfile> PROFILE = new DataComponentType<>("minecraft:profile", null);

    private DataComponents() {
    }
}
