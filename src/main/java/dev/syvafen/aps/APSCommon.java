/*
 * Logs the mod and platform names, then triggers registration through the platform services.
 */
package dev.syvafen.aps;

import dev.syvafen.aps.platform.Services;

public final class APSCommon {
    private APSCommon() {}

    public static void init() {
        Constants.LOG.info("Initializing {} on {}", Constants.MOD_NAME, Services.PLATFORM.getPlatformName());
        Services.REGISTRATION.register();
    }
}
