/*
 * Tests the mod from outside, much as a player would use it. The mod is booted once with standard
 * error captured, and a test item is registered for the letters. Each test gets a fresh server in
 * its own temporary folder with players Alice and bob, and helpers place, open, press buttons,
 * send and break through block, menu and screen calls. restart saves and rebuilds the server on
 * that folder with nothing loaded, which lets tests reach unloaded mailboxes and check what
 * persists.
 */
package dev.syvafen.aps;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.syvafen.aps.block.MailboxBlock;
import dev.syvafen.aps.block.entity.MailboxBlockEntity;
import dev.syvafen.aps.client.MailboxScreen;
import dev.syvafen.aps.forge.APSMod;
import dev.syvafen.aps.menu.MailboxDestination;
import dev.syvafen.aps.menu.MailboxMenu;
import dev.syvafen.aps.network.MailboxRecord;
import dev.syvafen.aps.network.PendingDelivery;
import dev.syvafen.aps.network.PostalNetwork;
import dev.syvafen.aps.platform.Services;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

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

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the booted mod and the stand-in world, then the rules the jobs rest on. */
class PostalServiceTest {
    /**
     * The positions are 100 blocks apart on x and z, so they lie in different chunks that the
     * restart tests load one at a time.
     */
    static final BlockPos A = new BlockPos(0, 64, 0), B = new BlockPos(100, 64, 100);
    static final int SEND = MailboxMenu.SEND_SLOT;
    static String bootLog;
    static Item letter;
    /**
     * JUnit gives each test its own folder, so saved worlds do not carry between tests, while
     * restart within one test reuses it.
     */
    @TempDir
    Path dir;
    ServerLevel level;
    ServerPlayer alice, bob;

    @BeforeAll
    static void boot() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The start-up message goes to standard error, so that stream is captured while the mod is
        // constructed and kept in bootLog.
        System.setErr(new PrintStream(log, true));
        FMLLoader.setup(Dist.CLIENT, false);
        new APSMod();
        System.setErr(err);
        bootLog = log.toString();
        letter = Registry.register(BuiltInRegistries.ITEM, Identifier.parse("test:letter"), new Item(new Item.Properties()));
    }

    @BeforeEach
    void start() {
        level = new MinecraftServer(dir).overworld();
        alice = new ServerPlayer(level, "Alice");
        // The lower-case name is what labels and messages show, as in "Sending to bob.".
        bob = new ServerPlayer(level, "bob");
    }

    /** Saves, then starts a new server on the same folder with no chunk loaded. */
    void restart() {
        level.getServer().saveEverything();
        // start replaces level, alice and bob with new objects; networkAndMailboxesSurviveARestart
        // relies on the new bob having the old one's UUID.
        start();
    }

    MailboxBlockEntity place(ServerPlayer player, BlockPos pos) {
        level.setBlock(pos, APSContent.MAILBOX.defaultBlockState(), Block.UPDATE_ALL);
        // setPlacedBy is what sets the owner and registers the box, as it would for a placed
        // block; an empty stack is enough for that.
        APSContent.MAILBOX.setPlacedBy(level, pos, level.getBlockState(pos), player, ItemStack.EMPTY);
        return box(pos);
    }

    MailboxBlockEntity box(BlockPos pos) {
        return (MailboxBlockEntity) level.getBlockEntity(pos);
    }

    void breakBlock(ServerPlayer player, BlockPos pos) {
        // This follows the game's order: playerWillDestroy runs while the block entity still
        // exists, so the contents drop before removeBlock.
        level.getBlockState(pos).getBlock().playerWillDestroy(level, pos, level.getBlockState(pos), player);
        level.removeBlock(pos, false);
    }

    static void fill(MailboxBlockEntity box, Item item, int count) {
        // Fills every slot; with 64 of one item, the box has no room left for anything else.
        for (int i = 0; i < Constants.MAILBOX_SLOTS; i++) box.setItem(i, new ItemStack(item, count));
    }

    boolean flag(BlockPos pos) {
        return level.getBlockState(pos).getValue(MailboxBlock.FLAG);
    }

    MailboxScreen open(ServerPlayer player, BlockPos pos) {
        // Clearing the screen first makes a failed open return null instead of the previous call's
        // screen.
        Minecraft.getInstance().screen = null;
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(pos));
        return (MailboxScreen) Minecraft.getInstance().screen;
    }

    /** Alice opens her mailbox, presses destination button i (if any), fills the send slot and presses Send. */
    MailboxMenu send(int button, ItemStack stack) {
        MailboxScreen screen = open(alice, A);
        // A button of -1 skips selection; 0 onward are the destination buttons in listed order.
        if (button >= 0) screen.children().get(button).onPress();
        alice.containerMenu.getSlot(SEND).set(stack);
        // The last child is the Send button.
        screen.children().get(screen.children().size() - 1).onPress();
        return (MailboxMenu) alice.containerMenu;
    }

    String lastSaid(ServerPlayer player) {
        return player.messages.get(player.messages.size() - 1).getString();
    }

    static List<String> labels(MailboxScreen screen) {
        return screen.children().stream().map(b -> b.getMessage().getString()).toList();
    }

    static List<String> drawn(MailboxScreen screen) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB));
        screen.render(graphics, 0, 0, 0f);
        return graphics.texts;
    }

    JsonArray queue() {
        // The pending array in the network's saved form is the queue of stacks waiting for
        // unloaded mailboxes.
        return PostalNetwork.CODEC.encode(PostalNetwork.get(level)).getAsJsonObject().getAsJsonArray("pending");
    }

    @Test
    void bootRegistersContentAndBindsScreen() {
        assertTrue(bootLog.contains("Initializing Hollowbrook's Postal Service on Forge"), bootLog);
        Identifier id = Identifier.parse("aps:mailbox");
        assertSame(APSContent.MAILBOX, BuiltInRegistries.BLOCK.getValue(id));
        assertSame(APSContent.MAILBOX_ITEM, BuiltInRegistries.ITEM.getValue(id));
        assertSame(APSContent.MAILBOX_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id));
        assertSame(APSContent.MAILBOX_MENU, BuiltInRegistries.MENU.getValue(id));
        assertSame(APSContent.CREATIVE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.parse("aps:main")));
        assertSame(APSContent.MAILBOX_ITEM, APSContent.CREATIVE_TAB.getDisplayItems().get(0).getItem());
        assertNotNull(MenuScreens.getScreenFactory(APSContent.MAILBOX_MENU));
    }

    @Test
    void platformHelperAnswersForForge() {
        assertEquals("Forge", Services.PLATFORM.getPlatformName());
        assertTrue(Services.PLATFORM.isModLoaded("aps"));
        assertFalse(Services.PLATFORM.isModLoaded("unknown_mod"));
        assertEquals("development", Services.PLATFORM.getEnvironmentName());
        // FMLLoader's flag is shared by every test, so it is set back to development after the
        // check.
        FMLLoader.setup(Dist.CLIENT, true);
        assertEquals("production", Services.PLATFORM.getEnvironmentName());
        FMLLoader.setup(Dist.CLIENT, false);
    }

    @Test
    void placingRegistersTheOwnersMailbox() {
        UUID id = place(alice, A).mailboxId();
        // A record holds the box id, owner id, owner name, dimension and position.
        assertEquals(new MailboxRecord(id, alice.getUUID(), "Alice", "minecraft:overworld", A), PostalNetwork.get(level).find(id).orElseThrow());
    }

    @Test
    void ownerOpensMenuListingOthersByNameAndOthersGetNone() {
        place(alice, A);
        place(bob, B);
        place(new ServerPlayer(level, "Carol"), new BlockPos(-40, 64, 0));
        MailboxScreen screen = open(alice, A);
        assertInstanceOf(MailboxMenu.class, alice.containerMenu);
        // The client screen holds its own menu, separate from the one on the server player.
        assertNotSame(alice.containerMenu, screen.getMenu());
        // Alice's own box is left out of her list.
        assertEquals(List.of("bob", "Carol"), screen.getMenu().destinations().stream().map(MailboxDestination::ownerName).toList());
        // bob does not own Alice's box, so he gets neither a screen nor a menu.
        assertNull(open(bob, A));
        assertNull(bob.containerMenu);
    }

    @Test
    void screenShowsAtMostFiveDestinationsAndItsLabels() {
        place(alice, A);
        assertEquals(List.of("Send"), labels(open(alice, A)));
        assertTrue(drawn(open(alice, A)).containsAll(List.of("Mailbox", "Send to:", "No destinations")));
        // Six more owners at x = 16 to 96 give six destinations, one more than the screen shows.
        for (int i = 1; i <= 6; i++) place(new ServerPlayer(level, "P" + i), new BlockPos(i * 16, 64, 0));
        MailboxScreen screen = open(alice, A);
        assertEquals(List.of("P1", "P2", "P3", "P4", "P5", "Send"), labels(screen));
        // Index 2 is the third button, P3, so the screen then reads "To: P3".
        screen.children().get(2).onPress();
        assertTrue(drawn(screen).contains("To: P3"));
        assertFalse(drawn(screen).contains("No destinations"));
    }

    @Test
    void buttonSelectsTheDestinationOnTheServer() {
        place(alice, A);
        UUID target = place(bob, B).mailboxId();
        // Pressing the button on the client reaches the server menu, which records bob's mailbox
        // id and tells Alice.
        open(alice, A).children().get(0).onPress();
        assertEquals(target, ((MailboxMenu) alice.containerMenu).selectedDestination());
        assertEquals("Sending to bob.", lastSaid(alice));
    }

    @Test
    void sendDeliversIntoTheSelectedMailbox() {
        place(alice, A);
        MailboxBlockEntity target = place(bob, B);
        // A successful send empties the slot, and all five letters land in slot 0 of bob's box.
        assertTrue(send(0, new ItemStack(letter, 5)).getSlot(SEND).getItem().isEmpty());
        assertEquals("5 test:letter", target.getItem(0).toString());
        assertTrue(flag(B));
        assertEquals("Mail sent to bob.", lastSaid(alice));
    }

    @Test
    void everySendErrorMessagesAndKeepsTheItem() {
        MailboxBlockEntity own = place(alice, A);
        MailboxBlockEntity target = place(bob, B);
        assertSendFails(send(-1, new ItemStack(letter, 2)), "Select a destination first.", 2);
        assertSendFails(send(0, ItemStack.EMPTY), "Put an item in the send slot first.", 0);
        // Each slot holds a full stack of another item, so the letters cannot merge anywhere.
        fill(target, APSContent.MAILBOX_ITEM, 64);
        assertSendFails(send(0, new ItemStack(letter, 2)), "That mailbox is full.", 2);
        // Own boxes have no button, so the destination is set on the menu directly and Send is
        // pressed as menu button 100.
        MailboxMenu menu = send(-1, new ItemStack(letter, 2));
        menu.selectDestination(own.mailboxId());
        menu.clickMenuButton(alice, 100);
        assertSendFails(menu, "You cannot send mail to your own mailbox.", 2);
        menu.selectDestination(target.mailboxId());
        // Removing the block without breakBlock leaves the destination selected but gone.
        level.removeBlock(B, false);
        menu.clickMenuButton(alice, 100);
        assertSendFails(menu, "That mailbox no longer exists.", 2);
    }

    void assertSendFails(MailboxMenu menu, String message, int kept) {
        assertEquals(message, lastSaid(alice));
        assertEquals(kept, menu.getSlot(SEND).getItem().getCount());
    }

    @Test
    void sendToAnUnloadedMailboxQueuesUntilItLoads() {
        place(alice, A);
        // Bob's box already holds one letter before the restart, so the three queued letters later
        // merge into 4.
        place(bob, B).setItem(0, new ItemStack(letter, 1));
        restart();
        level.loadChunk(A);
        assertTrue(send(0, new ItemStack(letter, 3)).getSlot(SEND).getItem().isEmpty());
        assertEquals("Mail sent to bob.", lastSaid(alice));
        // Bob's chunk is unloaded, so the sent stack waits as one queue entry even though Alice is
        // told it was sent.
        assertEquals(1, queue().size());
        level.loadChunk(B);
        assertEquals("4 test:letter", box(B).getItem(0).toString());
        assertEquals(0, queue().size());
    }

    @Test
    void queuedStackThatDoesNotFitStaysQueuedAndLeavesWithTheMailbox() {
        place(alice, A);
        fill(place(bob, B), letter, 64);
        // Every slot holds 64 except slot 0, which holds 60, so only 4 of the 10 letters sent fit:
        // slot 0 reaches 64 and 6 stay queued.
        box(B).setItem(0, new ItemStack(letter, 60));
        restart();
        level.loadChunk(A);
        send(0, new ItemStack(letter, 10));
        level.loadChunk(B);
        assertEquals(64, box(B).getItem(0).getCount());
        assertEquals(6, PendingDelivery.CODEC.decode(queue().get(0)).stack().getCount());
        // Breaking bob's box also removes the stack still queued for it from the queue.
        breakBlock(bob, B);
        assertEquals(0, queue().size());
    }

    @Test
    void shiftClickMovesMailToHotbarFirstAndPlayerStacksToMailboxThenSendSlot() {
        MailboxBlockEntity own = place(alice, A);
        own.setItem(0, new ItemStack(letter, 5));
        open(alice, A);
        MailboxMenu menu = (MailboxMenu) alice.containerMenu;
        // Moving mailbox slot 0 sends the letters to inventory slot 8, the end of the hotbar, and
        // the emptied box lowers its flag.
        menu.quickMoveStack(alice, 0);
        assertEquals(5, alice.getInventory().getItem(8).getCount());
        assertFalse(flag(A));
        // The menu's last hotbar slot moves them back into mailbox slot 0.
        menu.quickMoveStack(alice, MailboxMenu.HOTBAR_END - 1);
        assertEquals(5, own.getItem(0).getCount());
        assertTrue(flag(A));
        // With the box full, the 7 letters from the first main-inventory slot go to the send slot
        // instead, and moving the send slot returns them to inventory slot 8.
        fill(own, APSContent.MAILBOX_ITEM, 64);
        alice.getInventory().setItem(9, new ItemStack(letter, 7));
        menu.quickMoveStack(alice, MailboxMenu.PLAYER_INV_START);
        assertEquals(7, menu.getSlot(SEND).getItem().getCount());
        menu.quickMoveStack(alice, SEND);
        assertEquals(7, alice.getInventory().getItem(8).getCount());
    }

    @Test
    void blockStateFlagsMailAndNearFullFromTwentyTwoSlots() {
        MailboxBlockEntity own = place(alice, A);
        assertFalse(flag(A));
        // 21 occupied slots raise the flag but not the full light; the 22nd turns the light on.
        for (int i = 0; i < 21; i++) own.setItem(i, new ItemStack(letter, 1));
        assertTrue(flag(A));
        assertFalse(level.getBlockState(A).getValue(MailboxBlock.FULL_LIGHT));
        own.setItem(21, new ItemStack(letter, 1));
        assertTrue(level.getBlockState(A).getValue(MailboxBlock.FULL_LIGHT));
        assertSame(own, box(A));
    }

    @Test
    void closingDropsTheSendSlotStack() {
        place(alice, A);
        open(alice, A);
        alice.containerMenu.getSlot(SEND).set(new ItemStack(letter, 4));
        alice.closeContainer();
        // Closing with a stack in the send slot drops it to Alice.
        assertEquals("[4 test:letter]", alice.dropped.toString());
    }

    @Test
    void breakingDropsContentsToTheBreakerAndUnregisters() {
        MailboxBlockEntity target = place(bob, B);
        target.setItem(3, new ItemStack(letter, 9));
        breakBlock(bob, B);
        // The 9 letters from slot 3 go to the breaker, and the box's record leaves the network.
        assertEquals("[9 test:letter]", bob.dropped.toString());
        assertTrue(PostalNetwork.get(level).find(target.mailboxId()).isEmpty());
    }

    @Test
    void networkAndMailboxesSurviveARestart() {
        UUID own = place(alice, A).mailboxId();
        UUID id = place(bob, B).mailboxId();
        box(B).setItem(5, new ItemStack(letter, 12));
        MailboxRecord record = PostalNetwork.get(level).find(id).orElseThrow();
        restart();
        // The record is back before any chunk loads, so it comes from the saved network, not from
        // the block.
        assertEquals(record, PostalNetwork.get(level).find(id).orElseThrow());
        assertTrue(PostalNetwork.get(level).find(own).isPresent());
        level.loadChunk(B);
        MailboxBlockEntity loaded = box(B);
        assertEquals(List.of(id, bob.getUUID(), "bob", "12 test:letter"),
                List.of(loaded.mailboxId(), loaded.ownerId(), loaded.ownerName(), loaded.getItem(5).toString()));
        assertTrue(flag(B));
    }

    @Test
    void mailboxWithoutOwnerLoadsBackWithoutOne() {
        // The block is placed with setBlock only, so the box never gets an owner.
        level.setBlock(A, APSContent.MAILBOX.defaultBlockState(), Block.UPDATE_ALL);
        restart();
        level.loadChunk(A);
        assertNull(box(A).ownerId());
    }

    @Test
    void networkCodecKeepsRecordsAndQueueAndTheLaterDuplicateWins() {
        UUID id = UUID.randomUUID();
        JsonObject json = new JsonObject();
        // Two records share one id; decoding keeps the later one, "New".
        json.add("mailboxes", MailboxRecord.CODEC.listOf().encode(List.of(new MailboxRecord(id, id, "Old", "minecraft:overworld", A),
                new MailboxRecord(id, id, "New", "minecraft:overworld", A))));
        json.add("pending", PendingDelivery.CODEC.listOf().encode(List.of(new PendingDelivery(id, new ItemStack(letter, 2)))));
        PostalNetwork network = PostalNetwork.CODEC.decode(json);
        assertEquals("New", network.find(id).orElseThrow().ownerName());
        JsonObject again = PostalNetwork.CODEC.encode(network).getAsJsonObject();
        // Re-encoding writes the one surviving record, and the queue comes back unchanged.
        assertEquals(1, again.getAsJsonArray("mailboxes").size());
        assertEquals(json.get("pending"), again.get("pending"));
    }
}
