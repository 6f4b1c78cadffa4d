// Stand-in for the game's ValueInput.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.Optional;

/**
 * Backed by a JSON object, where the game reads NBT.
 */
public class ValueInput {
    private final JsonObject json;

    public ValueInput(JsonObject json) { this.json = json; }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        return json.has(key) ? Optional.of(codec.decode(json.get(key))) : Optional.empty();
    }

    public String getStringOr(String key, String defaultValue) {
        return json.has(key) ? json.get(key).getAsString() : defaultValue;
    }
}
