/*
 * Checks the progress rules of PlayerPassData: how total XP turns into a level over a list of
 * tiers, which amounts addXp takes, and when a tier's free or premium reward may be claimed. JUnit
 * builds a new test-class instance for each test method, so the shared field starts with 0 XP and
 * no claims in every test.
 */
package com.lorvidor.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class PlayerPassDataTest {
    private final PlayerPassData data = new PlayerPassData(UUID.randomUUID(), "Alex");

    /**
     * Tiers are numbered from 1 in the order given, each with its own XP cost and null for the
     * other two arguments. For example, tiers(100, 200, 300) gives tiers 1 to 3 costing 100, 200
     * and 300.
     */
    private static List<LorviDorTier> tiers(int... costs) {
        List<LorviDorTier> list = new ArrayList<>();
        for (int i = 0; i < costs.length; i++) list.add(new LorviDorTier(i + 1, costs[i], null, null));
        return list;
    }

    /**
     * Sets total XP directly instead of adding to it, so each call starts fresh from the given
     * amount whatever came before.
     */
    private int levelAt(int xp, List<LorviDorTier> tiers) {
        data.setXp(xp);
        data.recalculateLevel(tiers);
        return data.getLevel();
    }

    @Test
    void eachTierCostsItsOwnXpOnTopOfTheTiersBefore() {
        // Costs add up: 100 clears tier 1 and gives level 2, 100 + 200 = 300 clears tier 2 and
        // gives level 3, and anything below a threshold stays one level lower.
        List<LorviDorTier> tiers = tiers(100, 200, 300);
        assertEquals(1, levelAt(99, tiers));
        assertEquals(2, levelAt(100, tiers));
        assertEquals(2, levelAt(299, tiers));
        assertEquals(3, levelAt(300, tiers));
    }

    @Test
    void theLevelIsCappedAtOneMoreThanTheTierCount() {
        List<LorviDorTier> gap = List.of(new LorviDorTier(1, 100, null, null), new LorviDorTier(2, 100, null, null),
            new LorviDorTier(10, 100, null, null));
        assertEquals(3, levelAt(299, gap));
        assertEquals(4, levelAt(300, gap)); // tier 10 + 1, capped at 3 tiers + 1
        // With no tiers, the level stays at 1 however large the XP.
        assertEquals(1, levelAt(100000, List.of()));
    }

    @Test
    void countingStopsAtTheFirstTierNotReached() {
        // 200 XP clears tier 1 (100) but not tier 2 (500); tier 3 (50) is not reached past it
        assertEquals(2, levelAt(200, tiers(100, 500, 50)));
    }

    @Test
    void addXpIgnoresAmountsBelowOneAndRecalculatesOtherwise() {
        List<LorviDorTier> tiers = tiers(100, 200);
        // Negative and zero amounts leave XP at 0. The later 100 clears tier 1 and lifts the level
        // to 2 with no separate recalculateLevel call.
        data.addXp(-50, tiers);
        data.addXp(0, tiers);
        assertEquals(0, data.getXp());
        data.addXp(100, tiers);
        assertEquals(2, data.getLevel());
    }

    @Test
    void canClaimTierNeedsTheLevelVipForThePremiumTrackAndNoEarlierClaim() {
        // At level 2 a free claim is allowed up to tier 2. Premium also needs VIP. Claims are
        // tracked per track, so after the free tier 1 is claimed, the premium tier 1 is still open
        // until it is marked too.
        List<LorviDorTier> tiers = tiers(100, 200, 300);
        data.addXp(100, tiers); // level 2
        assertTrue(data.canClaimTier(2, false, tiers));
        assertFalse(data.canClaimTier(3, false, tiers));
        assertFalse(data.canClaimTier(1, true, tiers));
        data.setVip(true);
        assertTrue(data.canClaimTier(1, true, tiers));
        assertFalse(data.canClaimTier(3, true, tiers));
        data.markClaimed(1, false);
        assertFalse(data.canClaimTier(1, false, tiers));
        assertTrue(data.canClaimTier(1, true, tiers));
        data.markClaimed(1, true);
        assertFalse(data.canClaimTier(1, true, tiers));
    }
}
