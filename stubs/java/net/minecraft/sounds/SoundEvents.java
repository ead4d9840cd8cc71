// Stand-in for the game's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only four sounds are held in this stub, while the game's SoundEvents declares every vanilla
 * sound.
 */
public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = new Holder.Reference<>(
            ResourceKey.create(Registries.SOUND_EVENT, Identifier.withDefaultNamespace("block.note_block.pling")),
            new SoundEvent(Identifier.withDefaultNamespace("block.note_block.pling")));
    public static final SoundEvent ENDER_DRAGON_DEATH = new SoundEvent(Identifier.withDefaultNamespace("entity.ender_dragon.death"));
    public static final SoundEvent WOODEN_BUTTON_CLICK_ON = new SoundEvent(Identifier.withDefaultNamespace("block.wooden_button.click_on"));
    public static final SoundEvent WOODEN_BUTTON_CLICK_OFF = new SoundEvent(Identifier.withDefaultNamespace("block.wooden_button.click_off"));

    private SoundEvents() {
    }
}
