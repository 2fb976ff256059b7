/*
 * Describes one reward: item id and count, custom name, description, command string and XP. The
 * constructors replace null strings with "minecraft:air" or "", and clamp count to at least 1 and
 * XP to at least 0. JSON output leaves out empty optional fields, and fromJson accepts two
 * spellings for some keys. The network codec carries every field except XP.
 */
package com.lorvidor.model;

import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class LorviDorReward {
    private String itemId;
    private int count;
    private String customName;
    private String description;
    private String command;
    private int xpReward;

    /**
     * The default value counts as empty under isEmpty.
     */
    public LorviDorReward() {
        this.itemId = "minecraft:air";
        this.count = 1;
        this.customName = "";
        this.description = "";
        this.command = "";
        this.xpReward = 0;
    }

    public LorviDorReward(String itemId, int count, String customName, String description, String command, int xpReward) {
        this.itemId = itemId != null ? itemId : "minecraft:air";
        this.count = Math.max(1, count);
        this.customName = customName != null ? customName : "";
        this.description = description != null ? description : "";
        this.command = command != null ? command : "";
        this.xpReward = Math.max(0, xpReward);
    }

    public LorviDorReward(String itemId, int count, String customName, String command, int xpReward) {
        this(itemId, count, customName, "", command, xpReward);
    }

    public String getItemId() { return itemId; }
    public int getCount() { return count; }
    public String getCustomName() { return customName; }
    public String getDescription() { return description != null ? description : ""; }
    public String getCommand() { return command; }
    public int getXpReward() { return xpReward; }

    /**
     * Count, name and description are ignored here. For example, "minecraft:air" with count 5
     * named "Gift" and no command or XP is empty.
     */
    public boolean isEmpty() {
        return (itemId == null || itemId.isEmpty() || itemId.equals("minecraft:air")) &&
               command.isEmpty() &&
               xpReward <= 0;
    }

    /**
     * "item" and "count" are always written. The other fields are written only when non-empty or
     * positive, and fromJson reads an absent field as "" or 0, so a round trip keeps the values.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("item", itemId);
        json.addProperty("count", count);
        if (!customName.isEmpty()) {
            json.addProperty("name", customName);
        }
        if (description != null && !description.isEmpty()) {
            json.addProperty("description", description);
        }
        if (!command.isEmpty()) {
            json.addProperty("command", command);
        }
        if (xpReward > 0) {
            json.addProperty("xp", xpReward);
        }
        return json;
    }

    public static LorviDorReward fromJson(JsonObject json) {
        // The short key wins when both spellings are present, and toJson writes only the short
        // keys ("item", "name", "xp").
        String item = json.has("item") ? json.get("item").getAsString() : 
                      (json.has("itemId") ? json.get("itemId").getAsString() : "minecraft:air");
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        String name = json.has("name") ? json.get("name").getAsString() : 
                      (json.has("customName") ? json.get("customName").getAsString() : "");
        String desc = json.has("description") ? json.get("description").getAsString() : "";
        String command = json.has("command") ? json.get("command").getAsString() : "";
        int xp = json.has("xp") ? json.get("xp").getAsInt() : 
                 (json.has("xpReward") ? json.get("xpReward").getAsInt() : 0);
        return new LorviDorReward(item, count, name, desc, command, xp);
    }

    // The XP reward is not sent over the network
    public static final class_9139<ByteBuf, LorviDorReward> STREAM_CODEC = class_9139.method_56906(
            class_9135.field_48554, LorviDorReward::getItemId,
            class_9135.field_48550, LorviDorReward::getCount,
            class_9135.field_48554, LorviDorReward::getCustomName,
            class_9135.field_48554, LorviDorReward::getDescription,
            class_9135.field_48554, LorviDorReward::getCommand,
            (itemId, count, customName, description, command) -> new LorviDorReward(itemId, count, customName, description, command, 0)
    );
}
