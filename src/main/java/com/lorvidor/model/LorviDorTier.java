package com.lorvidor.model;

import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * One pass tier: its number, the XP it requires, a free and a premium reward, and a premium flag.
 * A null reward is replaced by an empty LorviDorReward, so the reward getters never return null.
 * The flag is either given or derived from the tier number by isDefaultPremium. JSON and the
 * network codec both carry the same five values.
 */
public class LorviDorTier {
    private int tier;
    private int xpRequired;
    private LorviDorReward freeReward;
    private LorviDorReward premiumReward;
    private boolean premium;

    public LorviDorTier(int tier, int xpRequired, LorviDorReward freeReward, LorviDorReward premiumReward, boolean premium) {
        this.tier = tier;
        // xpRequired and tier are stored exactly as given, with no range check.
        this.xpRequired = xpRequired;
        this.freeReward = freeReward != null ? freeReward : new LorviDorReward();
        this.premiumReward = premiumReward != null ? premiumReward : new LorviDorReward();
        this.premium = premium;
    }

    public LorviDorTier(int tier, int xpRequired, LorviDorReward freeReward, LorviDorReward premiumReward) {
        this(tier, xpRequired, freeReward, premiumReward, isDefaultPremium(tier));
    }

    public static boolean isDefaultPremium(int tier) {
        // Tiers up to 50 use a fixed table, and tier 0 or a negative tier falls to the default of
        // false. In the table, tiers 23, 24 and 25 are all premium.
        if (tier <= 50) {
            return switch (tier) {
                case 1, 3, 4, 6, 7, 9, 11, 12, 14, 16, 17, 19, 21, 22, 26, 28, 30, 32, 34, 36, 38, 40, 42, 44, 46, 48, 50 -> false;
                case 2, 5, 8, 10, 13, 15, 18, 20, 23, 24, 25, 27, 29, 31, 33, 35, 37, 39, 41, 43, 45, 47, 49 -> true;
                default -> false;
            };
        } else {
            // After level 50, every odd level and every 5th level (divisible by 5) is premium
            return (tier % 2 != 0) || (tier % 5 == 0);
        }
    }

    public int getTier() { return tier; }
    public int getXpRequired() { return xpRequired; }
    public LorviDorReward getFreeReward() { return freeReward; }
    public LorviDorReward getPremiumReward() { return premiumReward; }
    public boolean isPremium() { return premium; }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("tier", tier);
        json.addProperty("xpRequired", xpRequired);
        json.addProperty("premium", premium);
        json.add("freeReward", freeReward.toJson());
        json.add("premiumReward", premiumReward.toJson());
        return json;
    }

    public static LorviDorTier fromJson(JsonObject json) {
        // Missing values default to tier 1 and 100 XP, and a missing "premium" flag is derived
        // from that tier.
        int tier = json.has("tier") ? json.get("tier").getAsInt() : 1;
        int xp = json.has("xpRequired") ? json.get("xpRequired").getAsInt() : 100;
        boolean prem = json.has("premium") ? json.get("premium").getAsBoolean() : isDefaultPremium(tier);
        
        LorviDorReward free = json.has("freeReward") ? LorviDorReward.fromJson(json.getAsJsonObject("freeReward")) : new LorviDorReward();
        LorviDorReward premReward = json.has("premiumReward") ? LorviDorReward.fromJson(json.getAsJsonObject("premiumReward")) : new LorviDorReward();
        
        return new LorviDorTier(tier, xp, free, premReward, prem);
    }

    /**
     * The rewards are nested through LorviDorReward.STREAM_CODEC, so a decoded tier's rewards
     * always carry 0 XP.
     */
    public static final class_9139<ByteBuf, LorviDorTier> STREAM_CODEC = class_9139.method_56906(
            class_9135.field_48550, LorviDorTier::getTier,
            class_9135.field_48550, LorviDorTier::getXpRequired,
            LorviDorReward.STREAM_CODEC, LorviDorTier::getFreeReward,
            LorviDorReward.STREAM_CODEC, LorviDorTier::getPremiumReward,
            class_9135.field_48547, LorviDorTier::isPremium,
            (tier, xpRequired, freeReward, premiumReward, premium) -> new LorviDorTier(tier, xpRequired, freeReward, premiumReward, premium)
    );
}
