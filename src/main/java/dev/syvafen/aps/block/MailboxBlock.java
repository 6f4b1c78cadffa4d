/*
 * Defines the mailbox block, whose two boolean state properties start false and whose block entity
 * does the work. On the server, placement by a player makes that player owner and syncs the box
 * into the postal network. Using the block opens the mailbox menu through the platform's opener,
 * and breaking it hands the contents to the breaking player before the normal destroy logic runs.
 */
package dev.syvafen.aps.block;

import com.mojang.serialization.MapCodec;

import dev.syvafen.aps.block.entity.MailboxBlockEntity;
import dev.syvafen.aps.platform.Services;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The mailbox block. FLAG shows that it holds mail, FULL_LIGHT that it is nearly full; the block
 * entity keeps both in step with its contents.
 */
public class MailboxBlock extends BaseEntityBlock {
    public static final MapCodec<MailboxBlock> CODEC = simpleCodec(MailboxBlock::new);
    public static final BooleanProperty FLAG = BooleanProperty.create("flag");
    public static final BooleanProperty FULL_LIGHT = BooleanProperty.create("full_light");

    public MailboxBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FLAG, false).setValue(FULL_LIGHT, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be added here, because the game's setValue throws for a property
        // missing from the definition.
        builder.add(FLAG, FULL_LIGHT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MailboxBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // A placer that is not a player, or a call on the client side, leaves the mailbox with no
        // owner and no network record.
        if (level instanceof ServerLevel serverLevel && placer instanceof Player player
                && level.getBlockEntity(pos) instanceof MailboxBlockEntity mailbox) {
            mailbox.setOwner(player);
            // Runs after setOwner so that the network record holds the owner's id and name, as
            // placingRegistersTheOwnersMailbox checks.
            mailbox.syncRegistry(serverLevel);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the owner gets the menu.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof MailboxBlockEntity mailbox
                && mailbox.isOwner(player)) {
            Services.MENU_OPENER.openMailbox(serverPlayer, mailbox, pos);
        }
        // SUCCESS is returned for everyone, so a non-owner's click still counts as handled even
        // though nothing opens.
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof MailboxBlockEntity mailbox) {
            // This runs before the block is removed, so the block entity and its items are still
            // there to drop.
            mailbox.dropContentsTo(serverPlayer);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
