// Stand-in for the game's LivingEntity: health, effects and attributes; its damage and death run through Fabric's entity events as Fabric's hooks would.
package net.minecraft.world.entity;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;

import java.util.HashMap;
import java.util.Map;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<String, Integer> activeEffects = new HashMap<>();
    private float health = getMaxHealth();
    private boolean dead;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0, getMaxHealth());
    }

    public float getMaxHealth() {
        return 20;
    }

    public boolean isDeadOrDying() {
        return dead;
    }

    /**
     * Effect ids and their remaining ticks.
     */
    public Map<String, Integer> getActiveEffects() {
        return activeEffects;
    }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    protected boolean isImmobile() {
        return dead;
    }

    /**
     * Deals damage unless an ALLOW_DAMAGE listener refuses it; at no health the entity dies unless an ALLOW_DEATH
     * listener refuses, which leaves it at one health.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (dead || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        setHealth(health - amount);
        if (health <= 0) {
            if (!ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) {
                setHealth(1);
                return true;
            }
            dead = true;
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
        return true;
    }
}
