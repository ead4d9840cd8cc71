// Stand-in for the game's Inventory: 36 main slots (0-8 the hotbar), then 4 armour slots and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

public class Inventory implements Container {
    public static final int MAIN_SIZE = 36;

    public final Player player;
    private final ItemStack[] slots = new ItemStack[MAIN_SIZE + 5];

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        slots[slot] = stack;
    }

    public boolean add(ItemStack stack) {
        return add(-1, stack);
    }

    /**
     * Puts the stack into the given slot, or with -1 onto a stack of the same item or else into the first empty main slot.
     */
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        if (slot < 0) {
            for (int i = 0; i < MAIN_SIZE; i++) {
                if (ItemStack.isSameItemSameComponents(slots[i], stack) && slots[i].getCount() + stack.getCount() <= 64) {
                    slots[i].setCount(slots[i].getCount() + stack.getCount());
                    return true;
                }
            }
            for (int i = 0; i < MAIN_SIZE && slot < 0; i++) {
                if (slots[i].isEmpty()) {
                    slot = i;
                }
            }
        }
        if (slot < 0 || !slots[slot].isEmpty()) {
            return false;
        }
        slots[slot] = stack.copy();
        return true;
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = other.slots[i].copy();
        }
    }
}
