/*
 * Draws the mailbox menu: the top of a chest background, the player inventory under it, and a side
 * panel on the right. The panel holds one button per destination and a send button. Clicking a
 * destination selects it in the client menu and sends its zero-based list position as the menu
 * button id. Labels show the current selection and a notice when there are no destinations.
 */
package dev.syvafen.aps.client;

import dev.syvafen.aps.menu.MailboxDestination;
import dev.syvafen.aps.menu.MailboxMenu;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class MailboxScreen extends AbstractContainerScreen<MailboxMenu> {

    private static final Identifier CONTAINER_BACKGROUND = Identifier.withDefaultNamespace("textures/gui/container/generic_54.png");
    private static final int CONTAINER_ROWS = 3;

    public MailboxScreen(MailboxMenu menu, Inventory inventory, Component title) {
        // The 256-wide image is the 176-wide chest area plus an 80-wide side panel. 168 - 94 puts
        // the inventory label at y 74.
        super(menu, inventory, title, 256, 168);
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        int y = topPos + 18;
        int index = 0;
        for (MailboxDestination destination : menu.destinations()) {
            int buttonIndex = index++;
            UUID mailboxId = destination.mailboxId();
            addRenderableWidget(Button.builder(Component.literal(destination.ownerName()), button -> {
                menu.selectDestination(mailboxId);
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonIndex);
            }).bounds(leftPos + 178, y, 72, 18).build());
            y += 20;
            // Buttons start at topPos + 18 and sit 20 apart. After the fifth button, y reaches 118
            // and the loop stops, so at most five destinations get buttons, with ids 0 to 4.
            if (y > topPos + 110) {
                break;
            }
        }
        // Button id 100 is the send action
        addRenderableWidget(Button.builder(Component.translatable("gui.aps.mailbox.send"), button -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 100))
                .bounds(leftPos + 178, topPos + 130, 72, 18).build());
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // 3 rows of 18 plus 17 gives 71 rows of chest texture. The next blit draws a 96-row strip
        // from v 126 directly below.
        int chestHeight = CONTAINER_ROWS * 18 + 17;
        graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND, leftPos, topPos, 0f, 0f, 176, chestHeight, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND, leftPos, topPos + chestHeight, 0f, 126f, 176, 96, 256, 256);
        // Draws a lighter one-pixel border around a darker fill, then an 18 by 18 framed square
        // inside it.
        graphics.fill(leftPos + 176, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        graphics.fill(leftPos + 177, topPos + 1, leftPos + imageWidth - 1, topPos + imageHeight - 1, 0xFF8B8B8B);
        graphics.fill(leftPos + 197, topPos + 35, leftPos + 215, topPos + 53, 0xFF373737);
        graphics.fill(leftPos + 198, topPos + 36, leftPos + 214, topPos + 52, 0xFF8B8B8B);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Label coordinates are relative to leftPos and topPos, so x 178 lines up with the buttons
        // at leftPos + 178.
        graphics.text(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
        graphics.text(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
        graphics.text(font, Component.translatable("gui.aps.mailbox.send_to"), 178, 6, 0xFF404040, false);
        if (menu.destinations().isEmpty()) {
            graphics.text(font, Component.translatable("gui.aps.mailbox.no_destinations"), 178, 40, 0xFF606060, false);
        }
        String selected = menu.selectedDestinationName();
        if (!selected.isEmpty()) {
            graphics.text(font, Component.translatable("gui.aps.mailbox.selected", selected), 178, 118, 0xFF404040, false);
        }
    }
}
