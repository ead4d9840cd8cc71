package eu.velmeza.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin that exposes the entity manager field of {@link ServerLevel}.
 */
@Mixin(ServerLevel.class)
public interface ServerLevelAccessorMixin {

    /**
     * @return persistent entity manager
     */
    @Accessor
    PersistentEntitySectionManager<Entity> getEntityManager();
}
