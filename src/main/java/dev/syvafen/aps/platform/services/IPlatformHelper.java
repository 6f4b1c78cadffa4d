/*
 * Queries each loader answers: platform name, mod presence and environment.
 */
package dev.syvafen.aps.platform.services;

/**
 * Platform-abstraction interface.
 */
public interface IPlatformHelper {
    String getPlatformName();
    boolean isModLoaded(String modId);
    boolean isDevelopmentEnvironment();
    default String getEnvironmentName() {
        // Derived only from isDevelopmentEnvironment.
        return isDevelopmentEnvironment() ? "development" : "production";
    }
}
