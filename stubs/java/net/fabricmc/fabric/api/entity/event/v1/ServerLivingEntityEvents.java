// Stand-in for Fabric API's ServerLivingEntityEvents: damage and death may be refused; after a death.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import java.util.List;

/**
 * Fabric API also offers AFTER_DAMAGE and MOB_CONVERSION events, which this stub leaves out.
 */
public final class ServerLivingEntityEvents {
    public static final Event<AllowDamage> ALLOW_DAMAGE = new Event<>(listeners -> (entity, source, amount) ->
            List.copyOf(listeners).stream().allMatch(l -> l.allowDamage(entity, source, amount)));
    public static final Event<AllowDeath> ALLOW_DEATH = new Event<>(listeners -> (entity, source, amount) ->
            List.copyOf(listeners).stream().allMatch(l -> l.allowDeath(entity, source, amount)));
    public static final Event<AfterDeath> AFTER_DEATH = new Event<>(listeners -> (entity, source) ->
            List.copyOf(listeners).forEach(l -> l.afterDeath(entity, source)));

    private ServerLivingEntityEvents() {
    }

    @FunctionalInterface
    public interface AllowDamage {
        boolean allowDamage(LivingEntity entity, DamageSource source, float amount);
    }

    @FunctionalInterface
    public interface AllowDeath {
        boolean allowDeath(LivingEntity entity, DamageSource source, float amount);
    }

    @FunctionalInterface
    public interface AfterDeath {
        void afterDeath(LivingEntity entity, DamageSource source);
    }
}
