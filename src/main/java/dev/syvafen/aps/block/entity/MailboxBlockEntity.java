/*
 * Stores one mailbox's item slots, its mailbox id and its owner, and serves both as a Container
 * and as the provider of MailboxMenu. Slot changes through tryInsert, setItem or removeItem end in
 * refreshVisuals, which keeps the block's flag and light properties in step with the contents.
 * When the entity gets a server level and has an owner, it records itself in the PostalNetwork and
 * sets registered. setRemoved later uses that flag to drop the record. A mailbox without an owner
 * never registers and fails stillValid for every player.
 */
package dev.syvafen.aps.block.entity;

import dev.syvafen.aps.APSContent;
import dev.syvafen.aps.Constants;
import dev.syvafen.aps.block.MailboxBlock;
import dev.syvafen.aps.menu.MailboxMenu;
import dev.syvafen.aps.network.MailboxRecord;
import dev.syvafen.aps.network.PostalNetwork;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class MailboxBlockEntity extends BlockEntity implements MenuProvider, Container {

    /**
     * Random for each new instance. loadAdditional replaces it with the saved id, so a loaded
     * mailbox keeps the id it registered under.
     */
    private UUID mailboxId = UUID.randomUUID();
    /**
     * Null until setOwner runs. While it is null, syncRegistry does nothing, isOwner is false and
     * no owner is saved.
     */
    private UUID ownerId;
    private String ownerName = "";
    private final NonNullList<ItemStack> items = NonNullList.withSize(Constants.MAILBOX_SLOTS, ItemStack.EMPTY);
    /**
     * Set only after this instance registered, so unregister removes a record only when one was
     * added.
     */
    private boolean registered;

    public MailboxBlockEntity(BlockPos pos, BlockState state) {
        super(APSContent.MAILBOX_BE, pos, state);
    }

    public UUID mailboxId() {
        return mailboxId;
    }

    public UUID ownerId() {
        return ownerId;
    }

    public String ownerName() {
        return ownerName;
    }

    public void setOwner(Player player) {
        this.ownerId = player.getUUID();
        this.ownerName = player.getName().getString();
        setChanged();
    }

    public boolean isOwner(Player player) {
        return ownerId != null && player.getUUID().equals(ownerId);
    }

    public NonNullList<ItemStack> items() {
        return items;
    }

    public boolean hasMail() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts occupied slots, not items. 22 of 27 slots gives about 0.815, which is at or above
     * 0.8; 21 gives about 0.778.
     */
    public double fillRatio() {
        int used = 0;
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                used++;
            }
        }
        return used / (double) Constants.MAILBOX_SLOTS;
    }

    public boolean isNearFull() {
        return fillRatio() >= Constants.FULLNESS_THRESHOLD;
    }

    /**
     * True when every slot holds something, even a partial stack, so tryInsert can still merge
     * matching items into a full mailbox.
     */
    public boolean isFull() {
        for (ItemStack stack : items) {
            if (stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills a copy slot by slot, topping up matching stacks that are below their max size. It puts
     * the whole remainder into the first empty slot it reaches, then stops. The caller's stack
     * shrinks to what did not fit, and the result is true only if all of it fit. Example: with max
     * 64 and slot 0 holding 60 of the same item, inserting 10 moves 4 into slot 0 and the other 6
     * into empty slot 1.
     */
    public boolean tryInsert(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        ItemStack remaining = stack.copy();
        for (int i = 0; i < items.size() && !remaining.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (slot.isEmpty()) {
                items.set(i, remaining.copy());
                remaining.setCount(0);
                break;
            }
            if (ItemStack.isSameItemSameComponents(slot, remaining) && slot.getCount() < slot.getMaxStackSize()) {
                int move = Math.min(remaining.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(move);
                remaining.shrink(move);
            }
        }
        // Checked before the caller's stack is shrunk, so partial inserts also refresh the
        // visuals.
        boolean accepted = remaining.getCount() < stack.getCount();
        stack.setCount(remaining.getCount());
        if (accepted) {
            refreshVisuals();
        }
        return remaining.isEmpty();
    }

    public void refreshVisuals() {
        // Nothing to update before the entity is placed in a level.
        if (level == null) {
            return;
        }
        BlockState state = getBlockState();
        BlockState updated = state
                .setValue(MailboxBlock.FLAG, hasMail())
                .setValue(MailboxBlock.FULL_LIGHT, isNearFull());
        // Sets the block only when a property changed; UPDATE_ALL notifies neighbours and sends
        // the change to clients.
        if (state != updated) {
            level.setBlock(worldPosition, updated, Block.UPDATE_ALL);
        }
        setChanged();
    }

    public void syncRegistry(ServerLevel serverLevel) {
        if (ownerId == null) {
            return;
        }
        // The record holds the id, the owner, the owner name, the dimension id as text and the
        // position. The pending flush runs only after registered is set, and it receives this
        // entity.
        PostalNetwork.get(serverLevel).register(new MailboxRecord(
                mailboxId,
                ownerId,
                ownerName,
                serverLevel.dimension().identifier().toString(),
                worldPosition));
        registered = true;
        PostalNetwork.get(serverLevel).flushPendingFor(serverLevel, mailboxId, this);
    }

    public void unregister(ServerLevel serverLevel) {
        if (registered) {
            PostalNetwork.get(serverLevel).unregister(mailboxId);
            registered = false;
        }
    }

    public void dropContentsTo(ServerPlayer player) {
        // Drops copies, so clearing the list afterwards leaves the dropped stacks untouched.
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                player.drop(stack.copy(), false);
            }
        }
        items.clear();
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        if (level instanceof ServerLevel serverLevel && ownerId != null) {
            syncRegistry(serverLevel);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing saved id yields a fresh random one; a missing owner stays null.
        mailboxId = input.read("mailboxId", UUIDUtil.CODEC).orElseGet(UUID::randomUUID);
        ownerId = input.read("ownerId", UUIDUtil.CODEC).orElse(null);
        ownerName = input.getStringOr("ownerName", "");
        // Cleared first, so slots absent from the saved list end up empty instead of keeping
        // earlier stacks.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.store("mailboxId", UUIDUtil.CODEC, mailboxId);
        // Left out when there is no owner, which loadAdditional reads back as null.
        if (ownerId != null) {
            output.store("ownerId", UUIDUtil.CODEC, ownerId);
        }
        output.putString("ownerName", ownerName);
        ContainerHelper.saveAllItems(output, items);
    }

    @Override
    public void setRemoved() {
        if (level instanceof ServerLevel serverLevel) {
            unregister(serverLevel);
        }
        super.setRemoved();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block." + Constants.MOD_ID + ".mailbox");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new MailboxMenu(containerId, inventory, this);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return !hasMail();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // Only a non-empty result marks the entity changed and refreshes the flag and light.
        ItemStack stack = ContainerHelper.removeItem(items, slot, amount);
        if (!stack.isEmpty()) {
            setChanged();
            refreshVisuals();
        }
        return stack;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The stack is stored first, then capped in place to the container's max stack size.
        if (stack.getCount() > getMaxStackSize()) {
            stack.setCount(getMaxStackSize());
        }
        setChanged();
        refreshVisuals();
    }

    @Override
    public boolean stillValid(Player player) {
        // Needs both the usual range check and ownership, so only the owner can keep the menu
        // open.
        return Container.stillValidBlockEntity(this, player) && isOwner(player);
    }

    @Override
    public void clearContent() {
        items.clear();
    }
}
