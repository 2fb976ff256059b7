/*
 * Builds the Brigadier command tree for the pass. Player-facing nodes open the interface or print
 * the info text. Admin nodes resolve a target player plus optional numbers or flags, hand them to
 * the LorviDorManager singleton and then echo a confirmation to the source. Opening always goes
 * through openGui, which syncs the player's data and then sends OpenPassPayload to that player.
 * The /bp tree is built afterward by redirecting to the lorvidor node, so every subcommand can be
 * reached under both names.
 */
package com.lorvidor.command;

import com.lorvidor.LorviDorManager;
import com.lorvidor.network.OpenPassPayload;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Registers /lorvidor and its /bp alias. open, info and credits have no permission check; addxp,
 * setlevel, grantvip, reset and reload require permission level 2.
 */
public class LorviDorCommand {

    /**
     * Each executes lambda returns 1 when it acted and 0 when it did nothing, and Brigadier
     * reports that number as the command result.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
            class_2170.method_9247("lorvidor")
                .executes(ctx -> {
                    // A source whose entity is not a class_3222 gets the Spanish error line
                    // through method_9213 and a result of 0.
                    class_1297 entity = ctx.getSource().method_9228();
                    if (entity instanceof class_3222 player) {
                        openGui(player);
                        return 1;
                    } else {
                        ctx.getSource().method_9213(class_2561.method_43470("Solo los jugadores pueden abrir la interfaz."));
                        return 0;
                    }
                })
                .then(class_2170.method_9247("open")
                    .executes(ctx -> {
                        // Unlike the bare command, a non-player source gets no message here, only
                        // a result of 0.
                        class_1297 entity = ctx.getSource().method_9228();
                        if (entity instanceof class_3222 player) {
                            openGui(player);
                            return 1;
                        }
                        return 0;
                    })
                )
                .then(class_2170.method_9247("info")
                    .executes(ctx -> {
                        // info and credits send identical three-line text, with § codes setting
                        // the colour of each segment; they pass false where the admin
                        // confirmations pass true.
                        ctx.getSource().method_9226(() -> class_2561.method_43470(
                            "§6★ COBBLE PASS v1.1.0§r\n" +
                            "§bAutor & Derechos de Autor: §eDevEjemplo\n" +
                            "§aLicencia: §fGNU General Public License v3.0 (GPLv3)"
                        ), false);
                        return 1;
                    })
                )
                .then(class_2170.method_9247("credits")
                    .executes(ctx -> {
                        ctx.getSource().method_9226(() -> class_2561.method_43470(
                            "§6★ COBBLE PASS v1.1.0§r\n" +
                            "§bAutor & Derechos de Autor: §eDevEjemplo\n" +
                            "§aLicencia: §fGNU General Public License v3.0 (GPLv3)"
                        ), false);
                        return 1;
                    })
                )
                .then(class_2170.method_9247("addxp")
                    .requires(source -> source.method_9259(2)) // Operadores de nivel 2+
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                            .executes(ctx -> {
                                class_3222 target = class_2186.method_9315(ctx, "player");
                                int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                LorviDorManager.getInstance().addXp(target, amount, "Comando de Administrador");
                                ctx.getSource().method_9226(() -> class_2561.method_43470("§aAñadidos " + amount + " XP a " + target.method_5477().getString()), true);
                                return 1;
                            })
                        )
                    )
                )
                .then(class_2170.method_9247("setlevel")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("level", IntegerArgumentType.integer(1))
                            .executes(ctx -> {
                                class_3222 target = class_2186.method_9315(ctx, "player");
                                int lvl = IntegerArgumentType.getInteger(ctx, "level");
                                LorviDorManager.getInstance().setPlayerLevel(target, lvl);
                                ctx.getSource().method_9226(() -> class_2561.method_43470("§aNivel de " + target.method_5477().getString() + " establecido a " + lvl), true);
                                return 1;
                            })
                        )
                    )
                )
                .then(class_2170.method_9247("grantvip")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(ctx -> {
                            class_3222 target = class_2186.method_9315(ctx, "player");
                            LorviDorManager.getInstance().setPlayerVip(target, true);
                            ctx.getSource().method_9226(() -> class_2561.method_43470("§aPase VIP activado para " + target.method_5477().getString()), true);
                            return 1;
                        })
                        .then(class_2170.method_9244("active", BoolArgumentType.bool())
                            .executes(ctx -> {
                                class_3222 target = class_2186.method_9315(ctx, "player");
                                // BoolArgumentType accepts only true or false, and the chosen
                                // value is echoed back in the confirmation.
                                boolean vip = BoolArgumentType.getBool(ctx, "active");
                                LorviDorManager.getInstance().setPlayerVip(target, vip);
                                ctx.getSource().method_9226(() -> class_2561.method_43470("§aEstado VIP de " + target.method_5477().getString() + ": " + vip), true);
                                return 1;
                            })
                        )
                    )
                )
                .then(class_2170.method_9247("reset")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(ctx -> {
                            // Reset takes no arguments beyond the target, and the target is
                            // resolved from the player selector before resetPlayer runs.
                            class_3222 target = class_2186.method_9315(ctx, "player");
                            LorviDorManager.getInstance().resetPlayer(target);
                            ctx.getSource().method_9226(() -> class_2561.method_43470("§eProgreso del pase reiniciado para " + target.method_5477().getString()), true);
                            return 1;
                        })
                    )
                )
                .then(class_2170.method_9247("reload")
                    .requires(source -> source.method_9259(2))
                    .executes(ctx -> {
                        // Reload takes no target. The confirmation is sent only after reloadConfig
                        // returns, so an exception there produces no success message.
                        LorviDorManager.getInstance().reloadConfig();
                        ctx.getSource().method_9226(() -> class_2561.method_43470("§aConfiguración de Pase de Batalla recargada con éxito."), true);
                        return 1;
                    })
                )
        );

        // Comando alias corto: /bp
        dispatcher.register(
            class_2170.method_9247("bp")
                .executes(ctx -> {
                    // Bare /bp runs its own executes. The redirect forwards "/bp <sub> ..." to the
                    // lorvidor node, including each subcommand's permission check. This must be
                    // registered after lorvidor, or getChild returns no node to redirect to.
                    class_1297 entity = ctx.getSource().method_9228();
                    if (entity instanceof class_3222 player) {
                        openGui(player);
                        return 1;
                    }
                    return 0;
                })
                .redirect(dispatcher.getRoot().getChild("lorvidor"))
        );
    }

    /**
     * Shared by bare /lorvidor, /lorvidor open and bare /bp, and each caller has already checked
     * that the source is a class_3222.
     */
    private static void openGui(class_3222 player) {
        // Sincronizamos nuestros datos con el cliente antes de abrir la GUI
        LorviDorManager.getInstance().syncPlayer(player);
        
        // Enviamos el paquete para abrir la interfaz en el cliente
        ServerPlayNetworking.send(player, new OpenPassPayload(true));
    }
}
