// Stand-in for the game's MinecraftServer.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {
    private final DimensionDataStorage dataStorage;
    private final Map<ResourceKey<Level>, ServerLevel> levels;

    public MinecraftServer(Path worldFolder) {
        dataStorage = new DimensionDataStorage(worldFolder.resolve("data"));
        // Only the overworld exists here, so getLevel gives null for any other dimension, unlike
        // the game, which also has the nether and the end.
        levels = Map.of(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldFolder.resolve("overworld.json")));
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public ServerLevel overworld() { return getLevel(Level.OVERWORLD); }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public void saveEverything() {
        levels.values().forEach(ServerLevel::save);
        dataStorage.saveAndJoin();
    }
}
