package com.lorvidor.client.gui;

import com.lorvidor.client.LorviDorClientState;
import com.lorvidor.config.LorviDorI18n;
import com.lorvidor.config.LorviDorLayout;
import com.lorvidor.model.LorviDorQuest;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_4587;

@Environment(EnvType.CLIENT)
public class LorviDorScreen extends class_437 {

    private static final class_2960 TEX_WEEK        = class_2960.method_60655("lorvidor", "textures/gui/unite/pill_week.png");
    private static final class_2960 TEX_STAR_GOLD   = class_2960.method_60655("lorvidor", "textures/gui/unite/icon_star_gold.png");
    private static final class_2960 TEX_BTN_OBTAIN  = class_2960.method_60655("lorvidor", "textures/gui/unite/btn_obtain.png");
    private static final class_2960 TEX_BTN_CLAIM_ALL = class_2960.method_60655("lorvidor", "textures/gui/unite/btn_claim_all.png");

    /**
     * 0 selects the daily quests; 1 and above select that week number, capped by getMaxQuestWeek()
     * in the arrow actions.
     */
    private int questCategory = 0; 
    private int questScrollOffset = 0;
    /**
     * Overwritten on every render with the number of card slots that fit, so the starting 3 only
     * holds until the first frame.
     */
    private int visibleQuestsCount = 3;

    
    /**
     * Phase source for the pulsing outline on claimable quest cards.
     */
    private float pulseTick = 0f;
    /**
     * Screen-space centre of the claim-all button from the last frame it was drawn.
     */
    private int lastClaimBtnX = 0;
    private int lastClaimBtnY = 0;

    // Modo edición
    private boolean isEditMode = false;

    /**
     * These four lists are appended to while drawing. Every rectangle is in screen coordinates
     * after scaling, not in the local drawing units.
     */
    private final List<ActionHitbox> actionHitboxes = new ArrayList<>();
    private final List<QuestHitbox> questHitboxes = new ArrayList<>();
    private final List<QuestCardHitbox> questCardHitboxes = new ArrayList<>();
    private final List<WidgetBox> widgetBoxes = new ArrayList<>();

    @Environment(EnvType.CLIENT)
    private record ActionHitbox(int x, int y, int w, int h, Runnable action) {}

    @Environment(EnvType.CLIENT)
    private record QuestHitbox(int x, int y, int w, int h, String questId) {}

    @Environment(EnvType.CLIENT)
    private record QuestCardHitbox(int x, int y, int w, int h, com.lorvidor.model.LorviDorQuest quest) {}

    /**
     * Records the position of every widget on every frame, in edit mode too, together with its
     * layout id and display name.
     */
    @Environment(EnvType.CLIENT)
    private record WidgetBox(String id, int x, int y, int w, int h, String displayName) {}

    /**
     * Draws the missions tab: week selector, level card, stats card, claim-all button, the
     * scrolling quest list and its scrollbar. Each widget is drawn at its base size inside its own
     * scaled transform. Hitboxes are recorded in screen coordinates, so a widget at scale 1.5 and
     * base width 150 takes 225 px on screen.
     */
    private void renderMissionsScreen(class_332 guiGraphics, class_327 font, int mouseX, int mouseY, float entranceInv) {
        int level = LorviDorClientState.getLevel();
        int curXp = LorviDorClientState.getCurrentTierCurrentXp();
        int maxXp = LorviDorClientState.getXpForNextLevel();
        LorviDorLayout layout = LorviDorClientState.getLayout();
        int theme = layout != null ? layout.getUiTheme() : 0;

        // 1. Selector de Semana
        LorviDorLayout.WidgetLayout weekLayout = (layout != null) ? layout.getWidget("quest_week_selector") : null;
        float weekScale = (weekLayout != null) ? weekLayout.getScale() : 1.0f;
        int baseWeekW = 150;
        int baseWeekH = 22;
        int baseArrowW = 20;
        
        int weekW = (weekLayout != null) ? weekLayout.getScaledWidth() : baseWeekW;
        int weekH = (weekLayout != null) ? weekLayout.getScaledHeight() : baseWeekH;
        // entranceInv slides the selector left while the screen opens. At 0.5 it is 20 px left of
        // its resting x. The cards on the right slide the other way.
        int weekX = ((weekLayout != null) ? weekLayout.calculateAbsoluteX(512) : (14)) - (int)(40.0f * entranceInv);
        int weekY = (weekLayout != null) ? weekLayout.calculateAbsoluteY(288) : 10;
        // Box uses the scaled size so it matches what is drawn, while drawing below uses the base
        // 150x22 units.
        widgetBoxes.add(new WidgetBox("quest_week_selector", weekX, weekY, weekW, weekH, weekLayout != null ? weekLayout.getName() : "Selector Misiones"));
        
        // Everything until the matching pop after the status line is drawn at local origin (0,0)
        // and scaled by weekScale.
        class_4587 wPose = guiGraphics.method_51448();
        wPose.method_22903();
        wPose.method_46416(weekX, weekY, 0.0f);
        wPose.method_22905(weekScale, weekScale, 1.0f);
        
        if (theme == 1) {
            bevelFill(guiGraphics, 0, 0, baseWeekW, baseWeekH, 2, 0xFF7F1D1D);
            bevelOutline(guiGraphics, 0, 0, baseWeekW, baseWeekH, 2, 0xFF450A0A);
            guiGraphics.method_25294(3, 1, baseWeekW - 3, 2, 0xFFEF4444);
            guiGraphics.method_25294(22, 2, baseWeekW - 22, baseWeekH - 2, 0xFF091D26); // Fondo central
            
            // Contorno interno
            bevelOutline(guiGraphics, 22, 2, baseWeekW - 44, baseWeekH - 4, 1, 0x8800E5FF);

            // Comprobamos límites
            int maxQuestWeek = getMaxQuestWeek();

            // Botones de flecha
            int arrowColL = (questCategory > 0) ? 0xFF00E5FF : 0xFF450A0A;
            // Arrows are drawn dimmed at the ends of the range: the left one at the daily view,
            // the right one at the last week.
            guiGraphics.method_25294(2, 2, 20, baseWeekH - 2, (questCategory > 0) ? 0xFF991B1B : 0xFF350808);
            guiGraphics.method_51433(font, "◄", 7, (baseWeekH - 8) / 2, arrowColL, false);
            
            int arrowColR = (questCategory < maxQuestWeek) ? 0xFF00E5FF : 0xFF450A0A;
            guiGraphics.method_25294(baseWeekW - 20, 2, baseWeekW - 2, baseWeekH - 2, (questCategory < maxQuestWeek) ? 0xFF991B1B : 0xFF350808);
            guiGraphics.method_51433(font, "►", baseWeekW - 15, (baseWeekH - 8) / 2, arrowColR, false);
        } else {
            // Comprobamos límites
            int maxQuestWeek = getMaxQuestWeek();

            // Fondo de la píldora semanal
            guiGraphics.method_25293(TEX_WEEK, 0, 0, baseWeekW, baseWeekH, 0.0f, 0.0f, 240, 60, 240, 60);

            // Flecha izquierda
            int arrowColL = (questCategory > 0) ? 0xFFFFD54F : 0x66283593;
            guiGraphics.method_51433(font, "◄", 7, (baseWeekH - 8) / 2, arrowColL, false);
            
            // Flecha derecha
            int arrowColR = (questCategory < maxQuestWeek) ? 0xFFFFD54F : 0x66283593;
            guiGraphics.method_51433(font, "►", baseWeekW - 15, (baseWeekH - 8) / 2, arrowColR, false);
        }

        // Renderizar el título de la semana y su estado de bloqueo
        String catTitle;
        if (questCategory == 0) {
            catTitle = LorviDorI18n.t("gui.daily_quests");
        } else {
            boolean isUnlocked = LorviDorClientState.isWeekUnlocked(questCategory);
            // The padlock is appended to the text, so catTextX below centres the title including
            // it.
            catTitle = LorviDorI18n.t("gui.weekly_quests", questCategory) + (isUnlocked ? "" : " 🔒");
        }
        
        int catTextX = (baseWeekW - font.method_1727(catTitle)) / 2;
        // Locked weeks get a greyer title; the daily view never counts as locked.
        int catCol = (questCategory == 0 || LorviDorClientState.isWeekUnlocked(questCategory)) ? 0xFFFFFF : 0xFFCFD8DC;
        guiGraphics.method_51433(font, catTitle, catTextX, (baseWeekH - 8) / 2, catCol, false);
        
        // ── 1b. Cuenta atrás y estado de la semana seleccionada ──
        if (questCategory == 0) {
            // The countdown runs to the next multiple of 86400 epoch seconds, which is midnight
            // UTC, not local midnight. At 23:15:00 UTC secInDay is 83700, secLeft 2700, shown as
            // "0h 45m"; minutes are truncated.
            long nowSec = System.currentTimeMillis() / 1000;
            long secInDay = nowSec % 86400L;
            long secLeft = 86400L - secInDay;
            long h = secLeft / 3600;
            long m = (secLeft % 3600) / 60;
            String timeStr = h + "h " + m + "m";
            
            String resetStr = LorviDorI18n.t("gui.daily_reset_in", timeStr);
            guiGraphics.method_51433(font, resetStr, 2, baseWeekH + 4, 0x7E57C2, false);
        } else {
            boolean isUnlocked = LorviDorClientState.isWeekUnlocked(questCategory);
            if (isUnlocked) {
                // Semana desbloqueada: mostrar progreso de misiones completadas
                List<com.lorvidor.model.LorviDorQuest> wQuests = getFilteredQuests();
                int wDone = 0;
                for (com.lorvidor.model.LorviDorQuest q : wQuests) {
                    int prog = LorviDorClientState.getQuestProgress().getOrDefault(q.getId(), 0);
                    // A quest counts as done once claimed, even if its stored progress is below
                    // target.
                    if (prog >= q.getTarget() || LorviDorClientState.getClaimedQuests().contains(q.getId())) {
                        wDone++;
                    }
                }
                String progStr = "§a" + wDone + "/" + wQuests.size() + " completadas";
                guiGraphics.method_51433(font, progStr, 2, baseWeekH + 4, 0x4CAF50, false);
            } else {
                // Semana bloqueada: mostrar cuenta atrás hasta el desbloqueo
                String countdown = LorviDorClientState.getWeekUnlockCountdown(questCategory);
                String lockStr = "§c🔒 Se desbloquea en: " + countdown;
                guiGraphics.method_51433(font, lockStr, 2, baseWeekH + 4, 0xFF7043, false);
            }
        }
        
        // Closes the selector transform; the hitboxes below use screen coordinates.
        wPose.method_22909();

        // Read once per frame and captured by the right-arrow lambda, so the cap is the one in
        // force when this frame was drawn.
        int maxQuestWeek = getMaxQuestWeek();
        int scaledArrowW = (int)(baseArrowW * weekScale);
        // Solo añadir interacción si NO estamos en modo edición
        if (!isEditMode) {
            // Each arrow is a strip of scaledArrowW at either edge; at scale 1.5 that is 30 px.
            // Changing week resets scrolling so the new list starts at the top.
            actionHitboxes.add(new ActionHitbox(weekX, weekY, scaledArrowW, weekH, () -> {
                if (questCategory > 0) {
                    questCategory--;
                    questScrollOffset = 0;
                    playClickSound();
                }
            }));
            actionHitboxes.add(new ActionHitbox(weekX + weekW - scaledArrowW, weekY, scaledArrowW, weekH, () -> {
                if (questCategory < maxQuestWeek) {
                    questCategory++;
                    questScrollOffset = 0;
                    playClickSound();
                }
            }));
        }

        // 2. Tarjeta de Progreso (Nivel y XP) 
        LorviDorLayout.WidgetLayout progCardLayout = (layout != null) ? layout.getWidget("mission_prog_card") : null;
        if (progCardLayout == null && layout != null) {
            // A missing entry is added to the shared layout map, so later frames and the edit mode
            // find a real layout instead of the fallbacks. This only happens when a layout exists.
            progCardLayout = new LorviDorLayout.WidgetLayout("Nivel y XP Misiones", LorviDorLayout.Anchor.TOP_RIGHT, -14, 38, 160, 28, 1.0f);
            layout.getWidgets().put("mission_prog_card", progCardLayout);
        }
        
        float progScale = (progCardLayout != null) ? progCardLayout.getScale() : 1.0f;
        int baseProgCardW = 160;
        int baseProgCardH = 28;
        
        int progCardW = (progCardLayout != null) ? progCardLayout.getScaledWidth() : baseProgCardW;
        int progCardH = (progCardLayout != null) ? progCardLayout.getScaledHeight() : baseProgCardH;
        // The fallback mirrors the default TOP_RIGHT layout at offset -14: 512 - 160 - 14 = 338,
        // plus the entrance slide to the right.
        int progCardX = ((progCardLayout != null) ? progCardLayout.calculateAbsoluteX(512, progCardW) : (512 - progCardW - 14)) + (int)(40.0f * entranceInv);
        int progCardY = (progCardLayout != null) ? progCardLayout.calculateAbsoluteY(288) : 38;
        widgetBoxes.add(new WidgetBox("mission_prog_card", progCardX, progCardY, progCardW, progCardH, progCardLayout != null ? progCardLayout.getName() : "Nivel Misiones"));
        
        class_4587 pcPose = guiGraphics.method_51448();
        pcPose.method_22903();
        pcPose.method_46416(progCardX, progCardY, 0.0f);
        pcPose.method_22905(progScale, progScale, 1.0f);
        
        if (theme == 1) {
            bevelFill(guiGraphics, 0, 0, baseProgCardW, baseProgCardH, 2, 0xFF091D26);
            bevelOutline(guiGraphics, 0, 0, baseProgCardW, baseProgCardH, 2, 0xFF00E5FF);
            guiGraphics.method_25294(3, 1, baseProgCardW - 3, 2, 0x5500E5FF);
            
            String lvlText = LorviDorI18n.t("gui.pass_level", level);
            guiGraphics.method_51433(font, lvlText, 8, 5, 0xFF00E5FF, true);
            
            String xpStr = curXp + "/" + maxXp + " XP";
            guiGraphics.method_51433(font, xpStr, baseProgCardW - font.method_1727(xpStr) - 8, 5, 0xFF80DEEA, true);
            
            int barW = baseProgCardW - 16;
            int barH = 4;
            int barX = 8;
            int barY = 18;
            bevelFill(guiGraphics, barX, barY, barX + barW, barY + barH, 1, 0xFF050F14);
            float ratio = class_3532.method_15363((float) curXp / maxXp, 0.0f, 1.0f);
            int fill = (int) (barW * ratio);
            if (fill > 0) bevelFill(guiGraphics, barX, barY, barX + fill, barY + barH, 1, 0xFF00E676);
        } else {
            bevelFill(guiGraphics, 0, 0, baseProgCardW, baseProgCardH, 2, 0xFF141B4D); 
            bevelOutline(guiGraphics, 0, 0, baseProgCardW, baseProgCardH, 2, 0xFF090D26); 
            guiGraphics.method_25294(3, 1, baseProgCardW - 3, 2, 0xFF283593); 

            String lvlText = LorviDorI18n.t("gui.pass_level", level);
            guiGraphics.method_51433(font, lvlText, 8, 5, 0xFFFFD54F, true);
            
            String xpStr = curXp + "/" + maxXp + " XP";
            guiGraphics.method_51433(font, xpStr, baseProgCardW - font.method_1727(xpStr) - 8, 5, 0xFF82B1FF, true);

            int barW = baseProgCardW - 16;
            int barH = 4;
            int barX = 8;
            int barY = 18;
            bevelFill(guiGraphics, barX, barY, barX + barW, barY + barH, 1, 0xFF090D26);
            float ratio = class_3532.method_15363((float) curXp / maxXp, 0.0f, 1.0f);
            int fill = (int) (barW * ratio);
            if (fill > 0) bevelFill(guiGraphics, barX, barY, barX + fill, barY + barH, 1, 0xFFFFB300);
        }
        pcPose.method_22909();

        // ── Panel de Estadísticas ──
        LorviDorLayout.WidgetLayout statsLayout = (layout != null) ? layout.getWidget("mission_stats_card") : null;
        if (statsLayout == null && layout != null) {
            statsLayout = new LorviDorLayout.WidgetLayout("Resumen de Misiones", LorviDorLayout.Anchor.TOP_RIGHT, -14, 72, 160, 84, 1.0f);
            layout.getWidgets().put("mission_stats_card", statsLayout);
        }
        
        float statsScale = (statsLayout != null) ? statsLayout.getScale() : 1.0f;
        int baseStatsW = 160;
        int baseStatsH = 84; // Alto amplio para que quepa holgado
        
        int statsW = (statsLayout != null) ? statsLayout.getScaledWidth() : baseStatsW;
        int statsH = (statsLayout != null) ? statsLayout.getScaledHeight() : baseStatsH;
        int statsX = ((statsLayout != null) ? statsLayout.calculateAbsoluteX(512, statsW) : (512 - statsW - 14)) + (int)(40.0f * entranceInv);
        int statsY = (statsLayout != null) ? statsLayout.calculateAbsoluteY(288) : 72;
        widgetBoxes.add(new WidgetBox("mission_stats_card", statsX, statsY, statsW, statsH, statsLayout != null ? statsLayout.getName() : "Resumen Misiones"));

        // One pass over all quests feeds the stats card, whatever category is selected.
        List<com.lorvidor.model.LorviDorQuest> allQuests = LorviDorClientState.getQuests();
        int dailyTotal = 0, dailyDone = 0;
        int weeklyTotal = 0, weeklyDone = 0;
        int seasonWeeklyTotal = 0, seasonWeeklyDone = 0;
        int pendingXp = 0;

        for (com.lorvidor.model.LorviDorQuest q : allQuests) {
            int prog = LorviDorClientState.getQuestProgress().getOrDefault(q.getId(), 0);
            boolean isClaimed = LorviDorClientState.getClaimedQuests().contains(q.getId());
            boolean done = isClaimed || prog >= q.getTarget();

            if (q.isDaily()) {
                dailyTotal++;
                if (done) dailyDone++;
                // Pending XP counts every unclaimed daily, completed or not, so it is XP still
                // available rather than only XP ready to claim.
                if (!isClaimed) pendingXp += q.getXpReward();
            } else {
                seasonWeeklyTotal++;
                if (done) seasonWeeklyDone++;
                boolean isWeekUnlocked = LorviDorClientState.isWeekUnlocked(q.getWeek());
                // With a week selected, the weekly line counts that week even while it is locked.
                // In the daily view it sums every unlocked week instead.
                if (questCategory > 0) {
                    if (q.getWeek() == questCategory) {
                        weeklyTotal++; if (done) weeklyDone++;
                    }
                } else {
                    if (isWeekUnlocked) {
                        weeklyTotal++; if (done) weeklyDone++;
                    }
                }
                // Weekly quests add to pending XP only once their week is unlocked.
                if (isWeekUnlocked && !isClaimed) pendingXp += q.getXpReward();
            }
        }

        // An empty group reads as 100%. Integer division floors, so 2 of 3 shows 66%.
        int dailyPct = (dailyTotal > 0) ? (dailyDone * 100 / dailyTotal) : 100;
        int weeklyPct = (weeklyTotal > 0) ? (weeklyDone * 100 / weeklyTotal) : 100;
        
        class_4587 stPose = guiGraphics.method_51448();
        stPose.method_22903();
        stPose.method_46416(statsX, statsY, 0.0f);
        stPose.method_22905(statsScale, statsScale, 1.0f);
        String wLabel = (questCategory > 0) ? "Semana " + questCategory : "Semanales";

        if (theme == 1) {
            bevelFill(guiGraphics, 0, 0, baseStatsW, baseStatsH, 2, 0xFF8E1818);
            bevelOutline(guiGraphics, 0, 0, baseStatsW, baseStatsH, 2, 0xFF470B0B);
            guiGraphics.method_25294(3, 1, baseStatsW - 3, 2, 0xFFEF5350);
            int pad = 4;
            guiGraphics.method_25294(pad, pad, baseStatsW - pad, baseStatsH - pad, 0xFF091D26);
            bevelOutline(guiGraphics, pad, pad, baseStatsW - pad*2, baseStatsH - pad*2, 1, 0xFF00E5FF);

            guiGraphics.method_51433(font, "ESTADÍSTICAS", 8, 7, 0xFF00E5FF, true);
            
            // Diarias
            String dStr = "Diarias: " + dailyDone + "/" + dailyTotal + " (" + dailyPct + "%)";
            guiGraphics.method_51433(font, dStr, 8, 20, 0xFF80DEEA, true);
            int bW = baseStatsW - 16;
            guiGraphics.method_25294(8, 30, 8+bW, 34, 0xFF050F14);
            int dFill = (int)(bW * (dailyPct / 100.0f));
            if (dFill > 0) guiGraphics.method_25294(8, 30, 8+dFill, 34, 0xFF00E676);

            // Semanales
            String wStr = wLabel + ": " + weeklyDone + "/" + weeklyTotal + " (" + weeklyPct + "%)";
            guiGraphics.method_51433(font, wStr, 8, 40, 0xFF80DEEA, true);
            guiGraphics.method_25294(8, 50, 8+bW, 54, 0xFF050F14);
            int wFill = (int)(bW * (weeklyPct / 100.0f));
            if (wFill > 0) guiGraphics.method_25294(8, 50, 8+wFill, 54, 0xFF00E5FF);

            // XP Pendiente
            String xpPenStr = "XP Disponible: +" + pendingXp;
            guiGraphics.method_51433(font, xpPenStr, 8, 64, 0xFFFFD54F, true);

        } else {
            bevelFill(guiGraphics, 0, 0, baseStatsW, baseStatsH, 2, 0xFF141B4D); 
            bevelOutline(guiGraphics, 0, 0, baseStatsW, baseStatsH, 2, 0xFF090D26); 
            guiGraphics.method_25294(3, 1, baseStatsW - 3, 2, 0xFF283593); 

            guiGraphics.method_51433(font, "RESUMEN DE MISIONES", 8, 7, 0xFFFFD54F, true);
            
            // Diarias
            String dStr = "Diarias: " + dailyDone + "/" + dailyTotal + " (" + dailyPct + "%)";
            guiGraphics.method_51433(font, dStr, 8, 20, 0xFFFFFFFF, true);
            int bW = baseStatsW - 16;
            guiGraphics.method_25294(8, 30, 8+bW, 34, 0xFF090D26);
            int dFill = (int)(bW * (dailyPct / 100.0f));
            if (dFill > 0) guiGraphics.method_25294(8, 30, 8+dFill, 34, 0xFFFFB300);

            // Semanales
            String wStr = wLabel + ": " + weeklyDone + "/" + weeklyTotal + " (" + weeklyPct + "%)";
            guiGraphics.method_51433(font, wStr, 8, 40, 0xFFFFFFFF, true);
            guiGraphics.method_25294(8, 50, 8+bW, 54, 0xFF090D26);
            int wFill = (int)(bW * (weeklyPct / 100.0f));
            if (wFill > 0) guiGraphics.method_25294(8, 50, 8+wFill, 54, 0xFF40C4FF);

            // XP Pendiente
            String xpPenStr = "XP Disponible: +" + pendingXp;
            guiGraphics.method_51433(font, xpPenStr, 8, 64, 0xFFFFD54F, true);
        }
        stPose.method_22909();

        // ── 3. Botón Reclamar Todo con destello ──
        LorviDorLayout.WidgetLayout claimLayout = (layout != null) ? layout.getWidget("mission_claim_all") : null;
        if (claimLayout == null && layout != null) {
            claimLayout = new LorviDorLayout.WidgetLayout("Reclamar Misiones", LorviDorLayout.Anchor.TOP_RIGHT, -182, 40, 110, 24, 1.0f);
            layout.getWidgets().put("mission_claim_all", claimLayout);
        }
        
        int unclaimedMissions = 0;
        // A locked week contributes no claimable missions, so the button falls back to the plain
        // label there.
        boolean isCurrentWeekLocked = questCategory > 0 && !LorviDorClientState.isWeekUnlocked(questCategory);
        if (!isCurrentWeekLocked) {
            for (com.lorvidor.model.LorviDorQuest q : getFilteredQuests()) {
                int current = LorviDorClientState.getQuestProgress().getOrDefault(q.getId(), 0);
                if (current >= q.getTarget() && !LorviDorClientState.getClaimedQuests().contains(q.getId())) {
                    unclaimedMissions++;
                }
            }
        }

        String claimText = unclaimedMissions > 0 ? "¡RECLAMAR (" + unclaimedMissions + ")!" : LorviDorI18n.t("gui.claim_all");
        float claimScale = (claimLayout != null) ? claimLayout.getScale() : 1.0f;
        // The button grows with its label but is never narrower than 110. The extra 34 px keep the
        // text clear of the left zone reserved on the button.
        int baseClaimW = Math.max(110, font.method_1727(claimText) + 34);
        int baseClaimH = 24;
        
        // The grown width is written back to the layout, so the stored base width follows the
        // label as the count changes.
        if (claimLayout != null && claimLayout.getBaseWidth() != baseClaimW) {
            claimLayout.setBaseWidth(baseClaimW);
        }
        
        // Width is scaled from baseClaimW directly rather than read back from the layout, so it
        // matches what is drawn in this frame.
        int claimW = (int)(baseClaimW * claimScale);
        int claimH = (claimLayout != null) ? claimLayout.getScaledHeight() : (int)(baseClaimH * claimScale);
        
        int claimX = (claimLayout != null) ? claimLayout.calculateAbsoluteX(512, claimW) : (progCardX - claimW - 8);
        // Without a layout the button sits 8 px left of the progress card and is centred on it
        // vertically. With heights 28 and 24 it ends up 2 px below the card's top.
        int claimY = (claimLayout != null) ? claimLayout.calculateAbsoluteY(288) : (progCardY + (progCardH - claimH) / 2);
        widgetBoxes.add(new WidgetBox("mission_claim_all", claimX, claimY, claimW, claimH, claimLayout != null ? claimLayout.getName() : "Reclamar Misiones"));
        
        // Hover tests here and on the quest cards include the right and bottom edges.
        boolean isClaimAllHovered = mouseX >= claimX && mouseX <= (claimX + claimW) && mouseY >= claimY && mouseY <= (claimY + claimH);

        class_4587 clPose = guiGraphics.method_51448();
        clPose.method_22903();
        clPose.method_46416(claimX, claimY, 0.0f);
        clPose.method_22905(claimScale, claimScale, 1.0f);
        
        // The black bevel underneath stays visible as a rim when the theme 1 fill is inset by 1
        // px.
        bevelFill(guiGraphics, 0, 0, baseClaimW, baseClaimH, 2, 0xFF000000);
        
        if (theme == 1) {
            int bgCol = isClaimAllHovered ? 0xFFD32F2F : 0xFFC62828;
            bevelFill(guiGraphics, 1, 1, baseClaimW - 1, baseClaimH - 1, 1, bgCol);
            guiGraphics.method_25294(3, 1, baseClaimW - 3, 2, 0xFFFFEBEE);
            guiGraphics.method_25294(3, baseClaimH - 2, baseClaimW - 3, baseClaimH - 1, 0xFF5C0000);
            bevelOutline(guiGraphics, 0, 0, baseClaimW, baseClaimH, 2, isClaimAllHovered ? 0xFF00E5FF : 0xFF3E0505);
            
            // Adorno de energía a la izquierda (indicador si es reclamable)
            int ledCol = unclaimedMissions > 0 ? 0xFF00E5FF : 0xFF81C784;
            guiGraphics.method_25294(4, (baseClaimH - 4) / 2, 8, (baseClaimH + 4) / 2, ledCol);
            
            // Texto blanco nítido centrado
            guiGraphics.method_51433(font, claimText, 14 + (baseClaimW - 16 - font.method_1727(claimText)) / 2, (baseClaimH - 8) / 2, 0xFFFFFFFF, true);
        } else {
            guiGraphics.method_25293(TEX_BTN_CLAIM_ALL, 0, 0, baseClaimW, baseClaimH, 0.0f, 0.0f, 110, 30, 110, 30);
            
            if (isClaimAllHovered) {
                bevelOutline(guiGraphics, 0, 0, baseClaimW, baseClaimH, 2, 0xFFFFF59D); 
            }

            // Centrar el texto en el espacio disponible, reservando la zona izquierda del botón
            int availTextW = baseClaimW - 24;
            int textX = 22 + (availTextW - font.method_1727(claimText)) / 2;
            
            guiGraphics.method_51433(font, claimText, textX, (baseClaimH - 8) / 2, 0xFF212121, false);
        }
        clPose.method_22909();
        
        // Aplicar destello de brillo sobre el botón
        drawSweepingShine(guiGraphics, claimX, claimY, claimW, claimH, 1.4f, 180);

        // Centre in screen units. A button at x 200 with width 110 gives 255.
        lastClaimBtnX = claimX + claimW / 2;
        lastClaimBtnY = claimY + claimH / 2;

        // Solo clickable fuera del modo edición
        if (!isEditMode) {
            actionHitboxes.add(new ActionHitbox(claimX, claimY, claimW, claimH, () -> triggerClaimAllMissions()));
        }

        // ── 4. Lista de Tarjetas de Misión con Interacción Reactiva ──
        LorviDorLayout.WidgetLayout questListLayout = (layout != null) ? layout.getWidget("quest_list") : null;
        float questScale = (questListLayout != null) ? questListLayout.getScale() : 1.0f;
        
        // Fallback width is 480, centred at x (512 - 480) / 2 = 16. The quest list gets no default
        // layout entry, unlike the cards above.
        int listW = (questListLayout != null) ? questListLayout.getScaledWidth() : Math.min(480, 484);
        int listX = (questListLayout != null) ? questListLayout.calculateAbsoluteX(512) : (512 - listW) / 2;
        // The fallback list slides down by up to 25 px while the screen opens. It ends at y 258,
        // so it is 188 px tall once settled.
        int startY = (questListLayout != null) ? questListLayout.calculateAbsoluteY(288) : (int)(70.0f + 25.0f * entranceInv);
        int listAvailableH = (questListLayout != null) ? questListLayout.getScaledHeight() : (258 - startY);
        
        // Altura de tarjeta y espaciado
        int cardH = (int)(36 * questScale);
        // Card height scales with the list, but the gap never drops below 3 px.
        int gap = Math.max(3, (int)(6 * questScale));
        widgetBoxes.add(new WidgetBox("quest_list", listX, startY, listW, listAvailableH, questListLayout != null ? questListLayout.getName() : "Lista Misiones"));
        
        // At least two slots are shown even when fewer fit. With 188 px, cards of 36 and a gap of
        // 6 that is 188 / 42 = 4 slots.
        int visibleCount = Math.max(2, listAvailableH / (cardH + gap));
        this.visibleQuestsCount = visibleCount;

        List<com.lorvidor.model.LorviDorQuest> quests = getFilteredQuests();
        int maxScroll = Math.max(0, quests.size() - visibleCount);
        // The offset is clamped every frame, because changing week or resizing can shrink the list
        // or grow the slot count under a stale offset.
        if (questScrollOffset > maxScroll) questScrollOffset = maxScroll;
        if (questScrollOffset < 0) questScrollOffset = 0;

        int endIdx = Math.min(questScrollOffset + visibleCount, quests.size());
        for (int i = questScrollOffset; i < endIdx; i++) {
            com.lorvidor.model.LorviDorQuest q = quests.get(i);
            int slotIdx = i - questScrollOffset;
            int y = startY + (slotIdx * (cardH + gap));

            int current = LorviDorClientState.getQuestProgress().getOrDefault(q.getId(), 0);
            boolean isCompleted = current >= q.getTarget();
            boolean isClaimed = LorviDorClientState.getClaimedQuests().contains(q.getId());
            
            boolean isHovered = mouseX >= listX && mouseX <= listX + listW && mouseY >= y && mouseY <= y + cardH;

            // Card hitboxes are recorded in edit mode too; only the claim buttons below are gated
            // by it.
            questCardHitboxes.add(new QuestCardHitbox(listX, y, listW, cardH, q));

            // Renderizar tarjeta
            int baseCardH = 36;
            // Converts the screen width back to local units, so a card drawn at questScale spans
            // exactly listW.
            int baseListW = (int)(listW / questScale);
            class_4587 qPose = guiGraphics.method_51448();
            qPose.method_22903();
            qPose.method_46416(listX, y, 0.0f);
            qPose.method_22905(questScale, questScale, 1.0f);
            
            // Fondo de tarjeta
            bevelFill(guiGraphics, 0, 0, baseListW, baseCardH, 2, 0xFFEBF7F9);

            if (isCompleted && !isClaimed) {
                // Resplandor pulsante si esta misión se puede reclamar ahora mismo
                float mPulse = 0.5f + 0.5f * (float)Math.sin(pulseTick * 4.5f + slotIdx * 0.8f);
                // Alpha ranges from 75 to 255 and is placed in the top byte of an ARGB colour.
                int alpha = (int)(mPulse * 180 + 75);
                int mGlowCol = (alpha << 24) | 0xFF5722;
                bevelOutline(guiGraphics, -1, -1, baseListW + 2, baseCardH + 2, 1, mGlowCol);
            } else if (isHovered) {
                // Efecto hover
                bevelOutline(guiGraphics, -1, -1, baseListW + 2, baseCardH + 2, 1, 0xFF4DD0E1);
            } else {
                // Borde de caja estándar
                bevelOutline(guiGraphics, 0, 0, baseListW, baseCardH, 2, 0xFFB2EBF2); 
            }

            // Badge de Recompensa XP con estrella
            int badgeW = 46;
            guiGraphics.method_25294(4, 4, 4 + badgeW, baseCardH - 4, 0xFFB2EBF2);
            
            int starS = 10;
            String xpVal = "+" + q.getXpReward();
            int totalBadgeContentW = starS + 2 + font.method_1727(xpVal);
            int badgeStartX = 4 + (badgeW - totalBadgeContentW) / 2;
            
            guiGraphics.method_25293(TEX_STAR_GOLD, badgeStartX, (baseCardH - starS) / 2, starS, starS, 0.0f, 0.0f, 96, 96, 96, 96);
            guiGraphics.method_51433(font, xpVal, badgeStartX + starS + 2, (baseCardH - 8) / 2, 0x006064, false);

            // Textos de título y descripción
            String title = q.getTitle() + ": " + q.getDescription();
            // 135 px are kept clear for the XP badge on the left and the action button on the
            // right. Trimming to 8 px less leaves room for the "...".
            int maxTitleW = baseListW - 135;
            if (font.method_1727(title) > maxTitleW) {
                title = font.method_27523(title, maxTitleW - 8) + "...";
            }
            guiGraphics.method_51433(font, title, 52, 5, 0x263238, false);

            // Barra de progreso de misión interna minimalista
            int mBarW = Math.min(130, baseListW - 190);
            int mBarH = 4;
            int mBarX = 52;
            int mBarY = 21;
            bevelFill(guiGraphics, mBarX, mBarY, mBarX + mBarW, mBarY + mBarH, 1, 0xFFCFD8DC);
            
            float qRatio = class_3532.method_15363((float) current / q.getTarget(), 0.0f, 1.0f);
            int qFill = (int)(mBarW * qRatio);
            if (qFill > 0) bevelFill(guiGraphics, mBarX, mBarY, mBarX + qFill, mBarY + mBarH, 1, 0xFFFF8F00);
            
            String progStr = current + "/" + q.getTarget();
            guiGraphics.method_51433(font, progStr, mBarX + mBarW + 6, 19, 0x546E7A, false);

            // Botón de acción interactivo (local)
            int btnW = 68;
            int btnH = 20;
            // On a 480-wide card at scale 1 the button starts at 480 - 68 - 8 = 404 in local
            // units.
            int localBtnX = baseListW - btnW - 8;
            int localBtnY = (baseCardH - btnH) / 2;
            
            // The same rectangle converted to screen coordinates for hover testing and the click
            // hitbox.
            int realBtnX = listX + (int)(localBtnX * questScale);
            int realBtnY = y + (int)(localBtnY * questScale);
            int realBtnW = (int)(btnW * questScale);
            int realBtnH = (int)(btnH * questScale);
            
            boolean isBtnHovered = mouseX >= realBtnX && mouseX <= realBtnX + realBtnW && mouseY >= realBtnY && mouseY <= realBtnY + realBtnH;
            boolean isWeekLocked = questCategory > 0 && !LorviDorClientState.isWeekUnlocked(questCategory);

            // Order matters: claimed wins over locked, and locked wins over completed. So a
            // completed quest in a locked week shows as locked and gets no claim hitbox.
            if (isClaimed) {
                bevelFill(guiGraphics, localBtnX, localBtnY, localBtnX + btnW, localBtnY + btnH, 1, 0xFF81C784);
                String doneStr = LorviDorI18n.t("gui.done");
                guiGraphics.method_51433(font, doneStr, localBtnX + (btnW - font.method_1727(doneStr)) / 2, localBtnY + (btnH - 8) / 2, 0xFFFFFFFF, true);
            } else if (isWeekLocked) {
                // Misión de semana bloqueada: botón gris tenue con candado y aviso
                bevelFill(guiGraphics, localBtnX, localBtnY, localBtnX + btnW, localBtnY + btnH, 1, 0xFF78909C);
                String lockText = "🔒 Bloqueada";
                guiGraphics.method_51433(font, lockText, localBtnX + (btnW - font.method_1727(lockText)) / 2, localBtnY + (btnH - 8) / 2, 0xFFECEFF1, true);
            } else if (isCompleted) {
                // Botón Reclamar con brillo activo individual
                guiGraphics.method_25293(TEX_BTN_OBTAIN, localBtnX, localBtnY, btnW, btnH, 0.0f, 0.0f, 120, 32, 120, 32);
                
                if (isBtnHovered) {
                    bevelOutline(guiGraphics, localBtnX, localBtnY, btnW, btnH, 1, 0xFFFFF9C4);
                }
                
                drawSweepingShine(guiGraphics, localBtnX, localBtnY, btnW, btnH, 0.4f + slotIdx * 0.25f, 160);
                
                String claimStr = LorviDorI18n.t("gui.claim");
                guiGraphics.method_51433(font, claimStr, localBtnX + (btnW - font.method_1727(claimStr)) / 2, localBtnY + (btnH - 8) / 2, 0xFFFFFFFF, true);
                
                // A claim hitbox exists only for a completed, unclaimed quest in an open category,
                // and only outside edit mode.
                if (!isEditMode) {
                    questHitboxes.add(new QuestHitbox(realBtnX, realBtnY, realBtnW, realBtnH, q.getId()));
                }
            } else {
                bevelFill(guiGraphics, localBtnX, localBtnY, localBtnX + btnW, localBtnY + btnH, 1, 0xFFB0BEC5);
                String progText = LorviDorI18n.t("gui.in_progress");
                guiGraphics.method_51433(font, progText, localBtnX + (btnW - font.method_1727(progText)) / 2, localBtnY + (btnH - 8) / 2, 0xFFFFFFFF, true);
            }

            qPose.method_22909();
        }

        // ── 5. Barra de Desplazamiento (Scrollbar) ──
        if (quests.size() > visibleCount) {
            // The track sits 8 px right of the list, outside the card hitboxes.
            int scrollTrackX = listX + listW + 8;
            int scrollTrackY = startY;
            // Track height covers the visible slots without the trailing gap: 4 * 42 - 6 = 162.
            int scrollTrackH = visibleCount * (cardH + gap) - gap;
            
            bevelFill(guiGraphics, scrollTrackX, scrollTrackY, scrollTrackX + 3, scrollTrackY + scrollTrackH, 1, 0x22000000);
            
            float scrollRatio = (float)questScrollOffset / maxScroll;
            // The thumb is proportional to the visible share, with a 14 px minimum. With 10 quests
            // and 4 visible it is 162 * 4 / 10 = 64. At offset 3 of 6 it sits (162 - 64) * 0.5 =
            // 49 px down.
            int thumbH = Math.max(14, scrollTrackH * visibleCount / quests.size());
            int thumbY = scrollTrackY + (int)((scrollTrackH - thumbH) * scrollRatio);
            bevelFill(guiGraphics, scrollTrackX, thumbY, scrollTrackX + 3, thumbY + thumbH, 1, 0xFFFFB300);
        }

        String questHints = LorviDorI18n.t("gui.hints_quests");
        guiGraphics.method_51433(font, questHints, 14, 274, 0x546E7A, false);
    }

}
