// Stand-in for the game's Minecraft.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public MultiPlayerGameMode gameMode;
    public AbstractContainerScreen<?> screen;

    public static Minecraft getInstance() { return INSTANCE; }

    public void setScreen(AbstractContainerScreen<?> screen) {
        this.screen = screen;
        // The size is fixed at 427 by 240 here; the game uses the window's scaled size.
        screen.init(this, 427, 240);
    }
}
