// Stand-in for the game's MultiPlayerGameMode, reaching the server player's menu.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
    private final ServerPlayer player;

    public MultiPlayerGameMode(ServerPlayer player) { this.player = player; }

    /**
     * Calls the server player's menu directly in this stub, where the game sends a button-click
     * packet to the server.
     */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != null && menu.containerId == containerId && menu.stillValid(player)) {
            menu.clickMenuButton(player, buttonId);
        }
    }
}
