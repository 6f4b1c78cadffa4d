/*
 * Defines the registry keys for the mailbox block, its item and the creative tab, and holds the
 * registered objects in static fields that other code reads. registerBlocks must run before
 * registerBlockEntities, because the block entity type is built from MAILBOX and Set.of throws on
 * a null element. The item also wraps MAILBOX. The menu type is not registered here; it is handed
 * in through setMailboxMenu.
 */
package dev.syvafen.aps;

import dev.syvafen.aps.block.MailboxBlock;
import dev.syvafen.aps.block.entity.MailboxBlockEntity;
import dev.syvafen.aps.menu.MailboxMenu;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class APSContent {
    public static final Identifier MAILBOX_ID = Identifier.fromNamespaceAndPath(Constants.MOD_ID, "mailbox");
    public static final ResourceKey<Block> MAILBOX_BLOCK_KEY = ResourceKey.create(Registries.BLOCK, MAILBOX_ID);
    public static final ResourceKey<Item> MAILBOX_ITEM_KEY = ResourceKey.create(Registries.ITEM, MAILBOX_ID);
    public static final ResourceKey<CreativeModeTab> CREATIVE_TAB_KEY = ResourceKey.create(
            Registries.CREATIVE_MODE_TAB,
            Identifier.fromNamespaceAndPath(Constants.MOD_ID, "main"));

    /**
     * These stay null until the matching register method or setMailboxMenu runs.
     * MailboxBlockEntity's constructor passes MAILBOX_BE to its superclass, so no entity can be
     * built before registerBlockEntities.
     */
    public static Block MAILBOX;
    public static Item MAILBOX_ITEM;
    public static BlockEntityType<MailboxBlockEntity> MAILBOX_BE;
    public static MenuType<MailboxMenu> MAILBOX_MENU;
    public static CreativeModeTab CREATIVE_TAB;

    private APSContent() {}

    public static void registerBlocks() {
        // strength(2.0f) sets both hardness and blast resistance. noOcclusion keeps the block from
        // hiding its neighbours' faces.
        BlockBehaviour.Properties props = BlockBehaviour.Properties.of()
                .strength(2.0f)
                .noOcclusion()
                .setId(MAILBOX_BLOCK_KEY);
        MAILBOX = Registry.register(BuiltInRegistries.BLOCK, MAILBOX_BLOCK_KEY, new MailboxBlock(props));
        MAILBOX_ITEM = Registry.register(
                BuiltInRegistries.ITEM, MAILBOX_ITEM_KEY,
                new BlockItem(MAILBOX, new Item.Properties().setId(MAILBOX_ITEM_KEY)));
    }

    public static void registerBlockEntities() {
        MAILBOX_BE = Registry.register(
                BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Identifier.fromNamespaceAndPath(Constants.MOD_ID, "mailbox"),
                new BlockEntityType<>(MailboxBlockEntity::new, Set.of(MAILBOX)));
    }

    public static void registerCreativeTab() {
        CREATIVE_TAB = Registry.register(
                BuiltInRegistries.CREATIVE_MODE_TAB,
                CREATIVE_TAB_KEY,
                CreativeModeTab.builder(CreativeModeTab.Row.TOP, 7)
                        .title(Component.translatable("itemGroup.aps"))
                        .icon(() -> new ItemStack(MAILBOX_ITEM))
                        .displayItems((params, output) -> output.accept(MAILBOX_ITEM))
                        .build());
    }

    public static void setMailboxMenu(MenuType<MailboxMenu> menuType) {
        MAILBOX_MENU = menuType;
    }
}
