/*
 * Runs the game with no other mods enabled and checks that nothing is hooked into CobblemonEvents
 * or the placeholder registry. It also checks that a plain mob kill still gives XP and daily quest
 * progress, and that a reward whose command is pokegive is shown through its item id. Each test
 * builds its own Launcher in a fresh temporary run folder.
 */
package com.lorvidor.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.EventObservable;
import com.lorvidor.LorviDorManager;
import com.lorvidor.model.PlayerPassData;

import eu.pb4.placeholders.api.Placeholders;

import host.ClientHost;
import host.Launcher;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One game process without Cobblemon and Placeholder API (their stand-ins are on the class path). */
class NoOtherModsTest {
    @TempDir
    Path runDir;

    private static PlayerPassData data(class_3222 player) {
        // getOrCreate makes a record for the UUID and name if none exists yet.
        return LorviDorManager.getInstance().getSaveData().getOrCreate(player.method_5667(), player.method_5820());
    }

    /** Job 1: nothing of theirs is registered, and a server job still gives XP and progress. */
    @Test
    void withoutTheOtherModsNothingOfTheirsIsRegisteredAndTheServerWorks() throws Exception {
        Launcher launcher = new Launcher(runDir, Set.of());
        // Every public field of CobblemonEvents is read as an EventObservable; a subscriber count
        // above 0 fails with that field's name.
        for (Field field : CobblemonEvents.class.getFields()) {
            assertEquals(0, ((EventObservable<?>) field.get(null)).subscriberCount(), field.getName());
        }
        assertFalse(Placeholders.isRegistered(class_2960.method_60655("lorvidor", "placeholder")));

        launcher.run("join Steve");
        launcher.run("kill zombie");
        PlayerPassData data = data(launcher.player());
        // The XP equals exactly one mob kill's worth, so the new player began at 0.
        assertEquals(LorviDorManager.getInstance().getConfig().getXpPerMobKill(), data.getXp());
        assertEquals(1, data.getQuestProgress().get("kill_mobs_daily"));
    }

    /** Without Cobblemon a pokegive reward falls back to its item id, and no Cobblemon item (poke_ball) is drawn. */
    @Test
    void withoutCobblemonAPokegiveRewardFallsBackToItsItem() throws Exception {
        Path config = Files.createDirectories(runDir.resolve("config/lorvidor"));
        Files.writeString(config.resolve("rewards.json"), "[{\"tier\":1,\"xpRequired\":100,\"freeReward\":"
            + "{\"item\":\"minecraft:bread\",\"count\":1,\"command\":\"pokegive %player% pikachu\"}}]");
        Launcher launcher = new Launcher(runDir, Set.of());
        launcher.run("join Steve");
        launcher.run("key B");
        launcher.run("render");

        // The render line writes the drawn frame into the client log; the checks match its text,
        // column spacing included.
        String frame = String.join("\n", ClientHost.client().log);
        assertTrue(frame.contains("item    1 minecraft:bread"), frame);
        assertFalse(frame.contains("cobblemon:"), frame);
        assertFalse(frame.contains("error"), frame);
    }
}
