/*
 * Plays the client screens through ClientRig, which starts with the config map written out and
 * replays input lines such as keys, clicks, scrolls, drags and commands. The tests read back what
 * the latest frame drew, the client's log and LorviDorClientState. Commands act as Steve, so a
 * claim or level change travels through payloads to the server and back through sync before the
 * frame is checked. Most checks find a drawn text or texture by its content and click at its
 * position, so a test fails if a label changes.
 */
package com.lorvidor.client;

import static com.lorvidor.client.ClientRig.all;
import static com.lorvidor.client.ClientRig.findText;
import static com.lorvidor.client.ClientRig.text;
import static com.lorvidor.client.ClientRig.texture;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvidor.config.LorviDorLayout;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1304;
import net.minecraft.class_332;
import net.minecraft.class_407;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client jobs of issue 4, each through the launcher's lines as a player would do them. */
class ClientJobsTest {
    /** Week 2 opens in 2d 5h 30m; the 30-day season ends in 25d 5h 30m. */
    static Map<String, String> config() {
        // Puts the start 4d 18h 30m in the past: week 2 begins at day 7, which is 2d 5h 30m away,
        // and day 30 ends the season 25d 5h 30m away.
        long start = System.currentTimeMillis() / 1000 - 7 * 86400 + 2 * 86400 + 5 * 3600 + 1800;
        // seasonStart is given as epoch seconds rather than a date; tiers 2 and 5 are premium, and
        // six daily quests are more than the missions tab shows at once.
        return Map.of(
            "season.json", "{\"seasonTitle\":\"Temporada 2\",\"phase\":\"Fase 3\",\"seasonStart\":\"" + start
                + "\",\"seasonDurationDays\":30,\"storeUrl\":\"https://server.example/shop\"}",
            "rewards.json", """
                [{"tier":1,"premium":false,"freeReward":{"item":"minecraft:bread","count":16,"name":"Pan Horneado","description":"Delicioso pan recien horneado."}},
                 {"tier":2,"premium":true,"freeReward":{"item":"minecraft:iron_ingot"},"premiumReward":{"item":"minecraft:iron_sword","name":"Espada","description":"Filo templado."}},
                 {"tier":3,"premium":false,"freeReward":{"item":"minecraft:cooked_beef","count":16,"name":"Filete"}},
                 {"tier":4,"premium":false,"freeReward":{"item":"minecraft:coal","count":32,"name":"Carbon"}},
                 {"tier":5,"premium":true,"premiumReward":{"item":"minecraft:bow","name":"Arco"}},
                 {"tier":6,"premium":false,"freeReward":{"item":"minecraft:arrow","count":32,"name":"Flechas","description":"Punta de silex."}},
                 {"tier":7,"premium":false,"freeReward":{"item":"minecraft:iron_chestplate","name":"Armadura de Hierro"}},
                 {"tier":8,"premium":false,"freeReward":{"item":"minecraft:diamond","count":2,"name":"Diamantes"}}]""",
            "quests_daily.json", """
                [{"id":"d_a","title":"Cazar","description":"Mata 1","type":"KILL_MOBS","target":1,"xpReward":40,"week":0},
                 {"id":"d_b","title":"Cazar mas","description":"Mata 1","type":"KILL_MOBS","target":1,"xpReward":30,"week":0},
                 {"id":"d_c","title":"Minar","description":"Pica 1","type":"MINE_ORES","target":1,"xpReward":20,"week":0},
                 {"id":"d_d","title":"Cosechar","description":"Cosecha 5","type":"HARVEST_CROP","target":5,"xpReward":10,"week":0},
                 {"id":"d_e","title":"Criar","description":"Cria 5","type":"BREED_ANIMAL","target":5,"xpReward":10,"week":0},
                 {"id":"d_f","title":"Jugar","description":"Juega 50","type":"PLAY_TIME","target":50,"xpReward":10,"week":0}]""",
            "quests_weekly.json", """
                [{"id":"w1_kill","title":"Semana uno","description":"Mata 1","type":"KILL_MOBS","target":1,"xpReward":100,"week":1},
                 {"id":"w2_kill","title":"Semana dos","description":"Mata 1","type":"KILL_MOBS","target":1,"xpReward":100,"week":2}]""");
    }

    @Test
    void job1KeyBOpensTheScreenAndBEscOrBackCloseIt(@TempDir Path dir) throws Exception {
        ClientRig rig = new ClientRig(dir, config());
        // B opens the screen, and a second B closes it.
        rig.run("key B");
        assertEquals("LorviDorScreen", rig.screen());
        rig.run("key B");
        assertNull(rig.screen());
        rig.run("key B", "key ESC");
        assertNull(rig.screen());
        rig.run("key B");
        rig.click(text(rig.frame(), "◄ VOLVER"));
        assertNull(rig.screen());
        // With the layout editor on (ctrl E), B does not close the screen.
        rig.run("key B", "key E ctrl", "key B");
        assertEquals("LorviDorScreen", rig.screen(), "B leaves the screen open while the layout editor is on");
        // The first ESC leaves the editor, and the second closes the screen.
        rig.run("key ESC", "key ESC");

        // A press with another screen open leaves that screen alone.
        rig.run("pause");
        // The key is pressed directly and handled on the next tick, and it must not replace the
        // open class_433 screen.
        LorviDorModClient.getOpenPassKey().press();
        rig.run("tick");
        assertEquals("class_433", rig.screen());
    }

    @Test
    void job2TheCommandOpensTheScreenThroughOpenPassPayload(@TempDir Path dir) throws Exception {
        ClientRig rig = new ClientRig(dir, config());
        rig.run("/lorvidor");
        // The command reaches the client as open_pass, which opens the screen.
        assertTrue(rig.player().log.contains("payload: lorvidor:open_pass"));
        assertEquals("LorviDorScreen", rig.screen());
    }

    @Test
    void job3SyncUpdatesTheStateAndALevelUpShowsTheToast(@TempDir Path dir) throws Exception {
        ClientRig rig = new ClientRig(dir, config());
        // Resetting first fixes the baseline, so the toast count and the level below are known.
        rig.run("/lorvidor reset Steve");
        int toasts = rig.client().method_1566().shown.size();
        rig.run("/lorvidor addxp Steve 50");
        assertEquals(50, LorviDorClientState.getXp());
        // 50 XP stays at level 1 and shows no toast.
        assertEquals(toasts, rig.client().method_1566().shown.size(), "no level-up, no toast");

        // 210 XP in total reaches level 3, and the new toast is at the index counted before.
        rig.run("/lorvidor addxp Steve 160");
        assertEquals(3, LorviDorClientState.getLevel());
        List<class_332.Drawn> toast = rig.client().method_1566().drawings.get(toasts);
        assertEquals(List.of("¡Nivel de Pase Alcanzado!", "Has subido al Nivel 3", "★"), all(toast, class_332.Kind.TEXT));
    }

    @Test
    void job4ThePauseMenuGetsAStarButtonThatOpensTheScreen(@TempDir Path dir) throws Exception {
        ClientRig rig = new ClientRig(dir, config());
        rig.run("pause");
        List<class_332.Drawn> buttons = rig.frame().stream().filter(d -> d.kind() == class_332.Kind.BUTTON).toList();
        class_332.Drawn star = buttons.stream().filter(b -> b.plain().equals("★")).findFirst().orElseThrow();
        assertEquals("Pase de Batalla [B]", star.note());
        for (class_332.Drawn b : buttons) {
            // Two rectangles overlap only if each starts before the other ends, on both axes.
            boolean overlaps = b != star && b.x() < star.x() + star.w() && star.x() < b.x() + b.w()
                && b.y() < star.y() + star.h() && star.y() < b.y() + b.h();
            assertFalse(overlaps, "★ overlaps " + b);
        }
        rig.click(star);
        assertEquals("LorviDorScreen", rig.screen());
    }

    @Test
    void job5RewardsTabShowsSelectsAndClaims(@TempDir Path dir) throws Exception {
        ClientRig rig = new ClientRig(dir, config());
        // Level 3 opens tiers 1 to 3, but tier 2 is premium, so without VIP it isn't marked ready.
        rig.run("/lorvidor setlevel Steve 3", "key B");
        List<class_332.Drawn> f = rig.frame();
        for (String tag : List.of("1", "2", "3", "4", "5", "6", "7")) text(f, tag);
        // Seven cards fit in the strip, so tier 8's tag isn't drawn.
        assertNull(findText(f, "8"), "only seven tiers are in view");
        text(f, "PASE DE TEMPORADA 2");
        text(f, "Fase 3");
        // From the config's start, 25d 5h 30m are left, shown to the hour.
        text(f, "25d 5h restantes");
        text(f, "Pan Horneado  (x16)");
        text(f, "■ GRATIS 1");
        assertEquals(2, all(f, class_332.Kind.TEXT).stream().filter("!"::equals).count(), "tiers 1 and 3 are ready");
        text(f, "🔒");

        rig.run("key RIGHT");
        text(rig.frame(), "★ VIP 2");
        // From tier 2: D goes to 3, LEFT twice to 1, D to 2, and scrolling down once moves on to
        // 3.
        rig.run("key D", "key LEFT", "key LEFT", "key D", "scroll 200 100 -1");
        text(rig.frame(), "■ GRATIS 3");
        // The arrows move the selection by one tier: 3 to 2, then back to 3.
        rig.click(texture(rig.frame(), "btn_nav_l.png"));
        text(rig.frame(), "★ VIP 2");
        rig.click(texture(rig.frame(), "btn_nav_r.png"));
        clickCard(rig, "4");
        text(rig.frame(), "■ GRATIS 4");

        int mark = rig.mark();
        rig.run("key A", "key A", "key ENTER");
        // Tier 2 is premium and Steve lacks VIP, so ENTER only shows the VIP notice.
        assertTrue(rig.client().field_1705.overlayMessages.contains("§6★ ¡Este nivel requiere el Pase VIP! Haz clic en 'Obtener VIP'"));
        rig.run("key A", "key SPACE");
        // Only the free claim of tier 1 went to the server.
        assertFalse(rig.logSince(mark).contains("isPremiumTrack=true"), "a VIP tier without VIP sends nothing");
        assertTrue(rig.logSince(mark).contains("sent lorvidor:claim_reward ClaimRewardPayload[tier=1, isPremiumTrack=false]"));
        assertTrue(rig.player().log.contains("inventory +16 minecraft:bread \"Pan Horneado\""));
        // The synced state marks tier 1 as claimed.
        text(rig.frame(), "✔ ■ GRATIS 1");

        // Clicking the ready tier 3 card claims it straight away.
        clickCard(rig, "3");
        assertTrue(rig.player().log.contains("inventory +16 minecraft:cooked_beef \"Filete\""));
        text(rig.frame(), "✔ ■ GRATIS 3");

        rig.run("/lorvidor setlevel Steve 4");
        rig.click(text(rig.frame(), "¡RECLAMAR (1)!"));
        assertTrue(rig.logSince(mark).contains("sent lorvidor:claim_all"));
        assertTrue(rig.player().log.contains("inventory +32 minecraft:coal \"Carbon\""));
        text(rig.frame(), "RECLAMAR TODO");

        class_332.Drawn tag6 = text(rig.frame(), "6");
        // Hovering over the tier 6 card shows the track, tier, item with count and description as
        // one tooltip.
        List<String> tips = all(rig.frame(tag6.x() + 2, tag6.y() - 20), class_332.Kind.TOOLTIP);
        assertEquals(List.of("■ Nivel Gratis 6\nFlechas (x32)\nPunta de silex."), tips);
    }

    /** Clicks the card above the level tag with that number. */
    private static void clickCard(ClientRig rig, String tier) {
        class_332.Drawn tag = text(rig.frame(), tier);
        // The card sits above its tag, so 2 right and 20 up lands inside it.
        rig.run("click " + (tag.x() + 2) + " " + (tag.y() - 20));
    }

    @Test
    void job6GetVipConfirmsAndOpensTheServersStoreUrl(@TempDir Path dir) throws Exception {
        ClientRig rig = new ClientRig(dir, config());
        rig.run("key B");
        rig.click(text(rig.frame(), "★ OBTENER VIP"));
        // The confirm screen carries the store URL from season.json.
        assertEquals("https://server.example/shop", ((class_407) rig.client().field_1755).link());
        assertTrue(rig.frame().stream().noneMatch(d -> d.kind() == class_332.Kind.BUTTON && d.plain().equals("★")),
            "only the pause menu gets the ★ button");
        int mark = rig.mark();
        // Confirming opens the browser and returns to the pass screen.
        rig.run("yes");
        assertTrue(rig.logSince(mark).contains("open in browser: https://server.example/shop"));
        assertEquals("LorviDorScreen", rig.screen());
    }

    @Test
    void job7MissionsTabShowsScrollsAndClaimsQuests(@TempDir Path dir) throws Exception {
        ClientRig rig = new ClientRig(dir, config());
        // 15 XP for the kill and 30 for the diamond ore give 45 of the 100 that level 1 needs; the
        // kill also finishes d_a and d_b, and the ore finishes d_c.
        rig.run("kill zombie", "break diamond_ore", "key B");
        rig.click(text(rig.frame(), "Misiones [E]"));
        List<class_332.Drawn> f = rig.frame();
        text(f, "Misiones Diarias");
        text(f, "Nivel de Pase 1");
        text(f, "45/100 XP");
        text(f, "Cazar: Mata 1");
        // Only four rows fit, so the fifth quest, d_e, isn't drawn.
        assertNull(findText(f, "Criar: Cria 5"), "four quests fit");
        // S scrolls the list down past Cazar, and scrolling up brings it back.
        rig.run("key S");
        assertNull(findText(rig.frame(), "Cazar: Mata 1"));
        text(rig.frame(), "Criar: Cria 5");
        rig.run("scroll 200 100 1");
        text(rig.frame(), "Cazar: Mata 1");

        int mark = rig.mark();
        // SPACE claims the selected first quest.
        rig.run("key SPACE");
        assertTrue(rig.logSince(mark).contains("ClaimQuestPayload[questId=d_a]"));
        assertTrue(rig.player().log.contains("action bar: §6§l[Pase] §a+40 XP (Misión: Cazar)"));
        rig.click(text(rig.frame(), "Reclamar"));
        assertTrue(rig.logSince(mark).contains("ClaimQuestPayload[questId=d_b]"));
        List<class_332.Drawn> after = rig.frame();
        // After d_a and d_b, d_c is still ready, hence the count of 1.
        assertEquals(2, all(after, class_332.Kind.TEXT).stream().filter("✔ Listo"::equals).count());
        text(after, "¡RECLAMAR (1)!");

        rig.run("key C");
        assertTrue(rig.logSince(mark).contains("ClaimQuestPayload[questId=d_c]"));
        text(rig.frame(), "Reclamar Todo");

        // The arrow moves to week 1, where C claims w1_kill.
        rig.click(text(rig.frame(), "►"));
        text(rig.frame(), "Semana 1");
        rig.run("key C");
        assertTrue(rig.logSince(mark).contains("ClaimQuestPayload[questId=w1_kill]"));
        // D moves to week 2, which is still locked for 2d 5h.
        rig.run("key D");
        f = rig.frame();
        text(f, "Semana 2 🔒");
        text(f, "🔒 Se desbloquea en: 2d 5h");
        text(f, "🔒 Bloqueada");
        // Q goes back to the rewards tab.
        rig.run("key Q");
        text(rig.frame(), "Pan Horneado  (x16)");
    }

    @Test
    void job8LayoutEditorMovesScalesSavesAndResets(@TempDir Path dir) throws Exception {
        ClientRig rig = new ClientRig(dir, config());
        File configDir = dir.resolve("config/lorvidor").toFile();
        LorviDorLayout.WidgetLayout logo = LorviDorClientState.getLayout().getWidget("logo");
        rig.run("key B", "key E ctrl");
        class_332.Drawn before = texture(rig.frame(), "logo_lorvidor.png");
        // Dragging 20 right and 10 down moves the logo by the same amount, within a pixel.
        rig.run("press 40 40", "drag 40 40 20 10", "release 60 50");
        class_332.Drawn moved = texture(rig.frame(), "logo_lorvidor.png");
        assertEquals(before.x() + 20, moved.x(), 1);
        assertEquals(before.y() + 10, moved.y(), 1);

        int x = logo.getOffsetX();
        // RIGHT adds 1 and shift RIGHT adds 10, so the offset grows by 11; PLUS, scroll up and
        // MINUS leave the scale at 2.40.
        rig.run("key RIGHT", "key RIGHT shift", "key PLUS", "scroll 40 40 1", "key MINUS");
        assertEquals(x + 11, logo.getOffsetX());
        assertEquals(2.40f, logo.getScale(), 0.001f);

        // Ctrl S writes the layout to the config directory.
        rig.run("key S ctrl");
        assertEquals(x + 11, LorviDorLayout.load(configDir).getWidget("logo").getOffsetX());
        // T changes the theme and writes it at once, giving 0 on disk.
        rig.run("key T");
        assertEquals(0, LorviDorLayout.load(configDir).getUiTheme());
        // The first ESC only leaves the editor.
        rig.run("key ESC");
        assertNull(findText(rig.frame(), "✔ Guardar"), "Esc leaves the editor first");
        rig.run("key ESC", "key B");
        List<class_332.Drawn> reopened = rig.frame();
        texture(reopened, "tab_rewards.png");
        // The screen reopens with the saved layout; the 11-unit offset is drawn 11 * 5 / 6 = 9
        // further right than the dragged spot.
        assertEquals(moved.x() + 11 * 5 / 6, texture(reopened, "logo_lorvidor.png").x(), 1);

        // F6 then ctrl R resets the layout: the logo offset goes back to -27, with theme 1 on
        // disk.
        rig.run("key F6", "key R ctrl");
        assertEquals(-27, LorviDorClientState.getLayout().getWidget("logo").getOffsetX());
        assertEquals(1, LorviDorLayout.load(configDir).getUiTheme());
        // Clicking the logo selects it, and two RIGHT presses give -25, saved by the button; Reset
        // then writes -27 again.
        rig.run("click 40 40", "key RIGHT", "key RIGHT");
        rig.click(text(rig.frame(), "✔ Guardar"));
        assertEquals(-25, LorviDorLayout.load(configDir).getWidget("logo").getOffsetX());
        rig.click(text(rig.frame(), "↺ Reset"));
        assertEquals(-27, LorviDorLayout.load(configDir).getWidget("logo").getOffsetX());
        // The exit button leaves the editor, so its save button is no longer drawn.
        rig.click(text(rig.frame(), "✖ Salir"));
        assertNull(findText(rig.frame(), "✔ Guardar"));
    }

    @Test
    void job9ArmourRewardsShowTheWholeSetOthersTheirItem(@TempDir Path dir) throws Exception {
        ClientRig rig = new ClientRig(dir, config());
        rig.run("key B");
        // Tier 7's iron chestplate is armour, so the preview dresses a stand in the full iron set.
        clickCard(rig, "7");
        List<String> entities = all(rig.frame(), class_332.Kind.ENTITY);
        assertTrue(entities.contains("minecraft:armor_stand [feet: 1 minecraft:iron_boots, legs: 1 minecraft:iron_leggings, "
            + "chest: 1 minecraft:iron_chestplate, head: 1 minecraft:iron_helmet]"), entities.toString());
        assertTrue(entities.stream().anyMatch(e -> e.startsWith("Steve [") && e.contains("head: 1 minecraft:iron_helmet")),
            "the stage shows the player in the set: " + entities);
        // Tier 8's diamonds show as a plain item.
        assertTrue(all(rig.frame(), class_332.Kind.ITEM).contains("2 minecraft:diamond \"Diamantes\""), "a plain reward shows its item");
        assertTrue(rig.client().field_1724.method_6118(class_1304.field_6169).method_7960()
            && rig.client().field_1724.method_6047().method_7960(), "the preview is taken off the player again");
    }
}
