/*
 * Payload for opening a mailbox menu: the block position and the player's destinations. create
 * builds it on the server from PostalNetwork, ForgeMenuOpener encodes it, and the registered menu
 * factory decodes it on the client.
 */
package dev.syvafen.aps.menu;

import dev.syvafen.aps.block.entity.MailboxBlockEntity;
import dev.syvafen.aps.network.PostalNetwork;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public record MailboxOpenData(BlockPos pos, List<MailboxDestination> destinations) {
    /**
     * Wire order is the position, then a count-prefixed list of destinations; decoding reads them
     * in the same order.
     */
    public static final StreamCodec<ByteBuf, MailboxOpenData> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC,
            MailboxOpenData::pos,
            MailboxDestination.STREAM_CODEC.apply(ByteBufCodecs.list()),
            MailboxOpenData::destinations,
            MailboxOpenData::new
    );

    /**
     * Uses the same record-to-destination mapping as MailboxMenu's server branch, because
     * clickMenuButton indexes the list by button id and both lists must put entries in the same
     * order. Outside a server level, the list is empty.
     */
    public static MailboxOpenData create(ServerPlayer player, MailboxBlockEntity mailbox) {
        List<MailboxDestination> destinations = List.of();
        if (mailbox.getLevel() instanceof ServerLevel serverLevel) {
            destinations = PostalNetwork.get(serverLevel).destinationsFor(player.getUUID()).stream()
                    .map(record -> new MailboxDestination(record.mailboxId(), record.ownerName()))
                    .toList();
        }
        return new MailboxOpenData(mailbox.getBlockPos(), destinations);
    }
}
