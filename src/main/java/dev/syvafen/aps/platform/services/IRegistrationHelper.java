package dev.syvafen.aps.platform.services;

/**
 * Per-platform registration hook.
 */
public interface IRegistrationHelper {
    /** Writes the mod's registry entries into the platform registry. */
    void register();
}
