/*
 * One entry a player can send to: a mailbox id and its owner's name; the codec writes the UUID,
 * then the UTF-8 name, and reads them back in that order.
 */
package dev.syvafen.aps.menu;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record MailboxDestination(UUID mailboxId, String ownerName) {
    public static final StreamCodec<ByteBuf, MailboxDestination> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC,
            MailboxDestination::mailboxId,
            ByteBufCodecs.STRING_UTF8,
            MailboxDestination::ownerName,
            MailboxDestination::new
    );
}
