// Stand-in for the game's StateDefinition.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class StateDefinition {
    private final Block owner;
    private final List<BooleanProperty> properties;
    private final Map<Map<BooleanProperty, Boolean>, BlockState> states = new HashMap<>();

    public StateDefinition(Block owner, Builder<Block, BlockState> builder) {
        this.owner = owner;
        this.properties = builder.properties;
    }

    public BlockState any() {
        Map<BooleanProperty, Boolean> values = new HashMap<>();
        properties.forEach(property -> values.put(property, false));
        return state(values);
    }

    /**
     * States are built lazily per value map, where the game builds every combination up front.
     */
    BlockState state(Map<BooleanProperty, Boolean> values) {
        return states.computeIfAbsent(values, v -> new BlockState(owner, this, v));
    }

    public static class Builder<O, S> {
        private final List<BooleanProperty> properties = new ArrayList<>();

        public Builder<O, S> add(BooleanProperty... added) {
            properties.addAll(List.of(added));
            return this;
        }
    }
}
