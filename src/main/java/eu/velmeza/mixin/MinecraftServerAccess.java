package eu.velmeza.mixin;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor to read Minecraft's {@link LevelStorageSource.LevelStorageAccess} handle off the server.
 */
@Mixin(MinecraftServer.class)
public interface MinecraftServerAccess {

    /**
     * @return active {@link LevelStorageSource.LevelStorageAccess}
     */
    @Accessor
    LevelStorageSource.LevelStorageAccess getStorageSource();
}
