/*
 * Checks which store URL the VIP button opens. The server starts with an empty storeUrl, so the
 * client uses the URL from its own season.json, edited after start. Once /lorvidor reload makes
 * the server send a URL, that one wins over later edits of the client's file.
 */
package com.lorvidor.client;

import static com.lorvidor.client.ClientRig.text;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.class_407;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6 before the server has sent a store URL: a process of its own, since a URL once received is kept. */
class StoreUrlBeforeSyncTest {

    @Test
    void getVipUsesTheClientsSeasonJsonUntilTheServerSendsAUrl(@TempDir Path dir) throws Exception {
        ClientRig rig = new ClientRig(dir, Map.of("season.json", "{\"storeUrl\": \"\"}"));
        Path season = dir.resolve("config/lorvidor/season.json");
        // Written after the server started with the empty value, so only the client side can pick
        // up this URL.
        Files.writeString(season, "{\"storeUrl\": \"https://client.example/vip\"}");
        rig.run("key B");
        rig.click(text(rig.frame(), "★ OBTENER VIP"));
        assertEquals("https://client.example/vip", ((class_407) rig.client().field_1755).link());

        rig.run("no");
        Files.writeString(season, "{\"storeUrl\": \"https://server.example/shop\"}");
        rig.run("/lorvidor reload");
        Files.writeString(season, "{\"storeUrl\": \"https://client.example/other\"}");
        rig.click(text(rig.frame(), "★ OBTENER VIP"));
        assertEquals("https://server.example/shop", ((class_407) rig.client().field_1755).link());
    }
}
