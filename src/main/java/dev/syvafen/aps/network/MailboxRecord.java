/*
 * Immutable description of one registered mailbox: its id, its owner's id and name, its dimension
 * and its block position, plus the codec used to save it.
 */
package dev.syvafen.aps.network;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;

/**
 * dimension is parsed with Identifier.parse when sending, so it must hold a valid identifier such
 * as minecraft:overworld.
 */
public record MailboxRecord(UUID mailboxId, UUID ownerId, String ownerName, String dimension, BlockPos pos) {
    /**
     * Every field is required, so a saved record missing any of these keys fails to decode.
     */
    public static final Codec<MailboxRecord> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.CODEC.fieldOf("mailboxId").forGetter(MailboxRecord::mailboxId),
            UUIDUtil.CODEC.fieldOf("ownerId").forGetter(MailboxRecord::ownerId),
            Codec.STRING.fieldOf("ownerName").forGetter(MailboxRecord::ownerName),
            Codec.STRING.fieldOf("dimension").forGetter(MailboxRecord::dimension),
            BlockPos.CODEC.fieldOf("pos").forGetter(MailboxRecord::pos)
    ).apply(instance, MailboxRecord::new));
}
