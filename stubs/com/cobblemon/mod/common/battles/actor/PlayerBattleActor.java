// Stand-in for Cobblemon written for this project's build and tests: only what com.lorvidor uses.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

import net.minecraft.class_3222;

/** A player in a battle. */
public class PlayerBattleActor extends BattleActor {
    private final class_3222 player;

    public PlayerBattleActor(class_3222 player) {
        super(player.method_5667());
        this.player = player;
    }

    public class_3222 getEntity() {
        return player;
    }

    @Override
    public ActorType getType() {
        return ActorType.PLAYER;
    }
}
