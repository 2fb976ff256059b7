// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Items: air, plus the vanilla items the mod's default tiers, quests and tests name. */
public final class class_1802 {
    /**
     * Only air has a field in this stub; the other items exist only in the registry, while the
     * game's Items class holds a static field for every item.
     */
    public static final class_1792 field_8162 = class_7923.field_41178.register("minecraft:air", new class_1792(64));

    static {
        String[] names = ("diamond golden_apple experience_bottle totem_of_undying enchanted_book shulker_box netherite_block "
            + "emerald_block emerald diamond_block trident netherite_sword netherite_scrap netherite_ingot nether_star "
            + "iron_block firework_rocket ender_pearl enchanted_golden_apple elytra beacon shield redstone obsidian "
            + "netherite_shovel netherite_pickaxe netherite_hoe netherite_axe nether_wart lapis_lazuli iron_sword "
            + "iron_ingot golden_carrot gold_ingot gold_block ghast_tear ender_chest dragon_egg diamond_sword "
            + "diamond_pickaxe crossbow cooked_beef coal brewing_stand bread bow bookshelf blaze_rod arrow anvil "
            + "wheat wheat_seeds carrot potato beetroot stick dirt stone").split(" ");
        for (String name : names) {
            int max = name.matches(".*(sword|pickaxe|axe|shovel|hoe|bow|trident|shield|elytra|totem_of_undying|shulker_box|enchanted_book)")
                ? 1 : name.matches("ender_pearl|snowball|egg") ? 16 : 64;
            class_7923.field_41178.register("minecraft:" + name, new class_1792(max));
        }
        for (String material : new String[] {"iron", "diamond", "netherite", "golden", "leather", "chainmail"}) {
            class_7923.field_41178.register("minecraft:" + material + "_helmet", new class_1738(class_1304.field_6169));
            class_7923.field_41178.register("minecraft:" + material + "_chestplate", new class_1738(class_1304.field_6174));
            class_7923.field_41178.register("minecraft:" + material + "_leggings", new class_1738(class_1304.field_6172));
            class_7923.field_41178.register("minecraft:" + material + "_boots", new class_1738(class_1304.field_6166));
        }
    }

    private class_1802() {
    }
}
