// Stand-in for the game's Level.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    protected final Map<BlockPos, BlockState> states = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<List<Integer>> loadedChunks = new HashSet<>();
    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isLoaded(BlockPos pos) { return loadedChunks.contains(chunk(pos)); }

    public void loadChunk(BlockPos pos) { loadedChunks.add(chunk(pos)); }

    private static List<Integer> chunk(BlockPos pos) { return List.of(pos.x() >> 4, pos.z() >> 4); }

    /**
     * Gives null where no state was ever set, where the game gives air.
     */
    public BlockState getBlockState(BlockPos pos) { return states.get(pos); }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * The flags are ignored, so no neighbours or clients hear of the change as they do in the
     * game.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isLoaded(pos)) loadChunk(pos);
        BlockState old = states.put(pos, state);
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null && old.getBlock() == state.getBlock()) {
            blockEntity.setBlockState(state);
            return true;
        }
        if (blockEntity != null) blockEntities.remove(pos).setRemoved();
        if (state.getBlock() instanceof BaseEntityBlock entityBlock) {
            blockEntity = entityBlock.newBlockEntity(pos, state);
            blockEntities.put(pos, blockEntity);
            blockEntity.setLevel(this);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        BlockEntity blockEntity = blockEntities.remove(pos);
        if (blockEntity != null) blockEntity.setRemoved();
        return states.remove(pos) != null;
    }
}
