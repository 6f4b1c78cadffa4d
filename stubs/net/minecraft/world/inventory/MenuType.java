// Stand-in for the game's MenuType.
package net.minecraft.world.inventory;

import io.netty.buffer.ByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;

/**
 * Only wraps a Forge factory here; the game's MenuType is built from a MenuSupplier and feature
 * flags.
 */
public class MenuType<T extends AbstractContainerMenu> {
    private final IForgeMenuType.IContainerFactory<T> factory;

    public MenuType(IForgeMenuType.IContainerFactory<T> factory) { this.factory = factory; }

    public T create(int windowId, Inventory inventory, ByteBuf extraData) {
        return factory.create(windowId, inventory, extraData);
    }
}
