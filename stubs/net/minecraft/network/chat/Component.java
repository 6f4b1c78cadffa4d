// Stand-in for the game's Component, translated from assets/<ns>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class Component {
    private final String key;
    private final String text;
    private final Object[] args;

    private Component(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) { return new Component(key, null, args); }

    public static Component literal(String text) { return new Component(null, text, null); }

    public String getString() {
        if (text != null) return text;
        String namespace = key.replaceFirst("^[^.]*\\.([^.]*).*$", "$1");
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            JsonObject language = in == null ? new JsonObject()
                    : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return String.format(language.has(key) ? language.get(key).getAsString() : key, args);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
