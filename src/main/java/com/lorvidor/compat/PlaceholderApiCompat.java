/*
 * Turns a player and a key into a text value from that player's pass record. The proxy built in
 * register pulls both out of the request arguments. handlePlaceholder then reads PlayerPassData
 * from LorviDorManager's save data and wraps the string with PlaceholderResult.value. Nothing is
 * registered unless placeholder-api is loaded, and each failure yields null or a log line instead
 * of an exception.
 */
package com.lorvidor.compat;

import com.lorvidor.LorviDorManager;
import com.lorvidor.data.LorviDorSaveData;
import com.lorvidor.model.LorviDorTier;
import com.lorvidor.model.PlayerPassData;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers the lorvidor:placeholder handler with placeholder-api through reflection.
 */
public class PlaceholderApiCompat {
    private static final Logger LOGGER = LoggerFactory.getLogger("lorvidor-papi");

    public static void register() {
        if (!FabricLoader.getInstance().isModLoaded("placeholder-api")) {
            return;
        }

        // A failed Class.forName, a proxy creation that throws or a register call that throws all
        // land in the catch below, which logs one warning and leaves no handler registered.
        try {
            // Obtenemos las clases de placeholder-api mediante reflexion
            Class<?> placeholderClass = Class.forName("eu.pb4.placeholders.api.Placeholders");
            Class<?> parserInterface = Class.forName("eu.pb4.placeholders.api.PlaceholderHandler");

            // Creamos el proxy para interceptar las llamadas de PlaceholderAPI
            Object proxy = Proxy.newProxyInstance(
                parserInterface.getClassLoader(),
                new Class[]{ parserInterface },
                (proxyObj, method, args) -> {
                    // Because of the final OR, any proxied method with at least one parameter
                    // takes this path, not only the two named ones.
                    if ("onPlaceholderRequest".equals(method.getName()) || "format".equals(method.getName()) || method.getParameterCount() >= 1) {
                        try {
                            Object context = args[0]; // PlaceholderContext
                            class_3222 player = null;

                            // Extraemos jugador de forma dinamica de context.player()
                            try {
                                Method getPlayer = context.getClass().getMethod("player");
                                Object res = getPlayer.invoke(context);
                                // If the context has no public player(), or it returns something
                                // that is not a player, player stays null and handlePlaceholder
                                // returns null.
                                if (res instanceof class_3222 sp) {
                                    player = sp;
                                }
                            } catch (Exception ignored) {}

                            // Args despues de contexto representa la clave ("level", "xp", etc)
                            String arg = "";
                            // A missing or non-String second argument leaves the key empty, and
                            // the switch's default maps an empty key to the level.
                            if (args.length > 1 && args[1] instanceof String s) {
                                arg = s;
                            }

                            return handlePlaceholder(player, arg);
                        } catch (Exception ex) {
                            LOGGER.debug("Error procesando placeholder: {}", ex.getMessage());
                            return null;
                        }
                    }
                    return null;
                }
            );

            // Registramos bajo el prefijo lorvidor
            Method registerMethod = null;
            // Picks the first public method named register with two parameters, whatever their
            // types. If none exists, nothing is registered and nothing is logged.
            for (Method m : placeholderClass.getMethods()) {
                if ("register".equals(m.getName()) && m.getParameterCount() == 2) {
                    registerMethod = m;
                    break;
                }
            }

            if (registerMethod != null) {
                class_2960 id = class_2960.method_60655("lorvidor", "placeholder");
                registerMethod.invoke(null, id, proxy);
                LOGGER.info("[LorviDor] Placeholders registrados con exito en PlaceholderAPI.");
            }

        } catch (Exception e) {
            LOGGER.warn("[LorviDor] No se pudo conectar con PlaceholderAPI: {}", e.getMessage());
        }
    }

    /**
     * Returns a PlaceholderResult object. It returns null when there is no player, manager or save
     * data, or when PlaceholderResult cannot be loaded or called.
     */
    private static Object handlePlaceholder(class_3222 player, String subKey) {
        if (player == null) return null;
        LorviDorManager manager = LorviDorManager.getInstance();
        if (manager == null) return null;

        LorviDorSaveData data = manager.getSaveData();
        if (data == null) return null;

        PlayerPassData pdata = data.getOrCreate(player.method_5667(), player.method_5477().getString());

        try {
            Class<?> placeholderResult = Class.forName("eu.pb4.placeholders.api.PlaceholderResult");
            Method valueOf = placeholderResult.getMethod("value", String.class);

            // Keys are lowercased first, so "XP" and "xp" both match, and unknown keys fall back
            // to the level just as the empty key does.
            String val = switch (subKey != null ? subKey.toLowerCase() : "") {
                case "level" -> String.valueOf(pdata.getLevel());
                case "xp" -> String.valueOf(pdata.getXp());
                case "is_vip", "vip" -> pdata.isVip() ? "true" : "false";
                // Uses the tier whose number equals the player's current level. With no such tier,
                // for example level 12 when the tiers stop at 10, the value is 1000.
                case "xp_required" -> {
                    // Obtenemos la configuracion de niveles
                    List<LorviDorTier> tiers = manager.getConfig().getTiers();
                    int req = 1000;
                    for (LorviDorTier t : tiers) {
                        if (t.getTier() == pdata.getLevel()) {
                            req = t.getXpRequired();
                            break;
                        }
                    }
                    yield String.valueOf(req);
                }
                // Each tier is tested twice, once with false and once with true as the second
                // canClaimTier argument, so a tier that is claimable both ways adds 2.
                case "unclaimed" -> {
                    int count = 0;
                    for (LorviDorTier t : manager.getConfig().getTiers()) {
                        if (pdata.canClaimTier(t.getTier(), false, manager.getConfig().getTiers())) count++;
                        if (pdata.canClaimTier(t.getTier(), true, manager.getConfig().getTiers())) count++;
                    }
                    yield String.valueOf(count);
                }
                default -> String.valueOf(pdata.getLevel());
            };

            return valueOf.invoke(null, val);
        } catch (Exception ignored) {
            return null;
        }
    }
}
