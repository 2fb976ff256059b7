/*
 * Sets up the mod when it loads: it registers the payload types both directions use, server
 * receivers for the three claim requests, the pass commands, the game event listeners and server
 * lifecycle hooks. The manager is created when the server starts, and each receiver looks it up
 * through LorviDorManager.getInstance at handling time. Claim requests are moved onto the server
 * thread before touching player data, and the save data is written once more when the server
 * stops.
 */
package com.lorvidor;

import com.lorvidor.command.LorviDorCommand;
import com.lorvidor.event.LorviDorEvents;
import com.lorvidor.network.ClaimAllPayload;
import com.lorvidor.network.ClaimQuestPayload;
import com.lorvidor.network.ClaimRewardPayload;
import com.lorvidor.network.OpenPassPayload;
import com.lorvidor.network.SyncPassPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LorviDorMod implements ModInitializer {
    public static final String MOD_ID = "lorvidor";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Inicializando Battle Pass Mod para Minecraft 1.21.1 Fabric...");

        // 1. Registrar tipos de Payload de comunicación (S2C y C2S)
        PayloadTypeRegistry.playS2C().register(SyncPassPayload.TYPE, SyncPassPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(OpenPassPayload.TYPE, OpenPassPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimRewardPayload.TYPE, ClaimRewardPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimQuestPayload.TYPE, ClaimQuestPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimAllPayload.TYPE, ClaimAllPayload.STREAM_CODEC);

        // 2. Registrar listeners de recepción en el servidor
        ServerPlayNetworking.registerGlobalReceiver(ClaimRewardPayload.TYPE, (payload, context) -> {
            // The handler hops onto the server thread so the claim reads and writes player data on
            // the server thread.
            context.server().execute(() -> {
                LorviDorManager manager = LorviDorManager.getInstance();
                // The null check covers requests handled before SERVER_STARTED has created the
                // manager.
                if (manager != null) {
                    manager.claimReward(context.player(), payload.tier(), payload.isPremiumTrack());
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(ClaimAllPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                LorviDorManager manager = LorviDorManager.getInstance();
                if (manager != null) {
                    manager.claimAllRewards(context.player());
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(ClaimQuestPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                LorviDorManager manager = LorviDorManager.getInstance();
                if (manager != null) {
                    manager.claimQuest(context.player(), payload.questId());
                }
            });
        });

        // 3. Registrar comandos del Pase
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            LorviDorCommand.register(dispatcher);
        });

        // 4. Ciclo de vida
        ServerLifecycleEvents.SERVER_STARTED.register(LorviDorManager::new);

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            LorviDorManager manager = LorviDorManager.getInstance();
            // Saving on stop keeps data written since the last save call; the check skips it when
            // no manager was ever created.
            if (manager != null && manager.getSaveData() != null) {
                manager.getSaveData().save(server);
            }
        });

        // 5. Registrar los oyentes de eventos de juego
        LorviDorEvents.register();

        LOGGER.info("Battle Pass Mod inicializado correctamente.");
    }
}
