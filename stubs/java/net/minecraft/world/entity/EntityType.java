// Stand-in for the game's EntityType: a kind of entity, named by its id.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.decoration.Mannequin;

/**
 * In this stub each type is just an id string, with no way to create an entity, unlike the game's
 * EntityType.
 */
public record EntityType<T extends Entity>(String id) {
    public static final EntityType<Mannequin> MANNEQUIN = new EntityType<>("minecraft:mannequin");
    public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = new EntityType<>("minecraft:block_display");
    public static final EntityType<Display.TextDisplay> TEXT_DISPLAY = new EntityType<>("minecraft:text_display");
    public static final EntityType<Interaction> INTERACTION = new EntityType<>("minecraft:interaction");
    public static final EntityType<ServerPlayer> PLAYER = new EntityType<>("minecraft:player");
}
