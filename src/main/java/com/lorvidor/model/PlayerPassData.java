/*
 * Holds one player's pass state: xp, level, a VIP flag, claimed tier numbers for a free and a
 * premium track, per-quest progress counts, claimed quest ids and a last daily reset day. addXp
 * raises xp and recomputes the level from a tier list, while setXp and setLevel only clamp and
 * store. canClaimTier checks a claim and markClaimed records it, so callers run them in that
 * order. toJson and fromJson map the whole state to and from a Gson object under matching keys.
 */
package com.lorvidor.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlayerPassData {

    private final UUID uuid;
    private String username;
    private int xp;
    private int level;
    private boolean isVip;
    /**
     * Tier numbers claimed on the free track, with claimedPremium for the premium one; a tier may
     * be in both.
     */
    private final Set<Integer> claimedFree;
    private final Set<Integer> claimedPremium;

    private final Map<String, Integer> questProgress;
    private final Set<String> claimedQuests;
    private long lastDailyResetDay;

    public PlayerPassData(UUID uuid, String username) {
        this.uuid = uuid;
        this.username = username;
        this.xp = 0;
        this.level = 1;
        this.isVip = false;
        this.claimedFree = new HashSet<>();
        this.claimedPremium = new HashSet<>();
        this.questProgress = new HashMap<>();
        this.claimedQuests = new HashSet<>();
        this.lastDailyResetDay = 0;
    }

    public UUID getUuid() { 
        return uuid; 
    }

    public String getUsername() { 
        return username; 
    }

    public void setUsername(String username) { 
        this.username = username; 
    }

    public int getXp() { 
        return xp; 
    }

    public void setXp(int xp) { 
        // Negative input becomes 0, so setXp(-5) stores 0; the level is not recomputed here.
        this.xp = Math.max(0, xp); 
    }

    public int getLevel() { 
        return level; 
    }

    public void setLevel(int level) { 
        this.level = Math.max(1, level); 
    }

    public boolean isVip() { 
        return isVip; 
    }

    public void setVip(boolean vip) { 
        this.isVip = vip; 
    }

    /**
     * Returns the live set, so a caller's changes alter this player's state and what toJson
     * writes; the other collection getters do the same.
     */
    public Set<Integer> getClaimedFree() { 
        return claimedFree; 
    }

    public Set<Integer> getClaimedPremium() { 
        return claimedPremium; 
    }

    public Map<String, Integer> getQuestProgress() {
        return questProgress;
    }

    public Set<String> getClaimedQuests() {
        return claimedQuests;
    }

    public long getLastDailyResetDay() {
        return lastDailyResetDay;
    }

    public void setLastDailyResetDay(long day) {
        this.lastDailyResetDay = day;
    }

    /**
     * Checks in order: premium needs VIP, the tier may not exceed the level, and the tier must be
     * absent from that track's set. At level 3 with free tier 3 unclaimed this is true; tier 4 is
     * false.
     */
    public boolean canClaimTier(int tier, boolean isPremiumTrack, List<LorviDorTier> tiers) {
        if (isPremiumTrack && !isVip) {
            return false;
        }
        
        if (tier > level) {
            return false;
        }
        
        return isPremiumTrack ? !claimedPremium.contains(tier) : !claimedFree.contains(tier);
    }

    /**
     * Does not recheck canClaimTier; returns false when the tier was already in that track's set,
     * so a repeated claim is reported without changing state.
     */
    public boolean markClaimed(int tier, boolean isPremiumTrack) {
        if (isPremiumTrack) {
            return claimedPremium.add(tier);
        } else {
            return claimedFree.add(tier);
        }
    }

    public void addXp(int amount, List<LorviDorTier> tiers) {
        // Zero or negative amounts return early, so xp never drops through this method.
        if (amount <= 0) return;
        
        this.xp += amount;
        recalculateLevel(tiers);
    }

    /**
     * Walks the tiers in list order, spending each xpRequired from the remaining xp and stopping
     * at the first it cannot pay; the level is the largest tier number passed plus one. With xp
     * 250 and tiers 1 to 3 at 100 each, tiers 1 and 2 pass with 50 left, giving level 3; xp itself
     * is unchanged.
     */
    public void recalculateLevel(List<LorviDorTier> tiers) {
        int accumulatedXp = this.xp;
        int currentLvl = 1;
        
        for (LorviDorTier tier : tiers) {
            if (accumulatedXp >= tier.getXpRequired()) {
                currentLvl = Math.max(currentLvl, tier.getTier() + 1);
                accumulatedXp -= tier.getXpRequired();
            } else {
                break;
            }
        }
        
        // Caps the level at the tier count plus one, so three tiers allow at most level 4; an
        // empty list gives 1.
        this.level = Math.min(currentLvl, tiers.isEmpty() ? 1 : tiers.size() + 1);
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("uuid", uuid.toString());
        json.addProperty("username", username);
        json.addProperty("xp", xp);
        json.addProperty("level", level);
        json.addProperty("isVip", isVip);
        
        JsonArray freeArr = new JsonArray();
        for (int t : claimedFree) {
            freeArr.add(t);
        }
        json.add("claimedFree", freeArr);
        
        JsonArray premArr = new JsonArray();
        for (int t : claimedPremium) {
            premArr.add(t);
        }
        json.add("claimedPremium", premArr);

        JsonObject questsObj = new JsonObject();
        for (Map.Entry<String, Integer> entry : questProgress.entrySet()) {
            questsObj.addProperty(entry.getKey(), entry.getValue());
        }
        json.add("questProgress", questsObj);

        JsonArray claimedQArr = new JsonArray();
        for (String q : claimedQuests) {
            claimedQArr.add(q);
        }
        json.add("claimedQuests", claimedQArr);
        
        json.addProperty("lastDailyResetDay", lastDailyResetDay);
        
        return json;
    }

    public static PlayerPassData fromJson(JsonObject json) {
        // The uuid key must exist and hold a valid UUID string, otherwise this throws; every other
        // key has a default.
        UUID uuid = UUID.fromString(json.get("uuid").getAsString());
        String username = json.has("username") ? json.get("username").getAsString() : "Player";
        
        PlayerPassData data = new PlayerPassData(uuid, username);
        // Fields are assigned directly, so the loaded xp and level skip the setter clamps.
        data.xp = json.has("xp") ? json.get("xp").getAsInt() : 0;
        data.level = json.has("level") ? json.get("level").getAsInt() : 1;
        data.isVip = json.has("isVip") && json.get("isVip").getAsBoolean();
        data.lastDailyResetDay = json.has("lastDailyResetDay") ? json.get("lastDailyResetDay").getAsLong() : 0L;
        
        if (json.has("claimedFree")) {
            for (JsonElement el : json.getAsJsonArray("claimedFree")) {
                data.claimedFree.add(el.getAsInt());
            }
        }
        if (json.has("claimedPremium")) {
            for (JsonElement el : json.getAsJsonArray("claimedPremium")) {
                data.claimedPremium.add(el.getAsInt());
            }
        }
        if (json.has("questProgress")) {
            JsonObject questsObj = json.getAsJsonObject("questProgress");
            for (String key : questsObj.keySet()) {
                data.questProgress.put(key, questsObj.get(key).getAsInt());
            }
        }
        if (json.has("claimedQuests")) {
            for (JsonElement el : json.getAsJsonArray("claimedQuests")) {
                data.claimedQuests.add(el.getAsString());
            }
        }
        
        return data;
    }
}
