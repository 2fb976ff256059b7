/*
 * Drives LorviDorManager.checkDailyReset directly against one player's pass data. The tests check
 * which quest entries a day change clears, when the renewal message is sent, and that the reset
 * day is stamped and saved. They also check that a second call on the same day does nothing. Each
 * test starts a fresh launcher with Alex joined and an emptied log, then sets the last reset day
 * back from today.
 */
package com.lorvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvidor.model.PlayerPassData;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** LorviDorManager.checkDailyReset, on the default quests (ids ending in _daily are daily). */
class DailyResetTest {
    private static final String RENEWED = "chat: §e§l[Pase de Batalla] §a¡Las misiones diarias se han renovado!";
    /**
     * Epoch-day number; the tests set lastDailyResetDay relative to it, so they don't depend on
     * the calendar date.
     */
    private final long today = LocalDate.now().toEpochDay();
    private LorviDorManager manager;
    private class_3222 player;
    private PlayerPassData data;

    @BeforeEach
    void start(@TempDir Path dir) {
        Launcher launcher = new Launcher(dir, Set.of());
        launcher.join("Alex", false);
        manager = LorviDorManager.getInstance();
        player = launcher.player();
        data = manager.getSaveData().getOrCreate(player.method_5667(), "Alex");
        // Clears what the join printed, so each test's log holds only messages from
        // checkDailyReset.
        player.log.clear();
    }

    @Test
    void aNewDayRemovesOnlyDailyQuestsOnceAndSaves() throws Exception {
        // Three days back still gives a single reset, not one per missed day: the log below holds
        // one message.
        data.setLastDailyResetDay(today - 3);
        data.getQuestProgress().putAll(Map.of("kill_mobs_daily", 4, "slay_boss_weekly", 3));
        data.getClaimedQuests().addAll(Set.of("mine_iron_daily", "hatch_egg_weekly"));
        manager.checkDailyReset(player, data);
        assertEquals(Map.of("slay_boss_weekly", 3), data.getQuestProgress());
        assertEquals(Set.of("hatch_egg_weekly"), data.getClaimedQuests());
        assertEquals(today, data.getLastDailyResetDay());
        assertEquals(List.of(RENEWED), player.log);
        Path saved = manager.getServer().method_3831().resolve("world/lorvidor_data.json");
        // Matches the spacing after the colon in the saved file, so this relies on the save being
        // pretty-printed.
        assertTrue(Files.readString(saved).contains("\"lastDailyResetDay\": " + today));

        // Same day now: daily progress added after the reset must survive, and no second renewal
        // message may appear.
        data.getQuestProgress().put("kill_mobs_daily", 2);
        manager.checkDailyReset(player, data);
        assertEquals(2, data.getQuestProgress().get("kill_mobs_daily"));
        assertEquals(List.of(RENEWED), player.log);
    }

    @Test
    void nothingToRemoveGivesNoMessageButStillMarksTheDay() {
        // A weekly-only map has nothing to clear, so the message is skipped, yet the day is still
        // stamped so the check won't run again today.
        data.setLastDailyResetDay(today - 1);
        data.getQuestProgress().put("slay_boss_weekly", 3);
        manager.checkDailyReset(player, data);
        assertEquals(List.of(), player.log);
        assertEquals(today, data.getLastDailyResetDay());
        assertEquals(Map.of("slay_boss_weekly", 3), data.getQuestProgress());
    }

    @Test
    void withoutAPlayerOnlyTheDataIsReset() {
        data.setLastDailyResetDay(today - 1);
        data.getQuestProgress().put("fish_daily", 1);
        // With a null player the data is still cleared, and Alex's log staying empty shows the
        // message isn't routed to him some other way.
        manager.checkDailyReset(null, data);
        assertTrue(data.getQuestProgress().isEmpty());
        assertEquals(List.of(), player.log);
    }
}
