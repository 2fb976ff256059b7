/*
 * Encodes a full sync payload with its Netty stream codec and decodes it again. It checks that
 * every field comes back equal and that decode reads exactly the bytes encode wrote. A second test
 * changes a quest type name in the raw bytes and expects decoding to throw. The sample mixes null
 * and filled rewards, empty strings, non-ASCII text, a progress map and both daily and weekly
 * quests, so each kind of value crosses the wire.
 */
package com.lorvidor.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorvidor.model.LorviDorQuest;
import com.lorvidor.model.LorviDorReward;
import com.lorvidor.model.LorviDorTier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SyncPassPayloadTest {
    private static SyncPassPayload payload() {
        // Tier 1 has only its first reward and tier 2 only its second, so a null reward is encoded
        // in each position. Tier 2 also carries an empty string and the non-ASCII name ñandú ★.
        List<LorviDorTier> tiers = List.of(
            new LorviDorTier(1, 100, new LorviDorReward("minecraft:bread", 16, "Pan", "Rico", "say %player%", 0), null, false),
            new LorviDorTier(2, 250, null, new LorviDorReward("minecraft:diamond", 2, "", "ñandú ★", "", 0), true));
        List<LorviDorQuest> quests = List.of(
            new LorviDorQuest("kill_daily", "Cazador", "Elimina 15", LorviDorQuest.QuestType.KILL_MOBS, 15, 150, 0),
            new LorviDorQuest("w3_mine", "Minero", "", LorviDorQuest.QuestType.OPEN_LOOTR_CHEST, 5, 300, 3));
        return new SyncPassPayload(420, 4, true, List.of(1, 3), List.of(2), "T1: Sub", "T1", "Fase 2", "3d 4h restantes",
            1772323200L, "https://shop", tiers, quests, Map.of("kill_daily", 7, "w3_mine", 5), List.of("w3_mine"));
    }

    /**
     * Encodes into a fresh, growable heap buffer and leaves the reader index at 0, so the same
     * buffer can be handed straight to decode.
     */
    private static ByteBuf encode(SyncPassPayload p) {
        ByteBuf buf = Unpooled.buffer();
        SyncPassPayload.STREAM_CODEC.encode(buf, p);
        return buf;
    }

    @Test
    void encodedThenDecodedGivesEqualFields() {
        SyncPassPayload sent = payload();
        ByteBuf buf = encode(sent);
        SyncPassPayload got = SyncPassPayload.STREAM_CODEC.decode(buf);
        // No bytes may be left: a field that decode skipped would leave bytes behind, and an extra
        // field read would run past the end.
        assertFalse(buf.isReadable());
        // Several fields are compared as one list per assertion, so a failure shows the whole
        // group side by side.
        assertEquals(List.of(sent.xp(), sent.level(), sent.isVip(), sent.claimedFree(), sent.claimedPremium()),
            List.of(got.xp(), got.level(), got.isVip(), got.claimedFree(), got.claimedPremium()));
        assertEquals(List.of(sent.seasonName(), sent.seasonTitle(), sent.seasonPhase(), sent.timeRemaining(), sent.storeUrl()),
            List.of(got.seasonName(), got.seasonTitle(), got.seasonPhase(), got.timeRemaining(), got.storeUrl()));
        assertEquals(sent.seasonStartEpoch(), got.seasonStartEpoch());
        // Tiers and quests are compared through their JSON form, so the check covers their content
        // without depending on how those classes define equals.
        assertEquals(sent.tiers().stream().map(LorviDorTier::toJson).toList(), got.tiers().stream().map(LorviDorTier::toJson).toList());
        assertEquals(sent.quests().stream().map(LorviDorQuest::toJson).toList(), got.quests().stream().map(LorviDorQuest::toJson).toList());
        assertEquals(sent.questProgress(), got.questProgress());
        assertEquals(sent.claimedQuests(), got.claimedQuests());
    }

    @Test
    void aQuestOfAnUnknownTypeFailsToDecode() {
        ByteBuf buf = encode(payload());
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        // ISO-8859-1 maps each byte to one char and back unchanged, so the replace edits only the
        // bytes of the type name and leaves every other byte, including the non-ASCII ones,
        // intact. Both names are nine characters, so any length written before the name still
        // matches.
        String wire = new String(bytes, StandardCharsets.ISO_8859_1).replace("KILL_MOBS", "KILL_BOSS");
        ByteBuf changed = Unpooled.wrappedBuffer(wire.getBytes(StandardCharsets.ISO_8859_1));
        // An unknown quest type must fail with IllegalArgumentException rather than decode to some
        // other type or be skipped.
        assertThrows(IllegalArgumentException.class, () -> SyncPassPayload.STREAM_CODEC.decode(changed));
    }
}
