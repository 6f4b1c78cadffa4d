// Stand-in for the game's DimensionDataStorage.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();
    private final Path folder;

    public DimensionDataStorage(Path folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> Files.exists(file(type))
                ? type.codec().decode(readJson(file(type))) : type.constructor().get());
    }

    public void saveAndJoin() { cache.forEach(this::save); }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> void save(SavedDataType<T> type, SavedData data) {
        if (data.isDirty()) {
            writeJson(file(type), type.codec().encode((T) data));
            data.setDirty(false);
        }
    }

    /**
     * Data is kept as plain JSON named namespace_path.json, where the game writes compressed NBT
     * .dat files.
     */
    private Path file(SavedDataType<?> type) {
        return folder.resolve(type.id().namespace() + "_" + type.id().path() + ".json");
    }

    public static JsonElement readJson(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeJson(Path file, JsonElement json) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, json.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
