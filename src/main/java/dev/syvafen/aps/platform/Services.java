/*
 * Each service is resolved once, when the class initialises, from the providers listed for Java's
 * ServiceLoader; a missing provider throws IllegalStateException, so touching Services fails with
 * an initialisation error.
 */
package dev.syvafen.aps.platform;

import dev.syvafen.aps.platform.services.IMenuOpener;
import dev.syvafen.aps.platform.services.IPlatformHelper;
import dev.syvafen.aps.platform.services.IRegistrationHelper;

import java.util.ServiceLoader;

/**
 * Loads each platform implementation named under META-INF/services.
 */
public final class Services {
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);
    public static final IRegistrationHelper REGISTRATION = load(IRegistrationHelper.class);
    public static final IMenuOpener MENU_OPENER = load(IMenuOpener.class);

    private Services() {}

    public static <T> T load(Class<T> type) {
        // When several providers are listed, the first one ServiceLoader finds is used.
        return ServiceLoader.load(type).findFirst()
                .orElseThrow(() -> new IllegalStateException("Failed to load service for " + type.getName()));
    }
}
