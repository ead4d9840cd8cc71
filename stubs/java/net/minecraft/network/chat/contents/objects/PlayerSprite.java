// Stand-in for the game's PlayerSprite: a player's head drawn inside a chat component.
package net.minecraft.network.chat.contents.objects;

import net.minecraft.world.item.component.ResolvableProfile;

public record PlayerSprite(ResolvableProfile player, boolean hat) {
}
