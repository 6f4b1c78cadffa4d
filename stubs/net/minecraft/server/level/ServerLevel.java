// Stand-in for the game's ServerLevel, saving its blocks as JSON.
package net.minecraft.server.level;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Keeps every saved block as JSON in one file and restores it only when its chunk loads, unlike
 * the game's region files.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Path file;
    private final Map<BlockPos, JsonObject> unloaded = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path file) {
        super(dimension);
        this.server = server;
        this.file = file;
        if (Files.exists(file)) {
            for (JsonElement saved : DimensionDataStorage.readJson(file).getAsJsonArray()) {
                unloaded.put(BlockPos.CODEC.decode(saved.getAsJsonObject().get("pos")), saved.getAsJsonObject());
            }
        }
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public void loadChunk(BlockPos pos) {
        super.loadChunk(pos);
        // Only saved entries whose position is now loaded are moved into the live maps; the others
        // stay in unloaded and are written back as they were by save.
        for (BlockPos p : unloaded.keySet().stream().filter(this::isLoaded).toList()) {
            JsonObject saved = unloaded.remove(p);
            states.put(p, BlockState.CODEC.decode(saved.get("state")));
            if (saved.has("id")) {
                // The block entity type is looked up by its saved id, so the type must be
                // registered in BuiltInRegistries before the chunk loads.
                BlockEntity blockEntity = BuiltInRegistries.BLOCK_ENTITY_TYPE
                        .getValue(Identifier.parse(saved.get("id").getAsString())).create(p, states.get(p));
                blockEntity.loadWithComponents(new ValueInput(saved.getAsJsonObject("data")));
                blockEntities.put(p, blockEntity);
                blockEntity.setLevel(this);
            }
        }
    }

    public void save() {
        JsonArray blocks = new JsonArray();
        unloaded.values().forEach(blocks::add);
        states.forEach((pos, state) -> {
            JsonObject saved = new JsonObject();
            saved.add("pos", BlockPos.CODEC.encode(pos));
            saved.add("state", BlockState.CODEC.encode(state));
            BlockEntity blockEntity = blockEntities.get(pos);
            if (blockEntity != null) {
                ValueOutput output = new ValueOutput();
                blockEntity.saveWithoutMetadata(output);
                saved.addProperty("id", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType()).toString());
                saved.add("data", output.json);
            }
            blocks.add(saved);
        });
        DimensionDataStorage.writeJson(file, blocks);
    }
}
