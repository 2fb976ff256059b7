/*
 * Defines a quest: id, display text, type, target count, XP reward and week, where 0 means daily
 * and a positive number is a week. The full constructor clamps target and reward to at least 1 and
 * week to at least 0, and the six-argument form derives the week from the id. Quests convert to
 * and from JSON, filling defaults for missing fields, and to and from a ByteBuf in a fixed field
 * order, which STREAM_CODEC wraps.
 */
package com.lorvidor.model;

import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class LorviDorQuest {
    private String id;
    private String title;
    private String description;
    private QuestType type;
    private int target;
    private int xpReward;
    private int week; // 0 = daily, 1+ = week number

    /**
     * Types are stored by name() in both JSON and the network form, and read back with valueOf.
     * Renaming a constant therefore makes old data fail to parse with an IllegalArgumentException.
     */
    public enum QuestType {
        KILL_MOBS,
        MINE_ORES,
        PLAY_TIME,
        CRAFT_ITEMS,
        FISH_CATCH,
        HARVEST_CROP,
        BREED_ANIMAL,
        CATCH_POKEMON,
        WIN_POKEMON_BATTLE,
        HATCH_EGG,
        LEVEL_POKEMON,
        DEFEAT_RAID,
        SPIN_POKESTOP,
        MEGA_EVOLVE,
        DEFEAT_NPC_TRAINER,
        OPEN_LOOTR_CHEST
    }

    public LorviDorQuest(String id, String title, String description, QuestType type, int target, int xpReward, int week) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.type = type;
        this.target = Math.max(1, target);
        this.xpReward = Math.max(1, xpReward);
        this.week = Math.max(0, week);
    }

    public LorviDorQuest(String id, String title, String description, QuestType type, int target, int xpReward) {
        this(id, title, description, type, target, xpReward, parseDefaultWeek(id));
    }

    /**
     * Examples: "daily_w3" gives 0, "quest_w3_kill" gives 3 (a "w" then digits then "_"),
     * "weekly_2" gives 2, and "weekly" with no digits gives 1. "kill5" gives 0, because the digits
     * must follow the start, "_", "w" or "week". A digit run too large for int makes parseInt
     * throw, and the weekly fallback is used instead.
     */
    public static int parseDefaultWeek(String id) {
        if (id == null) return 0;
        if (id.contains("daily") || id.endsWith("_d")) return 0;
        
        try {
            Matcher m = Pattern.compile("(?:^|_|w|week)(\\d+)(?:_|$)").matcher(id);
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            }
        } catch (Exception ignored) {}
        
        if (id.contains("weekly")) return 1; // default week 1
        return 0;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public QuestType getType() { return type; }
    public int getTarget() { return target; }
    public int getXpReward() { return xpReward; }
    public int getWeek() { return week; }
    /**
     * Also true when the id marks the quest daily even though its week is positive. For example,
     * id "daily_x" loaded with week 2 from JSON reports isDaily true.
     */
    public boolean isDaily() { return week == 0 || (id != null && (id.contains("daily") || id.endsWith("_d"))); }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("title", title);
        json.addProperty("description", description);
        json.addProperty("type", type.name());
        json.addProperty("target", target);
        json.addProperty("xpReward", xpReward);
        json.addProperty("week", week);
        return json;
    }

    public static LorviDorQuest fromJson(JsonObject json) {
        // "id" is required; json.get returns null when it is missing, so a NullPointerException is
        // thrown here.
        String id = json.get("id").getAsString();
        String title = json.has("title") ? json.get("title").getAsString() : id;
        String desc = json.has("description") ? json.get("description").getAsString() : "";
        // A missing type defaults to KILL_MOBS, a missing target to 10 and a missing reward to
        // 100.
        QuestType type = QuestType.valueOf(json.has("type") ? json.get("type").getAsString() : "KILL_MOBS");
        int target = json.has("target") ? json.get("target").getAsInt() : 10;
        int xp = json.has("xpReward") ? json.get("xpReward").getAsInt() : 100;
        int week = json.has("week") ? json.get("week").getAsInt() : parseDefaultWeek(id);
        return new LorviDorQuest(id, title, desc, type, target, xp, week);
    }
    /**
     * The field order must match decode exactly, since the values are read back by position.
     */
    public static void encode(ByteBuf buf, LorviDorQuest q) {
        class_9135.field_48554.encode(buf, q.id);
        class_9135.field_48554.encode(buf, q.title);
        class_9135.field_48554.encode(buf, q.description);
        class_9135.field_48554.encode(buf, q.type.name());
        class_9135.field_48550.encode(buf, q.target);
        class_9135.field_48550.encode(buf, q.xpReward);
        class_9135.field_48550.encode(buf, q.week);
    }

    public static LorviDorQuest decode(ByteBuf buf) {
        String id = class_9135.field_48554.decode(buf);
        String title = class_9135.field_48554.decode(buf);
        String desc = class_9135.field_48554.decode(buf);
        String typeStr = class_9135.field_48554.decode(buf);
        int target = class_9135.field_48550.decode(buf);
        int xp = class_9135.field_48550.decode(buf);
        int week = class_9135.field_48550.decode(buf);
        return new LorviDorQuest(id, title, desc, QuestType.valueOf(typeStr), target, xp, week);
    }

    public static final class_9139<ByteBuf, LorviDorQuest> STREAM_CODEC = class_9139.method_56437(LorviDorQuest::encode, LorviDorQuest::decode);
}
