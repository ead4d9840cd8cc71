package eu.velmeza.mixin;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Shadows the {@link MinecraftServer} field of a {@link ServerPlayer}.
 */
@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin {

    /**
     * The shadowed field's name and type must match the field in ServerPlayer.
     */
    @Shadow
    @Final
    private MinecraftServer server;
}
