package com.lorvidor.client.gui;

import com.lorvidor.client.LorviDorClientState;
import com.lorvidor.config.LorviDorI18n;
import com.lorvidor.config.LorviDorLayout;
import com.lorvidor.model.LorviDorTier;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_4587;

@Environment(EnvType.CLIENT)
public class LorviDorScreen extends class_437 {

    // Texturas
    private static final class_2960 TEX_BG = class_2960.method_60655("lorvidor", "textures/gui/unite/bg_season1.png");
    private static final class_2960 TEX_TAB_REWARDS = class_2960.method_60655("lorvidor", "textures/gui/unite/tab_rewards.png");
    private static final class_2960 TEX_TAB_MISSIONS = class_2960.method_60655("lorvidor", "textures/gui/unite/tab_missions.png");

    private int activeTab = 0;
    private int selectedTierIndex = 0;
    private float currentScrollTier = 0;
    private long lastFrameTime = 0;
    private float pulseTick = 0;
    private float openAnimation = 0.0f;
    private float tabTransition = 1.0f;
    private float tabSlide = 0.0f;
    private float selectionPunch = 1.0f;

    @Environment(EnvType.CLIENT)
    private static class AmbientSparkle {
        float x, y;
        float vx, vy;
        float size;
        float maxAlpha;
        float seed;
        int baseColor;

        AmbientSparkle(float x, float y, float vx, float vy, int baseColor, float size, float maxAlpha, float seed) {
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.baseColor = baseColor;
            this.size = size;
            this.maxAlpha = maxAlpha;
            this.seed = seed;
        }
    }

    private final List<AmbientSparkle> ambientSparkles = new ArrayList<>();

    // Modo edición
    private boolean isEditMode = false;

    // Registro de hitboxes clickeables virtuales
    @Environment(EnvType.CLIENT)
    private record ActionHitbox(int x, int y, int w, int h, Runnable action) {}
    private final List<ActionHitbox> actionHitboxes = new ArrayList<>();
    private final List<CardHitbox> cardHitboxes = new ArrayList<>();
    private final List<QuestHitbox> questHitboxes = new ArrayList<>();
    private final List<QuestCardHitbox> questCardHitboxes = new ArrayList<>();

    @Environment(EnvType.CLIENT)
    private record WidgetBox(String id, int x, int y, int w, int h, String displayName) {}
    private final List<WidgetBox> widgetBoxes = new ArrayList<>();

    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        long now = class_156.method_658();
        // dt is in seconds, held between 1 ms and 50 ms, so a stall cannot make animations jump.
        // The first frame has no previous timestamp and uses 0.016.
        float dt = lastFrameTime > 0 ? class_3532.method_15363((now - lastFrameTime) / 1000.0f, 0.001f, 0.05f) : 0.016f;
        lastFrameTime = now;
        pulseTick += dt * 3.0f;

        // Animación de apertura con interpolación exponencial
        float snapFactor = 1.0f - (float) Math.exp(-dt * 18.0f);
        openAnimation = class_3532.method_16439(snapFactor, openAnimation, 1.0f);
        tabTransition = class_3532.method_16439(snapFactor, tabTransition, 1.0f);

        float targetSlide = activeTab;
        tabSlide = class_3532.method_16439(snapFactor, tabSlide, targetSlide);
        selectionPunch = class_3532.method_16439(1.0f - (float) Math.exp(-dt * 16.0f), selectionPunch, 1.0f);

        List<LorviDorTier> tiersList = LorviDorClientState.getTiers();
        int visibleTiers = 7;
        int halfVis = visibleTiers / 2;
        // Scrolling keeps the selected tier centred in a 7-tier window. With 20 tiers the maximum
        // is 13. Selected 10 gives 7, selected 2 gives 0, and selected 19 gives 13. With 7 or
        // fewer tiers the target stays 0.
        float maxScrollTier = Math.max(0, tiersList.size() - visibleTiers);
        float targetScrollTier = Math.max(0, Math.min(maxScrollTier, selectedTierIndex - halfVis));
        currentScrollTier = class_3532.method_16439(1.0f - (float) Math.exp(-dt * 18.0f), currentScrollTier, targetScrollTier);

        // Limpiar hitboxes del frame anterior
        actionHitboxes.clear();
        cardHitboxes.clear();
        questHitboxes.clear();
        questCardHitboxes.clear();
        widgetBoxes.clear();

        class_327 font = this.field_22793;

        // Cubic ease-out: openAnimation 0.5 gives 1 - 0.125 = 0.875. In edit mode entranceInv is
        // 0, so widgets sit at their final positions while being edited.
        float openEase = 1.0f - (float)Math.pow(1.0f - openAnimation, 3.0);
        float entranceInv = isEditMode ? 0.0f : (1.0f - openEase);

        // Dibujar textura de fondo a pantalla completa
        guiGraphics.method_25293(TEX_BG, 0, 0, this.field_22789, this.field_22790, 0, 0, 960, 540, 960, 540);

        // Renderizar Destellos Ambientales en el fondo de la pantalla
        renderAmbientSparkles(guiGraphics);

        // Escalado de un lienzo virtual de 512x288 a la resolución de la pantalla
        float canvasScale = Math.min(this.field_22789 / 512.0f, this.field_22790 / 288.0f);
        float canvasX = (this.field_22789 - 512.0f * canvasScale) / 2.0f;
        float canvasY = (this.field_22790 - 288.0f * canvasScale) / 2.0f;

        // The mouse is converted into canvas units because every hitbox and widget box is stored
        // in canvas coordinates.
        int vMouseX = (int) ((mouseX - canvasX) / canvasScale);
        int vMouseY = (int) ((mouseY - canvasY) / canvasScale);

        // This push is paired with the pop after the editor overlay. Tooltips come after that pop
        // because they use the real mouseX and mouseY.
        class_4587 vPose = guiGraphics.method_51448();
        vPose.method_22903();
        vPose.method_46416(canvasX, canvasY, 0.0f);
        vPose.method_22905(canvasScale, canvasScale, 1.0f);

        // Obtener configuración de Layout dinámica
        LorviDorLayout layout = LorviDorClientState.getLayout();

        // 1. Tabs Rewards / Quests anclados y escalables
        LorviDorLayout.WidgetLayout tabLayout = layout.getWidget("tabs");
        float tabScale = tabLayout != null ? tabLayout.getScale() : 1.0f;
        int baseTabW = 204;
        int baseTabH = 26;
        int tabW = (int)(baseTabW * tabScale);
        int tabH = (int)(baseTabH * tabScale);
        int tabX = tabLayout != null ? tabLayout.calculateAbsoluteX(512, tabW) : (512 - tabW - 14);
        // Tabs start 25 units higher and slide down as entranceInv falls to 0. The back button
        // below slides up the same way.
        int tabY = (tabLayout != null ? tabLayout.calculateAbsoluteY(288) : 8) - (int)(25.0f * entranceInv);
        int halfW = tabW / 2;

        widgetBoxes.add(new WidgetBox("tabs", tabX, tabY, tabW, tabH, tabLayout != null ? tabLayout.getName() : "Pestañas"));

        int theme = layout != null ? layout.getUiTheme() : 0; // 1: Retro Pixel Art

        class_4587 tPose = guiGraphics.method_51448();
        tPose.method_22903();
        tPose.method_46416(tabX, tabY, 0.0f);
        // From here on, coordinates are unscaled tab units, so base sizes are used instead of tabW
        // and tabH.
        tPose.method_22905(tabScale, tabScale, 1.0f);

        // Renderizado de la píldora indicador (en coordenadas sin escalar)
        int baseHalfW = baseTabW / 2;
        int activePillX = activeTab == 0 ? 2 : baseHalfW;
        int pillW = baseHalfW - 2;

        if (theme == 1) {
            // Estilo Retro Pixel Art
            bevelFill(guiGraphics, 0, 0, baseTabW, baseTabH, 2, 0xFF7F1D1D);
            bevelOutline(guiGraphics, 0, 0, baseTabW, baseTabH, 2, 0xFF450A0A);
            guiGraphics.method_25294(3, 1, baseTabW - 3, 2, 0xFFB91C1C); // Iluminación suave

            // Renderizar indicador activo estilo pixel rectangular
            guiGraphics.method_25294(activePillX, 2, activePillX + pillW, baseTabH - 2, 0xFF091D26); // Fondo oscuro
            bevelOutline(guiGraphics, activePillX, 2, pillW, baseTabH - 4, 1, 0xFF00E5FF); // Borde neón cian
            // Indicador de píxel
            guiGraphics.method_25294(activePillX + 6, (baseTabH - 4) / 2, activePillX + 10, (baseTabH + 4) / 2, 0xFF00E676);

            int rewCenterX = baseHalfW / 2;
            int misCenterX = baseHalfW + baseHalfW / 2;

            String strRewards = com.lorvidor.config.LorviDorI18n.t("gui.tab_rewards");
            String strMissions = com.lorvidor.config.LorviDorI18n.t("gui.tab_quests");

            // Math.max keeps the active label to the right of the pixel indicator drawn at
            // activePillX + 6..10.
            guiGraphics.method_51433(font, strRewards, Math.max(rewCenterX - font.method_1727(strRewards) / 2 + (activeTab == 0 ? 3 : 0), activeTab == 0 ? activePillX + 13 : 0), (baseTabH - 8) / 2, activeTab == 0 ? 0xFF00E5FF : 0xFFEF9A9A, true);
            guiGraphics.method_51433(font, strMissions, Math.max(misCenterX - font.method_1727(strMissions) / 2 + (activeTab == 1 ? 3 : 0), activeTab == 1 ? activePillX + 13 : 0), (baseTabH - 8) / 2, activeTab == 1 ? 0xFF00E5FF : 0xFFEF9A9A, true);

        } else {
            // Estilo Moderno con texturas
            class_2960 tabTex = activeTab == 0 ? TEX_TAB_REWARDS : TEX_TAB_MISSIONS;
            guiGraphics.method_25293(tabTex, 0, 0, baseTabW, baseTabH, 0, 0, 480, 64, 480, 64);

            int rewCenterX = baseHalfW / 2;
            int misCenterX = baseHalfW + baseHalfW / 2;

            String strRewards = com.lorvidor.config.LorviDorI18n.t("gui.tab_rewards");
            String strMissions = com.lorvidor.config.LorviDorI18n.t("gui.tab_quests");

            guiGraphics.method_51433(font, (activeTab == 0 ? "★ " : "") + strRewards, rewCenterX - font.method_1727((activeTab == 0 ? "★ " : "") + strRewards) / 2, (baseTabH - 8) / 2, activeTab == 0 ? 0x212121 : 0xFF82B1FF, false);
            guiGraphics.method_51433(font, (activeTab == 1 ? "★ " : "") + strMissions, misCenterX - font.method_1727((activeTab == 1 ? "★ " : "") + strMissions) / 2, (baseTabH - 8) / 2, activeTab == 1 ? 0x212121 : 0xFF82B1FF, false);
        }

        tPose.method_22909();

        // Registrar hitboxes solo si el modo de edición está desactivado
        if (!isEditMode) {
            // The hitboxes split the scaled tab strip into two halves in canvas units, matching
            // the drawn halves.
            actionHitboxes.add(new ActionHitbox(tabX, tabY, halfW, tabH, () -> switchTab(0)));
            actionHitboxes.add(new ActionHitbox(tabX + halfW, tabY, halfW, tabH, () -> switchTab(1)));
        }

        // 2. Renderizar las Secciones Activas
        if (activeTab == 0) {
            renderRewardsScreen(guiGraphics, font, vMouseX, vMouseY, entranceInv, dt, tabY, tabH, canvasX, canvasY, canvasScale);
        } else {
            renderMissionsScreen(guiGraphics, font, vMouseX, vMouseY, entranceInv);
        }

        // 3. Botón de volver con caja ESC
        LorviDorLayout.WidgetLayout backLayout = layout.getWidget("back_button");
        float backScale = backLayout != null ? backLayout.getScale() : 1.0f;

        // Actualizar ancho base dinámico antes de calcular absoluteX para mantener el anclaje a la derecha preciso
        int escBoxW = 24;
        String backLabel = com.lorvidor.config.LorviDorI18n.t("gui.back").toUpperCase();
        String backText = "◄ " + backLabel;
        int textW = font.method_1727(backText);
        int baseBackW = escBoxW + textW + 16;
        int baseBackH = 18;

        if (backLayout != null && backLayout.getBaseWidth() != baseBackW) {
            backLayout.setBaseWidth(baseBackW);
        }

        int backW = (int)(baseBackW * backScale);
        int backH = backLayout != null ? backLayout.getScaledHeight() : (int)(baseBackH * backScale);
        int backX = (backLayout != null ? backLayout.calculateAbsoluteX(512, backW) : (512 - backW - 14));
        int backY = (backLayout != null ? backLayout.calculateAbsoluteY(288) : 266) + (int)(25.0f * entranceInv);

        // Límites para que siempre sea visible
        if (backX + backW > 508) backX = 512 - backW - 4;
        if (backY + backH > 286) backY = 288 - backH - 2;

        widgetBoxes.add(new WidgetBox("back_button", backX, backY, backW, backH, backLayout != null ? backLayout.getName() : "Botón Volver"));

        // The hover test includes both edges.
        boolean isBackHovered = vMouseX >= backX && vMouseX <= backX + backW && vMouseY >= backY && vMouseY <= backY + backH;

        class_4587 bkPose = guiGraphics.method_51448();
        bkPose.method_22903();
        bkPose.method_46416(backX, backY, 0.0f);
        bkPose.method_22905(backScale, backScale, 1.0f);

        // Dibujar contorno base negro puro
        bevelFill(guiGraphics, 0, 0, baseBackW, baseBackH, 2, 0xFF000000);

        int escTextW = font.method_1727("ESC");
        int textSectionW = baseBackW - escBoxW;
        // The label is centred in the part right of the ESC box.
        int backTextX = escBoxW + (textSectionW - textW) / 2;

        if (theme == 1) {
            // Estilo Retro Pixel Art
            int bgCol = isBackHovered ? 0xFF991B1B : 0xFF7F1D1D;
            bevelFill(guiGraphics, 1, 1, baseBackW - 1, baseBackH - 1, 1, bgCol);

            guiGraphics.method_25294(3, 1, baseBackW - 3, 2, 0xFFEF4444); // Borde claro
            guiGraphics.method_25294(3, baseBackH - 2, baseBackW - 3, baseBackH - 1, 0xFF450A0A); // Borde oscuro

            // Caja de ESC (izquierda) estilo botón activo pixel
            bevelOutline(guiGraphics, 0, 0, baseBackW, baseBackH, 2, isBackHovered ? 0xFF00E5FF : 0xFF450A0A);
            guiGraphics.method_25294(2, 2, escBoxW, baseBackH - 2, isBackHovered ? 0xFF00E5FF : 0xFF450A0A);

            // ESC is centred between x = 2 and escBoxW, inside the outline.
            guiGraphics.method_51433(font, "ESC", 2 + (escBoxW - 2 - escTextW) / 2, (baseBackH - 8) / 2, isBackHovered ? 0xFF000000 : 0xFFFF8A80, false);
            guiGraphics.method_51433(font, backText, backTextX, (baseBackH - 8) / 2, isBackHovered ? 0xFF00E5FF : 0xFFFFFFFF, true);
        } else {
            // Estilo Moderno
            int bgCol = isBackHovered ? 0xFF1E2766 : 0xFF141B4D;
            bevelFill(guiGraphics, 1, 1, baseBackW - 1, baseBackH - 1, 1, bgCol);

            guiGraphics.method_25294(3, 1, baseBackW - 3, 2, 0xFF3949AB);
            guiGraphics.method_25294(3, baseBackH - 2, baseBackW - 3, baseBackH - 1, 0xFF090E2A);

            bevelOutline(guiGraphics, 0, 0, baseBackW, baseBackH, 2, isBackHovered ? 0xFFFFB300 : 0xFF090E2A);
            guiGraphics.method_25294(2, 2, escBoxW, baseBackH - 2, isBackHovered ? 0xFFFFB300 : 0xFF090E2A);

            guiGraphics.method_51433(font, "ESC", 2 + (escBoxW - 2 - escTextW) / 2, (baseBackH - 8) / 2, isBackHovered ? 0xFF000000 : 0xFF82B1FF, false);
            guiGraphics.method_51433(font, backText, backTextX, (baseBackH - 8) / 2, isBackHovered ? 0xFFFFD54F : 0xFFFFFFFF, true);
        }

        bkPose.method_22909();

        if (!isEditMode) {
            actionHitboxes.add(new ActionHitbox(backX, backY, backW, backH, this::method_25419));
        }

        // 4. Partículas
        renderParticles(guiGraphics);

        // 5. MODO EDICIÓN OVERLAY (si está activo)
        if (isEditMode) {
            renderEditorOverlay(guiGraphics, font, vMouseX, vMouseY);
        }

        vPose.method_22909();

        // 6. Renderizar Tooltips en mouseX/mouseY reales
        if (!isEditMode) {
            renderTooltips(guiGraphics, font, vMouseX, vMouseY, mouseX, mouseY);
        }
    }

    /**
     * Reselecting the active tab does nothing: no sound and no transition restart. tabTransition
     * then eases back to 1 in the render loop.
     */
    private void switchTab(int tab) {
        if (activeTab != tab) {
            activeTab = tab;
            tabTransition = 0.0f;
            playClickSound();
        }
    }

    private void renderAmbientSparkles(class_332 guiGraphics) {
        // Sparkles live in screen pixels and are drawn before the canvas transform.
        for (AmbientSparkle s : ambientSparkles) {
            s.y += s.vy;
            s.x += s.vx + (float) Math.sin((pulseTick + s.seed) * 1.5f) * 0.25f;

            // A sparkle leaving past the top re-enters below the bottom at a random x. Horizontal
            // exits wrap to the opposite side.
            if (s.y < -5) {
                s.y = field_22790 + 5;
                s.x = (float) (Math.random() * this.field_22789);
            }
            if (s.x < -5) s.x = this.field_22789 + 5;
            if (s.x > this.field_22789 + 5) s.x = -5;

            float pulse = (float)(0.5 + 0.5 * Math.sin(pulseTick * 2.2f + s.seed));
            int alpha = (int) (s.maxAlpha * pulse * 255);
            // The pulse runs 0..1, so alpha reaches maxAlpha·255 at its peak. Fully transparent
            // frames are skipped.
            if (alpha > 0) {
                int color = (alpha << 24) | (s.baseColor & 0x00FFFFFF);
                int sx = (int) s.x;
                int sy = (int) s.y;
                int isize = Math.max(1, (int) s.size);

                // Dibujar estrellas centelleantes
                bevelFill(guiGraphics, sx, sy, sx + isize, sy + isize, 1, color);
                if (isize > 1) {
                    // The cross-shaped halo uses a third of the sparkle's alpha and is only drawn
                    // for sparkles wider than 1.
                    int haloCol = ((alpha / 3) << 24) | (s.baseColor & 0x00FFFFFF);
                    guiGraphics.method_25294(sx - 1, sy, sx + isize + 1, sy + isize, haloCol);
                    guiGraphics.method_25294(sx, sy - 1, sx + isize, sy + isize + 1, haloCol);
                }
            }
        }
    }

    /**
     * Takes corner coordinates (x2, y2), not a width and height as bevelOutline does. Corners are
     * cut by `cut` stair steps. With cut 2, row 0 is inset 2 and row 1 inset 1 before the full
     * body. Boxes too small to bevel are filled square.
     */
    private static void bevelFill(class_332 g, int x1, int y1, int x2, int y2, int cut, int color) {
        if (x2 - x1 <= cut * 2 || y2 - y1 <= cut * 2) {
            g.method_25294(x1, y1, x2, y2, color);
            return;
        }
        for (int i = 0; i < cut; i++) {
            g.method_25294(x1 + cut - i, y1 + i, x2 - cut + i, y1 + i + 1, color);
            g.method_25294(x1 + cut - i, y2 - i - 1, x2 - cut + i, y2 - i, color);
        }
        g.method_25294(x1, y1 + cut, x2, y2 - cut, color);
    }

    /**
     * Takes x, y, width and height. Straight edges stop `cut` short of each corner, and the loop
     * adds one diagonal pixel per step. With cut 1 the loop draws nothing, leaving only the four
     * corner pixels open.
     */
    private static void bevelOutline(class_332 g, int x, int y, int w, int h, int cut, int color) {
        if (w <= cut * 2 || h <= cut * 2) {
            g.method_49601(x, y, w, h, color);
            return;
        }
        g.method_25294(x + cut, y, x + w - cut, y + 1, color);
        g.method_25294(x + cut, y + h - 1, x + w - cut, y + h, color);
        g.method_25294(x, y + cut, x + 1, y + h - cut, color);
        g.method_25294(x + w - 1, y + cut, x + w, y + h - cut, color);
        for (int i = 1; i < cut; i++) {
            g.method_25294(x + cut - i, y + i, x + cut - i + 1, y + i + 1, color);
            g.method_25294(x + w - cut + i - 1, y + i, x + w - cut + i, y + i + 1, color);
            g.method_25294(x + cut - i, y + h - i - 1, x + cut - i + 1, y + h - i, color);
            g.method_25294(x + w - cut + i - 1, y + h - i - 1, x + w - cut + i, y + h - i, color);
        }
    }

    /**
     * Dibuja un destello blanco sutil (shine) que cruza diagonalmente periódicamente.
     */
    private void drawSweepingShine(class_332 guiGraphics, int x, int y, int w, int h, float timeOffset, int baseShineAlpha) {
        float period = 2.8f; // Periodo del destello
        // pulseTick grows 3 per second, so elapsed advances 1.05 per second. Each cycle lasts
        // about 2.67 s, and the sweep phase below lasts about 0.71 s. timeOffset shifts the phase
        // so separate cards do not shine together.
        float elapsed = (pulseTick * 0.35f + timeOffset) % period;

        if (elapsed < 0.75f) { // Fase de barrido dentro del periodo
            float progress = elapsed / 0.75f;

            // Ancho del brillo (ligero, sutil)
            int beamWidth = 16;
            // The beam starts 25 units left of the card and travels w + 45, so it begins and ends
            // fully off the card. At progress 0 its right edge is x - 9. At progress 1 its left
            // edge is x + w + 20, past any slant.
            int totalTravel = w + 45; // Recorrido fluido cruzando toda la tarjeta

            int beamX = (int) (x - 25 + progress * totalTravel);
            // Dibujar el destello segmentado verticalmente para simular un reflejo brillante en forma diagonal (ángulo oblicuo)
            for (int row = 0; row < h; row++) {
                // Calcular un ángulo de caída diagonal elegante
                int slant = (row * 6) / Math.max(1, h);
                int left = beamX + slant;
                int right = left + beamWidth;

                // Clipear dimensiones dentro de la carta para no salirnos visualmente
                int clLeft = Math.max(x, left);
                int clRight = Math.min(x + w, right);

                if (clRight > clLeft) {
                    // Suavizado en los bordes
                    float centerDist = Math.abs((left + beamWidth / 2.0f) - ((clLeft + clRight) / 2.0f));
                    float normDist = centerDist / (beamWidth / 2.0f + 1.0f);
                    float intensity = class_3532.method_15363(1.0f - normDist * 0.6f, 0.25f, 1.0f);

                    int a = (int) (intensity * baseShineAlpha);
                    int col = (a << 24) | 0x00FFFFFF;
                    guiGraphics.method_25294(clLeft, y + row, clRight, y + row + 1, col);
                }
            }
        }
    }
}
