// Stand-in for the game's ContainerHelper.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && amount > 0 ? items.get(slot).split(amount) : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> items, int slot) {
        return slot >= 0 && slot < items.size() ? items.set(slot, ItemStack.EMPTY) : ItemStack.EMPTY;
    }

    // Slot i is element i of the saved list; empty slots are saved as null.
    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        output.store("Items", ItemStack.CODEC.listOf(), items);
    }

    /**
     * Reads by list position rather than the game's per-item slot field; saved entries past the
     * container's size are ignored.
     */
    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        input.read("Items", ItemStack.CODEC.listOf()).ifPresent(saved -> {
            for (int i = 0; i < Math.min(saved.size(), items.size()); i++) items.set(i, saved.get(i));
        });
    }
}
