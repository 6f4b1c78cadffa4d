// Stand-in for the game's CreativeModeTab.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private DisplayItemsGenerator generator;

    /**
     * The row and column are ignored here, as are the title and icon in the builder, while the
     * game's tab keeps them.
     */
    public static Builder builder(Row row, int column) { return new Builder(new CreativeModeTab()); }

    /**
     * Runs the generator anew with empty parameters on each call, whereas the game fills and
     * caches the list when it builds the tab's contents.
     */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        generator.accept(new ItemDisplayParameters(), item -> items.add(new ItemStack(item)));
        return items;
    }

    public enum Row {
        TOP
    }

    public static final class ItemDisplayParameters {
    }

    public interface Output {
        void accept(Item item);
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public record Builder(CreativeModeTab tab) {
        public Builder title(Component title) { return this; }

        public Builder icon(Supplier<ItemStack> icon) { return this; }

        public Builder displayItems(DisplayItemsGenerator generator) {
            tab.generator = generator;
            return this;
        }

        public CreativeModeTab build() { return tab; }
    }
}
