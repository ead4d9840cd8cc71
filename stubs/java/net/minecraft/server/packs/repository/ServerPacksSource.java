// Stand-in for the game's ServerPacksSource: the vanilla data packs.
package net.minecraft.server.packs.repository;

import net.minecraft.world.level.validation.DirectoryValidator;

public record ServerPacksSource(DirectoryValidator validator) {
}
