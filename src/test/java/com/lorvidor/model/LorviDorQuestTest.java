/*
 * Checks how a quest gets its week and whether it counts as daily. Most cases go through the
 * static parser on bare ids, one goes through fromJson with no week in the JSON, and one goes
 * through the constructor with an explicit week.
 */
package com.lorvidor.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

class LorviDorQuestTest {
    @Test
    void parseDefaultWeekReadsTheWeekFromTheId() {
        // Ids that read as daily, by a d or daily part, give week 0.
        assertEquals(0, LorviDorQuest.parseDefaultWeek("kill_d"));
        assertEquals(0, LorviDorQuest.parseDefaultWeek("daily_kill"));
        // An id that reads as daily gives 0 even though it also carries a week number.
        assertEquals(0, LorviDorQuest.parseDefaultWeek("week3_daily"));
        assertEquals(3, LorviDorQuest.parseDefaultWeek("w3_mine"));
        assertEquals(4, LorviDorQuest.parseDefaultWeek("mine_week4"));
        assertEquals(12, LorviDorQuest.parseDefaultWeek("quest_12_ore"));
        assertEquals(2, LorviDorQuest.parseDefaultWeek("2_fish"));
        // A bare weekly with no number is expected to give week 1, but the count in ore100 is not
        // read as a week, and a null id gives 0 instead of throwing.
        assertEquals(1, LorviDorQuest.parseDefaultWeek("weekly_mine"));
        assertEquals(0, LorviDorQuest.parseDefaultWeek("ore100"));
        assertEquals(0, LorviDorQuest.parseDefaultWeek(null));
    }

    @Test
    void aQuestWithoutAWeekInItsJsonTakesItFromItsId() {
        // The JSON has no week, so the week must come from the id. That gives 5, and the quest is
        // not daily because neither the week nor the id marks it as daily.
        LorviDorQuest q = LorviDorQuest.fromJson(JsonParser.parseString("{\"id\":\"w5_boss\",\"type\":\"KILL_MOBS\"}").getAsJsonObject());
        assertEquals(5, q.getWeek());
        assertFalse(q.isDaily());
    }

    @Test
    void isDailyForWeekZeroOrADailyId() {
        LorviDorQuest.QuestType t = LorviDorQuest.QuestType.KILL_MOBS;
        // The last constructor argument is the week: week 0 is daily whatever the id, while week 2
        // is daily only with a _daily or _d suffix.
        assertTrue(new LorviDorQuest("plain", "", "", t, 1, 1, 0).isDaily());
        assertTrue(new LorviDorQuest("boss_daily", "", "", t, 1, 1, 2).isDaily());
        assertTrue(new LorviDorQuest("boss_d", "", "", t, 1, 1, 2).isDaily());
        assertFalse(new LorviDorQuest("boss", "", "", t, 1, 1, 2).isDaily());
    }
}
