/*
 * Registers the mod's blocks, block entities and creative tab, then builds the mailbox menu type,
 * registers it under "aps:mailbox" and hands the registered type to APSContent.
 */
package dev.syvafen.aps.forge.platform;

import dev.syvafen.aps.APSContent;
import dev.syvafen.aps.block.entity.MailboxBlockEntity;
import dev.syvafen.aps.menu.MailboxMenu;
import dev.syvafen.aps.menu.MailboxOpenData;
import dev.syvafen.aps.platform.services.IRegistrationHelper;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.extensions.IForgeMenuType;

public final class ForgeRegistrationHelper implements IRegistrationHelper {

    @Override
    public void register() {
        APSContent.registerBlocks();
        APSContent.registerBlockEntities();
        APSContent.registerCreativeTab();

        // This factory builds the menu on the receiving side: it decodes the MailboxOpenData
        // written by ForgeMenuOpener, finds the block entity at that position in the player's own
        // level, and passes the synced destinations so the menu does not query PostalNetwork.
        MenuType<MailboxMenu> mailboxMenu = IForgeMenuType.<MailboxMenu>create((windowId, inventory, buf) -> {
            MailboxOpenData data = MailboxOpenData.STREAM_CODEC.decode(buf);
            BlockEntity blockEntity = inventory.player.level().getBlockEntity(data.pos());
            return new MailboxMenu(windowId, inventory, (MailboxBlockEntity) blockEntity, data.destinations());
        });
        // The value returned by Registry.register is the one handed to APSContent.
        mailboxMenu = Registry.register(BuiltInRegistries.MENU, Identifier.fromNamespaceAndPath("aps", "mailbox"), mailboxMenu);
        APSContent.setMailboxMenu(mailboxMenu);
    }
}
