// Stand-in for the game's Player, with the offline player's id.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public AbstractContainerMenu containerMenu;
    public final List<ItemStack> dropped = new ArrayList<>();
    private final Level level;
    private final String name;
    private final UUID uuid;
    private final Inventory inventory = new Inventory(this);

    protected Player(Level level, String name) {
        this.level = level;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUUID() { return uuid; }

    public Component getName() { return Component.literal(name); }

    public Level level() { return level; }

    public Inventory getInventory() { return inventory; }

    /**
     * Only records the stack in dropped; the game spawns an item entity.
     */
    public void drop(ItemStack stack, boolean includeThrowerName) { dropped.add(stack); }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        // Leaves no menu open, whereas the game falls back to the player's inventory menu.
        containerMenu = null;
    }
}
