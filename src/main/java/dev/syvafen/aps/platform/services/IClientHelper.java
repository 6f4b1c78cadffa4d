package dev.syvafen.aps.platform.services;

/**
 * Client-side hook that binds menu types to their screens on each loader.
 */
public interface IClientHelper {
    /**
     * Called on the client to bind each menu type to its screen.
     */
    void registerScreens();
}
