/*
 * Keeps a static client-side copy of the battle pass state. LorviDorModClient replaces it
 * wholesale on each SyncPassPayload, and the GUI reads it along with derived progress figures,
 * week locks and unclaimed-reward counts. Every collection is cleared and refilled rather than
 * swapped, so references from the getters stay valid and show each new sync. The layout is loaded
 * lazily from config/lorvidor on the first getLayout call, and saveLayout and resetLayout do
 * nothing until then. The store URL comes from the server when one is sent, otherwise from
 * season.json.
 */
package com.lorvidor.client;

import com.lorvidor.client.gui.LorviDorToast;
import com.lorvidor.config.LorviDorLayout;
import com.lorvidor.model.LorviDorQuest;
import com.lorvidor.model.LorviDorTier;
import com.lorvidor.network.SyncPassPayload;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Client-side state cache for Battle Pass data.
 * Updated when SyncPassPayload is received from the server.
 */
@Environment(EnvType.CLIENT)
public class LorviDorClientState {

    private static int xp = 0;
    /**
     * Starts at 1, so the first sync after startup compares its level against 1 when deciding
     * whether to show the level-up toast.
     */
    private static int level = 1;
    private static boolean isVip = false;
    private static final Set<Integer> claimedFree = new HashSet<>();
    private static final Set<Integer> claimedPremium = new HashSet<>();
    private static String seasonName = "Temporada 1";
    private static String seasonTitle = "Temporada 1";
    private static String seasonPhase = "Fase 1";
    private static String timeRemaining = "62d restantes";
    private static long seasonStartEpoch = 0;
    private static String storeUrl = "https://store.example";
    private static final List<LorviDorTier> tiers = new ArrayList<>();
    private static final List<LorviDorQuest> quests = new ArrayList<>();
    private static final Map<String, Integer> questProgress = new HashMap<>();
    private static final Set<String> claimedQuests = new HashSet<>();
    private static LorviDorLayout layout = null;

    /**
     * Loads once from config/lorvidor under the directory in field_1697 of
     * class_310.method_1551(), then returns the same object on later calls, so edits to it stay in
     * memory until saveLayout writes them out.
     */
    public static LorviDorLayout getLayout() {
        if (layout == null) {
            class_310 mc = class_310.method_1551();
            File configDir = mc.field_1697.toPath().resolve("config/lorvidor").toFile();
            layout = LorviDorLayout.load(configDir);
        }
        return layout;
    }

    public static void saveLayout() {
        if (layout != null) {
            class_310 mc = class_310.method_1551();
            File configDir = mc.field_1697.toPath().resolve("config/lorvidor").toFile();
            layout.save(configDir);
        }
    }

    public static void resetLayout() {
        if (layout != null) {
            layout.resetToDefaults();
            saveLayout();
        }
    }

    /**
     * LorviDorModClient calls this inside execute, so the plain collections here are updated on
     * the client thread.
     */
    public static void updateFromPayload(SyncPassPayload payload) {
        // Captured before the overwrite so the toast check can compare old and new levels; going
        // from 3 to 5 shows a single toast naming level 5.
        int previousLevel = level;
        xp = payload.xp();
        level = payload.level();
        isVip = payload.isVip();

        // Check for level up and show toast
        if (previousLevel > 0 && level > previousLevel) {
            // Any exception while building or adding the toast is swallowed, so the rest of the
            // state below is still replaced.
            try {
                class_310 mc = class_310.method_1551();
                if (mc != null && mc.method_1566() != null) {
                    mc.method_1566().method_1999(new LorviDorToast(
                        class_2561.method_43470("¡Nivel de Pase Alcanzado!"),
                        class_2561.method_43470("Has subido al Nivel " + level),
                        true
                    ));
                }
            } catch (Exception e) {
                // Toast errors are ignored
            }
        }

        claimedFree.clear();
        claimedFree.addAll(payload.claimedFree());

        claimedPremium.clear();
        claimedPremium.addAll(payload.claimedPremium());

        seasonName = payload.seasonName();
        seasonTitle = payload.seasonTitle();
        seasonPhase = payload.seasonPhase();
        timeRemaining = payload.timeRemaining();
        seasonStartEpoch = payload.seasonStartEpoch();
        // A null or empty URL keeps the previous one and leaves serverStoreUrlReceived unchanged.
        // Once a non-empty URL arrives, the flag stays true, so getStoreUrl stops reading
        // season.json.
        if (payload.storeUrl() != null && !payload.storeUrl().isEmpty()) {
            storeUrl = payload.storeUrl();
            serverStoreUrlReceived = true;
        }

        tiers.clear();
        tiers.addAll(payload.tiers());

        quests.clear();
        quests.addAll(payload.quests());

        questProgress.clear();
        questProgress.putAll(payload.questProgress());

        claimedQuests.clear();
        claimedQuests.addAll(payload.claimedQuests());
    }

    private static boolean serverStoreUrlReceived = false;

    public static int getXp() { return xp; }
    public static int getLevel() { return level; }
    public static boolean isVip() { return isVip; }
    /**
     * The getters return the live collections, not copies, so callers see each sync's contents and
     * any change they make alters the shared state.
     */
    public static Set<Integer> getClaimedFree() { return claimedFree; }
    public static Set<Integer> getClaimedPremium() { return claimedPremium; }
    public static String getSeasonName() { return seasonName; }
    public static String getSeasonTitle() { return seasonTitle; }
    public static String getSeasonPhase() { return seasonPhase; }
    public static String getTimeRemaining() { return timeRemaining; }
    public static long getSeasonStartEpoch() { return seasonStartEpoch; }

    public static String getStoreUrl() {
        // If the server didn't send a URL, read from local season.json
        if (!serverStoreUrlReceived) {
            // Reads season.json on every call until a server URL arrives, so a file edit shows up
            // on the next call. A missing file, a missing key or any parse or read failure leaves
            // the current storeUrl in place.
            try {
                class_310 mc = class_310.method_1551();
                File seasonFile = mc.field_1697.toPath().resolve("config/lorvidor/season.json").toFile();
                if (seasonFile.exists()) {
                    try (FileReader r = new FileReader(seasonFile)) {
                        JsonObject o = new Gson().fromJson(r, JsonObject.class);
                        if (o != null && o.has("storeUrl"))
                            storeUrl = o.get("storeUrl").getAsString();
                    }
                }
            } catch (Exception ignored) {}
        }
        // Falls back to the built-in default when the value is null or empty, for example when
        // season.json sets storeUrl to an empty string.
        return storeUrl != null && !storeUrl.isEmpty() ? storeUrl : "https://store.example";
    }

    /** Returns true if the given week is currently unlocked based on season start date. */
    public static boolean isWeekUnlocked(int week) {
        if (week <= 1) return true; // Week 1 is always free
        if (seasonStartEpoch <= 0) return true; // Fallback: unlock all
        // Times are epoch seconds, and each week after the first opens 604800 s (7 × 86400) later.
        // With seasonStartEpoch 1000000, week 3 opens at 1000000 + 2 × 604800 = 2209600. A start
        // of zero or less, as before any sync sets it, unlocks every week.
        long now = System.currentTimeMillis() / 1000L;
        long unlockEpoch = seasonStartEpoch + (week - 1) * 7L * 86400L;
        return now >= unlockEpoch;
    }

    /** Returns a human-readable countdown string for when the given week unlocks. */
    public static String getWeekUnlockCountdown(int week) {
        if (week <= 1) return "";
        if (seasonStartEpoch <= 0) return "";
        long now = System.currentTimeMillis() / 1000L;
        long unlockEpoch = seasonStartEpoch + (week - 1) * 7L * 86400L;
        // Splits the remaining seconds into days, hours and minutes and shows the two largest
        // non-zero units: 90061 s gives 1d 1h, 3700 s gives 1h 1m, and 30 s gives 0 minutes, which
        // Math.max raises to 1m. It returns an empty string in exactly the cases where
        // isWeekUnlocked is true.
        long diff = unlockEpoch - now;
        if (diff <= 0) return "";
        long d = diff / 86400L;
        long h = (diff % 86400L) / 3600L;
        long m = (diff % 3600L) / 60L;
        if (d > 0) return d + "d " + h + "h";
        if (h > 0) return h + "h " + m + "m";
        return Math.max(1L, m) + "m";
    }
    public static List<LorviDorTier> getTiers() { return tiers; }
    public static List<LorviDorQuest> getQuests() { return quests; }
    public static Map<String, Integer> getQuestProgress() { return questProgress; }
    public static Set<String> getClaimedQuests() { return claimedQuests; }

    /**
     * Returns xpRequired of the tier whose number equals the current level, which is the amount
     * needed to leave this level. It returns 1000 when no tier matches, such as before any tiers
     * are synced.
     */
    public static int getXpForNextLevel() {
        for (LorviDorTier tier : tiers) {
            if (tier.getTier() == level) {
                return tier.getXpRequired();
            }
        }
        return 1000;
    }

    /**
     * Sums xpRequired of the tier entries before the current level and stops at the first tier
     * numbered at or above level, so this relies on tiers being in ascending order. With tiers 1,
     * 2 and 3 needing 100, 200 and 300 and level 3, the base is 300.
     */
    public static int getCurrentLevelBaseXp() {
        int accumulated = 0;
        for (LorviDorTier tier : tiers) {
            if (tier.getTier() >= level) break;
            accumulated += tier.getXpRequired();
        }
        return accumulated;
    }

    /**
     * With those tiers and xp 450, this gives 150 toward the 300 from getXpForNextLevel. The max
     * with zero keeps the result from going negative when xp is below the summed base.
     */
    public static int getCurrentTierCurrentXp() {
        int base = getCurrentLevelBaseXp();
        return Math.max(0, xp - base);
    }

    /**
     * Counts reached tiers (level at or above the tier number) that are not yet claimed. Free
     * tiers count for everyone, and premium tiers count only while isVip is true, each checked
     * against its own claimed set.
     */
    public static int getUnclaimedCount() {
        int count = 0;
        for (LorviDorTier tier : tiers) {
            if (!tier.isPremium()) {
                if (level >= tier.getTier() && !claimedFree.contains(tier.getTier())) {
                    count++;
                }
            } else {
                if (isVip && level >= tier.getTier() && !claimedPremium.contains(tier.getTier())) {
                    count++;
                }
            }
        }
        return count;
    }
}
