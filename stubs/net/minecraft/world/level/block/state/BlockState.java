// Stand-in for the game's BlockState.
package net.minecraft.world.level.block.state;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {
    /**
     * Property values are written beside Name as booleans, where the game nests them as strings
     * under a Properties object.
     */
    public static final Codec<BlockState> CODEC = Codec.of(state -> {
        JsonObject json = new JsonObject();
        json.addProperty("Name", BuiltInRegistries.BLOCK.getKey(state.block).toString());
        state.values.forEach((property, value) -> json.addProperty(property.name(), value));
        return json;
    }, json -> {
        BlockState state = BuiltInRegistries.BLOCK.getValue(Identifier.parse(json.getAsJsonObject().get("Name").getAsString())).defaultBlockState();
        for (BooleanProperty property : state.values.keySet()) {
            state = state.setValue(property, json.getAsJsonObject().get(property.name()).getAsBoolean());
        }
        return state;
    });
    private final Block block;
    private final StateDefinition definition;
    private final Map<BooleanProperty, Boolean> values;

    BlockState(Block block, StateDefinition definition, Map<BooleanProperty, Boolean> values) {
        this.block = block;
        this.definition = definition;
        this.values = values;
    }

    public Block getBlock() { return block; }

    public boolean getValue(BooleanProperty property) { return values.get(property); }

    public BlockState setValue(BooleanProperty property, boolean value) {
        if (values.get(property) == value) return this;
        Map<BooleanProperty, Boolean> changed = new HashMap<>(values);
        changed.put(property, value);
        return definition.state(changed);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return block.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }
}
