/*
 * Opens a mailbox menu for a server player and writes a MailboxOpenData (block position plus that
 * player's destinations) into the opening packet, which the menu factory in
 * ForgeRegistrationHelper decodes on the client.
 */
package dev.syvafen.aps.forge.platform;

import dev.syvafen.aps.block.entity.MailboxBlockEntity;
import dev.syvafen.aps.menu.MailboxOpenData;
import dev.syvafen.aps.platform.services.IMenuOpener;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

public final class ForgeMenuOpener implements IMenuOpener {
    @Override
    public void openMailbox(ServerPlayer player, MailboxBlockEntity mailbox, BlockPos pos) {
        player.openMenu(mailbox, buf -> MailboxOpenData.STREAM_CODEC.encode(buf,
                MailboxOpenData.create(player, mailbox)));
    }
}
