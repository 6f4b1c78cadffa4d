// Stand-in for the game's Component, translated from assets/<ns>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    private static final Map<String, JsonObject> LANGUAGES = new HashMap<>();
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
        // Takes the namespace from the key's second dot-separated part, so container.inventory
        // reads assets/inventory/lang/en_us.json and, without it, shows the raw key, unlike the
        // game.
        JsonObject language = LANGUAGES.computeIfAbsent(key.replaceFirst("^[^.]*\\.([^.]*).*$", "$1"), Component::load);
        return String.format(language.has(key) ? language.get(key).getAsString() : key, args);
    }

    private static JsonObject load(String namespace) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? new JsonObject()
                    : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
