/*
 * Carries a full snapshot of a player's pass, the season's text fields and start time, a store
 * link, and the tier and quest lists in one payload. encode and decode are hand-written mirrors:
 * each field goes in a fixed order and each collection as an int count followed by its elements.
 * Any change to one method must be repeated in the other at the same position, or every later
 * field is read from the wrong bytes.
 */
package com.lorvidor.network;

import com.lorvidor.model.LorviDorQuest;
import com.lorvidor.model.LorviDorTier;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SyncPassPayload(
    int xp,
    int level,
    boolean isVip,
    List<Integer> claimedFree,
    List<Integer> claimedPremium,
    String seasonName,
    String seasonTitle,
    String seasonPhase,
    String timeRemaining,
    long seasonStartEpoch,
    String storeUrl,
    List<LorviDorTier> tiers,
    List<LorviDorQuest> quests,
    Map<String, Integer> questProgress,
    List<String> claimedQuests
) implements class_8710 {

    public static final class_8710.class_9154<SyncPassPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("lorvidor", "sync_pass"));

    /**
     * Delegates the byte layout to encode and decode below, so those two methods define the wire
     * format.
     */
    public static final class_9139<ByteBuf, SyncPassPayload> STREAM_CODEC = class_9139.method_56437(
        SyncPassPayload::encode,
        SyncPassPayload::decode
    );

    /**
     * Every list and the map must be non-null, since size() is called on each; storeUrl is the
     * only field given a fallback.
     */
    private static void encode(ByteBuf buf, SyncPassPayload payload) {
        class_9135.field_48550.encode(buf, payload.xp);
        class_9135.field_48550.encode(buf, payload.level);
        class_9135.field_48547.encode(buf, payload.isVip);

        // Free claims
        class_9135.field_48550.encode(buf, payload.claimedFree.size());
        // Each claim goes out as one int after the count, so decode knows how many to read.
        for (int t : payload.claimedFree) {
            class_9135.field_48550.encode(buf, t);
        }

        // Premium claims
        class_9135.field_48550.encode(buf, payload.claimedPremium.size());
        for (int t : payload.claimedPremium) {
            class_9135.field_48550.encode(buf, t);
        }

        // Season info
        class_9135.field_48554.encode(buf, payload.seasonName);
        class_9135.field_48554.encode(buf, payload.seasonTitle);
        class_9135.field_48554.encode(buf, payload.seasonPhase);
        class_9135.field_48554.encode(buf, payload.timeRemaining);
        class_9135.field_48551.encode(buf, payload.seasonStartEpoch);
        // A null storeUrl is replaced before writing, so decode never returns null for it.
        class_9135.field_48554.encode(buf, payload.storeUrl != null ? payload.storeUrl : "");

        // Tiers
        class_9135.field_48550.encode(buf, payload.tiers.size());
        for (LorviDorTier tier : payload.tiers) {
            // Each tier is written by LorviDorTier's own codec, so its layout must match the
            // decode loop on the receiving side.
            LorviDorTier.STREAM_CODEC.encode(buf, tier);
        }

        // Quests
        class_9135.field_48550.encode(buf, payload.quests.size());
        for (LorviDorQuest q : payload.quests) {
            LorviDorQuest.STREAM_CODEC.encode(buf, q);
        }

        // Quest Progress Map
        class_9135.field_48550.encode(buf, payload.questProgress.size());
        // Entries go out as key then value in the map's iteration order; the receiver rebuilds a
        // map, so that order is not kept.
        for (Map.Entry<String, Integer> e : payload.questProgress.entrySet()) {
            class_9135.field_48554.encode(buf, e.getKey());
            class_9135.field_48550.encode(buf, e.getValue());
        }

        // Claimed Quests list
        class_9135.field_48550.encode(buf, payload.claimedQuests.size());
        for (String qId : payload.claimedQuests) {
            class_9135.field_48554.encode(buf, qId);
        }
    }

    /**
     * Reads fields in exactly the order encode wrote them, using each count to bound its loop and
     * presize its collection.
     */
    private static SyncPassPayload decode(ByteBuf buf) {
        int xp = class_9135.field_48550.decode(buf);
        int level = class_9135.field_48550.decode(buf);
        boolean isVip = class_9135.field_48547.decode(buf);

        int freeSize = class_9135.field_48550.decode(buf);
        List<Integer> claimedFree = new ArrayList<>(freeSize);
        for (int i = 0; i < freeSize; i++) {
            claimedFree.add(class_9135.field_48550.decode(buf));
        }

        int premSize = class_9135.field_48550.decode(buf);
        List<Integer> claimedPremium = new ArrayList<>(premSize);
        for (int i = 0; i < premSize; i++) {
            claimedPremium.add(class_9135.field_48550.decode(buf));
        }

        String seasonName = class_9135.field_48554.decode(buf);
        String seasonTitle = class_9135.field_48554.decode(buf);
        String seasonPhase = class_9135.field_48554.decode(buf);
        String timeRemaining = class_9135.field_48554.decode(buf);
        long seasonStartEpoch = class_9135.field_48551.decode(buf);
        String storeUrl = class_9135.field_48554.decode(buf);

        int tierCount = class_9135.field_48550.decode(buf);
        List<LorviDorTier> tiers = new ArrayList<>(tierCount);
        for (int i = 0; i < tierCount; i++) {
            tiers.add(LorviDorTier.STREAM_CODEC.decode(buf));
        }

        int questCount = class_9135.field_48550.decode(buf);
        List<LorviDorQuest> quests = new ArrayList<>(questCount);
        for (int i = 0; i < questCount; i++) {
            quests.add(LorviDorQuest.STREAM_CODEC.decode(buf));
        }

        int progressCount = class_9135.field_48550.decode(buf);
        // A repeated key would keep its last value, though a map sent by encode cannot contain
        // one.
        Map<String, Integer> questProgress = new HashMap<>(progressCount);
        for (int i = 0; i < progressCount; i++) {
            String k = class_9135.field_48554.decode(buf);
            int v = class_9135.field_48550.decode(buf);
            questProgress.put(k, v);
        }

        int claimedQCount = class_9135.field_48550.decode(buf);
        // The claimed quests and both claim lists come back as lists, so any duplicates in the
        // sent lists are kept.
        List<String> claimedQuests = new ArrayList<>(claimedQCount);
        for (int i = 0; i < claimedQCount; i++) {
            claimedQuests.add(class_9135.field_48554.decode(buf));
        }

        // Arguments follow the record component order; storeUrl sits between seasonStartEpoch and
        // tiers here as in the wire format.
        return new SyncPassPayload(xp, level, isVip, claimedFree, claimedPremium,
                seasonName, seasonTitle, seasonPhase, timeRemaining, seasonStartEpoch,
                storeUrl, tiers, quests, questProgress, claimedQuests);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
