/*
 * Forge entry point for the "aps" mod: the constructor runs the shared initialisation, then
 * registers screens only when running on the physical client.
 */
package dev.syvafen.aps.forge;

import dev.syvafen.aps.APSCommon;
import dev.syvafen.aps.forge.platform.ForgeClientHelper;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLLoader;

@Mod("aps")
public class APSMod {

    public APSMod() {
        APSCommon.init();
        if (FMLLoader.getDist() == Dist.CLIENT) {
            new ForgeClientHelper().registerScreens();
        }
    }
}
