/*
 * Checks LorviDorConfig.load against a temporary config folder. Values from general.json,
 * season.json, rewards.json and the two quest files are read, and the files are written back so a
 * second load reads the same. Broken or partial files keep defaults and are left as written. An
 * old single season.json is split into the separate files, and quests.json counts only while the
 * split quest files are missing. The static date parser and the week gates are checked on their
 * own.
 */
package com.lorvidor.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvidor.model.LorviDorQuest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LorviDorConfigTest {
    @TempDir
    Path dir;

    private void write(String name, String json) throws IOException {
        Files.writeString(dir.resolve(name), json);
    }

    private JsonObject readObject(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve(name))).getAsJsonObject();
    }

    private LorviDorConfig load() {
        return LorviDorConfig.load(dir.toFile());
    }

    @Test
    void editedFilesAreRead() throws IOException {
        write("general.json", "{\"xpPerOreIron\":9,\"xpPerLootrChest\":4,\"lang\":\"en_us\",\"playTimeIntervalMinutes\":3}");
        write("season.json", "{\"seasonTitle\":\"S2\",\"seasonSubtitle\":\"\",\"seasonPhase\":\"Old\",\"storeUrl\":\"https://x\","
            + "\"seasonStartEpoch\":1700000000,\"seasonDurationDays\":30}");
        // rewards.json may be an object with a tiers array, with rewards keyed itemId and
        // xpReward. The daily quests are a bare array and the weekly ones an object with a quests
        // array.
        write("rewards.json", "{\"tiers\":[{\"tier\":1,\"xpRequired\":7,\"freeReward\":{\"itemId\":\"minecraft:bread\",\"xpReward\":3}}]}");
        write("quests_daily.json", "[{\"id\":\"a_daily\",\"type\":\"MINE_ORES\"}]");
        write("quests_weekly.json", "{\"quests\":[{\"id\":\"b\",\"type\":\"PLAY_TIME\",\"week\":2}]}");
        LorviDorConfig c = load();
        assertEquals(9, c.getXpPerOreIron());
        assertEquals(4, c.getXpPerLootrChest());
        assertEquals("en_us", c.getLang());
        assertEquals(3, c.getPlayTimeIntervalMinutes());
        // An empty subtitle leaves the name as the title alone.
        assertEquals("S2", c.getSeasonName());
        assertEquals("Old", c.getSeasonPhase());
        assertEquals("https://x", c.getStoreUrl());
        assertEquals(1700000000L, c.getSeasonStartEpoch());
        assertEquals(30, c.getSeasonDurationDays());
        assertEquals(1, c.getTiers().size());
        assertEquals(7, c.getTiers().get(0).getXpRequired());
        assertEquals("minecraft:bread", c.getTiers().get(0).getFreeReward().getItemId());
        assertEquals(3, c.getTiers().get(0).getFreeReward().getXpReward());
        assertEquals(2, c.getQuests().size());
        // Daily quests come first in the merged list, so index 1 is the weekly PLAY_TIME quest.
        assertEquals(LorviDorQuest.QuestType.PLAY_TIME, c.getQuests().get(1).getType());
        // the files are written back in the current form and read the same way again
        assertEquals("Old", readObject("season.json").get("phase").getAsString());
        LorviDorConfig again = load();
        assertEquals("Old", again.getSeasonPhase());
        assertEquals(2, again.getQuests().size());
    }

    @Test
    void partialOrBrokenFilesKeepTheDefaults() throws IOException {
        LorviDorConfig defaults = new LorviDorConfig();
        // a wrong type stops general.json at that key: the key before it stays applied
        write("general.json", "{\"xpPerMobKill\":3,\"xpPerOreDiamond\":\"many\",\"xpPerOreIron\":99}");
        write("season.json", "{\"seasonTitle\":\"Only title\"}");
        write("rewards.json", "{ not json");
        write("quests_daily.json", "[]");
        LorviDorConfig c = load();
        assertEquals(3, c.getXpPerMobKill());
        assertEquals(defaults.getXpPerOreDiamond(), c.getXpPerOreDiamond());
        assertEquals(defaults.getXpPerOreIron(), c.getXpPerOreIron());
        // With no subtitle given, the title is joined to the default subtitle with ": ".
        assertEquals("Only title: El Despertar", c.getSeasonName());
        // The unreadable rewards.json leaves the built-in 50 tiers.
        assertEquals(50, c.getTiers().size());
        // An empty daily list still leaves the quest count at the default.
        assertEquals(defaults.getQuests().size(), c.getQuests().size());
        assertTrue(c.getSeasonStartEpoch() > 0); // no start given: the season starts now
        // the files with a mistake are left as the user wrote them, not replaced by defaults
        assertEquals("{ not json", Files.readString(dir.resolve("rewards.json")));
        assertEquals("{\"xpPerMobKill\":3,\"xpPerOreDiamond\":\"many\",\"xpPerOreIron\":99}",
            Files.readString(dir.resolve("general.json")));
    }

    @Test
    void questsJsonIsReadOnlyWithoutTheSplitFiles() throws IOException {
        // No split quest files exist yet, so quests.json is read. Loading writes the split files,
        // and later edits to quests.json are no longer seen.
        write("quests.json", "[{\"id\":\"legacy_daily\"}]");
        assertEquals("legacy_daily", load().getQuests().get(0).getId());
        assertEquals(1, load().getQuests().size());
        write("quests.json", "[{\"id\":\"ignored_daily\"}]");
        assertEquals("legacy_daily", load().getQuests().get(0).getId());
    }

    @Test
    void anOldSingleSeasonJsonWithTiersIsMigratedToTheSplitFiles() throws IOException {
        // The old file holds XP values, a combined seasonName, tiers and quests together.
        write("season.json", "{\"seasonName\":\"Vieja: Era\",\"xpPerMobKill\":9,\"xpPerOreCoal\":1,"
            + "\"tiers\":[{\"tier\":1,\"xpRequired\":11},{\"tier\":2,\"xpRequired\":22}],"
            + "\"quests\":[{\"id\":\"q_daily\",\"type\":\"KILL_MOBS\"},{\"id\":\"w2_q\",\"type\":\"MINE_ORES\"}]}");
        LorviDorConfig c = load();
        assertEquals(9, c.getXpPerMobKill());
        assertEquals("Vieja: Era", c.getSeasonName());
        assertEquals(2, c.getTiers().size());

        // After one load the XP values sit in general.json and season.json has no tiers. "Vieja:
        // Era" is split at ": " so the subtitle is Era.
        assertEquals(9, readObject("general.json").get("xpPerMobKill").getAsInt());
        assertEquals(1, readObject("general.json").get("xpPerOreCoal").getAsInt());
        JsonObject season = readObject("season.json");
        assertFalse(season.has("tiers"));
        assertEquals("Era", season.get("seasonSubtitle").getAsString());
        // rewards.json is written as a bare array; q_daily goes to the daily file and w2_q to the
        // weekly one.
        JsonArray rewards = JsonParser.parseString(Files.readString(dir.resolve("rewards.json"))).getAsJsonArray();
        assertEquals(22, rewards.get(1).getAsJsonObject().get("xpRequired").getAsInt());
        assertEquals("q_daily", JsonParser.parseString(Files.readString(dir.resolve("quests_daily.json")))
            .getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("w2_q", JsonParser.parseString(Files.readString(dir.resolve("quests_weekly.json")))
            .getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());

        // Loading the split files gives the same values as the old single file did.
        LorviDorConfig next = load();
        assertEquals(9, next.getXpPerMobKill());
        assertEquals(2, next.getTiers().size());
        assertEquals("Vieja: Era", next.getSeasonName());
    }

    @Test
    void seasonStartWinsOverTheEpoch() throws IOException {
        // A readable seasonStart overrides seasonStartEpoch; one that cannot be parsed falls back
        // to the epoch value.
        write("season.json", "{\"seasonStart\":\"2026-03-01\",\"seasonStartEpoch\":1700000000}");
        assertEquals(1772323200L, load().getSeasonStartEpoch());
        write("season.json", "{\"seasonStart\":\"someday\",\"seasonStartEpoch\":1700000000}");
        assertEquals(1700000000L, load().getSeasonStartEpoch());
    }

    @Test
    void parseDateToEpochForms() {
        // A bare number is trimmed and taken as epoch seconds as it is.
        assertEquals(1700000000L, LorviDorConfig.parseDateToEpoch(" 1700000000 "));
        // A date alone means midnight UTC; the timed forms below are 45000 s, that is 12 h 30 m,
        // later.
        assertEquals(1772323200L, LorviDorConfig.parseDateToEpoch("2026-03-01"));
        assertEquals(1772368200L, LorviDorConfig.parseDateToEpoch("2026-03-01 12:30:00"));
        assertEquals(1772368200L, LorviDorConfig.parseDateToEpoch("2026-03-01T12:30"));
        assertEquals(1772368200L, LorviDorConfig.parseDateToEpoch("2026-03-01T12:30:00Z"));
        // Offsets are converted: 14:30 at +02:00 and 07:30 at -05:00 are both 12:30 UTC, the same
        // second as the Z form.
        assertEquals(1772368200L, LorviDorConfig.parseDateToEpoch("2026-03-01T14:30:00+02:00"));
        assertEquals(1772368200L, LorviDorConfig.parseDateToEpoch("2026-03-01T07:30:00-05:00"));
        assertEquals(0L, LorviDorConfig.parseDateToEpoch("01/03/2026"));
        assertEquals(0L, LorviDorConfig.parseDateToEpoch(" "));
        assertEquals(0L, LorviDorConfig.parseDateToEpoch(null));
    }

    @Test
    void weeksOpenEverySevenDaysAfterTheStart() {
        long now = System.currentTimeMillis() / 1000L;
        // Week 1 is open from the start, and any week is open when the start is epoch 0.
        assertTrue(LorviDorConfig.isWeekUnlocked(1, now));
        assertTrue(LorviDorConfig.isWeekUnlocked(5, 0));
        assertEquals(0, LorviDorConfig.getWeekUnlockSecondsLeft(5, 0));
        assertFalse(LorviDorConfig.isWeekUnlocked(2, now));
        // Week 2 opens 7 days after the start; 5 s of slack covers the clock moving between now
        // and the call.
        long left = LorviDorConfig.getWeekUnlockSecondsLeft(2, now);
        assertTrue(left > 7 * 86400 - 5 && left <= 7 * 86400, () -> "left " + left);

        // Started 7 days and 60 s ago: week 2 is open, and week 3 is 60 s less than 7 days away.
        long started = now - 7 * 86400 - 60;
        assertTrue(LorviDorConfig.isWeekUnlocked(2, started));
        assertEquals(0, LorviDorConfig.getWeekUnlockSecondsLeft(2, started));
        assertFalse(LorviDorConfig.isWeekUnlocked(3, started));
        long left3 = LorviDorConfig.getWeekUnlockSecondsLeft(3, started);
        assertTrue(left3 > 7 * 86400 - 65 && left3 <= 7 * 86400 - 60, () -> "left " + left3);
    }
}
