// Stand-in for the game's Entity: id, level, position, rotation, name, fire and removal; the flags, freeze and data components it is given are not kept.
package net.minecraft.world.entity;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.jspecify.annotations.Nullable;

public abstract class Entity {
    private final EntityType<?> type;
    private final Random random = new Random();
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;
    private boolean removed;
    private Component customName;
    private boolean crouching;
    private int remainingFireTicks;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x();
    }

    public double getY() {
        return position.y();
    }

    public double getZ() {
        return position.z();
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void moveOrInterpolateTo(Vec3 position) {
        moveOrInterpolateTo(position, yRot, xRot);
    }

    public void moveOrInterpolateTo(Vec3 position, float yRot, float xRot) {
        this.position = position;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /**
     * Moves the entity, into another level if need be.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean resetCamera) {
        if (level != this.level) {
            if (this.level instanceof ServerLevel old) {
                old.removeEntity(this);
            }
            level.addFreshEntity(this);
        }
        moveOrInterpolateTo(new Vec3(x, y, z), yRot, xRot);
        return true;
    }

    public void stopRiding() {
    }

    public void discard() {
        removed = true;
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.removeEntity(this);
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean visible) {
    }

    public void setInvulnerable(boolean invulnerable) {
    }

    public void setNoGravity(boolean noGravity) {
    }

    public boolean isCrouching() {
        return crouching;
    }

    public void setShiftKeyDown(boolean down) {
        // The shift key sets crouching at once in this stub; the game derives crouching from the
        // entity's pose, which it updates on a later tick.
        crouching = down;
    }

    public Component getDisplayName() {
        // Without a custom name, this stub shows the type id as literal text; the game uses the
        // entity type's translated name.
        return customName != null ? customName : Component.literal(type.id());
    }

    public String getPlainTextName() {
        return getDisplayName().getString();
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    public void clearFreeze() {
    }

    public Random getRandom() {
        return random;
    }

    public <T> void setComponent(DataComponentType<T> type, T value) {
    }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        return InteractionResult.PASS;
    }

    public boolean canCollideWith(Entity entity) {
        // This stub always returns true; the game requires the other entity to be collidable and
        // not to share a vehicle with this one.
        return true;
    }

    public boolean canBeCollidedWith(@Nullable Entity entity) {
        return false;
    }
}
