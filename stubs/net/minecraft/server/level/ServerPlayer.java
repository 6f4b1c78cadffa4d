// Stand-in for the game's ServerPlayer; openMenu also plays the client's part.
package net.minecraft.server.level;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLLoader;

public class ServerPlayer extends Player {
    public final List<Component> messages = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    /**
     * The message and the overlay flag are only recorded in messages here; the game sends them to
     * the player's client.
     */
    public void sendSystemMessage(Component message, boolean overlay) { messages.add(message); }

    public void openMenu(MenuProvider provider, Consumer<ByteBuf> extraData) {
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        ByteBuf buf = Unpooled.buffer();
        extraData.accept(buf);
        openOnClient(containerMenu.getType(), buf, provider.getDisplayName());
    }

    private <M extends AbstractContainerMenu> void openOnClient(MenuType<M> type, ByteBuf buf, Component title) {
        // Builds the client-side menu from the same extra-data buffer, with no network in between;
        // the screen opens only on the client dist.
        M menu = type.create(containerCounter, getInventory(), buf);
        if (FMLLoader.getDist() == Dist.CLIENT) {
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.gameMode = new MultiPlayerGameMode(this);
            minecraft.setScreen(MenuScreens.getScreenFactory(type).create(menu, getInventory(), title));
        }
    }
}
