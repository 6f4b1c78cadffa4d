// Stand-in for Forge's ModList, read from the META-INF/mods.toml files.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Pattern;

public final class ModList {
    private static ModList instance;
    private final StringBuilder modsToml = new StringBuilder();

    private ModList() throws IOException {
        for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            try (InputStream in = url.openStream()) {
                modsToml.append(new String(in.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
            }
        }
    }

    public static ModList get() {
        if (instance == null) {
            try {
                instance = new ModList();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public boolean isLoaded(String modId) {
        // Matches any modId line, dependency entries included, so a mod that is only depended on
        // counts as loaded, unlike Forge.
        return Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"" + Pattern.quote(modId) + "\"").matcher(modsToml).find();
    }
}
