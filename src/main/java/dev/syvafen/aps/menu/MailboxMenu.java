/*
 * Container for one mailbox: 27 mailbox slots, one send slot backed by a private one-slot buffer,
 * then the player's inventory and hotbar. The destination list comes from the opening packet when
 * one is given, otherwise from PostalNetwork on the server. Button ids pick a destination by list
 * index, and id 100 sends the send-slot stack. Closing the menu drops whatever is left in the
 * buffer.
 */
package dev.syvafen.aps.menu;

import dev.syvafen.aps.APSContent;
import dev.syvafen.aps.block.entity.MailboxBlockEntity;
import dev.syvafen.aps.network.MailboxRecord;
import dev.syvafen.aps.network.PostalNetwork;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MailboxMenu extends AbstractContainerMenu {
    /**
     * Ranges are start-inclusive, end-exclusive, as moveItemStackTo expects: mailbox 0–26, send
     * slot 27, inventory 28–54, hotbar 55–63. The constructor must add slots in exactly this
     * order.
     */
    public static final int MAILBOX_START = 0;
    public static final int MAILBOX_END = 27;
    public static final int SEND_SLOT = 27;
    public static final int PLAYER_INV_START = 28;
    public static final int PLAYER_INV_END = 55;
    public static final int HOTBAR_START = 55;
    public static final int HOTBAR_END = 64;

    private final MailboxBlockEntity mailbox;
    private final ContainerLevelAccess access;
    /**
     * The buffer belongs to this menu, not to the block entity, so removed() must empty it or the
     * item would be lost.
     */
    private final SimpleContainer sendBuffer = new SimpleContainer(1);
    /**
     * Stays null until a button picks an entry; sendSelected refuses to send while it is null.
     */
    private UUID selectedDestination;
    private List<MailboxDestination> destinations;

    public MailboxMenu(int containerId, Inventory playerInventory, MailboxBlockEntity mailbox) {
        // A null list sends the main constructor down the PostalNetwork lookup or the empty-list
        // branch.
        this(containerId, playerInventory, mailbox, null);
    }

    public MailboxMenu(int containerId, Inventory playerInventory, MailboxBlockEntity mailbox, List<MailboxDestination> syncedDestinations) {
        super(APSContent.MAILBOX_MENU, containerId);
        this.mailbox = mailbox;
        // Used by stillValid for the distance and block check.
        this.access = ContainerLevelAccess.create(mailbox.getLevel(), mailbox.getBlockPos());
        // A synced list is copied as an immutable list; a server player in a server level gets a
        // fresh network query; any other case gets an empty list.
        if (syncedDestinations != null) {
            this.destinations = List.copyOf(syncedDestinations);
        } else if (playerInventory.player instanceof ServerPlayer serverPlayer && mailbox.getLevel() instanceof ServerLevel serverLevel) {
            this.destinations = PostalNetwork.get(serverLevel).destinationsFor(serverPlayer.getUUID()).stream()
                    .map(record -> new MailboxDestination(record.mailboxId(), record.ownerName()))
                    .toList();
        } else {
            this.destinations = List.of();
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Menu slot k maps to container slot k on an 18-pixel grid, e.g. row 1, col 2 is
                // container slot 11 drawn at (44, 36).
                this.addSlot(new Slot(mailbox, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }

        // Added right after the 27 mailbox slots, so it becomes menu index 27, which is SEND_SLOT.
        this.addSlot(new Slot(sendBuffer, 0, 198, 36));
        this.addPlayerInventory(playerInventory);
        this.addPlayerHotbar(playerInventory);
    }

    public List<MailboxDestination> destinations() {
        return this.destinations;
    }

    public UUID selectedDestination() {
        return this.selectedDestination;
    }

    /**
     * Linear search; returns "" when nothing is selected or when the id is not in the list.
     */
    public String selectedDestinationName() {
        if (this.selectedDestination == null) return "";
        for (MailboxDestination destination : this.destinations) {
            if (destination.mailboxId().equals(this.selectedDestination)) {
                return destination.ownerName();
            }
        }
        return "";
    }

    /**
     * Stores the id as given; sendSelected checks it against PostalNetwork before any item moves.
     */
    public void selectDestination(UUID destinationId) {
        this.selectedDestination = destinationId;
    }

    /**
     * Each failed check sends its own message and returns false, leaving the buffer untouched; the
     * checks run in order: destination and server level, item, known target, not the sender's own
     * mailbox, then room at the target.
     */
    public boolean sendSelected(ServerPlayer player) {
        if (this.selectedDestination == null || !(this.mailbox.getLevel() instanceof ServerLevel serverLevel)) {
            player.sendSystemMessage(Component.translatable("message.aps.mailbox.no_destination"));
            return false;
        }

        ItemStack stack = this.sendBuffer.getItem(0);
        if (stack.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.aps.mailbox.no_item"));
            return false;
        }

        Optional<MailboxRecord> target = PostalNetwork.get(serverLevel).find(this.selectedDestination);
        if (target.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.aps.mailbox.invalid_destination"));
            return false;
        }
        if (target.get().ownerId().equals(player.getUUID())) {
            player.sendSystemMessage(Component.translatable("message.aps.mailbox.cannot_send_self"));
            return false;
        }

        // Works on a copy, so a failed send leaves the original stack in the slot; on success the
        // copy, as trySend left it, replaces the buffer contents.
        ItemStack toSend = stack.copy();
        boolean sent = PostalNetwork.get(serverLevel).trySend(serverLevel, this.selectedDestination, toSend);
        if (!sent) {
            player.sendSystemMessage(Component.translatable("message.aps.mailbox.destination_full"));
            return false;
        }

        this.sendBuffer.setItem(0, toSend);
        // The true flag shows the message in the action bar instead of chat.
        player.sendSystemMessage(Component.translatable("message.aps.mailbox.sent", target.get().ownerName()), true);
        return true;
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The offset of 9 skips inventory slots 0–8, which are the hotbar, so this covers
                // inventory slots 9–35.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Destination indices are tested before id 100, so 100 only sends while the list has at
        // most 100 entries.
        if (id >= 0 && id < this.destinations.size()) {
            this.selectDestination(this.destinations.get(id).mailboxId());
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.sendSystemMessage(Component.translatable("message.aps.mailbox.selected", this.destinations.get(id).ownerName()), true);
            }
            return true;
        }
        // Button 100 sends the item in the send slot to the selected destination.
        if (id == 100 && player instanceof ServerPlayer serverPlayer) {
            return this.sendSelected(serverPlayer);
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();

            // Mailbox items go to the inventory and hotbar, filled from the end because of the
            // true flag.
            if (index < MAILBOX_END) {
                if (!this.moveItemStackTo(stack, PLAYER_INV_START, HOTBAR_END, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (index == SEND_SLOT) {
                if (!this.moveItemStackTo(stack, PLAYER_INV_START, HOTBAR_END, true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // Items from the player's inventory or hotbar try the mailbox first, then the send
                // slot; EMPTY is returned only when neither took any of them.
                if (!this.moveItemStackTo(stack, MAILBOX_START, MAILBOX_END, false)) {
                    if (!this.moveItemStackTo(stack, SEND_SLOT, SEND_SLOT + 1, false)) {
                        return ItemStack.EMPTY;
                    }
                }
            }

            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        // Runs after every server-side shift-click, even when nothing moved.
        if (player instanceof ServerPlayer && this.mailbox.getLevel() instanceof ServerLevel serverLevel) {
            this.mailbox.refreshVisuals();
            this.mailbox.syncRegistry(serverLevel);
        }
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // Only the owner may keep the menu open; the vanilla check then requires the mailbox block
        // to still be there and the player to be in reach.
        if (!this.mailbox.isOwner(player)) {
            return false;
        }
        return stillValid(this.access, player, APSContent.MAILBOX);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (!this.sendBuffer.getItem(0).isEmpty() && player instanceof ServerPlayer serverPlayer) {
            // Dropping a copy and then clearing the slot keeps the item from being dropped twice;
            // on the client nothing is dropped.
            serverPlayer.drop(this.sendBuffer.getItem(0).copy(), false);
            this.sendBuffer.setItem(0, ItemStack.EMPTY);
        }
    }
}
