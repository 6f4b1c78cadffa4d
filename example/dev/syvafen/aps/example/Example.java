/*
 * Runs the mod as a console demo: it boots Forge for the client, constructs the mod and prints
 * what it registered, then places mailboxes for Alice and Bob in a world kept in a temporary
 * folder. Alice sends Bob five letters through her screen, which is drawn to a PNG, and Bob opens
 * his box. The server is then saved and rebuilt on the same folder, and Alice sends three more
 * while only her chunk is loaded.
 */
package dev.syvafen.aps.example;

import dev.syvafen.aps.APSContent;
import dev.syvafen.aps.block.MailboxBlock;
import dev.syvafen.aps.block.entity.MailboxBlockEntity;
import dev.syvafen.aps.client.MailboxScreen;
import dev.syvafen.aps.forge.APSMod;
import dev.syvafen.aps.menu.MailboxDestination;
import dev.syvafen.aps.menu.MailboxMenu;
import dev.syvafen.aps.platform.Services;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLLoader;

/**
 * Plays the host's part: loads the mod as Forge does on the client, then Alice sends Bob mail, and
 * again after a server restart while Bob's chunk is not loaded.
 */
public final class Example {
    /**
     * The two positions are 100 blocks apart on x and z, so the mailboxes fall in different chunks
     * and Bob's can stay unloaded.
     */
    private static final BlockPos ALICE = new BlockPos(0, 64, 0), BOB = new BlockPos(100, 64, 100);

    public static void main(String[] args) throws IOException {
        FMLLoader.setup(Dist.CLIENT, false);
        new APSMod();
        System.out.println("Registered block " + BuiltInRegistries.BLOCK.getKey(APSContent.MAILBOX) + ", item "
                + BuiltInRegistries.ITEM.getKey(APSContent.MAILBOX_ITEM) + ", block entity type "
                + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(APSContent.MAILBOX_BE) + ", menu type " + BuiltInRegistries.MENU.getKey(APSContent.MAILBOX_MENU)
                + "; tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(APSContent.CREATIVE_TAB) + " holds " + APSContent.CREATIVE_TAB.getDisplayItems()
                + "; screen bound: " + (MenuScreens.getScreenFactory(APSContent.MAILBOX_MENU) != null) + "; platform "
                + Services.PLATFORM.getPlatformName() + " (" + Services.PLATFORM.getEnvironmentName() + ")");

        Item letter = Registry.register(BuiltInRegistries.ITEM, Identifier.parse("example:letter"), new Item(new Item.Properties()));
        Path world = Files.createTempDirectory("aps-world");
        ServerLevel level = new MinecraftServer(world).overworld();
        ServerPlayer bob = new ServerPlayer(level, "Bob");
        for (ServerPlayer player : new ServerPlayer[] {new ServerPlayer(level, "Alice"), bob}) {
            BlockPos pos = player == bob ? BOB : ALICE;
            level.setBlock(pos, APSContent.MAILBOX.defaultBlockState(), Block.UPDATE_ALL);
            // setBlock alone leaves the mailbox without an owner; setPlacedBy records the player
            // as owner and enters the box into the postal network.
            APSContent.MAILBOX.setPlacedBy(level, pos, level.getBlockState(pos), player, new ItemStack(APSContent.MAILBOX_ITEM));
        }
        MailboxScreen screen = send(level, new ItemStack(letter, 5));
        // 427 by 240 is the size the screen was initialised with.
        BufferedImage image = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image);
        screen.render(graphics, 0, 0, 0f);
        ImageIO.write(image, "png", new File("target/mailbox-screen.png"));
        System.out.println("Alice's screen shows " + graphics.texts + " (target/mailbox-screen.png)");
        // Bob owns this box, so his menu opens; its slot 0 is the mailbox slot that received the
        // letters.
        level.getBlockState(BOB).useWithoutItem(level, bob, new BlockHitResult(BOB));
        System.out.println("Bob's screen lists " + destinations() + "; his menu's first slot: " + bob.containerMenu.getSlot(0).getItem());
        printMailbox(level);

        level.getServer().saveEverything();
        // The new server starts with no chunk loaded and reads the saved network from the folder.
        level = new MinecraftServer(world).overworld();
        System.out.println("Saved and restarted on the same folder");
        level.loadChunk(ALICE);
        send(level, new ItemStack(letter, 3));
        System.out.println("Bob's chunk loaded: " + level.isLoaded(BOB) + "; now it loads");
        // Loading the chunk delivers the queued stack, which merges with the five letters already
        // there, so the print shows 8 letters.
        level.loadChunk(BOB);
        printMailbox(level);
    }

    /** Alice opens her mailbox, presses Bob's button, puts the stack in the send slot and presses Send. */
    private static MailboxScreen send(ServerLevel level, ItemStack stack) {
        // Alice is built on the level passed in, so after the restart she acts on the new server.
        ServerPlayer alice = new ServerPlayer(level, "Alice");
        level.getBlockState(ALICE).useWithoutItem(level, alice, new BlockHitResult(ALICE));
        // The cast holds only when Alice owns this box, since only the owner's use opens a screen.
        MailboxScreen screen = (MailboxScreen) Minecraft.getInstance().screen;
        System.out.println("Alice's screen lists " + destinations());
        screen.children().stream().filter(b -> b.getMessage().getString().equals("Bob")).findFirst().orElseThrow().onPress();
        alice.containerMenu.getSlot(MailboxMenu.SEND_SLOT).set(stack);
        // The last child is the Send button, after the destination buttons.
        screen.children().get(screen.children().size() - 1).onPress();
        System.out.println("Alice is told " + alice.messages.stream().map(Component::getString).toList());
        return screen;
    }

    /**
     * Reads the client screen's copy of the menu and lists its owners' names.
     */
    private static Object destinations() {
        return ((MailboxMenu) Minecraft.getInstance().screen.getMenu()).destinations().stream().map(MailboxDestination::ownerName).toList();
    }

    private static void printMailbox(ServerLevel level) {
        // Reads Bob's block entity directly, so it runs only while his chunk is loaded.
        MailboxBlockEntity mailbox = (MailboxBlockEntity) level.getBlockEntity(BOB);
        System.out.println("Bob's mailbox holds " + mailbox.items().stream().filter(s -> !s.isEmpty()).toList() + "; flag="
                + level.getBlockState(BOB).getValue(MailboxBlock.FLAG) + ", full_light=" + level.getBlockState(BOB).getValue(MailboxBlock.FULL_LIGHT));
    }
}
