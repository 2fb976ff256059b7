// Stand-in for the other mods at play (Cobblemon, Placeholder API) written for this project's runs and tests.
package host;

import java.util.List;
import java.util.Set;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.LevelUpEvent;
import com.cobblemon.mod.common.api.events.pokemon.MegaEvolutionEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.evolution.EvolutionCompleteEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.battles.actor.NPCBattleActor;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.lorvidor.LorviDorManager;

import eu.pb4.placeholders.api.PlaceholderContext;
import eu.pb4.placeholders.api.PlaceholderResult;
import eu.pb4.placeholders.api.Placeholders;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * The other mods' part of the host. load(mods) puts Cobblemon's items in the item registry when
 * "cobblemon" is among the mods. handle(line, player) runs these lines for the current
 * player (false for any other line):
 * <pre>
 * capture [SPECIES]     the player catches a Pokémon (pikachu by default)      POKEMON_CAPTURED
 * battle win [npc]      the player beats a wild Pokémon, or an NPC trainer      BATTLE_VICTORY
 * battle lose [npc]     the player loses to a wild Pokémon, or an NPC trainer   BATTLE_VICTORY
 * hatch                 an egg of the player hatches                            HATCH_EGG_POST
 * pokemon levelup       a Pokémon of the player goes up a level                 LEVEL_UP_EVENT
 * mega                  a Pokémon of the player mega-evolves in battle          MEGA_EVOLUTION
 * evolve                a Pokémon of the player evolves                         EVOLUTION_COMPLETE
 * placeholder KEY       prints what lorvidor:placeholder answers for the player and KEY
 * pokestop              the player spins a PokéStop (the mod's recordSuccessfulPokestopSpin)
 * raid                  the player wins a raid (the mod's recordDefeatedRaid)
 * </pre>
 * The Cobblemon lines print "cobblemon is not installed" without the mod, the placeholder line
 * "placeholder-api is not installed". Output starts with "[mods] ".
 */
public final class ModsHost {
    private static final String PREFIX = "[mods] ";

    private ModsHost() {
    }

    /** Registers Cobblemon's items when "cobblemon" is among the mods. */
    public static void load(Set<String> mods) {
        if (!mods.contains("cobblemon")) return;
        class_7923.field_41178.register("cobblemon:poke_ball", new class_1792(64));
        PokemonItem.item();
    }

    /** Runs one line of the list above; false if the line is not one of them. */
    public static boolean handle(String line, class_3222 player) {
        String[] a = line.trim().split("\\s+");
        switch (a[0]) {
            case "capture", "battle", "hatch", "mega", "evolve" -> {
                if (a[0].equals("battle") && (a.length < 2 || !(a[1].equals("win") || a[1].equals("lose")))) return false;
                return cobblemon(a, player);
            }
            case "pokemon" -> {
                if (a.length < 2 || !a[1].equals("levelup")) return false;
                return cobblemon(a, player);
            }
            case "placeholder" -> {
                if (!FabricLoader.getInstance().isModLoaded("placeholder-api")) {
                    print("placeholder-api is not installed");
                } else if (player == null) {
                    print("no current player");
                } else {
                    String key = a.length > 1 ? a[1] : "";
                    PlaceholderResult result = Placeholders.parse(class_2960.method_60655("lorvidor", "placeholder"),
                        PlaceholderContext.of(player), key);
                    print("placeholder " + key + " = " + (result == null ? "(null: no answer)" : result));
                }
                return true;
            }
            case "pokestop", "raid" -> {
                LorviDorManager manager = LorviDorManager.getInstance();
                if (player == null) {
                    print("no current player");
                } else if (manager == null) {
                    print("the battle pass is not running");
                } else if (a[0].equals("pokestop")) {
                    print(player.method_5820() + " spins a PokéStop");
                    manager.recordSuccessfulPokestopSpin(player);
                } else {
                    print(player.method_5820() + " wins a raid");
                    manager.recordDefeatedRaid(player);
                }
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    private static boolean cobblemon(String[] a, class_3222 player) {
        if (!FabricLoader.getInstance().isModLoaded("cobblemon")) {
            print("cobblemon is not installed");
            return true;
        }
        if (player == null) {
            print("no current player");
            return true;
        }
        String name = player.method_5820();
        switch (a[0]) {
            case "capture" -> {
                Pokemon pokemon = PokemonProperties.Companion.parse(a.length > 1 ? a[1] : "pikachu").create();
                pokemon.setOwnerPlayer(player);
                print(name + " catches " + pokemon + " (POKEMON_CAPTURED)");
                CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(pokemon, player));
            }
            case "battle" -> {
                boolean npc = a.length > 2 && a[2].equals("npc");
                BattleActor self = new PlayerBattleActor(player);
                BattleActor other = npc ? new NPCBattleActor("Trainer")
                    : new PokemonBattleActor(new PokemonEntity(player.method_37908(), new Pokemon("rattata", 3, false)));
                boolean win = a[1].equals("win");
                print(name + (win ? " beats " : " loses to ") + (npc ? "an NPC trainer" : "a wild Rattata") + " (BATTLE_VICTORY)");
                CobblemonEvents.BATTLE_VICTORY.emit(win ? new BattleVictoryEvent(List.of(self), List.of(other))
                    : new BattleVictoryEvent(List.of(other), List.of(self)));
            }
            case "hatch" -> {
                print("an egg of " + name + " hatches (HATCH_EGG_POST)");
                CobblemonEvents.HATCH_EGG_POST.emit(new HatchEggEvent.Post(player));
            }
            case "pokemon" -> {
                // Owner known by UUID only: the mod finds the player through the server.
                Pokemon pokemon = new Pokemon("eevee", 10, false);
                pokemon.setOwnerUUID(player.method_5667());
                pokemon.setLevel(11);
                print(name + "'s " + pokemon + " levels up (LEVEL_UP_EVENT)");
                CobblemonEvents.LEVEL_UP_EVENT.emit(new LevelUpEvent(pokemon, 10, 11));
            }
            case "mega" -> {
                // A battle Pokémon whose original Pokémon knows its owner by UUID only.
                Pokemon pokemon = new Pokemon("lucario", 50, false);
                pokemon.setOwnerUUID(player.method_5667());
                print(name + "'s " + pokemon + " mega-evolves (MEGA_EVOLUTION)");
                CobblemonEvents.MEGA_EVOLUTION.emit(new MegaEvolutionEvent(new BattlePokemon(pokemon)));
            }
            case "evolve" -> {
                // Owner online: the Pokémon gives its owning player directly.
                Pokemon pokemon = new Pokemon("ivysaur", 16, false);
                pokemon.setOwnerPlayer(player);
                print(name + "'s Bulbasaur evolves into " + pokemon + " (EVOLUTION_COMPLETE)");
                CobblemonEvents.EVOLUTION_COMPLETE.emit(new EvolutionCompleteEvent(pokemon));
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    private static void print(String line) {
        System.out.println(PREFIX + line);
    }
}
