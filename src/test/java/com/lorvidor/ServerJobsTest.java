/*
 * Exercises the server side end to end through host.Launcher's text lines (join, kill, break,
 * claim, slash commands). It asserts on what the current player's log shows, on the manager's
 * in-memory PlayerPassData and on the JSON save under world/. Helpers write or edit files in
 * config/lorvidor before a start, so each test controls the config the manager reads. start builds
 * a new Launcher over the same temp directory, which lets a second start read what the first left
 * behind. LorviDorClientState is checked too, since synced payloads land in it within the same
 * JVM.
 */
package com.lorvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvidor.client.LorviDorClientState;
import com.lorvidor.model.PlayerPassData;

import host.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server jobs of issue 3, each run through the launcher as a player or an admin would. */
class ServerJobsTest {
    @TempDir
    Path dir;
    /**
     * Replaced on each start; every helper below acts on the latest launcher.
     */
    private Launcher l;

    private static final String LEVEL_2 = "chat: §6§l★ ¡Nivel 2! Nueva recompensa disponible. ★";
    private static final String REFUSED = "action bar: §cNo puedes reclamar esta recompensa.";

    private void start(String... lines) {
        l = new Launcher(dir, Set.of());
        does(lines);
    }

    /** Runs the lines and returns what the current player was shown meanwhile. */
    private List<String> does(String... lines) {
        // Clearing first means the returned list holds only what these lines produced; without it,
        // earlier joins and commands would leak into every assertion.
        if (l.player() != null) l.player().log.clear();
        for (String line : lines) l.run(line);
        // A copy, because the next call clears the live log.
        return l.player() == null ? List.of() : new ArrayList<>(l.player().log);
    }

    private PlayerPassData data() {
        // Goes through the launcher's current player, so after an "as" line this is that player's
        // data.
        return LorviDorManager.getInstance().getSaveData().getOrCreate(l.player().method_5667(), l.player().method_5820());
    }

    private JsonObject saved() throws IOException {
        // Reads only the first entry of players, so tests using it have a single player in the
        // save.
        return JsonParser.parseString(Files.readString(dir.resolve("world/lorvidor_data.json")))
            .getAsJsonObject().getAsJsonArray("players").get(0).getAsJsonObject();
    }

    private Path cfg(String name) {
        return dir.resolve("config/lorvidor").resolve(name);
    }

    private void write(String name, String json) throws IOException {
        Files.createDirectories(cfg(name).getParent());
        Files.writeString(cfg(name), json);
    }

    private void edit(String name, Consumer<JsonObject> change) throws IOException {
        JsonObject o = JsonParser.parseString(Files.readString(cfg(name))).getAsJsonObject();
        change.accept(o);
        // Writes the object back in compact form; the file's original formatting is not kept.
        Files.writeString(cfg(name), o.toString());
    }

    private String console(String line) {
        // System.out is swapped to capture console output and restored in finally, so a failing
        // run doesn't leave later tests printing into this buffer.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            l.run(line);
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private void writeRewards() throws IOException {
        // Tier 1's free reward carries a name, vanilla XP and two commands joined by a semicolon,
        // one using %player% and one using {player} after a slash; its premium reward is air. Tier
        // 2 gives 70 stone, which job07 sends to the feet once the inventory is full.
        write("rewards.json", """
            [{"tier":1,"xpRequired":10,"premiumReward":{"item":"minecraft:air"},
              "freeReward":{"item":"minecraft:diamond","count":3,"name":"Shiny","xp":5,
                            "command":"lorvidor grantvip %player%; /lorvidor setlevel {player} 3"}},
             {"tier":2,"xpRequired":20,"freeReward":{"item":"minecraft:stone","count":70},
              "premiumReward":{"item":"minecraft:emerald","count":2}}]""");
    }

    /** A daily quest and a week-2 quest, with the season started today (so week 2 is locked). */
    private void writeQuests() throws IOException {
        // A UTC date of today keeps w2_kill locked for the whole test.
        write("season.json", "{\"seasonStart\":\"" + LocalDate.now(ZoneOffset.UTC) + "\"}");
        write("quests_daily.json", "[{\"id\":\"kill_d\",\"title\":\"Kill two\",\"type\":\"KILL_MOBS\",\"target\":2,\"xpReward\":50}]");
        write("quests_weekly.json", "[{\"id\":\"w2_kill\",\"type\":\"KILL_MOBS\",\"target\":1,\"xpReward\":50,\"week\":2}]");
    }

    @Test
    void job01_firstStartWritesTheConfigAndEditsAreReadOnTheNextStart() throws IOException {
        // The first start over an empty directory creates every listed config file, then stops.
        start("stop");
        for (String f : List.of("general.json", "season.json", "rewards.json", "quests_daily.json",
                "quests_weekly.json", "quests.json", "lang/en_us.json", "lang/es_es.json")) {
            assertTrue(Files.isRegularFile(cfg(f)), f);
        }
        edit("general.json", o -> {
            o.addProperty("lang", "en_us");
            o.addProperty("xpPerMobKill", 7);
        });
        // The next start must pick up these edits: the language, 7 XP per kill, the season start
        // (read back below as epoch seconds) and a two-tier rewards file.
        edit("season.json", o -> o.addProperty("seasonStart", "2030-01-01"));
        write("rewards.json", "[{\"tier\":1,\"xpRequired\":5},{\"tier\":2,\"xpRequired\":50}]");

        start("join Alex");
        List<String> shown = does("kill zombie");
        // English text proves the language switch, and 7 XP is enough for level 2 under the edited
        // two-tier file.
        assertTrue(shown.contains("action bar: §6§l[Pase] §a+7 XP (Monster Kill)"), shown::toString);
        assertTrue(shown.contains("chat: §6§l★ Level up! Level 2 reached. ★"), shown::toString);
        assertEquals(1893456000L, LorviDorManager.getInstance().getConfig().getSeasonStartEpoch());
        // Two tiers in the client state show the edited rewards file was read and synced on join.
        assertEquals(2, LorviDorClientState.getTiers().size());
    }

    @Test
    void job02_progressIsSavedOnEachChangeAndAtStopAndReadBack() throws IOException {
        // addxp saves at once, so the file holds 150 before any stop; VIP is set straight on the
        // data below, so only the save at stop can write it.
        start("join Alex op", "/lorvidor addxp Alex 150");
        assertEquals(150, saved().get("xp").getAsInt());
        data().setVip(true); // in memory only: written by the save at stop
        l.stop();
        assertTrue(saved().get("isVip").getAsBoolean());

        // A fresh launcher reads the file back, and 150 XP gives level 2.
        start("join Alex");
        assertEquals(150, data().getXp());
        assertEquals(2, data().getLevel());
        assertTrue(data().isVip());
    }

    @Test
    void job02_anUnreadableSaveIsKeptAsideNotOverwritten() throws IOException {
        Files.createDirectories(dir.resolve("world"));
        // A truncated save that cannot be parsed.
        Files.writeString(dir.resolve("world/lorvidor_data.json"), "{\"players\":[{\"uuid\":\"");
        start("join Alex op", "/lorvidor addxp Alex 150");
        assertEquals(150, saved().get("xp").getAsInt());
        // The unreadable file is moved aside unchanged as .broken, and the new save holds the
        // fresh progress.
        assertEquals("{\"players\":[{\"uuid\":\"", Files.readString(dir.resolve("world/lorvidor_data.json.broken")));
    }

    /** The language files are UTF-8 even where the system's charset is not. */
    @Test
    void job01_languageFilesKeepTheirSymbolsUnderAnAsciiCharset() throws Exception {
        // Runs the launcher in a child JVM with US-ASCII as file encoding but UTF-8 stdout,
        // feeding lines through stdin; closing stdin ends the input after stop.
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "-Dfile.encoding=US-ASCII", "-Dsun.stdout.encoding=UTF-8", "-Dstdout.encoding=UTF-8",
                "-cp", System.getProperty("java.class.path"), Launcher.class.getName(), dir.toString())
                .redirectErrorStream(true).start();
        try (var in = process.getOutputStream()) {
            in.write("join Alex op\n/lorvidor addxp Alex 150\nstop\n".getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The level-up line, prefixed by the player's name, must come through with its symbols
        // intact.
        assertTrue(output.contains("[Alex] " + LEVEL_2), output);
        // The language file written by that run keeps the check mark as a real character.
        assertTrue(Files.readString(cfg("lang/es_es.json")).contains("\"\u2714 Guardar\""));
    }

    @Test
    void job03_openCommandsSyncThenOpenAndTheConsoleGetsAnError() {
        start("join Alex");
        for (String command : List.of("/lorvidor", "/lorvidor open", "/bp")) {
            // All three forms send sync before open, so the screen opens on current data.
            assertEquals(List.of("payload: lorvidor:sync_pass", "payload: lorvidor:open_pass"), does(command), command);
        }
        // From the console, the open command fails with an error instead of sending a payload.
        assertTrue(console("console lorvidor").contains("[Server] error: Solo los jugadores pueden abrir la interfaz."));
    }

    @Test
    void job04_infoAndCredits() {
        start("join Alex");
        for (String command : List.of("/lorvidor info", "/lorvidor credits")) {
            List<String> shown = does(command);
            assertEquals(1, shown.size(), command);
            // info and credits both print the same single banner line.
            assertTrue(shown.get(0).startsWith("feedback: §6★ COBBLE PASS v1.1.0"), shown::toString);
        }
    }

    @Test
    void job05_adminCommandsNeedAnOperatorAndValidArguments() {
        // Alex joined last, so Alex is the current player and is not an operator.
        start("join Steve op", "join Alex");
        for (String command : List.of("/lorvidor addxp Alex 5", "/bp addxp Alex 5", "/lorvidor setlevel Alex 3",
                "/lorvidor grantvip Alex", "/bp reset Alex", "/lorvidor reload", "/bp reload")) {
            List<String> shown = does(command);
            assertEquals(1, shown.size(), command);
            // Each command is refused with exactly one error line and changes nothing.
            assertTrue(shown.get(0).startsWith("error: "), shown::toString);
        }
        assertEquals(List.of(0, 1, false), List.of(data().getXp(), data().getLevel(), data().isVip()));

        does("as Steve");
        // As operator, amounts under 1 and unknown names each fail with one error, and Steve's own
        // XP and level stay 0 and 1.
        assertEquals(List.of("error: Integer must not be less than 1, found 0"), does("/lorvidor addxp Steve 0"));
        assertEquals(List.of("error: Integer must not be less than 1, found -2"), does("/bp setlevel Steve -2"));
        assertEquals(List.of("error: No player was found"), does("/lorvidor addxp Bob 5"));
        assertEquals(List.of("error: No player was found"), does("/bp grantvip Bob"));
        assertEquals(List.of(0, 1), List.of(data().getXp(), data().getLevel()));
    }

    @Test
    void job05_adminCommandsChangeTheTargetPlayer() {
        start("join Alex", "join Steve op");
        // The feedback goes to Steve, and Alex's data then shows 150 XP at level 2.
        assertTrue(does("/bp addxp Alex 150").contains("feedback: §aAñadidos 150 XP a Alex"));
        does("as Alex");
        assertEquals(List.of(150, 2), List.of(data().getXp(), data().getLevel()));
        does("as Steve", "/lorvidor setlevel Alex 7", "/lorvidor grantvip Alex", "as Alex");
        assertEquals(List.of(7, true), List.of(data().getLevel(), data().isVip()));
        does("as Steve", "/bp grantvip Alex false", "as Alex");
        assertFalse(data().isVip());
        // reset zeroes XP and level but keeps VIP, which was set true just before.
        does("as Steve", "/lorvidor grantvip Alex true", "/bp reset Alex", "as Alex");
        assertEquals(List.of(0, 1, true), List.of(data().getXp(), data().getLevel(), data().isVip()));
        assertEquals(0, LorviDorClientState.getXp()); // the reset was synced to Alex
    }

    @Test
    void job05_reloadReadsEditedFilesAndResyncsOnlinePlayers() throws IOException {
        start("join Steve op");
        // Both files are edited on disk while the server runs; only the reload command should pick
        // them up.
        edit("general.json", o -> o.addProperty("xpPerMobKill", 40));
        write("rewards.json", "[{\"tier\":1,\"xpRequired\":5},{\"tier\":2,\"xpRequired\":50}]");
        List<String> shown = does("/lorvidor reload");
        // The only online player gets a sync before the success feedback.
        assertEquals(List.of("payload: lorvidor:sync_pass", "feedback: §aConfiguración de Pase de Batalla recargada con éxito."), shown);
        assertEquals(2, LorviDorClientState.getTiers().size());
        // Kill XP now follows the reloaded value of 40.
        assertTrue(does("kill zombie").contains("action bar: §6§l[Pase] §a+40 XP (Baja de Monstruo)"));
    }

    @Test
    void job06_crossingTiersRaisesTheLevelWithMessageAndSound() {
        start("join Steve op");
        // 99 XP stays below the first threshold; one more reaches 100 and level 2, with the
        // message and the level-up sound.
        assertFalse(does("/lorvidor addxp Steve 99").stream().anyMatch(s -> s.contains("Nivel")));
        List<String> shown = does("/lorvidor addxp Steve 1");
        assertTrue(shown.contains(LEVEL_2), shown::toString);
        assertTrue(shown.stream().anyMatch(s -> s.startsWith("sound: entity.player.levelup")), shown::toString);
        // 120 + 140 more crosses tiers 2 and 3 at once
        assertTrue(does("/lorvidor addxp Steve 260").contains("chat: §6§l★ ¡Nivel 4! Nueva recompensa disponible. ★"));
        // That is 360 XP in total.
        assertEquals(4, data().getLevel());
    }

    @Test
    void job07_claimGivesItemXpAndCommandsThenSavesAndSyncs() throws IOException {
        writeRewards();
        start("join Alex");
        // At level 1 this claims the free track of tier 1.
        List<String> shown = does("claim 1");
        assertTrue(shown.contains("inventory +3 minecraft:diamond \"Shiny\""), shown::toString);
        assertTrue(shown.contains("vanilla XP +5 (total 5)"), shown::toString);
        assertTrue(shown.contains("chat: §6§l¡Recompensa de Nivel 1 (Gratis) Reclamada!"), shown::toString);
        // the two reward commands ran from the console with the player's name
        assertEquals(List.of(true, 3), List.of(data().isVip(), data().getLevel()));
        // The claim is saved and synced at once: both the file and the client state list tier 1.
        assertEquals(1, saved().getAsJsonArray("claimedFree").get(0).getAsInt());
        assertEquals(Set.of(1), LorviDorClientState.getClaimedFree());

        // Level 3 from the reward's command lets tier 2 be claimed; fillinv leaves no room, so the
        // 70 stone drops at the feet with a chat notice.
        shown = does("fillinv", "claim 2");
        assertTrue(shown.contains("dropped at feet: 70 minecraft:stone"), shown::toString);
        assertTrue(shown.contains("chat: §eTu inventario estaba lleno. El premio ha caído a tus pies."), shown::toString);
    }

    @Test
    void job07_claimIsRefusedAboveTheLevelWithoutVipTwiceAndWhenEmpty() throws IOException {
        writeRewards();
        start("join Alex");
        // Tier 2 is above level 1 on either track.
        assertEquals(List.of(REFUSED), does("claim 2"));
        assertEquals(List.of(REFUSED), does("claim 2 vip"));
        does("claim 1"); // also grants VIP through its command
        // A second claim of the same tier is refused.
        assertEquals(List.of(REFUSED), does("claim 1"));
        // VIP came from the claim's command, so the premium track opens, but it holds air: it
        // answers with an empty-reward message and is not recorded as claimed.
        assertEquals(List.of("action bar: §cRecompensa vacía."), does("claim 1 vip"));
        assertTrue(data().getClaimedPremium().isEmpty());
    }

    @Test
    void job08_claimAllTakesEveryClaimableTierOnBothTracks() {
        // 220 XP means level 3, and with VIP the tiers 1 to 3 on both tracks make six claims.
        start("join Steve op", "/lorvidor addxp Steve 220", "/lorvidor grantvip Steve");
        List<String> shown = does("claimall");
        assertTrue(shown.contains("chat: §6§l¡Has reclamado 6 recompensas del Pase!"), shown::toString);
        // All claims are reported in one chat line, not one per reward.
        assertEquals(1, shown.stream().filter(s -> s.startsWith("chat:")).count());
        assertEquals(Set.of(1, 2, 3), data().getClaimedFree());
        assertEquals(Set.of(1, 2, 3), data().getClaimedPremium());
        // A second claimall finds nothing and sends no summary.
        assertTrue(does("claimall").stream().noneMatch(s -> s.contains("Has reclamado")));
    }

    @Test
    void job09_claimingAQuest() throws IOException {
        writeQuests();
        start("join Alex");
        // Claims before completion are refused and report progress against the target of 2.
        assertEquals(List.of("action bar: §cMisión incompleta (0/2)"), does("claimquest kill_d"));
        does("kill zombie");
        assertEquals(List.of("action bar: §cMisión incompleta (1/2)"), does("claimquest kill_d"));
        does("kill zombie");
        assertTrue(does("claimquest kill_d").contains("action bar: §6§l[Pase] §a+50 XP (Misión: Kill two)"));
        // Two kills at 15 XP each plus the 50-XP reward give 80.
        assertEquals(80, data().getXp());
        assertEquals(List.of("action bar: §cEsta misión ya fue reclamada."), does("claimquest kill_d"));
        // Week 2 is locked because the season began today, so w2_kill is refused and XP stays 80.
        assertEquals(List.of("action bar: §cEsta misión semanal aún no está desbloqueada."), does("claimquest w2_kill"));
        assertEquals(80, data().getXp());
    }

    @Test
    void job10_joiningSyncsAndANewDayResetsDailyQuests() throws IOException {
        long yesterday = LocalDate.now().toEpochDay() - 1;
        Files.createDirectories(dir.resolve("world"));
        // A save for Alex with 130 XP, level 2, daily and weekly progress and a last reset of
        // yesterday; the client state below shows this entry is matched to Alex on join.
        Files.writeString(dir.resolve("world/lorvidor_data.json"), """
            {"players":[{"uuid":"36532b5e-c442-3dbb-a24c-c7e55d0f979a","username":"Alex","xp":130,"level":2,
              "questProgress":{"kill_mobs_daily":4,"slay_boss_weekly":3},"lastDailyResetDay":%d}]}""".formatted(yesterday));
        l = new Launcher(dir, Set.of());
        l.join("Alex", false);
        // The renewal message comes before the sync, so the client receives progress with the
        // daily entry already removed.
        assertEquals(List.of("chat: §e§l[Pase de Batalla] §a¡Las misiones diarias se han renovado!", "payload: lorvidor:sync_pass"),
            l.player().log);
        assertEquals(List.of(130, 2), List.of(LorviDorClientState.getXp(), LorviDorClientState.getLevel()));
        assertEquals(Map.of("slay_boss_weekly", 3), LorviDorClientState.getQuestProgress());
    }

    @Test
    void job11_hostileKillsGiveXpAndProgressOthersNothing() {
        start("join Alex");
        List<String> shown = does("kill zombie");
        // A hostile kill gives 15 XP and one kill_mobs_daily step.
        assertTrue(shown.contains("action bar: §6§l[Pase] §a+15 XP (Baja de Monstruo)"), shown::toString);
        assertEquals(1, data().getQuestProgress().get("kill_mobs_daily"));
        // A cow kill and the "nobody" form of a zombie kill give no message, XP or progress.
        assertEquals(List.of(), does("kill cow", "kill zombie nobody"));
        assertEquals(15, data().getXp());
        assertEquals(1, data().getQuestProgress().get("kill_mobs_daily"));
    }

    @Test
    void job12_eachOreGivesItsXpAndMiningProgress() {
        start("join Alex");
        // Ten blocks, each adding one to mine_iron_daily whatever the ore, so the loop ends at 10.
        Map<String, Integer> ores = Map.of("diamond_ore", 30, "deepslate_diamond_ore", 30, "ancient_debris", 100,
            "gold_ore", 12, "deepslate_gold_ore", 12, "nether_gold_ore", 12, "iron_ore", 5, "deepslate_iron_ore", 5,
            "coal_ore", 2, "deepslate_coal_ore", 2);
        ores.forEach((ore, xp) -> {
            int before = data().getXp();
            does("break " + ore);
            assertEquals(before + xp, data().getXp(), ore);
        });
        assertEquals(10, data().getQuestProgress().get("mine_iron_daily"));
        // Stone and dirt give neither XP nor progress.
        assertEquals(List.of(), does("break stone", "break dirt"));
        assertEquals(10, data().getQuestProgress().get("mine_iron_daily"));
    }

    @Test
    void job13_onlyRipeCropsCountAsAHarvest() {
        start("join Alex");
        // Ripe crops at their top value and the three field_ blocks each give 3 XP and one harvest
        // step; ten of them make 10.
        for (String crop : List.of("wheat 7", "carrots 7", "potatoes 7", "beetroots 3", "sweet_berry_bush 3",
                "nether_wart 3", "cocoa 2", "field_46283", "field_46282", "field_10147")) {
            assertTrue(does("break " + crop).contains("action bar: §6§l[Pase] §a+3 XP (Cosecha de cultivo)"), crop);
        }
        assertEquals(10, data().getQuestProgress().get("harvest_crops_daily"));
        // One below the top value counts as unripe and gives nothing, so XP stays at 10 × 3 = 30.
        for (String crop : List.of("wheat 6", "beetroots 2", "sweet_berry_bush 2", "nether_wart 2", "cocoa 1")) {
            assertEquals(List.of(), does("break " + crop), crop);
        }
        assertEquals(30, data().getXp());
    }

    @Test
    void job14_breedingAnAdultWithItsItem() {
        start("join Alex");
        // Feeding an adult its breeding item gives 10 XP; two feeds make 2 progress.
        assertTrue(does("feed cow wheat").contains("action bar: §6§l[Pase] §a+10 XP (Cria de animal)"));
        does("feed pig carrot");
        assertEquals(2, data().getQuestProgress().get("breed_animals_daily"));
        // A wrong item, a chicken fed wheat, or a baby gives nothing, so XP stays at 20.
        assertEquals(List.of(), does("feed cow carrot", "feed chicken wheat", "feed cow wheat baby"));
        assertEquals(20, data().getXp());
    }

    @Test
    void job15_lootrAndTrophyBlocks() {
        start("join Alex");
        // A lootr chest counts, and so does a block from another namespace named gold_trophy, 20
        // XP each.
        assertTrue(does("use lootr:lootr_chest").contains("action bar: §6§l[Pase] §a+20 XP (Cofre Lootr Saqueado)"));
        does("use othermod:gold_trophy");
        assertEquals(2, data().getQuestProgress().get("open_lootr_daily"));
        // A vanilla chest and stone give nothing, leaving 40 XP from the two opens.
        assertEquals(List.of(), does("use chest", "use stone"));
        assertEquals(40, data().getXp());
    }

    @Test
    void job16_playTimeCountsWholeIntervalsAndLeavingDropsThePart() {
        // 1199 ticks is one short of a 1200-tick interval, so no progress entry exists yet.
        start("join Pat", "ticks 1199");
        assertNull(data().getQuestProgress().get("play_time_daily"));
        does("ticks 1");
        assertEquals(1, data().getQuestProgress().get("play_time_daily"));
        // 1199 more ticks leave a partial interval that leaving discards; after rejoining, 1 tick
        // completes nothing and the count stays 1.
        does("ticks 1199", "leave", "join Pat", "ticks 1");
        assertEquals(1, data().getQuestProgress().get("play_time_daily"));
        // A full 1200 ticks since the rejoin make the second interval.
        does("ticks 1199");
        assertEquals(2, data().getQuestProgress().get("play_time_daily"));
    }

    @Test
    void job17_completingAQuestIsAnnouncedAndLockedWeeksDoNotAdvance() throws IOException {
        writeQuests();
        start("join Alex", "kill zombie");
        // The second kill reaches the target of 2 and is announced in chat with a sound.
        List<String> shown = does("kill zombie");
        assertTrue(shown.contains("chat: §e§l[Misión Completada] §aKill two §7(Abre tu Pase para reclamar)"), shown::toString);
        assertTrue(shown.stream().anyMatch(s -> s.startsWith("sound: ui.toast.challenge_complete")), shown::toString);
        // A third kill is past completion: no new announcement, and progress stays capped at 2.
        assertTrue(does("kill zombie").stream().noneMatch(s -> s.contains("Completada")));
        // w2_kill is absent, so a locked week's quest gets no progress from the kills.
        assertEquals(Map.of("kill_d", 2), data().getQuestProgress());
    }
}
