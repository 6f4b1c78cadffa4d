package dev.syvafen.aps.network;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.syvafen.aps.block.entity.MailboxBlockEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Single global registry of every mailbox on the server. Stored as SavedData
 * so it survives reloads. Includes any pending deliveries waiting on
 * mailboxes that could not be reached directly.
 */
public final class PostalNetwork extends SavedData {
    /**
     * Mailboxes are saved as a flat list and rebuilt into the map by fromCodec. Pending is copied
     * so encoding sees a fixed snapshot.
     */
    public static final Codec<PostalNetwork> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            MailboxRecord.CODEC.listOf().fieldOf("mailboxes").forGetter(PostalNetwork::mailboxList),
            PendingDelivery.CODEC.listOf().fieldOf("pending").forGetter(network -> List.copyOf(network.pending))
    ).apply(instance, PostalNetwork::fromCodec));

    /**
     * Stored in the server-wide data storage so every dimension shares the same network.
     */
    public static final SavedDataType<PostalNetwork> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("aps", "postal_network"),
            PostalNetwork::new,
            PostalNetwork.CODEC,
            DataFixTypes.SAVED_DATA_COMMAND_STORAGE
    );

    /**
     * Keyed by mailboxId. HashMap order is unspecified, so the saved list order can change between
     * saves.
     */
    private final Map<UUID, MailboxRecord> mailboxes = new HashMap<>();
    private final List<PendingDelivery> pending = new ArrayList<>();

    /**
     * If two records share a mailboxId, the later one in the list wins.
     */
    private static PostalNetwork fromCodec(List<MailboxRecord> mailboxList, List<PendingDelivery> pendingList) {
        PostalNetwork network = new PostalNetwork();
        for (MailboxRecord r : mailboxList) network.mailboxes.put(r.mailboxId(), r);
        network.pending.addAll(pendingList);
        return network;
    }

    private List<MailboxRecord> mailboxList() {
        return List.copyOf(mailboxes.values());
    }

    /**
     * Any level works because the data storage is server-wide, not per dimension.
     */
    public static PostalNetwork get(ServerLevel anyLevel) {
        return anyLevel.getServer().getDataStorage().computeIfAbsent(TYPE);
    }

    /* ---- Registry ---- */

    public void register(MailboxRecord rec) {
        // A record with the same id replaces the old one. setDirty is needed or the change is
        // never written.
        mailboxes.put(rec.mailboxId(), rec);
        setDirty();
    }

    public void unregister(UUID mailboxId) {
        mailboxes.remove(mailboxId);
        // Queued stacks for the removed mailbox are dropped, not returned to anyone.
        pending.removeIf(p -> p.targetMailboxId().equals(mailboxId));
        setDirty();
    }

    /**
     * Ties on owner name keep HashMap order, so they are not stable.
     */
    public List<MailboxRecord> destinationsFor(UUID selfOwner) {
        return mailboxes.values().stream()
                .filter(r -> !r.ownerId().equals(selfOwner))
                .sorted((a, b) -> a.ownerName().compareToIgnoreCase(b.ownerName()))
                .toList();
    }

    public Optional<MailboxRecord> find(UUID mailboxId) {
        return Optional.ofNullable(mailboxes.get(mailboxId));
    }

    /* ---- Delivery ---- */

    /**
     * Tries to deposit {@code stack} into the target mailbox. If the target is loaded,
     * the stack is inserted into the mailbox directly. Otherwise the stack is queued as
     * a pending delivery and the input stack is zeroed.
     *
     * @param origin level the send was initiated from (used to reach the server)
     * @return {@code true} if the send was accepted (delivered or queued), {@code false} if rejected
     *         (no destination, empty stack, full mailbox, etc.)
     */
    public boolean trySend(ServerLevel origin, UUID targetId, ItemStack stack) {
        Optional<MailboxRecord> recOpt = find(targetId);
        // Unknown target or empty stack returns false and leaves the stack untouched.
        if (recOpt.isEmpty() || stack.isEmpty()) return false;
        MailboxRecord rec = recOpt.get();

        // The stored dimension string must be a valid identifier, or parsing fails here.
        ResourceKey<Level> dimKey = ResourceKey.create(
                Registries.DIMENSION, Identifier.parse(rec.dimension()));
        ServerLevel targetLevel = origin.getServer().getLevel(dimKey);
        // An unknown dimension or an unloaded chunk still counts as accepted (true) because the
        // stack is queued.
        if (targetLevel == null || !targetLevel.isLoaded(rec.pos())) {
            // Queue for later delivery.
            pending.add(new PendingDelivery(targetId, stack.copy()));
            // The copy is taken first, so zeroing the caller's stack does not empty the queued
            // one.
            stack.setCount(0);
            setDirty();
            return true;
        }

        return deliverToLoadedMailbox(targetLevel, rec, stack);
    }

    /**
     * Attempts to drain queued deliveries for the given mailbox.
     */
    public void flushPendingFor(ServerLevel level, UUID mailboxId, MailboxBlockEntity mailbox) {
        if (mailbox == null) return;
        boolean changed = false;
        // Walks backwards so remove(i) does not shift entries not yet visited.
        for (int i = pending.size() - 1; i >= 0; i--) {
            PendingDelivery p = pending.get(i);
            if (!p.targetMailboxId().equals(mailboxId)) continue;
            // An entry leaves the queue only when tryInsert returns true. Otherwise tryInsert has
            // written the leftover count back, so only what did not fit stays queued.
            int before = p.stack().getCount();
            if (mailbox.tryInsert(p.stack())) {
                pending.remove(i);
            }
            changed |= p.stack().getCount() != before;
        }
        if (changed) setDirty();
    }

    private boolean deliverToLoadedMailbox(ServerLevel level, MailboxRecord rec, ItemStack stack) {
        BlockEntity be = level.getBlockEntity(rec.pos());
        // The chunk is loaded but holds no mailbox block entity, so the stack is queued like the
        // unloaded case.
        if (!(be instanceof MailboxBlockEntity mailbox)) {
            // No mailbox block entity at the position yet. Queue it.
            pending.add(new PendingDelivery(rec.mailboxId(), stack.copy()));
            stack.setCount(0);
            setDirty();
            return true;
        }
        // Nothing is queued here. The stack stays with the caller.
        if (mailbox.isFull()) {
            // Reject rather than queue. Caller keeps the item.
            return false;
        }
        if (!mailbox.tryInsert(stack)) return false;
        // Marks the block entity so the inserted items are saved.
        mailbox.setChanged();
        mailbox.refreshVisuals();
        return true;
    }
}
