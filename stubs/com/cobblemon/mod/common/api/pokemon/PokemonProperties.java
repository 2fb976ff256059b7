// Stand-in for Cobblemon written for this project's build and tests: only what com.lorvidor uses.
package com.cobblemon.mod.common.api.pokemon;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;

/**
 * A Pokémon description parsed from a spec such as "pikachu level=5 shiny" or "umbreon 60": the
 * first bare word is the species, a bare number is the level, key=value pairs set properties and
 * other bare words are flags (value "true"). Kotlin-style: parse lives on the static Companion.
 * When the "cobblemon" mod is not loaded, parse throws NoClassDefFoundError, as the class would be
 * absent from the game (checked at each call, so one JVM may run with and without the mod).
 */
public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private String species;
    private Integer level;
    private final Map<String, String> properties = new LinkedHashMap<>();

    public static final class Companion {
        private Companion() {
        }

        public PokemonProperties parse(String spec) {
            if (!FabricLoader.getInstance().isModLoaded("cobblemon")) {
                throw new NoClassDefFoundError("com/cobblemon/mod/common/api/pokemon/PokemonProperties");
            }
            PokemonProperties result = new PokemonProperties();
            for (String token : spec.trim().split("\\s+")) {
                if (token.isEmpty()) {
                    continue;
                }
                int eq = token.indexOf('=');
                if (eq >= 0) {
                    String key = token.substring(0, eq).toLowerCase(Locale.ROOT);
                    String value = token.substring(eq + 1);
                    if ((key.equals("level") || key.equals("lvl")) && value.matches("\\d+")) {
                        result.level = Integer.parseInt(value);
                    } else if (key.equals("species")) {
                        result.species = value.toLowerCase(Locale.ROOT);
                    } else {
                        result.properties.put(key, value);
                    }
                } else if (token.matches("\\d+")) {
                    result.level = Integer.parseInt(token);
                } else if (result.species == null) {
                    result.species = token.toLowerCase(Locale.ROOT);
                } else {
                    result.properties.put(token.toLowerCase(Locale.ROOT), "true");
                }
            }
            return result;
        }
    }

    /** Species id, or null when the spec named none. */
    public String getSpecies() {
        return species;
    }

    /** Level, or null when the spec gave none. */
    public Integer getLevel() {
        return level;
    }

    /** Other properties and flags, e.g. shiny=true. */
    public Map<String, String> getProperties() {
        return properties;
    }

    /** A Pokémon of these properties (level 1 when none was given); throws if no species was named. */
    public Pokemon create() {
        if (species == null) {
            throw new IllegalStateException("No species in Pokémon properties");
        }
        // Only species, level and shiny reach the Pokémon; every other parsed property is dropped,
        // whereas Cobblemon applies the properties it recognises, such as gender or nature.
        return new Pokemon(species, level != null ? level : 1, "true".equalsIgnoreCase(properties.get("shiny")));
    }

    public PokemonEntity createEntity(class_1937 world) {
        return new PokemonEntity(world, create());
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(species != null ? species : "?");
        if (level != null) {
            out.append(" level=").append(level);
        }
        properties.forEach((k, v) -> out.append(' ').append(k).append('=').append(v));
        return out.toString();
    }
}
