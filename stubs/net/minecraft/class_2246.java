// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

/** Blocks: air and the vanilla blocks the mod compares against, plus plain ones to break. */
public final class class_2246 {
    public static final class_2248 field_10124 = reg("air", new class_2248());
    public static final class_2248 field_10442 = reg("diamond_ore", new class_2248());
    public static final class_2248 field_29029 = reg("deepslate_diamond_ore", new class_2248());
    public static final class_2248 field_22109 = reg("ancient_debris", new class_2248());
    public static final class_2248 field_10571 = reg("gold_ore", new class_2248());
    public static final class_2248 field_29026 = reg("deepslate_gold_ore", new class_2248());
    public static final class_2248 field_23077 = reg("nether_gold_ore", new class_2248());
    public static final class_2248 field_10212 = reg("iron_ore", new class_2248());
    public static final class_2248 field_29027 = reg("deepslate_iron_ore", new class_2248());
    public static final class_2248 field_10418 = reg("coal_ore", new class_2248());
    public static final class_2248 field_29219 = reg("deepslate_coal_ore", new class_2248());
    public static final class_2248 field_16999 = reg("sweet_berry_bush", new class_3830());
    public static final class_2248 field_9974 = reg("nether_wart", new class_2421());
    public static final class_2248 field_10302 = reg("cocoa", new class_2282());
    // The mod counts these three as a harvest whatever their state; the stand-in knows them only by
    // their intermediary names.
    public static final class_2248 field_46283 = reg("field_46283", new class_2248());
    public static final class_2248 field_46282 = reg("field_46282", new class_2248());
    public static final class_2248 field_10147 = reg("field_10147", new class_2248());
    public static final class_2248 field_10293 = reg("wheat", new class_2302(7));
    public static final class_2248 field_10609 = reg("carrots", new class_2302(7));
    public static final class_2248 field_10247 = reg("potatoes", new class_2302(7));
    public static final class_2248 field_10341 = reg("beetroots", new class_2302(3));
    public static final class_2248 field_10340 = reg("stone", new class_2248());
    public static final class_2248 field_10566 = reg("dirt", new class_2248());
    /**
     * The chest is a plain block with no block entity in this stub, unlike the game's chest block.
     */
    public static final class_2248 field_10034 = reg("chest", new class_2248());

    private static class_2248 reg(String name, class_2248 block) {
        return class_7923.field_41175.register("minecraft:" + name, block);
    }

    private class_2246() {
    }
}
