/*
 * Checks the client-side rules the screens rest on. These are how a WidgetLayout turns anchor,
 * offset and scale into screen coordinates and back, and how LorviDorLayout.load merges
 * layout.json with the built-in widgets. They also cover where the ★ button lands in a pause menu,
 * how descriptions wrap, and the counts and countdowns LorviDorClientState derives from a
 * SyncPassPayload. Layout and screen tests go through a ClientRig. State tests feed payloads from
 * sync and tier straight into the static client state.
 */
package com.lorvidor.client;

import static com.lorvidor.client.ClientRig.all;
import static com.lorvidor.client.ClientRig.findText;
import static com.lorvidor.client.ClientRig.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvidor.config.LorviDorLayout;
import com.lorvidor.config.LorviDorLayout.Anchor;
import com.lorvidor.config.LorviDorLayout.WidgetLayout;
import com.lorvidor.model.LorviDorReward;
import com.lorvidor.model.LorviDorTier;
import com.lorvidor.network.SyncPassPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_433;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the client jobs rest on: layout, layout.json, wrapping, the client state's counts, the week countdown. */
class ClientRulesTest {

    @Test
    void anchorsPlaceTheScaledWidgetFromTheirEdge() {
        // Base size 100x40 at scale 0.5 is 50x20, and the offset is added for every anchor: center
        // x = 256 - 25 + 10 = 241, y = 144 - 10 - 5 = 129; bottom-right x = 512 - 50 + 10 = 472, y
        // = 288 - 20 - 5 = 263.
        WidgetLayout topLeft = new WidgetLayout("a", Anchor.TOP_LEFT, 10, -5, 100, 40, 0.5f);
        WidgetLayout center = new WidgetLayout("b", Anchor.CENTER, 10, -5, 100, 40, 0.5f);
        WidgetLayout bottomRight = new WidgetLayout("c", Anchor.BOTTOM_RIGHT, 10, -5, 100, 40, 0.5f);
        assertEquals(List.of(10, -5), List.of(topLeft.calculateAbsoluteX(512), topLeft.calculateAbsoluteY(288)));
        assertEquals(List.of(241, 129), List.of(center.calculateAbsoluteX(512), center.calculateAbsoluteY(288)));
        assertEquals(List.of(472, 263), List.of(bottomRight.calculateAbsoluteX(512), bottomRight.calculateAbsoluteY(288)));
        // With a drawn width of 80 the center x is 256 - 40 + 10 = 226.
        assertEquals(226, center.calculateAbsoluteX(512, 80), "a drawn width replaces the scaled one");
    }

    @Test
    void offsetsFromADraggedPositionLeadBackToItForEveryAnchor() {
        for (Anchor anchor : Anchor.values()) {
            // Odd sizes and a non-integral scale make any rounding in the round trip show; the
            // dragged point 100,60 must come back exactly for each anchor.
            WidgetLayout w = new WidgetLayout("w", anchor, 7, 9, 101, 31, 1.3f);
            w.updateOffsetFromAbsolute(100, 60, 512, 288);
            assertEquals(List.of(100, 60), List.of(w.calculateAbsoluteX(512), w.calculateAbsoluteY(288)), anchor.name());
        }
    }

    @Test
    void aPartialLayoutFileKeepsTheDefaultsForWhatItLeavesOut(@TempDir Path dir) throws Exception {
        // _theme sets the UI theme, and a known widget keeps its defaults for missing keys. An
        // unknown name such as extra is added as a new widget, while a non-object entry such as
        // notes adds nothing.
        Files.writeString(dir.resolve("layout.json"), """
            {"_theme": 0,
             "logo": {"offsetX": 5, "scale": 9, "anchor": "NOWHERE"},
             "tabs": {"anchor": "BOTTOM_LEFT"},
             "extra": {"offsetY": 3},
             "notes": "not a widget"}""");
        LorviDorLayout layout = LorviDorLayout.load(dir.toFile());
        LorviDorLayout defaults = new LorviDorLayout();
        WidgetLayout logo = layout.getWidget("logo");
        assertEquals(0, layout.getUiTheme());
        assertEquals(List.of(5, 4, 164), List.of(logo.getOffsetX(), logo.getOffsetY(), logo.getBaseWidth()));
        assertEquals(3.0f, logo.getScale(), "scale is clamped");
        assertEquals(Anchor.TOP_LEFT, logo.getAnchor(), "an unknown anchor keeps the old one");
        assertEquals(Anchor.BOTTOM_LEFT, layout.getWidget("tabs").getAnchor());
        assertEquals(defaults.getWidget("tabs").getOffsetX(), layout.getWidget("tabs").getOffsetX());
        WidgetLayout extra = layout.getWidget("extra");
        // A new widget starts at offset 0 with a scaled size of 50x20; only offsetY comes from the
        // file.
        assertEquals(List.of(0, 3, 50, 20), List.of(extra.getOffsetX(), extra.getOffsetY(), extra.getScaledWidth(), extra.getScaledHeight()));
        assertEquals(defaults.getWidgets().size() + 1, layout.getWidgets().size());
    }

    @Test
    void aBrokenLayoutFileGivesTheDefaultsAndIsLeftAsItIs(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("layout.json");
        Files.writeString(file, "{ \"logo\": { \"offsetX\": ");
        LorviDorLayout layout = LorviDorLayout.load(dir.toFile());
        // -27 and theme 1 are the built-in values, so nothing from the half-written file was
        // applied.
        assertEquals(-27, layout.getWidget("logo").getOffsetX());
        assertEquals(1, layout.getUiTheme());
        assertEquals("{ \"logo\": { \"offsetX\": ", Files.readString(file));

        LorviDorLayout.load(dir.resolve("fresh").toFile());
        assertTrue(Files.exists(dir.resolve("fresh/layout.json")), "a missing file is written");
    }

    /** A pause menu with a visible button on the ★'s first spot and a hidden one on its second. */
    static class CrowdedPauseMenu extends class_433 {
        CrowdedPauseMenu() {
            super(true);
        }

        @Override
        protected void method_25426() {
            super.method_25426();
            method_37063(class_4185.method_46430(class_2561.method_43470("mod"), b -> { }).method_46434(319, 84, 20, 20).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("hidden"), b -> { }).method_46434(319, 108, 20, 20).method_46431())
                .field_22764 = false;
        }
    }

    @Test
    void theStarButtonSkipsSpotsTakenByVisibleButtonsOnly(@TempDir Path dir) throws Exception {
        ClientRig rig = new ClientRig(dir, Map.of());
        rig.client().method_1507(new CrowdedPauseMenu());
        // The ★ is found as a BUTTON entry; it lands on 319,108 because the button there is
        // hidden, while the visible one at 319,84 blocks the first spot.
        class_332.Drawn star = rig.frame().stream().filter(d -> d.kind() == class_332.Kind.BUTTON && d.plain().equals("★"))
            .findFirst().orElseThrow();
        assertEquals(List.of(319, 108), List.of(star.x(), star.y()));
    }

    @Test
    void descriptionsWrapAtWordsWithoutBreakingALongWord(@TempDir Path dir) throws Exception {
        ClientRig rig = new ClientRig(dir, Map.of("rewards.json", """
            [{"tier":1,"premium":false,"freeReward":{"item":"minecraft:bread","name":"Pan",
              "description":"Supercalifragilisticoexpialidocioso hoja forjada en las profundidades de un volcan"}}]"""));
        rig.run("key B");
        List<class_332.Drawn> f = rig.frame();
        // The banner's info panel holds 26 characters of 6 px and shows two lines.
        text(f, "Supercalifragilisticoexpialidocioso");
        // At 26 characters the 35-character word still stays whole on its own line. "hoja forjada
        // en las" is 19, and adding " profundidades" would make 33. The third line is not drawn.
        text(f, "hoja forjada en las");
        assertNull(findText(f, "profundidades de un volcan"));
        // Hovering one pixel inside the banner's name shows the tooltip, where the second line
        // takes " de" to exactly 36 characters and " un" would make 39.
        class_332.Drawn banner = text(f, "Pan");
        // The tooltip wraps at 220 px, 36 characters.
        assertEquals(List.of("■ Nivel Gratis 1\nPan\nSupercalifragilisticoexpialidocioso\nhoja forjada en las profundidades de\nun volcan"),
            all(rig.frame(banner.x() + 1, banner.y() + 1), class_332.Kind.TOOLTIP));
    }

    /**
     * Only XP, level, VIP flag, claimed lists, season start and tiers vary; the strings and
     * remaining collections are fixed.
     */
    private static SyncPassPayload sync(int xp, int level, boolean vip, List<Integer> claimedFree, List<Integer> claimedPremium,
            long seasonStart, List<LorviDorTier> tiers) {
        return new SyncPassPayload(xp, level, vip, claimedFree, claimedPremium, "S", "S", "F", "T", seasonStart, "",
            tiers, List.of(), Map.of(), List.of());
    }

    private static LorviDorTier tier(int number, int xpRequired, boolean premium) {
        LorviDorReward reward = new LorviDorReward("minecraft:diamond", 1, "", "", "", 0);
        return new LorviDorTier(number, xpRequired, reward, reward, premium);
    }

    @Test
    void xpIsCountedFromTheStartOfTheCurrentTier() {
        List<LorviDorTier> tiers = List.of(tier(1, 100, false), tier(2, 200, false), tier(3, 300, false));
        // The numbers fit tier costs that add up: at level 3 the base is 100 + 200 = 300, so 350
        // XP is 50 into the tier, and tier 3's own cost of 300 is what the next level needs.
        LorviDorClientState.updateFromPayload(sync(350, 3, false, List.of(), List.of(), 0, tiers));
        assertEquals(List.of(300, 50, 300), List.of(LorviDorClientState.getCurrentLevelBaseXp(),
            LorviDorClientState.getCurrentTierCurrentXp(), LorviDorClientState.getXpForNextLevel()));
        // At level 4 the base is above 100 XP, so progress is clamped to 0, and with no tier 4 the
        // next-level figure falls back to 1000.
        LorviDorClientState.updateFromPayload(sync(100, 4, false, List.of(), List.of(), 0, tiers));
        assertEquals(0, LorviDorClientState.getCurrentTierCurrentXp(), "never below zero");
        assertEquals(1000, LorviDorClientState.getXpForNextLevel(), "past the last tier");
    }

    @Test
    void unclaimedCountsReachedTiersAndVipOnesOnlyWithVip() {
        List<LorviDorTier> tiers = List.of(tier(1, 100, false), tier(2, 100, true), tier(3, 100, false), tier(4, 100, true),
            tier(5, 100, false));
        // Level 4 reaches tiers 1 to 4; without VIP the premium tiers 2 and 4 drop out and tier 1
        // is claimed, leaving tier 3.
        LorviDorClientState.updateFromPayload(sync(0, 4, false, List.of(1), List.of(), 0, tiers));
        assertEquals(1, LorviDorClientState.getUnclaimedCount());
        // With VIP, tier 1 is claimed as free and tier 4 as premium, leaving tiers 2 and 3.
        LorviDorClientState.updateFromPayload(sync(0, 4, true, List.of(1), List.of(4), 0, tiers));
        assertEquals(2, LorviDorClientState.getUnclaimedCount());
    }

    @Test
    void weeksOpenEverySevenDaysAndCountDown() {
        long now = System.currentTimeMillis() / 1000;
        // Week 2 opens 7 days after the start, here 3750 s from now, shown as 1h 2m with the 30 s
        // dropped. Week 3 opens 7 days later and is shown as 7d 1h, only the two largest units.
        // The open week 1 gives an empty string.
        LorviDorClientState.updateFromPayload(sync(0, 1, false, List.of(), List.of(), now - 7 * 86400 + 3750, List.of()));
        assertEquals(List.of("", "1h 2m", "7d 1h"), List.of(LorviDorClientState.getWeekUnlockCountdown(1),
            LorviDorClientState.getWeekUnlockCountdown(2), LorviDorClientState.getWeekUnlockCountdown(3)));
        assertFalse(LorviDorClientState.isWeekUnlocked(2));
        // Week 2 opened days ago, and week 3 opens in 91800 s = 1d 1h 30m, shown as 1d 1h.
        LorviDorClientState.updateFromPayload(sync(0, 1, false, List.of(), List.of(), now - 14 * 86400 + 91800, List.of()));
        assertEquals(List.of("", "1d 1h"), List.of(LorviDorClientState.getWeekUnlockCountdown(2),
            LorviDorClientState.getWeekUnlockCountdown(3)));
        assertTrue(LorviDorClientState.isWeekUnlocked(2));
        LorviDorClientState.updateFromPayload(sync(0, 1, false, List.of(), List.of(), now - 7 * 86400 + 30, List.of()));
        assertEquals("1m", LorviDorClientState.getWeekUnlockCountdown(2), "the last minute still shows");
    }
}
