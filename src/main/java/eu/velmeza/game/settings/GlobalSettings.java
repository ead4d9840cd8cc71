/*
 * Holds the game-wide settings (spawn spread distance, a 36-slot default inventory, the respawn
 * inventory rule and whether PvP is on) and serializes them with a Mojang codec. Decoding goes
 * through the four-argument constructor, so values read from saved data pass the same clamping and
 * slot limit as values built in code. The inventory lives in a SimpleContainer and is flattened to
 * a fixed 36-entry list for encoding.
 */
package eu.velmeza.game.settings;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.stream.IntStream;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

@Getter
public class GlobalSettings {
    @NotNull
    public final static Codec<GlobalSettings> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    Codec.INT.fieldOf("spreadDistance").forGetter(GlobalSettings::getSpreadDistance),
                    ItemStack.OPTIONAL_CODEC.listOf().fieldOf("defaultInventory").forGetter(GlobalSettings::getDefaultInventoryAsList),
                    Codec.INT.xmap(integer -> RespawnInventory.values()[integer], Enum::ordinal).fieldOf("respawnInventory").forGetter(GlobalSettings::getRespawnInventory),
                    Codec.BOOL.fieldOf("pvpEnabled").forGetter(GlobalSettings::isPvpEnabled)
            ).apply(instance, GlobalSettings::new)
    );

    /**
     * The container itself is final and only its slots change, so the codec getter always reads
     * the current contents.
     */
    @NotNull private final SimpleContainer defaultInventory;

    @Setter @NotNull private RespawnInventory respawnInventory;

    private int spreadDistance;

    @Setter private boolean pvpEnabled;

    public GlobalSettings() {
        // The defaults are a spread distance of 128, an empty inventory, the inventory reset on
        // respawn and PvP enabled.
        this(128, List.of(), RespawnInventory.RESET, true);
    }

    public GlobalSettings(int spreadDistance, @NotNull List<ItemStack> defaultInventory, @NotNull RespawnInventory respawnInventory, boolean pvpEnabled) {
        // Goes through the setter so that construction and decoding get the same clamping.
        setSpreadDistance(spreadDistance);

        this.defaultInventory = new SimpleContainer(36);
        // Copies at most 36 stacks. Extra entries in the list are dropped, and slots past the end
        // of a shorter list stay empty.
        for (int i = 0; i < Math.min(defaultInventory.size(), 36); i++) {
            this.defaultInventory.setItem(i, defaultInventory.get(i));
        }

        this.respawnInventory = respawnInventory;
        this.pvpEnabled = pvpEnabled;
    }

    public void setSpreadDistance(int value) {
        // Clamps to the range 0 to 4096, so 5000 becomes 4096 and -10 becomes 0.
        spreadDistance = Math.clamp(value, 0, 4096);
    }

    public @NotNull List<ItemStack> getDefaultInventoryAsList() {
        // Always returns exactly 36 entries, empty stacks included, so each stack keeps its slot
        // index through an encode and decode round trip.
        return IntStream.range(0, 36).mapToObj(defaultInventory::getItem).toList();
    }
}
