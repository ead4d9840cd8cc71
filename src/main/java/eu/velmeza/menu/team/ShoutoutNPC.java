/*
 * Wraps a mannequin entity as a clickable figure that doesn't move. The constructor shows its
 * name, makes it invulnerable, turns off gravity and movement, and hides its description. interact
 * passes main-hand clicks from server-side players to the onClick callback. Both collision checks
 * return false and isImmobile returns true, so the figure neither pushes nor is pushed.
 */
package eu.velmeza.menu.team;

import eu.velmeza.menu.MenuElement;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.Mannequin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

public class ShoutoutNPC extends Mannequin implements MenuElement {

    @NotNull private final Consumer<ServerPlayer> onClick;

    public ShoutoutNPC(@NotNull Level level, @NotNull Consumer<ServerPlayer> onClick) {
        super(EntityType.MANNEQUIN, level);
        this.onClick = onClick;

        this.setCustomNameVisible(true);
        this.setInvulnerable(true);
        this.setNoGravity(true);
        this.setImmovable(true);
        this.setHideDescription(true);
    }

    @Override
    public InteractionResult interact(@NonNull Player player, @NonNull InteractionHand hand, @NonNull Vec3 location) {
        // Only the main hand counts, so a click that arrives once per hand fires the callback
        // once; non-server players are ignored.
        if (hand == InteractionHand.MAIN_HAND && player instanceof ServerPlayer sp) {
            onClick.accept(sp);
        }

        // SUCCESS is returned for every hand and player, so the interaction counts as handled even
        // when the callback is skipped.
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean canCollideWith(@NonNull Entity entity) {
        return false;
    }

    @Override
    public boolean canBeCollidedWith(@Nullable Entity entity) {
        return false;
    }

    @Override
    protected boolean isImmobile() {
        return true;
    }
}
