/*
 * Payload registered under lorvidor:claim_quest that carries one quest id string, written and read
 * by STREAM_CODEC.
 */
package com.lorvidor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ClaimQuestPayload(String questId) implements class_8710 {
    /**
     * Both sides must register this same "lorvidor:claim_quest" id.
     */
    public static final class_8710.class_9154<ClaimQuestPayload> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("lorvidor", "claim_quest"));
    /**
     * The codec paired with questId writes it and its decoded result goes straight into the
     * constructor, so the id arrives unchanged.
     */
    public static final class_9139<ByteBuf, ClaimQuestPayload> STREAM_CODEC =
        class_9139.method_56434(class_9135.field_48554, ClaimQuestPayload::questId, ClaimQuestPayload::new);

    @Override 
    public class_8710.class_9154<? extends class_8710> method_56479() { 
        return TYPE; 
    }
}
