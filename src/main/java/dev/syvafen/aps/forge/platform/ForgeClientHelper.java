/*
 * Binds the mailbox menu type to MailboxScreen on the client, so opening that menu shows the
 * mailbox screen.
 */
package dev.syvafen.aps.forge.platform;

import dev.syvafen.aps.APSContent;
import dev.syvafen.aps.client.MailboxScreen;
import dev.syvafen.aps.platform.services.IClientHelper;

import net.minecraft.client.gui.screens.MenuScreens;

public final class ForgeClientHelper implements IClientHelper {

    @Override
    public void registerScreens() {
        MenuScreens.register(APSContent.MAILBOX_MENU, MailboxScreen::new);
    }
}
