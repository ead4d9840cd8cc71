// Stand-in for the game's DamageSource: the kind of damage and who dealt it.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public record DamageSource(ResourceKey<DamageType> type, Entity attacker) {
    public boolean is(ResourceKey<DamageType> key) {
        return type == key;
    }

    public Component getLocalizedDeathMessage(LivingEntity killed) {
        String key = "death.attack." + type.identifier().path();
        return attacker == null ? Component.translatable(key, killed.getDisplayName())
                : Component.translatable(key + ".player", killed.getDisplayName(), attacker.getDisplayName());
    }
}
