// Stand-in for Cobblemon written for this project's build and tests: only what com.lorvidor uses.
package com.cobblemon.mod.common.api.events.battles;

import java.util.List;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

/** A battle ended: who won and who lost. */
public class BattleVictoryEvent {
    private final List<BattleActor> winners;
    private final List<BattleActor> losers;

    public BattleVictoryEvent(List<BattleActor> winners, List<BattleActor> losers) {
        this.winners = List.copyOf(winners);
        this.losers = List.copyOf(losers);
    }

    public List<BattleActor> getWinners() {
        return winners;
    }

    public List<BattleActor> getLosers() {
        return losers;
    }
}
