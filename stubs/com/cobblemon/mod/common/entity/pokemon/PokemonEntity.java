// Stand-in for Cobblemon written for this project's build and tests: only what com.lorvidor uses.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

/** A Pokémon out in the world, named after its species. */
public class PokemonEntity extends class_1309 {
    public static final class_1299<PokemonEntity> TYPE = new class_1299<>("cobblemon:pokemon", class_1311.field_6294);

    private final Pokemon pokemon;

    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        super(TYPE, world);
        this.pokemon = pokemon;
        setName(pokemon.getDisplayName());
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    @Override
    public String toString() {
        return "PokemonEntity[" + pokemon + "]";
    }
}
