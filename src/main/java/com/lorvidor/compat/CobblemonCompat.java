/*
 * Feeds Cobblemon events into pass progression without a compile-time dependency. register tries
 * each event under one or more field names on CobblemonEvents. subscribeEvent wraps an
 * EventHandler in a dynamic Kotlin Function1 proxy and passes it to the observable's
 * subscribe(Priority, Function1) at NORMAL priority. When an event fires, its handler finds the
 * server player through reflective method probes, awards the configured XP through LorviDorManager
 * and advances the matching quest type by 1. Lookup failures are swallowed or logged, so a missing
 * method only skips that event.
 */
package com.lorvidor.compat;

import com.lorvidor.LorviDorManager;
import com.lorvidor.config.LorviDorI18n;
import com.lorvidor.model.LorviDorQuest;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.UUID;

import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CobblemonCompat {
    private static final Logger LOGGER = LoggerFactory.getLogger("lorvidor-cobblemon");

    /**
     * Each subscription is independent, so a name that fails loses only that one event. The
     * returned booleans are not checked, and the closing info line is logged however many
     * subscriptions succeeded.
     */
    public static void register() {
        LOGGER.info("[LorviDor] Detectando Cobblemon, registrando eventos de Pokemon...");

        // 1. Atrapar pokemon
        subscribeEventWithFallback(new String[]{"POKEMON_CAPTURED"}, CobblemonCompat::handleCapture);

        // 2. Victoria batalla
        subscribeEventWithFallback(new String[]{"BATTLE_VICTORY"}, CobblemonCompat::handleBattle);

        // 3. Huevo eclosiona
        subscribeEventWithFallback(new String[]{"HATCH_EGG_POST", "EGG_HATCH"}, CobblemonCompat::handleEgg);

        // 4. Subir nivel
        subscribeEventWithFallback(new String[]{"LEVEL_UP_EVENT", "POKEMON_LEVELLED_UP"}, CobblemonCompat::handleLevelUp);

        // 5. Mega Evolution
        subscribeEventWithFallback(new String[]{"MEGA_EVOLUTION"}, CobblemonCompat::handleMegaEvolve);

        // 6. Evolucion clasica
        subscribeEventWithFallback(new String[]{"EVOLUTION_COMPLETE", "POKEMON_EVOLVED"}, CobblemonCompat::handleEvolution);

        LOGGER.info("[LorviDor] Integracion con Cobblemon 1.8.2 activa (Captura, Batalla/NPC, Huevo, Nivel, Mega/Evolucion).");
    }

    /**
     * Tries the names in array order and stops at the first successful subscription, so an event
     * that exists under both names is subscribed once. For {"HATCH_EGG_POST", "EGG_HATCH"}, an
     * absent first field returns false and the second name is tried; if both fail, one warning
     * lists the whole array.
     */
    private static boolean subscribeEventWithFallback(String[] candidateFieldNames, EventHandler handler) {
        for (String fieldName : candidateFieldNames) {
            if (subscribeEvent(fieldName, handler)) {
                return true;
            }
        }
        LOGGER.warn("[LorviDor] No se encontro ningun evento compatible en CobblemonEvents para: {}", (Object) candidateFieldNames);
        return false;
    }

    /**
     * Returns true only after subscribe has been invoked. It returns false for a missing field, a
     * null field value, no matching subscribe overload or any reflection exception, and the
     * exception case also logs a warning.
     */
    private static boolean subscribeEvent(String fieldName, EventHandler handler) {
        try {
            Class<?> eventsClass = Class.forName("com.cobblemon.mod.common.api.events.CobblemonEvents");
            Field field = null;
            try {
                // getField finds only public fields, and a missing name returns false without a
                // warning so the fallback can quietly try the next name.
                field = eventsClass.getField(fieldName);
            } catch (NoSuchFieldException e) {
                return false;
            }
            Object observable = field.get(null);
            if (observable == null) return false;

            // Obtenemos la interfaz de Kotlin Function1
            Class<?> fn1 = Class.forName("kotlin.jvm.functions.Function1");
            
            // Creamos proxy para intercepcion dinamica de la lambda
            Object proxy = Proxy.newProxyInstance(fn1.getClassLoader(), new Class[]{fn1}, (proxyObj, method, args) -> {
                if ("invoke".equals(method.getName()) && args != null && args.length == 1) {
                    try {
                        // Handler exceptions are logged at debug level and turned into null, so a
                        // failing event does not propagate out of the observable.
                        return handler.handle(args[0]);
                    } catch (Exception e) {
                        LOGGER.debug("[LorviDor] Error en evento {}: {}", fieldName, e.getMessage());
                        return null;
                    }
                }
                return null;
            });

            // Obtenemos Priority.NORMAL
            Class<?> priorityClass = Class.forName("com.cobblemon.mod.common.api.Priority");
            Object normalPriority = priorityClass.getField("NORMAL").get(null);

            // Suscribimos al Observable Kotlin
            for (Method m : observable.getClass().getMethods()) {
                Class<?>[] params = m.getParameterTypes();
                if ("subscribe".equals(m.getName()) && params.length == 2 && params[0] == priorityClass && params[1] == fn1) {
                    m.invoke(observable, normalPriority, proxy);
                    LOGGER.info("[LorviDor] Registrado evento Cobblemon '{}'.", fieldName);
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            LOGGER.warn("[LorviDor] Fallo al suscribir evento Cobblemon '{}': {}", fieldName, e.getMessage());
            return false;
        }
    }

    /**
     * XP is added only when the configured value is positive, so a setting of 0 or below turns the
     * XP off while the CATCH_POKEMON quest still advances by 1.
     */
    private static Object handleCapture(Object event) throws Exception {
        class_3222 player = extractPlayer(event);
        if (player == null) return null;

        LorviDorManager manager = LorviDorManager.getInstance();
        if (manager != null) {
            int xp = manager.getConfig().getXpPerCatchPokemon();
            if (xp > 0) {
                manager.addXp(player, xp, LorviDorI18n.t("msg.catch_pokemon"));
            }
            manager.updateQuestProgress(player, LorviDorQuest.QuestType.CATCH_POKEMON, 1);
        }
        return null;
    }

    /**
     * Rewards every winner that resolves to a class_3222 and skips the others. For example, two
     * players who beat an NPC actor each get the battle XP, one WIN_POKEMON_BATTLE step and a
     * recordDefeatedNpcTrainer call.
     */
    private static Object handleBattle(Object event) throws Exception {
        LorviDorManager manager = LorviDorManager.getInstance();
        if (manager == null) return null;

        // Comprobar si el jugador le gana a un NPC
        boolean defeatedNpc = false;
        // The loser scan is best-effort: any reflection failure leaves defeatedNpc false, and the
        // winners are still rewarded.
        try {
            Method getLosers = event.getClass().getMethod("getLosers");
            Object losers = getLosers.invoke(event);
            if (losers instanceof Iterable<?> iterableLosers) {
                for (Object loserActor : iterableLosers) {
                    if (isNpcActor(loserActor)) {
                        defeatedNpc = true;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {}

        // Unlike the loser scan, a missing getWinners throws out of this handler to the proxy's
        // catch, so that event gives no rewards.
        Object winners = event.getClass().getMethod("getWinners").invoke(event);
        if (winners instanceof Iterable<?> iterable) {
            for (Object actor : iterable) {
                class_3222 player = extractPlayerFromActor(actor);
                if (player == null) continue;

                int xp = manager.getConfig().getXpPerPokemonBattleWin();
                if (xp > 0) {
                    manager.addXp(player, xp, LorviDorI18n.t("msg.pokemon_battle_win"));
                }
                manager.updateQuestProgress(player, LorviDorQuest.QuestType.WIN_POKEMON_BATTLE, 1);
                if (defeatedNpc) {
                    manager.recordDefeatedNpcTrainer(player);
                }
            }
        }
        return null;
    }

    private static Object handleEgg(Object event) throws Exception {
        class_3222 player = extractPlayer(event);
        if (player == null) return null;

        LorviDorManager manager = LorviDorManager.getInstance();
        if (manager != null) {
            int xp = manager.getConfig().getXpPerHatchEgg();
            if (xp > 0) {
                manager.addXp(player, xp, LorviDorI18n.t("msg.hatch_egg"));
            }
            manager.updateQuestProgress(player, LorviDorQuest.QuestType.HATCH_EGG, 1);
        }
        return null;
    }

    /**
     * Level-ups give no XP here. Only LEVEL_POKEMON quest progress is counted, 1 per event.
     */
    private static Object handleLevelUp(Object event) throws Exception {
        class_3222 player = extractPlayer(event);
        if (player == null) return null;

        LorviDorManager manager = LorviDorManager.getInstance();
        if (manager != null) {
            manager.updateQuestProgress(player, LorviDorQuest.QuestType.LEVEL_POKEMON, 1);
        }
        return null;
    }

    private static Object handleMegaEvolve(Object event) throws Exception {
        class_3222 player = extractPlayer(event);
        if (player == null) return null;

        LorviDorManager manager = LorviDorManager.getInstance();
        if (manager != null) {
            int xp = manager.getConfig().getXpPerMegaEvolve();
            if (xp > 0) {
                manager.addXp(player, xp, LorviDorI18n.t("msg.mega_evolve"));
            }
            manager.updateQuestProgress(player, LorviDorQuest.QuestType.MEGA_EVOLVE, 1);
        }
        return null;
    }

    private static Object handleEvolution(Object event) throws Exception {
        class_3222 player = extractPlayer(event);
        if (player == null) return null;

        LorviDorManager manager = LorviDorManager.getInstance();
        if (manager != null) {
            int xp = manager.getConfig().getXpPerMegaEvolve();
            if (xp > 0) {
                manager.addXp(player, xp, LorviDorI18n.t("msg.mega_evolve"));
            }
            manager.updateQuestProgress(player, LorviDorQuest.QuestType.MEGA_EVOLVE, 1);
        }
        return null;
    }

    /**
     * Tries, in order, a public getPlayer() or player() that returns a class_3222, then the
     * event's getPokemon(). That Pokemon is replaced by a non-null getOriginalPokemon(), then
     * checked with getOwnerPlayer(), and finally its getOwnerUUID() is looked up with method_14602
     * on the server's method_3760. The first hit wins, and null tells the caller to skip the
     * event.
     */
    private static class_3222 extractPlayer(Object event) {
        if (event == null) return null;
        for (String name : new String[]{"getPlayer", "player"}) {
            try {
                Object result = event.getClass().getMethod(name).invoke(event);
                if (result instanceof class_3222 sp) return sp;
            } catch (Exception ignored) {}
        }
        
        // Alternativa: obtener el dueño a partir del Pokemon del evento
        try {
            Method getPokemonMethod = event.getClass().getMethod("getPokemon");
            Object pokemonObj = getPokemonMethod.invoke(event);
            if (pokemonObj == null) return null;

            // Si existe un Pokemon original, usamos ese
            try {
                Method getOrig = pokemonObj.getClass().getMethod("getOriginalPokemon");
                Object orig = getOrig.invoke(pokemonObj);
                if (orig != null) pokemonObj = orig;
            } catch (Exception ignored) {}

            // Preferimos el jugador dueño si está disponible directamente
            try {
                Method getOwnerPlayer = pokemonObj.getClass().getMethod("getOwnerPlayer");
                Object owner = getOwnerPlayer.invoke(pokemonObj);
                if (owner instanceof class_3222 sp) return sp;
            } catch (Exception ignored) {}

            Method getOwnerUUID = pokemonObj.getClass().getMethod("getOwnerUUID");
            Object uuidObj = getOwnerUUID.invoke(pokemonObj);
            if (uuidObj instanceof UUID uuid) {
                LorviDorManager manager = LorviDorManager.getInstance();
                if (manager != null && manager.getServer() != null) {
                    class_3222 sp = manager.getServer().method_3760().method_14602(uuid);
                    if (sp != null) return sp;
                }
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Matches battle actors by getEntity() or entity() first, then by getUuid() against the online
     * list. The lookup result is returned as it is, so an unmatched UUID gives null and
     * handleBattle skips that winner.
     */
    private static class_3222 extractPlayerFromActor(Object actor) {
        if (actor == null) return null;
        for (String name : new String[]{"getEntity", "entity"}) {
            try {
                Object result = actor.getClass().getMethod(name).invoke(actor);
                if (result instanceof class_3222 sp) return sp;
            } catch (Exception ignored) {}
        }
        try {
            Method getUuid = actor.getClass().getMethod("getUuid");
            Object uuidObj = getUuid.invoke(actor);
            if (uuidObj instanceof UUID uuid) {
                LorviDorManager manager = LorviDorManager.getInstance();
                if (manager != null && manager.getServer() != null) {
                    return manager.getServer().method_3760().method_14602(uuid);
                }
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Compares the text of getType() to NPC, ignoring case. Otherwise it falls back to the full
     * class name, package included: any name containing npc or trainer counts, so a class ending
     * in NPCBattleActor matches after lowercasing.
     */
    private static boolean isNpcActor(Object actor) {
        if (actor == null) return false;
        try {
            Method getType = actor.getClass().getMethod("getType");
            Object type = getType.invoke(actor);
            if (type != null && "NPC".equalsIgnoreCase(type.toString())) {
                return true;
            }
        } catch (Exception ignored) {}
        String className = actor.getClass().getName().toLowerCase();
        return className.contains("npc") || className.contains("trainer");
    }

    @FunctionalInterface
    interface EventHandler {
        Object handle(Object event) throws Exception;
    }
}
