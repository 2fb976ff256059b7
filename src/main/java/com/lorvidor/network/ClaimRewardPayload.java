/*
 * Payload registered under lorvidor:claim_reward carrying a tier number and a track flag, where
 * true selects the premium track.
 */
package com.lorvidor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ClaimRewardPayload(int tier, boolean isPremiumTrack) implements class_8710 {
    public static final class_8710.class_9154<ClaimRewardPayload> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("lorvidor", "claim_reward"));
    /**
     * Writes tier first and the flag second, then reads them back in that order into the
     * constructor; swapping either pair would misread the bytes.
     */
    public static final class_9139<ByteBuf, ClaimRewardPayload> STREAM_CODEC = class_9139.method_56435(
        class_9135.field_48550, ClaimRewardPayload::tier,
        class_9135.field_48547, ClaimRewardPayload::isPremiumTrack,
        ClaimRewardPayload::new);

    @Override 
    public class_8710.class_9154<? extends class_8710> method_56479() { 
        return TYPE; 
    }
}
