// Stand-in for Cobblemon written for this project's build and tests: only what com.lorvidor uses.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

/** A wild Pokémon in a battle. */
public class PokemonBattleActor extends BattleActor {
    private final PokemonEntity entity;

    public PokemonBattleActor(PokemonEntity entity) {
        super(entity.method_5667());
        this.entity = entity;
    }

    public PokemonEntity getEntity() {
        return entity;
    }

    @Override
    public ActorType getType() {
        return ActorType.WILD;
    }
}
