// Stand-in for the game's DamageSource: the kind of damage and who dealt it; its death message is the damage type's
// "death.attack.<msgId>" text with the victim's and the attacker's names.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import java.util.Map;

public record DamageSource(ResourceKey<DamageType> type, Entity attacker) {
    /**
     * The damage types the host deals, as the game's damage type registry holds them.
     */
    private static final Map<ResourceKey<DamageType>, DamageType> TYPES = Map.of(
            DamageTypes.FELL_OUT_OF_WORLD, new DamageType("outOfWorld"),
            DamageTypes.GENERIC, new DamageType("generic"),
            DamageTypes.LAVA, new DamageType("lava"),
            DamageTypes.PLAYER_ATTACK, new DamageType("player"));

    public boolean is(ResourceKey<DamageType> key) {
        return type == key;
    }

    public Component getLocalizedDeathMessage(LivingEntity killed) {
        String key = "death.attack." + TYPES.get(type).msgId();
        return attacker == null ? Component.translatable(key, killed.getDisplayName())
                : Component.translatable(key, killed.getDisplayName(), attacker.getDisplayName());
    }
}
