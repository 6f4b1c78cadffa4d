// Stand-in for the game's ValueOutput.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

/**
 * Writes into a Gson JsonObject here; the game's ValueOutput is an interface.
 */
public class ValueOutput {
    public final JsonObject json = new JsonObject();

    public <T> void store(String key, Codec<T> codec, T value) { json.add(key, codec.encode(value)); }

    public void putString(String key, String value) { json.addProperty(key, value); }
}
