// Stand-in for Cobblemon written for this project's build and tests: only what com.lorvidor uses.
package com.cobblemon.mod.common.api.battles.model.actor;

import java.util.UUID;

/** One side of a battle. */
public abstract class BattleActor {
    private final UUID uuid;

    protected BattleActor(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public abstract ActorType getType();
}
