/*
 * Server-side contract for opening a mailbox's menu for a player, implemented separately for each
 * loader.
 */
package dev.syvafen.aps.platform.services;

import dev.syvafen.aps.block.entity.MailboxBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side menu opener, implemented per loader.
 */
public interface IMenuOpener {
    void openMailbox(ServerPlayer player, MailboxBlockEntity mailbox, BlockPos pos);
}
