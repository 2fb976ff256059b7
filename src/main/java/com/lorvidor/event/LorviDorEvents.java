/*
 * Registers server-side listeners that turn player activity into pass XP and quest progress
 * through the LorviDorManager singleton. The activities are monster kills, mining listed ores,
 * breaking mature crops, feeding animals, using blocks whose registry id contains "lootr" or
 * "trophy", and play time counted per tick. Every handler fetches the manager when it runs and
 * does nothing if getInstance returns null. Play time is kept per UUID in a static map that the
 * disconnect handler clears. Handlers from the compat classes are added only when their mod is
 * loaded.
 */
package com.lorvidor.event;

import com.lorvidor.LorviDorManager;
import com.lorvidor.compat.CobblemonCompat;
import com.lorvidor.compat.PlaceholderApiCompat;
import com.lorvidor.config.LorviDorI18n;
import com.lorvidor.model.LorviDorQuest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1429;
import net.minecraft.class_1588;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2282;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2421;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3830;
import net.minecraft.class_7923;

public class LorviDorEvents {
    /**
     * Ticks counted since the player's last play-time interval. The disconnect handler removes the
     * entry, so a player who rejoins starts again from zero.
     */
    private static final Map<UUID, Integer> PLAYTIME_TICKS = new HashMap<>();

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            LorviDorManager manager = LorviDorManager.getInstance();
            if (manager != null) {
                manager.syncPlayer(handler.method_32311());
            }
        });

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // Only deaths whose damage source reports a class_3222 as the attacker are credited.
            class_1297 attacker = damageSource.method_5529();
            if (attacker instanceof class_3222 player) {
                LorviDorManager manager = LorviDorManager.getInstance();
                if (manager == null) return;

                // Check if killed entity was a monster
                if (entity instanceof class_1588 || entity.method_5864().method_5891().method_6133().equals("monster")) {
                    // Unlike crops, breeding and lootr blocks, KILL_MOBS progress here also
                    // depends on the XP setting: a value of zero or less grants neither XP nor
                    // quest progress.
                    int xp = manager.getConfig().getXpPerMobKill();
                    if (xp > 0) {
                        manager.addXp(player, xp, LorviDorI18n.t("msg.mob_kill"));
                        manager.updateQuestProgress(player, LorviDorQuest.QuestType.KILL_MOBS, 1);
                    }
                }
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            LorviDorManager manager = LorviDorManager.getInstance();
            if (manager == null) return;

            for (class_3222 player : server.method_3760().method_14571()) {
                UUID uuid = player.method_5667();
                int ticks = PLAYTIME_TICKS.getOrDefault(uuid, 0) + 1;
                // The interval is read on every tick, so config changes apply to counters already
                // running. For example, 5 minutes gives 5 * 60 * 20 = 6000 ticks. A setting of 0
                // makes the interval 0, so progress fires on every tick.
                int intervalTicks = manager.getConfig().getPlayTimeIntervalMinutes() * 60 * 20;
                // When the interval is reached the counter restarts at 0 and PLAY_TIME advances by
                // one unit per interval.
                if (ticks >= intervalTicks) {
                    PLAYTIME_TICKS.put(uuid, 0);
                    manager.updateQuestProgress(player, LorviDorQuest.QuestType.PLAY_TIME, 1);
                    
                    // Check whether the player's daily quests need a reset
                    manager.checkDailyReset(player, manager.getSaveData().getOrCreate(uuid, player.method_5477().getString()));
                } else {
                    PLAYTIME_TICKS.put(uuid, ticks);
                }
            }
        });

        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            // World.method_8608 being false limits the handler to the server side; block-use and
            // entity-use handlers below apply the same check.
            if (player instanceof class_3222 serverPlayer && !world.method_8608()) {
                LorviDorManager manager = LorviDorManager.getInstance();
                if (manager == null) return;

                class_2248 block = state.method_26204();
                int oreXp = 0;

                // Ore mining XP
                if (block == class_2246.field_10442 || block == class_2246.field_29029) { // Deepslate/Stone Diamond
                    oreXp = manager.getConfig().getXpPerOreDiamond();
                } else if (block == class_2246.field_22109) { // Ancient Debris
                    oreXp = manager.getConfig().getXpPerOreNetherite();
                } else if (block == class_2246.field_10571 || block == class_2246.field_29026 || block == class_2246.field_23077) { // Gold (Stone, Deepslate, Nether)
                    oreXp = manager.getConfig().getXpPerOreGold();
                } else if (block == class_2246.field_10212 || block == class_2246.field_29027) { // Iron (Stone, Deepslate)
                    oreXp = manager.getConfig().getXpPerOreIron();
                } else if (block == class_2246.field_10418 || block == class_2246.field_29219) { // Coal (Stone, Deepslate)
                    oreXp = manager.getConfig().getXpPerOreCoal();
                }

                // Blocks not listed above leave oreXp at 0, and an ore whose configured XP is 0 or
                // less gives neither XP nor MINE_ORES progress.
                if (oreXp > 0) {
                    manager.addXp(serverPlayer, oreXp, LorviDorI18n.t("msg.ore_mined"));
                    manager.updateQuestProgress(serverPlayer, LorviDorQuest.QuestType.MINE_ORES, 1);
                }

                // Crop harvest detection
                if (isMatureCrop(state)) {
                    int cropXp = manager.getConfig().getXpPerCropHarvest();
                    if (cropXp > 0) {
                        manager.addXp(serverPlayer, cropXp, LorviDorI18n.t("msg.harvest_crop"));
                    }
                    manager.updateQuestProgress(serverPlayer, LorviDorQuest.QuestType.HARVEST_CROP, 1);
                }
            }
        });

        // Animal breeding detection
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (player instanceof class_3222 serverPlayer && !world.method_8608()) {
                if (entity instanceof class_1429 animal) {
                    class_1799 heldItem = player.method_5998(hand);
                    // Counts only when the held stack is not empty, animal.method_6481 accepts it,
                    // and animal.method_6482 is true. The callback runs before the interaction is
                    // handled, so these checks see the animal's state before feeding.
                    if (!heldItem.method_7960() && animal.method_6481(heldItem)) {
                        if (animal.method_6482()) {
                            LorviDorManager manager = LorviDorManager.getInstance();
                            if (manager != null) {
                                int xp = manager.getConfig().getXpPerAnimalBreed();
                                if (xp > 0) {
                                    manager.addXp(serverPlayer, xp, LorviDorI18n.t("msg.breed_animal"));
                                }
                                manager.updateQuestProgress(serverPlayer, LorviDorQuest.QuestType.BREED_ANIMAL, 1);
                            }
                        }
                    }
                }
                // Every path returns class_1269.field_5811, so the result does not depend on
                // whether XP was granted.
                return class_1269.field_5811;
            }
            return class_1269.field_5811;
        });

        // Lootr chest / trophy block use detection
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (player instanceof class_3222 serverPlayer && !world.method_8608()) {
                class_2338 pos = hitResult.method_17777();
                class_2680 bState = world.method_8320(pos);
                // The id is lower-cased and matched as a substring, so any block id containing
                // "lootr" or "trophy" anywhere counts. No per-block record is kept here, so every
                // use counts.
                String blockId = class_7923.field_41175.method_10221(bState.method_26204()).toString().toLowerCase();

                LorviDorManager manager = LorviDorManager.getInstance();
                if (manager == null) return class_1269.field_5811;

                if (blockId.contains("lootr") || blockId.contains("trophy")) {
                    int xp = manager.getConfig().getXpPerLootrChest();
                    if (xp > 0) {
                        manager.addXp(serverPlayer, xp, LorviDorI18n.t("msg.open_lootr"));
                    }
                    manager.updateQuestProgress(serverPlayer, LorviDorQuest.QuestType.OPEN_LOOTR_CHEST, 1);
                }
                return class_1269.field_5811;
            }
            return class_1269.field_5811;
        });

        // Register Cobblemon compatibility if installed
        if (FabricLoader.getInstance().isModLoaded("cobblemon")) {
            CobblemonCompat.register();
        }

        // Register PlaceholderAPI compatibility if installed
        if (FabricLoader.getInstance().isModLoaded("placeholder-api")) {
            PlaceholderApiCompat.register();
        }

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            PLAYTIME_TICKS.remove(handler.method_32311().method_5667());
        });
    }

    /**
     * A class_2302 is judged by its own method_9825, while the other listed blocks compare a state
     * property to a fixed value. For example, the sweet berry bush counts at 3 or more and nether
     * wart only at exactly 3. The three blocks in the final check count no matter what their state
     * is.
     */
    private static boolean isMatureCrop(class_2680 state) {
        class_2248 block = state.method_26204();
        if (block instanceof class_2302 crop) {
            return crop.method_9825(state);
        }
        if (block == class_2246.field_16999) { // Sweet berry bush
            return state.method_11654(class_3830.field_17000) >= 3;
        }
        if (block == class_2246.field_9974) { // Nether wart
            return state.method_11654(class_2421.field_11306) == 3;
        }
        if (block == class_2246.field_10302) { // Cocoa
            return state.method_11654(class_2282.field_10779) == 2;
        }
        // Blocks that always count as a harvest
        if (block == class_2246.field_46283 || block == class_2246.field_46282 || block == class_2246.field_10147) {
            return true;
        }
        return false;
    }
}
