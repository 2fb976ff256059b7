/*
 * Payload registered under lorvidor:claim_all whose only wire content is its boolean component,
 * sent and rebuilt through STREAM_CODEC.
 */
package com.lorvidor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ClaimAllPayload(boolean dummy) implements class_8710 {
    /**
     * Both sides must register this same "lorvidor:claim_all" id.
     */
    public static final class_8710.class_9154<ClaimAllPayload> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("lorvidor", "claim_all"));
    /**
     * Pairs the accessor with the canonical constructor, so decoding yields a record equal to the
     * one encoded.
     */
    public static final class_9139<ByteBuf, ClaimAllPayload> STREAM_CODEC =
        class_9139.method_56434(class_9135.field_48547, ClaimAllPayload::dummy, ClaimAllPayload::new);

    @Override 
    public class_8710.class_9154<? extends class_8710> method_56479() { 
        return TYPE; 
    }
}
