// Stand-in for the game's DataComponentType: a named kind of item or entity data, saved with its codec when it has one.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

public record DataComponentType<T>(String name, Codec<T> codec) {
}
