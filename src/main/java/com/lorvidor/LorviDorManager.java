/*
 * Runs the season pass on the server: it holds the loaded config and save data, changes each
 * player's XP, level, quest progress and claimed rewards, and pushes the result to that player's
 * client. Most mutating methods follow one order: getOrCreate the player's record, change it, save
 * to disk, then call syncPlayer so the client view matches the stored state. syncPlayer always
 * runs checkDailyReset first, so daily quests are cleared before any snapshot is sent. Reward
 * delivery covers item, XP and console commands, and claim methods deliver before marking and
 * saving the claim.
 */
package com.lorvidor;

import com.lorvidor.config.LorviDorConfig;
import com.lorvidor.config.LorviDorI18n;
import com.lorvidor.data.LorviDorSaveData;
import com.lorvidor.model.LorviDorQuest;
import com.lorvidor.model.LorviDorReward;
import com.lorvidor.model.LorviDorTier;
import com.lorvidor.model.PlayerPassData;
import com.lorvidor.network.SyncPassPayload;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Optional;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LorviDorManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("lorvidor-mgr");

    /**
     * Static handle used by network receivers and lifecycle hooks; it stays null until a server
     * has started and the constructor has run.
     */
    private static LorviDorManager instance;
    private final MinecraftServer server;
    private final LorviDorConfig config;
    private final LorviDorSaveData saveData;

    public LorviDorManager(MinecraftServer server) {
        this.server = server;
        // Config and translations are read from config/lorvidor resolved under the path returned
        // by server.method_3831().
        File configDir = server.method_3831().resolve("config/lorvidor").toFile();
        this.config = LorviDorConfig.load(configDir);
        LorviDorI18n.load(configDir, this.config.getLang());
        this.saveData = LorviDorSaveData.load(server);
        // The instance is published only after config, i18n and save data have loaded, so a failed
        // load leaves any earlier instance in place.
        instance = this;
        LOGGER.info("LorviDorManager initialized for season: {}", config.getSeasonName());
    }

    public static LorviDorManager getInstance() {
        return instance;
    }

    public LorviDorConfig getConfig() {
        return config;
    }

    public LorviDorSaveData getSaveData() {
        return saveData;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Rules for reloading config, language and client views at runtime.
     */
    public void reloadConfig() {
        File configDir = server.method_3831().resolve("config/lorvidor").toFile();
        LorviDorConfig newConfig = LorviDorConfig.load(configDir);
        // Values are copied into the existing config object rather than replacing the field, so
        // code already holding getConfig()'s reference sees the new values.
        this.config.copyFrom(newConfig);
        LorviDorI18n.load(configDir, newConfig.getLang());
        // Every online player gets a fresh snapshot with the reloaded tiers, quests and season
        // text.
        syncAll();
    }

    /**
     * Builds the full pass snapshot for one player and sends it to that client.
     */
    public void syncPlayer(class_3222 player) {
        PlayerPassData data = saveData.getOrCreate(player.method_5667(), player.method_5477().getString());
        // Running the reset here means any client view opened on a new day never shows yesterday's
        // daily progress.
        checkDailyReset(player, data); // Verificar y resetear misiones diarias antes de sincronizar

        SyncPassPayload payload = new SyncPassPayload(
            data.getXp(),
            data.getLevel(),
            data.isVip(),
            new ArrayList<>(data.getClaimedFree()),
            new ArrayList<>(data.getClaimedPremium()),
            config.getSeasonName(),
            config.getSeasonTitle(),
            config.getSeasonPhase(),
            config.getTimeRemaining(),
            config.getSeasonStartEpoch(),
            config.getStoreUrl(),
            config.getTiers(),
            config.getQuests(),
            data.getQuestProgress(),
            new ArrayList<>(data.getClaimedQuests())
        );

        ServerPlayNetworking.send(player, payload);
    }

    /**
     * Clears daily quests once per calendar day, judged by the server's local date; for example a
     * stored day of 19000 and a current day of 19001 triggers a reset, while a clock set back to
     * an earlier day does nothing.
     */
    public void checkDailyReset(class_3222 player, PlayerPassData data) {
        long today = LocalDate.now().toEpochDay();
        if (data.getLastDailyResetDay() < today) {
            // ¡Nuevo día detectado! Reseteamos misiones diarias
            boolean resetAny = false;
            for (LorviDorQuest quest : config.getQuests()) {
                if (quest.isDaily()) {
                    // Both progress and claimed status are removed, so the quest can be progressed
                    // and claimed again; resetAny only records whether something existed to clear.
                    if (data.getQuestProgress().remove(quest.getId()) != null) {
                        resetAny = true;
                    }
                    if (data.getClaimedQuests().remove(quest.getId())) {
                        resetAny = true;
                    }
                }
            }
            // The day is stored and saved even when no daily quest had data, so the check runs at
            // most once per day per player.
            data.setLastDailyResetDay(today);
            saveData.save(server);

            // A null player is allowed so the reset can run without messaging anyone; the notice
            // is only sent when something was actually cleared.
            if (resetAny && player != null) {
                player.method_43502(class_2561.method_43470("§e§l[Pase de Batalla] §a¡Las misiones diarias se han renovado!"), false);
            }
        }
    }

    public void syncAll() {
        for (class_3222 player : server.method_3760().method_14571()) {
            syncPlayer(player);
        }
    }

    /**
     * Non-positive amounts are ignored, so callers may pass a zero config value without side
     * effects.
     */
    public void addXp(class_3222 player, int amount, String reason) {
        if (amount <= 0) return;

        PlayerPassData data = saveData.getOrCreate(player.method_5667(), player.method_5477().getString());
        // Level is captured before adding XP so the level-up feedback below fires only when this
        // call crossed a tier.
        int oldLevel = data.getLevel();
        data.addXp(amount, config.getTiers());
        saveData.save(server);

        // XP gain is sent with the true flag, while the level-up message uses false.
        player.method_43502(class_2561.method_43470("§6§l[Pase] §a" + LorviDorI18n.t("xp.gained", amount, reason)), true);

        if (data.getLevel() > oldLevel) {
            player.method_43502(class_2561.method_43470("§6§l★ " + LorviDorI18n.t("xp.levelup", data.getLevel()) + " ★"), false);
            player.method_17356(class_3417.field_15195, class_3419.field_15248, 1f, 1.2f);
        }

        // Sync happens after the save so the client shows the new XP and level.
        syncPlayer(player);
    }

    /**
     * When the configured spin XP is zero the quest progress still advances by one.
     */
    public void recordSuccessfulPokestopSpin(class_3222 player) {
        int xp = config.getXpPerPokestopSpin();
        if (xp > 0) {
            addXp(player, xp, LorviDorI18n.t("msg.spin_pokestop"));
        }
        updateQuestProgress(player, LorviDorQuest.QuestType.SPIN_POKESTOP, 1);
    }

    public void recordDefeatedRaid(class_3222 player) {
        int xp = config.getXpPerRaidDefeat();
        if (xp > 0) {
            addXp(player, xp, LorviDorI18n.t("msg.defeat_raid"));
        }
        updateQuestProgress(player, LorviDorQuest.QuestType.DEFEAT_RAID, 1);
    }

    public void recordDefeatedNpcTrainer(class_3222 player) {
        int xp = config.getXpPerNpcTrainerDefeat();
        if (xp > 0) {
            addXp(player, xp, LorviDorI18n.t("msg.defeat_npc_trainer"));
        }
        updateQuestProgress(player, LorviDorQuest.QuestType.DEFEAT_NPC_TRAINER, 1);
    }

    /**
     * Sets the level directly and leaves stored XP unchanged.
     */
    public void setPlayerLevel(class_3222 player, int newLevel) {
        PlayerPassData data = saveData.getOrCreate(player.method_5667(), player.method_5477().getString());
        data.setLevel(newLevel);
        saveData.save(server);
        syncPlayer(player);
    }

    public void setPlayerVip(class_3222 player, boolean vip) {
        PlayerPassData data = saveData.getOrCreate(player.method_5667(), player.method_5477().getString());
        data.setVip(vip);
        saveData.save(server);
        syncPlayer(player);
    }

    /**
     * Clears XP, level, claimed tiers and quest data; VIP status and the last daily reset day are
     * kept.
     */
    public void resetPlayer(class_3222 player) {
        PlayerPassData data = saveData.getOrCreate(player.method_5667(), player.method_5477().getString());
        data.setXp(0);
        data.setLevel(1);
        data.getClaimedFree().clear();
        data.getClaimedPremium().clear();
        data.getQuestProgress().clear();
        data.getClaimedQuests().clear();
        saveData.save(server);
        syncPlayer(player);
    }

    /**
     * Adds progress to every configured quest of the given type, skipping locked weekly quests and
     * claimed quests.
     */
    public void updateQuestProgress(class_3222 player, LorviDorQuest.QuestType type, int amount) {
        PlayerPassData data = saveData.getOrCreate(player.method_5667(), player.method_5477().getString());
        boolean changed = false;

        for (LorviDorQuest quest : config.getQuests()) {
            if (quest.getType() == type) {
                // 1. Verificar si la misión semanal está desbloqueada
                if (quest.getWeek() > 0) {
                    if (!LorviDorConfig.isWeekUnlocked(quest.getWeek(), config.getSeasonStartEpoch())) {
                        continue; // Misión bloqueada temporalmente
                    }
                }

                // 2. Verificar si ya fue reclamada
                if (data.getClaimedQuests().contains(quest.getId())) {
                    continue; // Ya completada y reclamada para siempre o por hoy
                }

                int currentProgress = data.getQuestProgress().getOrDefault(quest.getId(), 0);
                // Quests already at target are skipped, so the completion message and sound play
                // only once.
                if (currentProgress < quest.getTarget()) {
                    // Progress is capped at the target: target 5, current 4, amount 3 gives min(5,
                    // 7) = 5, which also triggers the completion notice.
                    int newProgress = Math.min(quest.getTarget(), currentProgress + amount);
                    data.getQuestProgress().put(quest.getId(), newProgress);
                    changed = true;

                    if (newProgress >= quest.getTarget()) {
                        player.method_43502(class_2561.method_43470("§e§l[Misión Completada] §a" + quest.getTitle() + " §7(Abre tu Pase para reclamar)"), false);
                        player.method_17356(class_3417.field_14627, class_3419.field_15248, 0.8f, 1.5f);
                    }
                }
            }
        }

        // Save and sync only when some quest changed, so events for types with no active quest
        // cost nothing.
        if (changed) {
            saveData.save(server);
            syncPlayer(player);
        }
    }

    /**
     * Validates a client claim request on the server: not already claimed, a known id, its week
     * unlocked and progress at target.
     */
    public void claimQuest(class_3222 player, String questId) {
        PlayerPassData data = saveData.getOrCreate(player.method_5667(), player.method_5477().getString());
        if (data.getClaimedQuests().contains(questId)) {
            player.method_43502(class_2561.method_43470("§cEsta misión ya fue reclamada."), true);
            return;
        }

        Optional<LorviDorQuest> questOpt = config.getQuests().stream().filter(q -> q.getId().equals(questId)).findFirst();
        // Unknown quest ids return without any message.
        if (questOpt.isEmpty()) return;

        LorviDorQuest quest = questOpt.get();

        // Verificación de semana desbloqueada en el servidor
        if (quest.getWeek() > 0) {
            if (!LorviDorConfig.isWeekUnlocked(quest.getWeek(), config.getSeasonStartEpoch())) {
                player.method_43502(class_2561.method_43470("§cEsta misión semanal aún no está desbloqueada."), true);
                return;
            }
        }

        int progress = data.getQuestProgress().getOrDefault(questId, 0);
        if (progress < quest.getTarget()) {
            player.method_43502(class_2561.method_43470("§cMisión incompleta (" + progress + "/" + quest.getTarget() + ")"), true);
            return;
        }

        // ¡Reclamar recompensa de XP de la misión!
        data.getClaimedQuests().add(questId);
        saveData.save(server);
        
        // Granted XP goes through addXp, which saves and syncs when the amount is positive.
        addXp(player, quest.getXpReward(), "Misión: " + quest.getTitle());
        player.method_17356(class_3417.field_14709, class_3419.field_15248, 1f, 1.2f);
    }

    /**
     * Claims one tier on one track after canClaimTier approves it for the player's data and the
     * current tier list.
     */
    public void claimReward(class_3222 player, int tierNumber, boolean isPremiumTrack) {
        PlayerPassData data = saveData.getOrCreate(player.method_5667(), player.method_5477().getString());
        
        if (!data.canClaimTier(tierNumber, isPremiumTrack, config.getTiers())) {
            player.method_43502(class_2561.method_43470("§cNo puedes reclamar esta recompensa."), true);
            return;
        }

        Optional<LorviDorTier> tierOpt = config.getTiers().stream().filter(t -> t.getTier() == tierNumber).findFirst();
        if (tierOpt.isEmpty()) return;

        LorviDorTier tier = tierOpt.get();
        // The track flag picks which of the tier's two rewards is delivered.
        LorviDorReward reward = isPremiumTrack ? tier.getPremiumReward() : tier.getFreeReward();

        // An empty reward is refused and not marked claimed, so it stays claimable if the config
        // later fills it.
        if (reward.isEmpty()) {
            player.method_43502(class_2561.method_43470("§cRecompensa vacía."), true);
            return;
        }

        // Delivery comes before markClaimed and the save, and sync follows the save.
        deliverReward(player, reward);

        data.markClaimed(tierNumber, isPremiumTrack);
        saveData.save(server);
        syncPlayer(player);
        
        player.method_43502(class_2561.method_43470("§6§l¡Recompensa de Nivel " + tierNumber + " (" + (isPremiumTrack ? "VIP" : "Gratis") + ") Reclamada!"), false);
        player.method_17356(class_3417.field_14709, class_3419.field_15248, 1f, 1.1f);
    }

    /**
     * Walks every tier and checks the free and VIP tracks separately, so one tier can add up to
     * two to the count.
     */
    public void claimAllRewards(class_3222 player) {
        PlayerPassData data = saveData.getOrCreate(player.method_5667(), player.method_5477().getString());
        int claimedCount = 0;

        for (LorviDorTier tier : config.getTiers()) {
            // Evaluamos pista gratuita
            if (data.canClaimTier(tier.getTier(), false, config.getTiers())) {
                deliverReward(player, tier.getFreeReward());
                data.markClaimed(tier.getTier(), false);
                claimedCount++;
            }
            // Evaluamos pista VIP
            if (data.canClaimTier(tier.getTier(), true, config.getTiers())) {
                deliverReward(player, tier.getPremiumReward());
                data.markClaimed(tier.getTier(), true);
                claimedCount++;
            }
        }

        // A single save and sync covers all claims in the loop; with nothing claimable the player
        // gets no message.
        if (claimedCount > 0) {
            saveData.save(server);
            syncPlayer(player);
            player.method_43502(class_2561.method_43470("§6§l¡Has reclamado " + claimedCount + " recompensas del Pase!"), false);
            player.method_17356(class_3417.field_15195, class_3419.field_15248, 1f, 1.1f);
        }
    }

    /**
     * Gives an item, XP and commands from one reward; each part is skipped when its field is empty
     * or zero.
     */
    private void deliverReward(class_3222 player, LorviDorReward reward) {
        // 1. Dar ítem si aplica
        if (!reward.getItemId().isEmpty() && !reward.getItemId().equals("minecraft:air")) {
            try {
                class_2960 loc = class_2960.method_60654(reward.getItemId());
                class_1792 item = class_7923.field_41178.method_10223(loc);
                // Lookups that resolve to null or air are dropped silently.
                if (item != null && item != class_1802.field_8162) {
                    class_1799 stack = new class_1799(item, reward.getCount());
                    if (!reward.getCustomName().isEmpty()) {
                        stack.method_57379(class_9334.field_49631, class_2561.method_43470(reward.getCustomName()));
                    }
                    // When the insert call returns false the stack is passed to method_7328 and
                    // the player is told the prize fell at their feet.
                    if (!player.method_31548().method_7394(stack)) {
                        player.method_7328(stack, false);
                        player.method_43502(class_2561.method_43470("§eTu inventario estaba lleno. El premio ha caído a tus pies."), false);
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Failed to give item reward: ", e);
            }
        }

        // 2. Dar XP si aplica
        if (reward.getXpReward() > 0) {
            player.method_7255(reward.getXpReward());
        }

        // 3. Ejecutar comandos (soporta separador ';')
        if (!reward.getCommand().isEmpty()) {
            // Commands are split on ';': "give %player% diamond 1; /say hi" becomes "give <name>
            // diamond 1" and "say hi".
            String[] commands = reward.getCommand().split(";");
            for (String rawCmd : commands) {
                String cmd = rawCmd.trim();
                // Both %player% and {player} are replaced with the player's name string before the
                // empty check.
                cmd = cmd.replace("%player%", player.method_5820()).replace("{player}", player.method_5820());
                if (!cmd.isEmpty()) {
                    if (cmd.startsWith("/")) {
                        // A leading slash is stripped because the text is handed straight to the
                        // command dispatcher.
                        cmd = cmd.substring(1);
                    }
                    // Each command has its own try, so one failing command does not stop the rest.
                    try {
                        server.method_3734().method_44252(server.method_3739(), cmd);
                    } catch (Exception e) {
                        LOGGER.error("Error al ejecutar comando de recompensa: " + cmd, e);
                    }
                }
            }
        }
    }
}
