// Stand-in for Fabric API written for this project's build and tests: only what com.lorvidor uses.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/** Payloads between the server and each player's client. */
public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Encodes the payload, decodes it on the player's side and hands it to the player's client. */
    public static void send(class_3222 player, class_8710 payload) {
        // Fabric queues the packet on the player's network connection; this stub encodes, decodes
        // and delivers it within this call, before send returns.
        class_8710 received = PayloadTypeRegistry.playS2C().transmit(payload);
        player.received("payload: " + received.method_56479().comp_2242());
        if (player.connection != null) {
            player.connection.accept(received);
        }
    }

    /** Called with a payload that arrived from the player's client (already decoded). */
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, class_8710 payload) {
        // receive has no counterpart in Fabric, where arriving packets are dispatched by the
        // networking layer itself.
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479());
        if (handler != null) {
            handler.receive(payload, new Context(player));
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** The receiving side of a payload. */
    public static final class Context {
        private final class_3222 player;

        Context(class_3222 player) {
            this.player = player;
        }

        public MinecraftServer server() {
            return player.method_5682();
        }

        public class_3222 player() {
            return player;
        }
    }
}
