/*
 * Keeps each player's pass data in memory, keyed by UUID, and reads and writes it as a
 * pretty-printed JSON file named lorvidor_data.json in the directory the server returns for
 * class_5218.field_24188. load builds a fresh instance and fills it from the file's "players"
 * array, and save writes every entry back into that array. Neither method throws: failures are
 * logged, and load returns whatever it could build.
 */
package com.lorvidor.data;

import com.lorvidor.model.PlayerPassData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LorviDorSaveData {
    private static final Logger LOGGER = LoggerFactory.getLogger("lorvidor-save");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Entries are added only through getOrCreate or load, and are never removed by code in this
     * class.
     */
    private final Map<UUID, PlayerPassData> players = new HashMap<>();

    /**
     * An existing entry is returned unchanged, so the username is used only when the entry is
     * first created, and a later name passed here is ignored.
     */
    public PlayerPassData getOrCreate(UUID uuid, String username) {
        return players.computeIfAbsent(uuid, id -> new PlayerPassData(id, username));
    }

    /**
     * Returns the live map, not a copy, so changes made by a caller also change what save writes.
     */
    public Map<UUID, PlayerPassData> getAllPlayers() {
        return players;
    }

    /**
     * Never throws. A missing file gives empty data, and a file that can't be read or parsed is
     * logged, renamed to lorvidor_data.json.broken, and also gives empty data.
     */
    public static LorviDorSaveData load(MinecraftServer server) {
        LorviDorSaveData data = new LorviDorSaveData();
        try {
            Path worldPath = server.method_27050(class_5218.field_24188);
            File file = worldPath.resolve("lorvidor_data.json").toFile();
            if (!file.exists()) {
                return data;
            }

            try (FileReader reader = new FileReader(file)) {
                // An empty file parses to a null root, and a root without "players" leaves the
                // data empty; neither case counts as broken.
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                if (root != null && root.has("players")) {
                    JsonArray array = root.getAsJsonArray("players");
                    for (JsonElement el : array) {
                        // Each element is parsed on its own, so one bad entry is logged and
                        // skipped while the rest still load. A later entry with the same UUID
                        // replaces an earlier one.
                        try {
                            PlayerPassData pData = PlayerPassData.fromJson(el.getAsJsonObject());
                            data.players.put(pData.getUuid(), pData);
                        } catch (Exception ex) {
                            LOGGER.error("Failed to parse player pass data: ", ex);
                        }
                    }
                }
            } catch (Exception e) {
                // The unreadable file is kept beside the world, so the next save can't overwrite it.
                file.renameTo(new File(file.getPath() + ".broken"));
                // Rethrown so the outer handler logs it; load itself still returns normally.
                throw e;
            }
        } catch (Exception e) {
            LOGGER.error("Failed to load lorvidor_data.json: ", e);
        }
        return data;
    }

    public void save(MinecraftServer server) {
        try {
            Path worldPath = server.method_27050(class_5218.field_24188);
            File file = worldPath.resolve("lorvidor_data.json").toFile();
            JsonObject root = new JsonObject();
            JsonArray array = new JsonArray();
            // The array order follows the HashMap's iteration order, so it is not stable between
            // saves.
            for (PlayerPassData p : players.values()) {
                array.add(p.toJson());
            }
            root.add("players", array);

            // Written to a temporary file first, so a crash mid-write leaves the last save whole.
            File tmp = new File(file.getPath() + ".tmp");
            try (FileWriter writer = new FileWriter(tmp)) {
                GSON.toJson(root, writer);
            }
            // If writing the temporary file fails, the exception is caught before this move, and
            // the existing lorvidor_data.json is left as it was.
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            LOGGER.error("Failed to save lorvidor_data.json: ", e);
        }
    }
}
