// Stand-in for Cobblemon written for this project's build and tests: only what com.lorvidor uses.
package com.cobblemon.mod.common.battles.actor;

import java.util.UUID;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

/** An NPC trainer in a battle. */
public class NPCBattleActor extends BattleActor {
    private final String name;

    public NPCBattleActor(String name) {
        super(UUID.randomUUID());
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public ActorType getType() {
        return ActorType.NPC;
    }
}
