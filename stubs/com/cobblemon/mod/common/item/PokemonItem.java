// Stand-in for Cobblemon written for this project's build and tests: only what com.lorvidor uses.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

/**
 * The cobblemon:pokemon_model item: a picture of a Pokémon, named after its species. The item is
 * put in the item registry on first use (or by the host when Cobblemon loads). When the
 * "cobblemon" mod is not loaded, from throws NoClassDefFoundError, as the class would be absent
 * from the game (checked at each call).
 */
public class PokemonItem extends class_1792 {
    public static final String ID = "cobblemon:pokemon_model";
    private static PokemonItem instance;

    private PokemonItem() {
        super(1);
    }

    /** The registered item, registering it the first time. */
    public static synchronized PokemonItem item() {
        if (instance == null) {
            instance = class_7923.field_41178.register(ID, new PokemonItem());
        }
        return instance;
    }

    public static class_1799 from(PokemonProperties properties) {
        if (!FabricLoader.getInstance().isModLoaded("cobblemon")) {
            throw new NoClassDefFoundError("com/cobblemon/mod/common/item/PokemonItem");
        }
        Pokemon pokemon = properties.create();
        class_1799 stack = new class_1799(item());
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(pokemon.getDisplayName()));
        return stack;
    }
}
