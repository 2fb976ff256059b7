/*
 * Runs the game with the cobblemon and placeholder-api mods enabled and checks how the pass reacts
 * to them. Cobblemon events and launcher lines give XP and quest progress, lorvidor:placeholder
 * answers per key, pokegive rewards are previewed as Pokémon, and battles credit only winning
 * players. Events come from launcher lines or from emitting on CobblemonEvents directly. Each test
 * calls start first; launcher lines then act on the player joined last, and helpers read that
 * player's saved PlayerPassData.
 */
package com.lorvidor.compat;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.EventObservable;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokemon.LevelUpEvent;
import com.cobblemon.mod.common.battles.actor.NPCBattleActor;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.lorvidor.LorviDorManager;
import com.lorvidor.config.LorviDorConfig;
import com.lorvidor.model.PlayerPassData;

import eu.pb4.placeholders.api.PlaceholderContext;
import eu.pb4.placeholders.api.Placeholders;

import host.ClientHost;
import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One game process with the stand-ins of Cobblemon and Placeholder API loaded. */
class OtherModsTest {
    @TempDir
    Path runDir;

    private Launcher launcher;

    /** Starts the game in the run folder with Steve (an operator) joined. */
    private class_3222 start() {
        launcher = new Launcher(runDir, Set.of("cobblemon", "placeholder-api"));
        launcher.run("join Steve op");
        return launcher.player();
    }

    private static PlayerPassData data(class_3222 player) {
        return LorviDorManager.getInstance().getSaveData().getOrCreate(player.method_5667(), player.method_5820());
    }

    private static LorviDorConfig config() {
        return LorviDorManager.getInstance().getConfig();
    }

    /** Runs a line for the current player; returns the pass XP it gave. */
    private int xpOf(String line) {
        // XP is read before and after the line, so what the player already had cancels out; 0
        // means the line gave none.
        int before = data(launcher.player()).getXp();
        launcher.run(line);
        return data(launcher.player()).getXp() - before;
    }

    private Map<String, Integer> progress(class_3222 player) {
        return data(player).getQuestProgress();
    }

    /** Job 2: each Cobblemon event gives its XP and quest progress, whichever way the player is found. */
    @Test
    void cobblemonEventsGiveXpAndProgress() {
        class_3222 steve = start();
        assertEquals(config().getXpPerCatchPokemon(), xpOf("capture"));
        // A battle won against an NPC pays both the win XP and the NPC-trainer XP.
        assertEquals(config().getXpPerPokemonBattleWin() + config().getXpPerNpcTrainerDefeat(), xpOf("battle win npc"));
        assertEquals(config().getXpPerHatchEgg(), xpOf("hatch"));
        // A level-up gives no pass XP but still counts toward level_pokemon_daily below.
        assertEquals(0, xpOf("pokemon levelup"));
        assertEquals(config().getXpPerMegaEvolve(), xpOf("mega"));
        // Each event counted once toward its own quest, and no other quest moved.
        assertEquals(Map.of("catch_pokemon_daily", 1, "win_battles_daily", 1, "defeat_npc_trainer_daily", 1,
            "hatch_egg_weekly", 1, "level_pokemon_daily", 1, "mega_evolve_weekly", 1), progress(steve));

        launcher.run("join Alex");
        // Alex is fresh, so evolve shows up only as mega_evolve_weekly progress.
        launcher.run("evolve");
        assertEquals(Map.of("mega_evolve_weekly", 1), progress(launcher.player()));
    }

    /** Job 3: lorvidor:placeholder answers each key for the player; other keys answer the level. */
    @Test
    void placeholderAnswersEachKey() {
        class_3222 steve = start();
        // 250 XP must lift Steve past level 1; required is the xpRequired of the tier whose number
        // equals his level.
        launcher.run("/lorvidor addxp Steve 250");
        int level = data(steve).getLevel();
        assertTrue(level > 1);
        int required = config().getTiers().stream().filter(t -> t.getTier() == level).findFirst().orElseThrow().getXpRequired();
        assertEquals(String.valueOf(level), placeholder(steve, "level"));
        assertEquals("250", placeholder(steve, "xp"));
        assertEquals("false", placeholder(steve, "vip"));
        assertEquals(String.valueOf(required), placeholder(steve, "xp_required"));
        // Without VIP the unclaimed count equals the level, and an unknown key answers the level
        // too.
        assertEquals(String.valueOf(level), placeholder(steve, "unclaimed"));
        assertEquals(String.valueOf(level), placeholder(steve, "anything"));

        launcher.run("/lorvidor grantvip Steve");
        assertEquals("true", placeholder(steve, "is_vip"));
        // After grantvip the unclaimed count doubles to 2 × level.
        assertEquals(String.valueOf(2 * level), placeholder(steve, "unclaimed"));
    }

    private static String placeholder(class_3222 player, String key) {
        // The key is passed as the placeholder argument, and only the answer's text is compared.
        return Placeholders.parse(class_2960.method_60655("lorvidor", "placeholder"), PlaceholderContext.of(player), key).string();
    }

    /** Job 4: a pokegive reward is previewed as Cobblemon's Pokémon item and entity; the season ball is poke_ball. */
    @Test
    void clientPreviewsAPokegiveRewardThroughCobblemon() throws Exception {
        Path config = Files.createDirectories(runDir.resolve("config/lorvidor"));
        // The reward's item is bread but its command gives a pikachu, so the preview must show the
        // Pokémon rather than the bread.
        Files.writeString(config.resolve("rewards.json"), "[{\"tier\":1,\"xpRequired\":100,\"freeReward\":"
            + "{\"item\":\"minecraft:bread\",\"count\":1,\"command\":\"pokegive %player% pikachu\"}}]");
        start();
        launcher.run("key B");
        launcher.run("render");

        String frame = String.join("\n", ClientHost.client().log);
        assertTrue(frame.contains("item    1 cobblemon:pokemon_model \"Pikachu\""), frame);
        assertTrue(frame.contains("entity  Pikachu "), frame);
        assertTrue(frame.contains("item    1 cobblemon:poke_ball "), frame);
        assertFalse(frame.contains("minecraft:bread"), frame);
    }

    /** Job 5: the calls for other mods give their XP and SPIN_POKESTOP / DEFEAT_RAID progress. */
    @Test
    void pokestopAndRaidCallsGiveXpAndProgress() {
        start();
        assertEquals(config().getXpPerPokestopSpin(), xpOf("pokestop"));
        assertEquals(config().getXpPerRaidDefeat(), xpOf("raid"));
        assertEquals(Map.of("spin_pokestop_daily", 1, "defeat_raid_weekly", 1), progress(launcher.player()));
    }

    /** Every winning player is credited, NPC progress only when an NPC lost, and losers get nothing. */
    @Test
    void battleCreditsEachWinningPlayerOnly() {
        class_3222 steve = start();
        launcher.run("join Alex");
        class_3222 alex = launcher.player();
        // Two player winners and one NPC loser: each winner gets both the win and the NPC
        // progress.
        CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(
            List.of(new PlayerBattleActor(steve), new PlayerBattleActor(alex)), List.of(new NPCBattleActor("Red"))));
        assertEquals(Map.of("win_battles_daily", 1, "defeat_npc_trainer_daily", 1), progress(steve));
        assertEquals(Map.of("win_battles_daily", 1, "defeat_npc_trainer_daily", 1), progress(alex));

        // Alex is the current player, so a further win raises win_battles_daily to 2, while a loss
        // to an NPC adds nothing.
        launcher.run("battle win");
        launcher.run("battle lose npc");
        assertEquals(Map.of("win_battles_daily", 2, "defeat_npc_trainer_daily", 1), progress(alex));
    }

    /** An opponent of NPC type is an NPC whatever its class; failing that, a class named "…Trainer…" is. */
    @Test
    void npcIsToldByTypeOrElseByClassName() {
        start();
        // Opponent's class name has no "Trainer", so only its NPC type can make it count.
        beatenBy(new Opponent(ActorType.NPC));
        assertEquals(1, progress(launcher.player()).get("defeat_npc_trainer_daily"));

        // A fresh player keeps the second count apart from the first.
        launcher.run("join Alex");
        beatenBy(new GymTrainer());
        assertEquals(1, progress(launcher.player()).get("defeat_npc_trainer_daily"));
    }

    private void beatenBy(BattleActor loser) {
        // Only the current player wins, against the single given loser.
        CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(List.of(new PlayerBattleActor(launcher.player())), List.of(loser)));
    }

    public static class Opponent extends BattleActor {
        /**
         * Fixed at construction and returned unchanged by getType.
         */
        private final ActorType type;

        Opponent(ActorType type) {
            // A random UUID gives each opponent its own identity.
            super(UUID.randomUUID());
            this.type = type;
        }

        @Override
        public ActorType getType() {
            return type;
        }
    }

    public static class GymTrainer extends Opponent {
        GymTrainer() {
            // WILD type, so only the class name GymTrainer can mark it as an NPC.
            super(ActorType.WILD);
        }
    }

    /** A Pokémon whose owner is not online credits nobody. */
    @Test
    void offlineOwnerGivesNothing() {
        start();
        Pokemon pokemon = new Pokemon("eevee", 10, false);
        // The random owner UUID matches no online player.
        pokemon.setOwnerUUID(UUID.randomUUID());
        CobblemonEvents.LEVEL_UP_EVENT.emit(new LevelUpEvent(pokemon, 10, 11));
        assertEquals(Map.of(), progress(launcher.player()));
        // No save record is created for the unknown owner either.
        assertNull(LorviDorManager.getInstance().getSaveData().getAllPlayers().get(pokemon.getOwnerUUID()));
    }

    /** A handler's failure stays out of Cobblemon's dispatch: an unreadable battle event is dropped. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void handlerFailureDoesNotReachCobblemon() {
        start();
        // A raw emit passes a String where a BattleVictoryEvent is expected; the failure must not
        // come back out of emit.
        assertDoesNotThrow(() -> ((EventObservable) CobblemonEvents.BATTLE_VICTORY).emit("not a battle"));
        // A normal win afterwards still pays, so the handler stays subscribed after the failure.
        assertEquals(config().getXpPerPokemonBattleWin(), xpOf("battle win"));
    }
}
