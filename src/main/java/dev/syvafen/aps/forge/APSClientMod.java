/*
 * Holds nothing; its private constructor blocks creating instances.
 */
package dev.syvafen.aps.forge;

public final class APSClientMod {
    private APSClientMod() {
    }
}
