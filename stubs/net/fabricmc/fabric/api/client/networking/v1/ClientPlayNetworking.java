// Stand-in for Fabric API written for this project's build and tests: only what com.lorvidor uses.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Payloads between the client and the server. The client's connection is its player on the server (connect):
 * send() encodes and decodes a payload with the C2S codec and hands it to the server's receivers for that player;
 * deliver() hands a payload from the server (already decoded) to the client's receivers.
 */
public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static class_3222 serverPlayer;

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static void send(class_8710 payload) {
        if (serverPlayer == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        // Unlike Fabric API, the payload reaches the server's receivers at once, on the caller's
        // thread, with no network or server thread between.
        class_8710 received = PayloadTypeRegistry.playC2S().transmit(payload);
        class_310.print("sent " + payload.method_56479().comp_2242() + " " + payload);
        ServerPlayNetworking.receive(serverPlayer, received);
    }

    /** Joins the client to the server as the given player (null disconnects). */
    public static void connect(class_3222 player) {
        serverPlayer = player;
    }

    /** A payload from the server reaches the client. */
    @SuppressWarnings("unchecked")
    public static void deliver(class_8710 payload) {
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479());
        if (handler == null) {
            class_310.print("no receiver for " + payload.method_56479().comp_2242());
            return;
        }
        handler.receive(payload, new Context(class_310.method_1551()));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** The receiving side of a payload. */
    public static final class Context {
        private final class_310 client;

        Context(class_310 client) {
            this.client = client;
        }

        public class_310 client() {
            return client;
        }
    }
}
