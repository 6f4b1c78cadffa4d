package dev.syvafen.aps.network;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.world.item.ItemStack;

/**
 * Holds items destined for a mailbox that could not be delivered to directly at send time.
 */
public record PendingDelivery(UUID targetMailboxId, ItemStack stack) {
    /**
     * The field names are save keys. The stack is a copy taken at queue time, separate from the
     * sender's stack.
     */
    public static final Codec<PendingDelivery> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.CODEC.fieldOf("targetMailboxId").forGetter(PendingDelivery::targetMailboxId),
            ItemStack.CODEC.fieldOf("stack").forGetter(PendingDelivery::stack)
    ).apply(instance, PendingDelivery::new));
}
