// Stand-in for Forge's FMLLoader.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLLoader {
    /**
     * Defaults to a production dedicated server until setup changes both, where Forge takes them
     * from the launch.
     */
    private static Dist dist = Dist.DEDICATED_SERVER;
    private static boolean production = true;

    public static void setup(Dist dist, boolean production) {
        FMLLoader.dist = dist;
        FMLLoader.production = production;
    }

    public static Dist getDist() { return dist; }

    public static boolean isProduction() { return production; }
}
