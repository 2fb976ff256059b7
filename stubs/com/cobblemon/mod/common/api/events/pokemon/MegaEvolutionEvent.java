// Stand-in for Cobblemon written for this project's build and tests: only what com.lorvidor uses.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

/** A Pokémon mega-evolved in battle; it carries the battle Pokémon, whose original has the owner. */
public class MegaEvolutionEvent {
    private final BattlePokemon pokemon;

    public MegaEvolutionEvent(BattlePokemon pokemon) {
        this.pokemon = pokemon;
    }

    public BattlePokemon getPokemon() {
        return pokemon;
    }
}
