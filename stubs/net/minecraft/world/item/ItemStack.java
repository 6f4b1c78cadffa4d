// Stand-in for the game's ItemStack.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::toJson, json -> json.isJsonNull() ? EMPTY
            : new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(json.getAsJsonObject().get("id").getAsString())),
                    json.getAsJsonObject().get("count").getAsInt()));
    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    private static JsonElement toJson(ItemStack stack) {
        if (stack.isEmpty()) return JsonNull.INSTANCE;
        JsonObject json = new JsonObject();
        json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
        json.addProperty("count", stack.count);
        return json;
    }

    /**
     * Compares only the items, while the game also compares the stacks' components.
     */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    /**
     * Gives null for an empty stack, where the game gives air.
     */
    public Item getItem() { return isEmpty() ? null : item; }

    public boolean isEmpty() { return item == null || count <= 0; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int amount) { count += amount; }

    public void shrink(int amount) { grow(-amount); }

    /**
     * Always 64 here, where the game reads each item's own limit.
     */
    public int getMaxStackSize() { return 64; }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = taken == 0 ? EMPTY : new ItemStack(item, taken);
        shrink(taken);
        return part;
    }

    @Override
    public String toString() {
        return isEmpty() ? "0 minecraft:air" : count + " " + BuiltInRegistries.ITEM.getKey(item);
    }
}
