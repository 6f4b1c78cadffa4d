/*
 * Answers the platform questions for Forge: a fixed name, mod presence taken from Forge's mod
 * list, and development mode as the opposite of the loader's production flag.
 */
package dev.syvafen.aps.forge.platform;

import dev.syvafen.aps.platform.services.IPlatformHelper;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLLoader;

public final class ForgePlatformHelper implements IPlatformHelper {

    @Override
    public String getPlatformName() {
        return "Forge";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return !FMLLoader.isProduction();
    }
}
