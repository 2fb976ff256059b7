// Stand-in for Fabric API written for this project's build and tests: only what com.lorvidor uses.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** The codecs of the payloads each direction may carry. */
public final class PayloadTypeRegistry<B extends ByteBuf> {
    private static final PayloadTypeRegistry<ByteBuf> PLAY_S2C = new PayloadTypeRegistry<>("play S2C");
    private static final PayloadTypeRegistry<ByteBuf> PLAY_C2S = new PayloadTypeRegistry<>("play C2S");

    private final String name;
    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String name) {
        this.name = name;
    }

    public static PayloadTypeRegistry<ByteBuf> playS2C() {
        return PLAY_S2C;
    }

    public static PayloadTypeRegistry<ByteBuf> playC2S() {
        return PLAY_C2S;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id, codec) != null) {
            throw new IllegalArgumentException("Packet type " + id.comp_2242() + " is already registered for " + name);
        }
    }

    /** Writes the payload to bytes with its registered codec and reads it back, as the wire does. */
    @SuppressWarnings("unchecked")
    public class_8710 transmit(class_8710 payload) {
        // Fabric's registry has no transmit; this stub round-trips the payload through its codec
        // and rejects codecs that leave bytes unread.
        class_9139<ByteBuf, class_8710> codec = (class_9139<ByteBuf, class_8710>) codecs.get(payload.method_56479());
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + payload.method_56479().comp_2242() + " is not registered for " + name);
        }
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, payload);
        class_8710 decoded = codec.decode(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Payload " + payload.method_56479().comp_2242() + " left " + buf.readableBytes() + " bytes unread");
        }
        return decoded;
    }
}
