package com.lorvidor.client.gui;

import com.lorvidor.client.LorviDorClientState;
import com.lorvidor.config.LorviDorI18n;
import com.lorvidor.config.LorviDorLayout;
import com.lorvidor.model.LorviDorReward;
import com.lorvidor.model.LorviDorTier;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_490;
import net.minecraft.class_7923;

/**
 * Battle pass screen, client side only. Most layout works in a fixed 512x288 canvas space. The
 * caller maps that canvas to the screen with canvasX, canvasY and canvasScale. Scissor rectangles
 * and the entity preview are converted back to real pixels by hand with those same values.
 */
@Environment(EnvType.CLIENT)
public class LorviDorScreen extends class_437 {

    // ═══════════════════════════════════════════════════════════════
    //  TEXTURES
    // ═══════════════════════════════════════════════════════════════
    private static final class_2960 TEX_LOGO             = class_2960.method_60655("lorvidor", "textures/gui/unite/logo_lorvidor.png");
    private static final class_2960 TEX_SEASON_CARD      = class_2960.method_60655("lorvidor", "textures/gui/unite/card_season_info.png");
    private static final class_2960 TEX_CARD_SLOT        = class_2960.method_60655("lorvidor", "textures/gui/unite/card_slot_season1.png");
    private static final class_2960 TEX_CARD_SELECTED    = class_2960.method_60655("lorvidor", "textures/gui/unite/card_selected_season1.png");
    private static final class_2960 TEX_POINTER_ARROW    = class_2960.method_60655("lorvidor", "textures/gui/unite/pointer_arrow_season1.png");
    private static final class_2960 TEX_LEVEL_UNLOCKED   = class_2960.method_60655("lorvidor", "textures/gui/unite/level_tag_unlocked.png");
    private static final class_2960 TEX_LEVEL_LOCKED     = class_2960.method_60655("lorvidor", "textures/gui/unite/level_tag_locked.png");
    private static final class_2960 TEX_NAV_L            = class_2960.method_60655("lorvidor", "textures/gui/unite/btn_nav_l.png");
    private static final class_2960 TEX_NAV_R            = class_2960.method_60655("lorvidor", "textures/gui/unite/btn_nav_r.png");
    private static final class_2960 TEX_STAGE_PEDESTAL   = class_2960.method_60655("lorvidor", "textures/gui/unite/stage_shadow.png");

    // Premium Assets
    private static final class_2960 TEX_STAR_GOLD = class_2960.method_60655("lorvidor", "textures/gui/unite/icon_star_gold.png");
    private static final class_2960 TEX_ITEM_TITLE_CARD = class_2960.method_60655("lorvidor", "textures/gui/unite/item_title_card.png");
    private static final class_2960 TEX_BTN_OBTAIN = class_2960.method_60655("lorvidor", "textures/gui/unite/btn_obtain.png");
    private static final class_2960 TEX_BTN_CLAIM_ALL = class_2960.method_60655("lorvidor", "textures/gui/unite/btn_claim_all.png");

    // ═══════════════════════════════════════════════════════════════
    // STATE & STATE VARIABLES
    // ═══════════════════════════════════════════════════════════════
    private int selectedTierIndex = 0;
    /**
     * Fractional tier index at the left edge of the track. A value such as 2.5 lets cards slide
     * smoothly between whole positions.
     */
    private float currentScrollTier = 0f;
    /**
     * Shared phase for the sine-based bob, pulse and bounce animations. Multiples of it drive the
     * banner, aura rings and "!" badges.
     */
    private float pulseTick = 0f;

    // Selection title punch scale animation
    private float selectionPunch = 1.0f;

    // Hover sound triggering
    private int lastHoveredIndex = -1;

    // Individual card hover scales (bounce smooth interpolation animations)
    private final float[] cardHoverWeights = new float[300];

    // Pre-cached items to save creating new object instances every frame
    private static final class_1799 SEASON_BALL = seasonBall();

    // Claim All Button target tracking
    private int lastClaimBtnX = 0;
    /**
     * Canvas-space centre of the last drawn claim-all button. It is rewritten on every render.
     */
    private int lastClaimBtnY = 0;

    // Interactive Layout Builder state
    private boolean isEditMode = false;

    // Widgets collected dynamically during render
    @Environment(EnvType.CLIENT)
    private record ActionHitbox(int x, int y, int w, int h, Runnable action) {}
    /**
     * Clickable card area. It keeps the tier index, the tier and the resolved stack so a click can
     * be resolved without recomputing them.
     */
    @Environment(EnvType.CLIENT)
    private record CardHitbox(int x, int y, int w, int h, int tierIndex, LorviDorTier tier, class_1799 stack) {}
    /**
     * Editor-facing box for a layout widget. Each entry is appended during render whether or not
     * edit mode is on.
     */
    @Environment(EnvType.CLIENT)
    private record WidgetBox(String id, int x, int y, int w, int h, String displayName) {}

    /**
     * The three hitbox lists are only appended to in this method, never cleared here.
     */
    private final List<ActionHitbox> actionHitboxes = new ArrayList<>();
    private final List<CardHitbox> cardHitboxes = new ArrayList<>();
    private final List<WidgetBox> widgetBoxes = new ArrayList<>();

    // Banner metadata collected during render
    private int bannerHitX, bannerHitY, bannerHitW, bannerHitH;
    /**
     * The banner fields hold whatever the last render drew. They are overwritten on every call,
     * even when the selection has not changed.
     */
    private LorviDorTier bannerTier;
    private LorviDorReward bannerReward;
    /**
     * Starts as the shared empty stack rather than null, so readers can test for emptiness without
     * a null check.
     */
    private class_1799 bannerStack = class_1799.field_8037;

    // ═══════════════════════════════════════════════════════════════
    // REWARDS SCREEN
    // ═══════════════════════════════════════════════════════════════

    private void renderRewardsScreen(
            class_332 guiGraphics,
            class_327 font,
            int mouseX,
            int mouseY,
            float entranceInv,
            float dt,
            int tabY,
            int tabH,
            float canvasX,
            float canvasY,
            float canvasScale) {
        // Draws the whole rewards tab: logo, item banner, season card, claim-all button, character
        // stage, card track and navigation arrows. It also collects hitboxes for clicks and widget
        // boxes for the layout editor. With no tiers nothing is drawn and no hitboxes are added.
        List<LorviDorTier> allTiers = LorviDorClientState.getTiers();
        if (allTiers.isEmpty()) return;

        // Clamps a stale selection after the tier list shrank. For example, index 9 with 5 tiers
        // becomes 4. Negative indices are not clamped here.
        if (selectedTierIndex >= allTiers.size()) {
            selectedTierIndex = allTiers.size() - 1;
        }

        LorviDorTier selectedTier = allTiers.get(selectedTierIndex);
        // A premium tier whose premium reward is empty falls back to its free reward. The banner
        // then shows the free reward under a VIP tag.
        LorviDorReward selectedReward =
                selectedTier.isPremium() && !selectedTier.getPremiumReward().isEmpty()
                        ? selectedTier.getPremiumReward()
                        : selectedTier.getFreeReward();

        LorviDorLayout layout = LorviDorClientState.getLayout();
        // Theme 1 draws everything from flat fills and bevels. Any other value uses the textured
        // theme 0 path.
        int theme = layout != null ? layout.getUiTheme() : 0;

        // ═════════════════════════════════
        // 2. Header Logo (scaled, UV 512x128)
        // ═════════════════════════════════
        LorviDorLayout.WidgetLayout logoLayout = layout.getWidget("logo");
        // The logo is 164x41 at scale 1 and is drawn from a 512x128 texture. For example, scale
        // 1.5 gives 246x61 after int truncation.
        float logoScale = logoLayout != null ? logoLayout.getScale() : 1.0f;
        int baseLogoW = 164;
        int baseLogoH = 41;
        int logoW = (int) (baseLogoW * logoScale);
        int logoH = (int) (baseLogoH * logoScale);
        int logoX = logoLayout != null ? logoLayout.calculateAbsoluteX(512, logoW) : 14;
        // The entrance offset lifts the logo by up to 30 px. The offset is zero when entranceInv
        // is 0.
        int logoY = (logoLayout != null ? logoLayout.calculateAbsoluteY(288) : 6) - (int)(30 * entranceInv);

        // The editor box uses the scaled size, so dragging and resizing in the editor match what
        // is drawn.
        widgetBoxes.add(new WidgetBox("logo", logoX, logoY, logoW, logoH, logoLayout != null ? logoLayout.getName() : "Logotipo"));
        guiGraphics.method_25293(
                TEX_LOGO,
                logoX,
                logoY,
                logoW,
                logoH,
                0.0f,
                0.0f,
                512,
                128,
                512,
                128);

        // ═════════════════════════════════
        // 3. Premium Holographic Item Banner (Upper-Left Corner) & Card Item Slot
        // ═════════════════════════════════
        class_1799 selectedStack = createItemStack(selectedReward);
        // Name priority is the custom name, then the stack's own name, then "Recompensa" when the
        // stack is empty.
        String itemName = selectedReward.getCustomName();
        if (itemName.isEmpty()) {
            itemName = selectedStack.method_7960()
                    ? "Recompensa"
                    : selectedStack.method_7964().getString();
        }

        int playerLevel = LorviDorClientState.getLevel();
        // A tier counts as unlocked once the player level reaches its tier number. Level 10
        // unlocks tiers 1 through 10.
        boolean isCurrentTierUnlocked = playerLevel >= selectedTier.getTier();
        // Claimed state is looked up by tier number in the premium or free set, depending on the
        // tier's own type.
        boolean isSelectedClaimed = selectedTier.isPremium()
                ? LorviDorClientState.getClaimedPremium().contains(selectedTier.getTier())
                : LorviDorClientState.getClaimedFree().contains(selectedTier.getTier());

        // Calculate properties for dynamic layouts
        LorviDorLayout.WidgetLayout bannerLayout = layout.getWidget("item_banner");
        float bannerScale = bannerLayout != null ? bannerLayout.getScale() : 1.0f;
        // Vertical bob of ±1.6 px. It is added after the layout position, so the banner drifts
        // around its configured Y.
        float bannerFloat = (float) Math.sin(pulseTick * 2.0f) * 1.6f;
        // Slides the banner in from the left by up to 60 px during the entrance.
        int bannerX = (bannerLayout != null ? bannerLayout.calculateAbsoluteX(512) : 14) - (int)(60 * entranceInv);
        int bannerY = (int) ((bannerLayout != null ? bannerLayout.calculateAbsoluteY(288) : 50) + bannerFloat);
        
        int baseBannerH = bannerLayout != null ? bannerLayout.getBaseHeight() : 52;
        int bannerH = (int) (baseBannerH * bannerScale);

        String tierTag = (isSelectedClaimed ? "✔ " : "") + (selectedTier.isPremium() ? "★ VIP " : "■ GRATIS ") + selectedTier.getTier();
        // A count suffix is added only for counts above 1 that are not already in the name.
        // "Diamante" with count 3 becomes "Diamante  (x3)". "Diamante x3" is left unchanged.
        String fullItemTitle = itemName + (selectedReward.getCount() > 1 && !itemName.contains("x" + selectedReward.getCount()) ? "  (x" + selectedReward.getCount() + ")" : "");
        String itemDesc = selectedReward.getDescription();
        if (itemDesc.isEmpty()) itemDesc = "Recompensa de la Temporada 1";

        // Not read anywhere below. The badge width in theme 0 is computed separately.
        int tagW = font.method_1727(tierTag) + (selectedTier.isPremium() ? 22 : 12);
        
        // Base geometry parameters
        int slotBoxS = 42;      // tamaño optimizado del ítem para máxima legibilidad
        int slotPad = 5;       
        // The info column starts right of the 42 px item slot. With slotPad 5 and a 6 px gap it
        // starts at 53.
        int infoX = slotPad + slotBoxS + 6;

        int baseBannerW = bannerLayout != null ? bannerLayout.getBaseWidth() : 220;
        // Base widths below 180 are replaced with 220 rather than clamped to 180, so the
        // description column never gets too narrow.
        if (baseBannerW < 180) baseBannerW = 220; // Ancho holgado para textos de descripción largos
        int bannerW = (int) (baseBannerW * bannerScale);

        // The editor box uses the scaled width and height, while drawing below uses base units
        // inside a scaled pose.
        widgetBoxes.add(new WidgetBox("item_banner", bannerX, bannerY, bannerW, bannerH, bannerLayout != null ? bannerLayout.getName() : "Banner Recompensa"));

        // Store hit metadata for the banner
        bannerHitX = bannerX;
        // These are screen-canvas coordinates of the scaled banner, used outside render for hit
        // testing.
        bannerHitY = bannerY;
        bannerHitW = bannerW;
        bannerHitH = bannerH;
        bannerTier = selectedTier;
        bannerReward = selectedReward;
        bannerStack = selectedStack;

        // The pose is translated to the banner and scaled by bannerScale. All banner drawing until
        // the matching method_22909 uses unscaled base coordinates.
        class_4587 bPose = guiGraphics.method_51448();
        bPose.method_22903();
        bPose.method_46416(bannerX, bannerY, 0.0f);
        bPose.method_22905(bannerScale, bannerScale, 1.0f);

        // Centers the slot vertically. A 52 px banner with a 42 px slot gives slotY 5.
        int slotY = (baseBannerH - slotBoxS) / 2;
        // The info panel fills the rest of the width. For 220: 220 - 53 - 5 = 162.
        int bScrW = baseBannerW - infoX - slotPad; 
        int bScrH = slotBoxS; 

        if (theme == 1) {
            // ── Theme 1: Forerunner Editor Elite (con Bevel 2px y Scissor local) ──
            bevelFill(guiGraphics, 0, 0, baseBannerW, baseBannerH, 2, 0xFF8E1818);
            bevelOutline(guiGraphics, 0, 0, baseBannerW, baseBannerH, 2, 0xFF470B0B);
            guiGraphics.method_25294(3, 1, baseBannerW - 3, 2, 0xFFEF5350);

            // Ranura de ítems con bisel
            bevelFill(guiGraphics, slotPad, slotY, slotPad + slotBoxS, slotY + slotBoxS, 1, 0xFF091D26);
            // bevelOutline takes width and height, while bevelFill takes right and bottom edges.
            // The argument shapes differ on purpose.
            bevelOutline(guiGraphics, slotPad, slotY, slotBoxS, slotBoxS, 1, 0xFF00E5FF);

            // Item icons are 16 px, so they are offset by (42 - 16) / 2 = 13 to sit centred in the
            // slot.
            if (!selectedStack.method_7960()) {
                guiGraphics.method_51427(selectedStack, slotPad + (slotBoxS - 16)/2, slotY + (slotBoxS - 16)/2);
            }
            if (selectedReward.getCount() > 1) {
                String cStr = "x" + selectedReward.getCount();
                guiGraphics.method_51433(font, cStr, slotPad + slotBoxS - font.method_1727(cStr) - 2, slotY + slotBoxS - 9, 0xFF00E5FF, true);
            }

            // Panel informativo con bisel
            bevelFill(guiGraphics, infoX, slotY, infoX + bScrW, slotY + bScrH, 1, 0xFF091D26);
            bevelOutline(guiGraphics, infoX, slotY, bScrW, bScrH, 1, 0x9900E5FF);

            // Scissor GUI local bounds absolutos (warps de pantalla absolutos)
            float vLeft = bannerX + (infoX + 2) * bannerScale;
            // The scissor bounds go from banner-local units to canvas units (times bannerScale
            // plus the banner origin), then to screen pixels (times canvasScale plus the canvas
            // origin). The pose transform is not applied to them automatically. Each edge is inset
            // 1 to 2 px so clipped text stays inside the bevel.
            float vRight = bannerX + (infoX + bScrW - 2) * bannerScale;
            float vTop = bannerY + (slotY + 1) * bannerScale;
            float vBottom = bannerY + (slotY + bScrH - 1) * bannerScale;

            int scLeft = java.lang.Math.round(canvasX + vLeft * canvasScale);
            int scTop = java.lang.Math.round(canvasY + vTop * canvasScale);
            int scRight = java.lang.Math.round(canvasX + vRight * canvasScale);
            int scBottom = java.lang.Math.round(canvasY + vBottom * canvasScale);
            // Everything drawn until method_44380 is clipped to the info panel, including the
            // marquee text.
            guiGraphics.method_44379(scLeft, scTop, scRight, scBottom);

            // Chip de tier superior
            guiGraphics.method_25294(infoX + 3, slotY + 4, infoX + 6, slotY + 7, 0xFF00E676);
            guiGraphics.method_51433(font, tierTag, infoX + 9, slotY + 2, 0xFF00E5FF, true);

            // Dibujar nombre con marquesina auto-scroll clipped
            int maxTextW = bScrW - 6; // 3px de margen horizontal limpio
            // 3 px margin on each side of the panel. A panel 162 wide leaves 156 for text.
            drawMarqueeString(guiGraphics, font, fullItemTitle, infoX + 3, slotY + 12, maxTextW, 0xFFFFFFFF, true, 0f);

            // Linea divisoria sci-fi
            guiGraphics.method_25294(infoX + 3, slotY + 22, infoX + bScrW - 3, slotY + 23, 0x4400E5FF);

            // Descripcion con auto-scroll de marquesina horizontal alternado de 2 lineas clipped
            List<String> dLines = wrapTextToLines(itemDesc, maxTextW, font);
            // Only the first two wrapped lines are ever shown. An empty description list draws an
            // empty string on the single-line row.
            if (dLines.size() <= 1) {
                drawMarqueeString(guiGraphics, font, dLines.isEmpty() ? "" : dLines.get(0), infoX + 3, slotY + 27, maxTextW, 0xFF80DEEA, true, 2.0f);
            } else {
                drawMarqueeString(guiGraphics, font, dLines.get(0), infoX + 3, slotY + 24, maxTextW, 0xFF80DEEA, true, 2.0f);
                drawMarqueeString(guiGraphics, font, dLines.get(1), infoX + 3, slotY + 33, maxTextW, 0xFF80DEEA, true, 3.5f);
            }

            // method_51452 runs before the scissor is released, so pending draws are still
            // clipped.
            guiGraphics.method_51452();
            guiGraphics.method_44380();
        } else {
            // ── Theme 0: Aspect Ratio Sprite background scaled to baseBannerW/H ──
            guiGraphics.method_25293(
                    TEX_ITEM_TITLE_CARD,
                    0, 0,
                    baseBannerW, baseBannerH,
                    0.0f, 0.0f,
                    240, 38,
                    240, 38);

            // Render Slot Item
            if (!selectedStack.method_7960()) {
                guiGraphics.method_51427(selectedStack, slotPad + (slotBoxS - 16)/2, slotY + (slotBoxS - 16)/2);
            }
            // Counts of 1 or less show no label. The label is right-aligned 2 px inside the slot's
            // bottom-right corner.
            if (selectedReward.getCount() > 1) {
                String cStr = "x" + selectedReward.getCount();
                guiGraphics.method_51433(font, cStr, slotPad + slotBoxS - font.method_1727(cStr) - 2, slotY + slotBoxS - 9, 0xFFFFFFFF, true);
            }

            // Draw Compact Tier Pill
            int badgeW = font.method_1727(tierTag) + 6;
            // The pill is sized to the tag text plus 6 px, so a long tier number widens it instead
            // of overflowing.
            bevelFill(
                    guiGraphics,
                    infoX,
                    slotY,
                    infoX + badgeW,
                    slotY + 9,
                    1,
                    selectedTier.isPremium() ? 0xFFFFB300 : 0xFF1A237E);
            bevelOutline(
                    guiGraphics,
                    infoX,
                    slotY,
                    badgeW,
                    9,
                    1,
                    selectedTier.isPremium() ? 0xFFFFE082 : 0xFF5C6BC0);
            guiGraphics.method_51433(
                    font,
                    tierTag,
                    infoX + 3,
                    slotY + 1,
                    selectedTier.isPremium() ? 0xFF000000 : 0xFFFFFFFF,
                    !selectedTier.isPremium());

            // Draw Text blocks using scissor & marquee scroll
            int descPlacaW = baseBannerW - infoX - slotPad;
            // The description plate is 20 px tall, starting 21 px below the slot top. It sits
            // under the tier pill and the title row.
            int descPlacaH = 20;
            int descY = slotY + 21;

            // Draw placa background box para la descripcion
            bevelFill(guiGraphics, infoX, descY, infoX + descPlacaW, descY + descPlacaH, 1, 0xFF080B1E);
            bevelOutline(guiGraphics, infoX, descY, descPlacaW, descPlacaH, 1, 0xFF1A237E);

            // Scissor GUI local bounds exact absolute like Editor theme
            float vLeft = bannerX + (infoX + 1) * bannerScale;
            float vRight = bannerX + (infoX + descPlacaW - 1) * bannerScale;
            float vTop = bannerY + (slotY) * bannerScale;
            float vBottom = bannerY + (descY + descPlacaH) * bannerScale;

            int scLeft = java.lang.Math.round(canvasX + vLeft * canvasScale);
            int scTop = java.lang.Math.round(canvasY + vTop * canvasScale);
            int scRight = java.lang.Math.round(canvasX + vRight * canvasScale);
            int scBottom = java.lang.Math.round(canvasY + vBottom * canvasScale);
            guiGraphics.method_44379(scLeft, scTop, scRight, scBottom);

            // Text width inside the 1 px bevel and the 3 px left inset.
            int maxTextW = descPlacaW - 6;
            bPose.method_22903();
            bPose.method_46416(infoX, slotY + 10, 0.0f);
            // The title is drawn 5% larger, multiplied by the selection punch animation.
            float currentPunchScale = 1.05f * selectionPunch;
            bPose.method_22905(currentPunchScale, currentPunchScale, 1.0f);
            // The available width is divided by the current scale, so the scaled text still fits
            // the same screen width. For example, 156 / 1.05 gives 148 px before scaling.
            drawMarqueeString(
                    guiGraphics,
                    font,
                    fullItemTitle,
                    0,
                    0,
                    (int) (maxTextW / currentPunchScale),
                    0xFFFFFFFF,
                    true,
                    0f);
            // Pops only the title transform. The banner transform stays active for the
            // description.
            bPose.method_22909();

            // Draw Description Box (2 lines max using marquee to overcome truncation)
            List<String> dLines = wrapTextToLines(itemDesc, maxTextW, font);
            // The description uses the same two-line limit as theme 1. A single line is centred
            // vertically in the plate at descY + 6.
            if (dLines.size() <= 1) {
                drawMarqueeString(guiGraphics, font, dLines.isEmpty() ? "" : dLines.get(0), infoX + 3, descY + 6, maxTextW, 0xFF9FA8DA, false, 2.0f);
            } else {
                drawMarqueeString(guiGraphics, font, dLines.get(0), infoX + 3, descY + 2, maxTextW, 0xFF9FA8DA, false, 2.0f);
                drawMarqueeString(guiGraphics, font, dLines.get(1), infoX + 3, descY + 11, maxTextW, 0xFF9FA8DA, false, 3.5f);
            }

            guiGraphics.method_51452();
            guiGraphics.method_44380();
        }
        // Closes the banner transform pushed before the theme branch. Both branches must leave the
        // pose depth unchanged.
        bPose.method_22909();

        // ═════════════════════════════════
        // 4. Season Card (Upper-Right Corner)
        // ═════════════════════════════════
        LorviDorLayout.WidgetLayout seasonLayout = layout.getWidget("season_card");
        // The card is 144x70 at scale 1. Its background texture is 440x190, stretched to that
        // size.
        float sCardScale = seasonLayout != null ? seasonLayout.getScale() : 1.0f;
        int baseCardW = 144;
        int baseCardH = 70;
        int sCardW = (int) (baseCardW * sCardScale);
        int sCardH = (int) (baseCardH * sCardScale);
        
        // Slides in from the right during the entrance animation
        int sCardX = (seasonLayout != null ? seasonLayout.calculateAbsoluteX(512, sCardW) : (512 - sCardW - 14)) + (int)(60 * entranceInv);
        // Slides in from the right by up to 60 px during the entrance. Only X moves.
        int sCardY = seasonLayout != null ? seasonLayout.calculateAbsoluteY(288) : 38;

        widgetBoxes.add(new WidgetBox("season_card", sCardX, sCardY, sCardW, sCardH, seasonLayout != null ? seasonLayout.getName() : "Tarjeta Temporada"));

        // The mouse is converted into card-local, unscaled units so the hover test matches the
        // button drawn inside the scaled pose. For example, a mouse 60 px right of a card at scale
        // 2 gives relMX 30.
        float relMX = (mouseX - sCardX) / sCardScale;
        float relMY = (mouseY - sCardY) / sCardScale;

        boolean isVip = LorviDorClientState.isVip();
        int obtW = 120;
        int obtH = 15;
        // Centres the 120 px button in the 144 px card (local X 12). With Y 51 and height 15, it
        // ends at 66, inside the 70 px card.
        int obtLocalX = (baseCardW - obtW) / 2;
        int obtLocalY = 51;
        boolean isObtHovered =
                relMX >= obtLocalX
                        && relMX <= obtLocalX + obtW
                        && relMY >= obtLocalY
                        && relMY <= obtLocalY + obtH;

        // Card transform: everything until the matching method_22909 is in card-local base units.
        class_4587 sPose = guiGraphics.method_51448();
        sPose.method_22903();
        sPose.method_46416(sCardX, sCardY, 0.0f);
        sPose.method_22905(sCardScale, sCardScale, 1.0f);

        String sTitle = LorviDorClientState.getSeasonTitle();
        String phaseStr = LorviDorClientState.getSeasonPhase();
        String timeText = LorviDorClientState.getTimeRemaining();

        // The title and info lines are centred with a fixed extra X shift: 6 px in theme 1, 10 px
        // for the theme 0 info lines.
        if (theme == 1) {
            // ── Theme 1: Elite Editor Card (con Bevel 2px) ──
            bevelFill(guiGraphics, 0, 0, baseCardW, baseCardH, 2, 0xFF8E1818);
            bevelOutline(guiGraphics, 0, 0, baseCardW, baseCardH, 2, 0xFF470B0B);
            guiGraphics.method_25294(3, 1, baseCardW - 3, 2, 0xFFEF5350);

            // Tech seal
            guiGraphics.method_25294(6, 6, 12, 12, 0xFF00E5FF);
            bevelOutline(guiGraphics, 6, 6, 6, 6, 1, 0xFFFFFFFF);

            // Static Scaled Texts
            guiGraphics.method_51433(
                    font,
                    "PASE DE " + sTitle.toUpperCase(),
                    (baseCardW
                                    - font.method_1727(
                                            "PASE DE " + sTitle.toUpperCase()))
                            / 2
                            + 6,
                    5,
                    0xFFFFFFFF,
                    true);

            // Premium Inner Screen Panel Plate with Bevel 1
            int scrPad = 6;
            int scrY = 17;
            int scrW = baseCardW - (scrPad * 2);
            int scrH = 30;
            bevelFill(guiGraphics, scrPad, scrY, scrPad + scrW, scrY + scrH, 1, 0xFF091D26);
            bevelOutline(guiGraphics, scrPad, scrY, scrW, scrH, 1, 0xFF00E5FF);

            // Pixel-art ball fallback when no season item is available
            if (SEASON_BALL.method_7960()) {
                // Fallback icon drawn from five filled rectangles on an 8 px grid when SEASON_BALL
                // is empty. It is vertically centred in the 30 px panel.
                int pbX = scrPad + 6;
                int pbY = scrY + (scrH - 8) / 2;
                guiGraphics.method_25294(pbX + 1, pbY, pbX + 6, pbY + 3, 0xFFE53935);
                guiGraphics.method_25294(pbX + 1, pbY + 4, pbX + 6, pbY + 7, 0xFFFFFFFF);
                guiGraphics.method_25294(pbX, pbY + 3, pbX + 7, pbY + 4, 0xFF000000);
                guiGraphics.method_25294(pbX + 2, pbY + 2, pbX + 5, pbY + 5, 0xFF000000);
                guiGraphics.method_25294(pbX + 3, pbY + 3, pbX + 4, pbY + 4, 0xFFFFFFFF);
            } else {
                // Item icons are 16 px, so (30 - 16) / 2 = 7 puts the stack in the middle of the
                // panel.
                guiGraphics.method_51427(SEASON_BALL, scrPad + 3, scrY + (scrH - 16) / 2);
            }

            guiGraphics.method_51433(
                    font,
                    phaseStr,
                    (baseCardW - font.method_1727(phaseStr)) / 2 + 6,
                    21,
                    0xFF00E5FF,
                    true);
            guiGraphics.method_51433(
                    font,
                    timeText,
                    (baseCardW - font.method_1727(timeText)) / 2 + 6,
                    33,
                    0xFF80DEEA,
                    true);

            // Premium Action Button
            if (isVip) {
                bevelFill(
                        guiGraphics,
                        obtLocalX,
                        obtLocalY,
                        obtLocalX + obtW,
                        obtLocalY + obtH,
                        1,
                        0xFF00C853);
                bevelOutline(guiGraphics, obtLocalX, obtLocalY, obtW, obtH, 1, 0xFF69F0AE);
                String obtText = "✔ PASE VIP ACTIVO";
                guiGraphics.method_51433(
                        font,
                        obtText,
                        obtLocalX + (obtW - font.method_1727(obtText)) / 2,
                        obtLocalY + 4,
                        0xFF000000,
                        false);
            } else {
                bevelFill(
                        guiGraphics,
                        obtLocalX,
                        obtLocalY,
                        obtLocalX + obtW,
                        obtLocalY + obtH,
                        1,
                        isObtHovered ? 0xFF00E5FF : 0xFF00B0FF);
                bevelOutline(
                        guiGraphics,
                        obtLocalX,
                        obtLocalY,
                        obtW,
                        obtH,
                        1,
                        isObtHovered ? 0xFFFFFFFF : 0xFF0091EA);
                String obtLabel = "★ OBTENER VIP";
                guiGraphics.method_51433(
                        font,
                        obtLabel,
                        obtLocalX + (obtW - font.method_1727(obtLabel)) / 2,
                        obtLocalY + 4,
                        0xFF000000,
                        false);
            }
        } else {
            // ── Theme 0: Deep Blue Sprite background scaled ──
            guiGraphics.method_25293(
                    TEX_SEASON_CARD,
                    0, 0,
                    baseCardW, baseCardH,
                    0.0f, 0.0f,
                    440, 190,
                    440, 190);

            guiGraphics.method_51433(
                    font,
                    "PASE DE " + sTitle.toUpperCase(),
                    (baseCardW
                                    - font.method_1727(
                                            "PASE DE " + sTitle.toUpperCase()))
                            / 2,
                    5,
                    0xFFFFD54F,
                    true);

            guiGraphics.method_51433(
                    font,
                    phaseStr,
                    (baseCardW - font.method_1727(phaseStr)) / 2 + 10,
                    22,
                    0xFF82B1FF,
                    true);
            guiGraphics.method_51433(
                    font,
                    timeText,
                    (baseCardW - font.method_1727(timeText)) / 2 + 10,
                    35,
                    0xFF9FA8DA,
                    true);

            // Active VIP button or obtain button sprite
            if (isVip) {
                bevelFill(
                        guiGraphics,
                        obtLocalX,
                        obtLocalY,
                        obtLocalX + obtW,
                        obtLocalY + obtH,
                        1,
                        isObtHovered ? 0xFF2E7D32 : 0xFF1B5E20);
                guiGraphics.method_25294(
                        obtLocalX + 1, obtLocalY + 1, obtLocalX + obtW - 1, obtLocalY + 2, 0xFFA5D6A7);
                guiGraphics.method_25294(
                        obtLocalX + 1,
                        obtLocalY + obtH - 2,
                        obtLocalX + obtW - 1,
                        obtLocalY + obtH - 1,
                        0xFF0D3311);

                bevelOutline(
                        guiGraphics,
                        obtLocalX,
                        obtLocalY,
                        obtW,
                        obtH,
                        1,
                        isObtHovered ? 0xFFC8E6C9 : 0xFF4CAF50);
                String obtText = "✔ PASE MAESTRO ACTIVO";
                guiGraphics.method_51433(
                        font,
                        obtText,
                        obtLocalX + (obtW - font.method_1727(obtText)) / 2,
                        obtLocalY + 4,
                        0xFFFFFF,
                        true);
            } else {
                // VIP not owned
                guiGraphics.method_25293(
                        TEX_BTN_OBTAIN,
                        obtLocalX, obtLocalY,
                        obtW, obtH,
                        0.0f, 0.0f,
                        120, 32,
                        120, 32);

                // Smooth Glass Hover Light Rim
                if (isObtHovered) {
                    bevelOutline(guiGraphics, obtLocalX, obtLocalY, obtW, obtH, 1, 0xFFFFF9C4);
                }

                // Diagonal shine sweep
                drawSweepingShine(guiGraphics, obtLocalX, obtLocalY, obtW, obtH, 0f, 160);
            }
        }

        // Closes the season card transform. The hitbox below is computed in canvas units instead.
        sPose.method_22909();

        // The button's canvas rectangle is rebuilt from the same local values times the card
        // scale, so clicks match the drawn button.
        int realObtX = sCardX + (int) (obtLocalX * sCardScale);
        int realObtY = sCardY + (int) (obtLocalY * sCardScale);
        int realObtW = (int) (obtW * sCardScale);
        int realObtH = (int) (obtH * sCardScale);
        // Edit mode adds no action hitboxes, so clicks there cannot trigger VIP toggling or
        // claiming. The same guard is used for every action below.
        if (!isEditMode) {
            actionHitboxes.add(
                    new ActionHitbox(realObtX, realObtY, realObtW, realObtH, this::toggleVip));
        }

        // ═════════════════════════════════
        // 5. Timeline Region
        // ═════════════════════════════════
        LorviDorLayout.WidgetLayout carouselLayout = layout.getWidget("reward_carousel");
        float carScale = carouselLayout != null ? carouselLayout.getScale() : 1.0f;

        // At scale 1 a card is 34x44. The gap never drops below 3 px, so scale 0.4 still gives 3
        // instead of 2.
        int cardW = (int) (34 * carScale);
        int cardH = (int) (44 * carScale);
        int gap = Math.max(3, (int) (6 * carScale));
        int visibleTiers = 7;
        // Seven cards fill the track. At scale 1: 7·34 + 6·6 = 274.
        int totalTrackW = (visibleTiers * cardW) + ((visibleTiers - 1) * gap);
        // The box adds 30 px per side for the navigation arrows. At scale 1 it is 334 x 70.
        int carouselBoxW = totalTrackW + 60;
        int carouselBoxH = cardH + 26;
        int carOffsetX = carouselLayout != null ? carouselLayout.getOffsetX() : 0;
        // Without a layout, the carousel sits 14 px above the canvas bottom.
        int carOffsetY = carouselLayout != null ? carouselLayout.getOffsetY() : -14;

        // Center horizontally on the 512-wide canvas
        int carouselBoxX = ((512 - carouselBoxW) / 2) + carOffsetX;
        // Bottom-anchored: at scale 1 with the default offset, Y = 288 - 70 - 14 = 204, pushed
        // down by up to 50 px during the entrance.
        int carouselBoxY = 288 - carouselBoxH + carOffsetY + (int)(50 * entranceInv); 

        // Safety clamp to ensure we never overflow the canvas
        carouselBoxY = Math.max(86, Math.min(288 - carouselBoxH - 2, carouselBoxY));

        // Registered after the clamp, so the editor sees the position actually drawn.
        widgetBoxes.add(
                new WidgetBox("reward_carousel", carouselBoxX, carouselBoxY, carouselBoxW, carouselBoxH, carouselLayout != null ? carouselLayout.getName() : "Carrusel Recompensas"));

        // Center the track inside the carousel box
        int trackStartX = carouselBoxX + ((carouselBoxW - totalTrackW) / 2);
        // 10 px of top padding inside the box leaves room for the star or tag above each card.
        int trackY = carouselBoxY + 10;

        LorviDorLayout.WidgetLayout claimLayout = layout.getWidget("claim_all");
        float claimScale = claimLayout != null ? claimLayout.getScale() : 1.0f;
        // The label shows the unclaimed count when there is one. For example, 3 gives "¡RECLAMAR
        // (3)!".
        int unclaimed = LorviDorClientState.getUnclaimedCount();
        String claimText = unclaimed > 0 ? ("¡RECLAMAR (" + unclaimed + ")!") : "RECLAMAR TODO";

        // Minimum 105 px. Otherwise the text width plus 28 px for the icon and padding.
        int baseClaimW = Math.max(105, font.method_1727(claimText) + 28);
        int baseClaimH = 22;

        // Sync width to layout so WYSIWYG Editor resizing matches game bounds
        if (claimLayout != null && claimLayout.getBaseWidth() != baseClaimW) {
            // Writes the measured width back into the shared layout each time the text width
            // changes, so the editor's box follows the label.
            claimLayout.setBaseWidth(baseClaimW);
        }

        int claimW = (int) (baseClaimW * claimScale);
        // With a layout, height comes from the layout's own scaled height, not from the 22 px
        // base.
        int claimH = (claimLayout != null) ? claimLayout.getScaledHeight() : (int) (baseClaimH * claimScale);

        // Default alignment beneath the season card, centered
        int defaultClaimX = sCardX + ((sCardW - claimW) / 2);
        // Default spot: centred under the season card, 4 px below it.
        int defaultClaimY = sCardY + sCardH + 4;

        int claimX = (claimLayout != null) ? claimLayout.calculateAbsoluteX(512, claimW) : defaultClaimX;
        int claimY = (claimLayout != null) ? claimLayout.calculateAbsoluteY(288) : defaultClaimY;

        // Safety clamps keep the button between the season card and the carousel
        if (claimY + claimH > carouselBoxY - 2) {
            // First pass pulls the button up when it would overlap the carousel top.
            claimY = Math.min(sCardY + sCardH + 3, carouselBoxY - claimH - 3);
        }
        // Final clamp. The max is applied last, so staying below the season card wins over staying
        // above the canvas bottom.
        claimY = Math.max(sCardY + sCardH + 2, Math.min(288 - claimH - 2, claimY));
        // Keeps a 4 px margin from the canvas right edge.
        if (claimX + claimW > 508) {
            claimX = 512 - claimW - 4;
        }

        widgetBoxes.add(new WidgetBox("claim_all", claimX, claimY, claimW, claimH, claimLayout != null ? claimLayout.getName() : "Reclamar Todo"));

        // Hover detection
        boolean isClaimHovered =
                mouseX >= claimX
                        && mouseX <= claimX + claimW
                        && mouseY >= claimY
                        && mouseY <= claimY + claimH;

        // The button is drawn in base units inside a scaled pose. Hover uses the scaled canvas
        // rectangle computed above.
        class_4587 clPose = guiGraphics.method_51448();
        clPose.method_22903();
        clPose.method_46416(claimX, claimY, 0.0f);
        clPose.method_22905(claimScale, claimScale, 1.0f);

        // A black bevel under both themes acts as the button's outer shadow.
        bevelFill(guiGraphics, 0, 0, baseClaimW, baseClaimH, 2, 0xFF000000);

        if (theme == 1) {
            // ── Theme 1: Forerunner editor holographic simulation with Bevel 2 ──
            int bgCol = isClaimHovered ? 0xFFD32F2F : 0xFFC62828;
            bevelFill(guiGraphics, 1, 1, baseClaimW - 1, baseClaimH - 1, 1, bgCol);

            guiGraphics.method_25294(3, 1, baseClaimW - 3, 2, 0xFFFFEBEE);
            guiGraphics.method_25294(3, baseClaimH - 2, baseClaimW - 3, baseClaimH - 1, 0xFF5C0000);

            bevelOutline(
                guiGraphics, 0, 0, baseClaimW, baseClaimH, 2, isClaimHovered ? 0xFF00E5FF : 0xFF3E0505);
            // Status LED, lit while rewards are unclaimed
            int ledCol = (unclaimed > 0) ? 0xFF00E5FF : 0xFF81C784;
            // LED is 4 px tall, centred. For a 22 px button it spans Y 9 to 13.
            guiGraphics.method_25294(4, (baseClaimH - 4) / 2, 8, (baseClaimH + 4) / 2, ledCol);

            guiGraphics.method_51433(
                    font, claimText,
                    14 + ((baseClaimW - 16) - font.method_1727(claimText)) / 2, (baseClaimH - 8) / 2,
                    0xFFFFFFFF, true);
        } else {
            // ── Theme 0: High fidelity Metallic Yellow ──
            guiGraphics.method_25293(
                    TEX_BTN_CLAIM_ALL,
                    0, 0,
                    baseClaimW, baseClaimH,
                    0.0f, 0.0f,
                    110, 30,
                    110, 30);

            if (isClaimHovered) {
                bevelOutline(guiGraphics, 0, 0, baseClaimW, baseClaimH, 2, 0xFFFFF59D);
            }

            // Center the text in the area right of the button icon
            int availTextW = baseClaimW - 24;
            int textX = 22 + ((availTextW - font.method_1727(claimText)) / 2);

            guiGraphics.method_51433(
                    font,
                    claimText,
                    textX,
                    (baseClaimH - 8) / 2,
                    0xFF212121,
                    false);
        }

        // Closes the claim button transform.
        clPose.method_22909();

        // Remember the button center
        lastClaimBtnX = claimX + claimW / 2;
        lastClaimBtnY = claimY + claimH / 2;

        if (!isEditMode) {
            actionHitboxes.add(new ActionHitbox(claimX, claimY, claimW, claimH, this::triggerClaimAll));
        }

        // ═════════════════════════════════
        // 6. Ultra Premium 3D Character Stage Display (Centered above Carousel)
        // ═════════════════════════════════
        LorviDorLayout.WidgetLayout stageLayout = layout.getWidget("character_stage");
        // Stage base size is 160x130 at scale 1.
        float stageScale = stageLayout != null ? stageLayout.getScale() : 1.0f;

        int stageBoxW = (int) (160 * stageScale);
        int stageBoxH = (int) (130 * stageScale);
        int stOffsetX = stageLayout != null ? stageLayout.getOffsetX() : 0;
        int stOffsetY = stageLayout != null ? stageLayout.getOffsetY() : 0;

        // Center the character stage over the canvas X-center (512/2 = 256)
        int stageCenterX = 256 + stOffsetX;
        // Horizontally centred on canvas X 256 plus the layout offset.
        int stageBoxX = stageCenterX - stageBoxW / 2;
        // The feet line is tied to the carousel top, 4 px above it, so the stage follows the
        // carousel when the carousel moves or clamps.
        int stageFeetY = (carouselBoxY - 4) + stOffsetY;
        // The box overlaps 14 px below the feet line to include the pedestal.
        int stageBoxY = stageFeetY - stageBoxH + 14;

        widgetBoxes.add(
                new WidgetBox("character_stage", stageBoxX, stageBoxY, stageBoxW, stageBoxH, stageLayout != null ? stageLayout.getName() : "Vitrina Jugador"));

        // Pulsing concentric aura rings
        float pedestalPulse = 0.7f + 0.3f * (float) Math.sin(pulseTick * 3.2f);
        // pedestalPulse ranges from 0.4 to 1.0, so the ring alpha ranges from 20 to 50.
        int auraAlpha = (int) (pedestalPulse * 50);
        // Three rings shrink by 14 px in width and 3 px in height each. At scale 1 they are 84x14,
        // 70x11 and 56x8.
        for (int ring = 0; ring < 3; ring++) {
            int rw = (int) ((84 - ring * 14) * stageScale);
            int rh = (int) ((14 - ring * 3) * stageScale);
            // Alpha goes into the top byte, and the RGB alternates per ring.
            int ringCol =
                    (auraAlpha << 24)
                            | ((ring % 2 == 0) ? 0x00E5FF : 0xFFD700);
            guiGraphics.method_25294(
                    stageCenterX - rw / 2,
                    stageFeetY - 5 + ring,
                    stageCenterX + rw / 2,
                    stageFeetY - 5 + rh - ring,
                    ringCol);
        }

        // Pedestal ellipse high fidelity luminous pill (UV 150x34)
        int pedW = (int) (110 * stageScale);
        // The 150x34 pedestal texture is stretched to 110x25 at scale 1 and placed 8 px above the
        // feet line.
        int pedH = (int) (25 * stageScale);
        guiGraphics.method_25293(
                TEX_STAGE_PEDESTAL,
                stageCenterX - pedW / 2,
                stageFeetY - (int) (8 * stageScale),
                pedW,
                pedH,
                0.0f,
                0.0f,
                150,
                34,
                150,
                34);

        // Drop shadow under the feet
        int shadW = (int) (44 * stageScale);
        guiGraphics.method_25294(
                stageCenterX - shadW / 2,
                stageFeetY - 2,
                stageCenterX + shadW / 2,
                stageFeetY + 4,
                0x44000000);

        // Live 3D preview (player with the reward equipped, or a Pokémon)
        class_310 mc = class_310.method_1551();
        // No preview is drawn without mc.field_1724.
        if (mc.field_1724 != null) {
            // Back up the original equipment
            class_1799 origHead = mc.field_1724.method_6118(class_1304.field_6169);
            // These six values are read before any change, so the finally block can write them
            // back on every exit path, including caught exceptions.
            class_1799 origChest = mc.field_1724.method_6118(class_1304.field_6174);
            class_1799 origLegs = mc.field_1724.method_6118(class_1304.field_6172);
            class_1799 origFeet = mc.field_1724.method_6118(class_1304.field_6166);
            class_1799 origMainHand = mc.field_1724.method_6047();
            class_1799 origOffHand = mc.field_1724.method_6079();

            // Any exception inside the preview is swallowed. The equipment restore in finally
            // still runs.
            try {
                // ── 1. Resolve paired armor components ──
                List<class_1799> previewList = new ArrayList<>();
                // The selected stack goes in first, so it takes priority over command items for
                // the same slot.
                if (!selectedStack.method_7960()) previewList.add(selectedStack);
                if (!selectedReward.getCommand().isEmpty()) {
                    // Commands are split on ';'. Only entries starting with "give %player%" are
                    // read, using the third token as the item id.
                    String[] cmds = selectedReward.getCommand().split(";");
                    for (String rawCmd : cmds) {
                        String cmd = rawCmd.trim();
                        if (cmd.startsWith("give %player%")) {
                            String[] parts = cmd.split("\\s+");
                            if (parts.length >= 3) {
                                String cmdItemId = parts[2];
                                try {
                                    // Unparseable ids give null and are skipped. Ids missing from
                                    // the registry are also skipped. Any exception from parsing is
                                    // ignored per entry.
                                    class_2960 rLoc = class_2960.method_12829(cmdItemId);
                                    if (rLoc != null && class_7923.field_41178.method_10250(rLoc)) {
                                        class_1792 item = class_7923.field_41178.method_10223(rLoc);
                                        // Stacks resolving to class_1802.field_8162 are never
                                        // added.
                                        if (item != class_1802.field_8162) previewList.add(new class_1799(item));
                                    }
                                } catch (Exception ignored) {}
                            }
                        }
                    }
                }
                if (!selectedStack.method_7960()) {
                    String idStr = class_7923.field_41178.method_10221(selectedStack.method_7909()).toString();
                    String foundSuffix = null;
                    // Chestplate is checked first. An id with several suffixes uses the first one
                    // matched in this order.
                    if (idStr.contains("_chestplate")) foundSuffix = "_chestplate";
                    else if (idStr.contains("_helmet")) foundSuffix = "_helmet";
                    else if (idStr.contains("_leggings")) foundSuffix = "_leggings";
                    else if (idStr.contains("_boots")) foundSuffix = "_boots";

                    if (foundSuffix != null) {
                        String[] allArmorSuffixes = {"_helmet", "_chestplate", "_leggings", "_boots"};
                        for (String suf : allArmorSuffixes) {
                            if (!suf.equals(foundSuffix)) {
                                // Partner ids swap the suffix. For example, "x:iron_chestplate"
                                // yields "x:iron_helmet", "x:iron_leggings" and "x:iron_boots".
                                // Only registered partners are added.
                                String partnerId = idStr.replace(foundSuffix, suf);
                                try {
                                    class_2960 pLoc = class_2960.method_12829(partnerId);
                                    if (pLoc != null && class_7923.field_41178.method_10250(pLoc)) {
                                        class_1792 pItem = class_7923.field_41178.method_10223(pLoc);
                                        if (pItem != class_1802.field_8162) previewList.add(new class_1799(pItem));
                                    }
                                } catch (Exception ignored) {}
                            }
                        }
                    }
                }

                // ── 2. Distribute into render slots ──
                class_1799 previewHead = class_1799.field_8037, previewChest = class_1799.field_8037, previewLegs = class_1799.field_8037, previewFeet = class_1799.field_8037, previewHand = class_1799.field_8037;
                // Each slot keeps the first stack assigned to it. Later matches for an occupied
                // slot are dropped.
                for (class_1799 pStack : previewList) {
                    class_1304 slot = null;
                    if (pStack.method_7909() instanceof class_1738 armorItem) slot = armorItem.method_7685();
                    // When the item is not a class_1738, or reports class_1304.field_6173, the
                    // slot falls back to the id suffix.
                    if (slot == null || slot == class_1304.field_6173) {
                        String pId = class_7923.field_41178.method_10221(pStack.method_7909()).toString();
                        if (pId.endsWith("_helmet") || pId.contains("_helmet")) slot = class_1304.field_6169;
                        else if (pId.endsWith("_chestplate") || pId.contains("_chestplate")) slot = class_1304.field_6174;
                        else if (pId.endsWith("_leggings") || pId.contains("_leggings")) slot = class_1304.field_6172;
                        else if (pId.endsWith("_boots") || pId.contains("_boots")) slot = class_1304.field_6166;
                    }
                    // Last resort is the entity's own slot choice for the stack. Anything not in
                    // the four armor slots goes to the hand.
                    if (slot == null && mc.field_1724 != null) slot = mc.field_1724.method_32326(pStack);
                    // The hand slot also collects unmatched stacks, still first-come.
                    if (slot == class_1304.field_6169) { if (previewHead.method_7960()) previewHead = pStack; }
                    else if (slot == class_1304.field_6174) { if (previewChest.method_7960()) previewChest = pStack; }
                    else if (slot == class_1304.field_6172) { if (previewLegs.method_7960()) previewLegs = pStack; }
                    else if (slot == class_1304.field_6166) { if (previewFeet.method_7960()) previewFeet = pStack; }
                    else { if (previewHand.method_7960()) previewHand = pStack; }
                }

                // ── 3. Selector de transformación: Pokémon genuino o Armadura ──
                boolean isArmorDisplay = !previewHead.method_7960() || !previewChest.method_7960()
                        || !previewLegs.method_7960() || !previewFeet.method_7960();

                class_1309 renderEntity = mc.field_1724;
                // A creature preview needs a spec from the command, no armor to show, and a
                // non-null world.
                String pokeSpec = extractPokemonSpec(selectedReward.getCommand());
                class_1309 pokeEntity = null;
                if (pokeSpec != null && !isArmorDisplay && mc.field_1687 != null) {
                    pokeEntity = getOrCreatePokemonEntity(mc.field_1687, pokeSpec);
                }

                // Three outcomes: a spawned creature, the player wearing the preview set, or the
                // player holding the selected stack.
                if (pokeEntity != null) {
                    renderEntity = pokeEntity;
                } else if (isArmorDisplay) {
                    // Mutar equipamiento para simulación
                    mc.field_1724.method_5673(class_1304.field_6169, previewHead);
                    // All four armor slots are overwritten, so empty preview slots hide the
                    // player's real armor for this frame.
                    mc.field_1724.method_5673(class_1304.field_6174, previewChest);
                    mc.field_1724.method_5673(class_1304.field_6172, previewLegs);
                    mc.field_1724.method_5673(class_1304.field_6166, previewFeet);
                    mc.field_1724.method_6122(class_1268.field_5808, previewHand);
                    // The off hand is cleared during an armor preview so only the preview items
                    // are visible.
                    mc.field_1724.method_6122(class_1268.field_5810, class_1799.field_8037);
                } else if (!selectedStack.method_7960()) {
                    mc.field_1724.method_6122(class_1268.field_5808, selectedStack);
                }

                // Non-player entities are scaled by their height to fit the stage
                float entH = renderEntity.method_17682();
                // The player uses a fixed size of 34. Other entities are scaled inversely to
                // height, with height floored at 0.7. A height of 1.8 gives 30, and 0.5 gives 54 /
                // 0.7 → 77.
                int baseSize = renderEntity == mc.field_1724 ? 34 : Math.round(54.0f / Math.max(0.7f, entH));
                // The scale never drops below 12, even at small stage scales.
                int entityScale = Math.max(12, Math.round(baseSize * stageScale));
                // Converted to real screen pixels because the entity render runs outside the
                // canvas transform.
                float realFeetY = canvasY + stageFeetY * canvasScale;
                float realCenterX = canvasX + stageCenterX * canvasScale;
                int realEntityScale = Math.max(12, (int) (entityScale * canvasScale));

                // The clip box centre is raised 0.96 of the entity scale above the feet, so the
                // model sits roughly centred in the box.
                float g = realFeetY - 0.96f * realEntityScale;
                float f = realCenterX;

                // The clip half-size grows with the model plus a 60 px margin in canvas units.
                int halfW = (int)((1.8f * realEntityScale) + (60 * canvasScale)); 
                int halfH = (int)((1.8f * realEntityScale) + (60 * canvasScale));
                int realScLeft = (int) (f - halfW);
                int realScRight = (int) (f + halfW);
                int realScTop = (int) (g - halfH);
                int realScBottom = (int) (g + halfH);

                // Look targets are clamped to a window around the stage in canvas units: 120 px
                // left and right of centre, and between 90 and 20 px above the feet.
                float lookX = class_3532.method_15363((float) mouseX, stageCenterX - 120 * stageScale, stageCenterX + 120 * stageScale);
                float lookY = class_3532.method_15363((float) mouseY, stageFeetY - 90 * stageScale, stageFeetY - 20 * stageScale);

                // Salir de la matriz del canvas para el render de InventoryScreen
                class_4587 vPose = guiGraphics.method_51448();
                // This pop removes the canvas transform that the caller pushed, so the entity and
                // its clip use screen pixels. The finally block rebuilds it from canvasX, canvasY
                // and canvasScale, so that transform must be exactly one push deep when this
                // method runs.
                vPose.method_22909(); // Saltar de la matriz Canvas local a Pixel real (para que el Scissor calce)
                try {
                    // The clamped look point is converted to screen pixels like every other
                    // absolute value here.
                    float realLookX = canvasX + lookX * canvasScale; 
                    float realLookY = canvasY + lookY * canvasScale;
                    // Reducir el parallax del modelo (45% de sensibilidad)
                    float lookCenterX = (realScLeft + realScRight) / 2.0f;
                    float lookCenterY = (realScTop + realScBottom) / 2.0f;
                    // The look point is moved to 45% of its distance from the clip centre. With a
                    // centre at 200 and a target at 300, the result is 245, which softens head
                    // turning.
                    realLookX = lookCenterX + (realLookX - lookCenterX) * 0.45f;
                    realLookY = lookCenterY + (realLookY - lookCenterY) * 0.45f;
                    
                    // Desplazar en Z para que el modelo quede por delante de la GUI
                    guiGraphics.method_51448().method_22903();
                    // A Z offset of twice the entity scale keeps the model in front of GUI layers
                    // already drawn.
                    guiGraphics.method_51448().method_46416(0f, 0f, realEntityScale * 2.0f);
                    try {
                        // Runs in its own try/finally so the Z-translation pop happens even if the
                        // render throws.
                        class_490.method_2486(
                                guiGraphics,
                                realScLeft, realScTop, realScRight, realScBottom,
                                realEntityScale,
                                0.06f,
                                realLookX, realLookY,
                                renderEntity);
                    } finally {
                        guiGraphics.method_51448().method_22909();
                    }
                } finally {
                    // Restores the canvas transform in the same order as the caller: translate,
                    // then scale.
                    vPose.method_22903(); // Re-empujar la escala del Canvas para las próximas renderizaciones
                    vPose.method_46416(canvasX, canvasY, 0.0f);
                    vPose.method_22905(canvasScale, canvasScale, 1.0f);
                }
            } catch (Exception ignored) {
                // Fallo silencioso para no crashear al visualizar modelos de mods
            } finally {
                // Writes back the values captured before the try. Skipping this would leave the
                // preview armor or items on the real player.
                mc.field_1724.method_5673(class_1304.field_6169, origHead);
                mc.field_1724.method_5673(class_1304.field_6174, origChest);
                mc.field_1724.method_5673(class_1304.field_6172, origLegs);
                mc.field_1724.method_5673(class_1304.field_6166, origFeet);
                mc.field_1724.method_6122(class_1268.field_5808, origMainHand);
                mc.field_1724.method_6122(class_1268.field_5810, origOffHand);
            }
        }

        // ═════════════════════════════════
        // 7. Track Rope & Cards loop
        // ═════════════════════════════════
        int lineY = trackY + cardH + 7;
        // The 2 px rope runs 6 px past each end of the track, 7 px under the cards.
        guiGraphics.method_25294(
                trackStartX - 6,
                lineY,
                trackStartX + totalTrackW + 6,
                lineY + 2,
                0xFF1A233A);

        // Clipping absolute coordinates for cards track
        int scLeft = (int) (canvasX + trackStartX * canvasScale);
        // The track clip extends 14 px above the cards for the star or tag, and 28 px below them
        // for the level tag and pointer arrow.
        int scTop = (int) (canvasY + (trackY - 14) * canvasScale);
        int scRight = (int) (canvasX + (trackStartX + totalTrackW) * canvasScale);
        int scBottom = (int) (canvasY + (trackY + cardH + 28) * canvasScale); 

        // Cards sliding in or out are clipped here until method_44380 after the selection frame.
        guiGraphics.method_44379(scLeft, scTop, scRight, scBottom);

        for (int i = 0; i < allTiers.size(); i++) {
            // The position relative to the scroll is fractional. With i = 5, a scroll of 2.5 and a
            // 40 px stride, the card sits 100 px into the track.
            float relPos = i - currentScrollTier;
            int x = (int) (trackStartX + relPos * (cardW + gap));

            // Only cards overlapping the track are drawn or get hitboxes. One card width of slack
            // on the left lets a partly visible card still draw.
            if (x < trackStartX - cardW || x > trackStartX + totalTrackW) continue;

            LorviDorTier tier = allTiers.get(i);
            boolean isSelected = i == selectedTierIndex;
            boolean isUnlocked = playerLevel >= tier.getTier();
            boolean isClaimed =
                    tier.isPremium()
                            ? LorviDorClientState.getClaimedPremium().contains(tier.getTier())
                            : LorviDorClientState.getClaimedFree().contains(tier.getTier());

            // The hover area extends 5 px above and below the card to match the lift animation.
            boolean isHovered =
                    mouseX >= x
                            && mouseX <= x + cardW
                            && mouseY >= trackY - 5
                            && mouseY <= trackY + cardH + 5;

            // Play hover sound when crossing index
            if (isHovered && lastHoveredIndex != i) {
                // The sound plays only when the hovered index changes. Moving within one card does
                // not replay it.
                lastHoveredIndex = i;
                playHoverSound();
            }

            // Smooth out card scaling for hover states
            float hoverLerp = 1.0f - (float) Math.exp(-dt * 22.0f);
            // Weight smoothing is frame-rate independent. With dt 0.05, the weight moves 1 -
            // e^-1.1 ≈ 67% of the way each frame. Indices of 300 or more skip smoothing and snap
            // to 0 or 1.
            if (i >= 0 && i < cardHoverWeights.length) {
                cardHoverWeights[i] = class_3532.method_16439(hoverLerp, cardHoverWeights[i], isHovered ? 1.0f : 0.0f);
            }
            float hoverWeight = (i >= 0 && i < cardHoverWeights.length) ? cardHoverWeights[i] : (isHovered ? 1.0f : 0.0f);

            // A fully hovered card is lifted 3 px after int truncation.
            int liftY = (int) (hoverWeight * 3.5f);
            int renderCardY = trackY - liftY;

            // ─── Render package card body ───
            if (theme == 1) {
                // ── Theme 1: Forerunner Editor Elite with Bevel 1 ──
                bevelFill(guiGraphics, x, renderCardY, x + cardW, renderCardY + cardH, 1, 0xFF000000);
                // The selected card gets a lighter inner fill in theme 1. Theme 0 uses only the
                // frame texture.
                int slotBg = isSelected ? 0xFF102A43 : 0xFF091D26;
                guiGraphics.method_25294(x + 1, renderCardY + 1, x + cardW - 1, renderCardY + cardH - 1, slotBg);
                bevelOutline(guiGraphics, x, renderCardY, cardW, cardH, 1, isSelected ? 0xFF00E5FF : 0xFF006064);

                if (tier.isPremium()) {
                    String vipTag = "[VIP]";
                    guiGraphics.method_51433(
                            font,
                            vipTag,
                            x + (cardW - font.method_1727(vipTag)) / 2,
                            renderCardY - (int) (11 * carScale),
                            0xFFFF5252,
                            true);
                } else {
                    String freeTag = "[GRATIS]";
                    guiGraphics.method_51433(
                            font,
                            freeTag,
                            x + (cardW - font.method_1727(freeTag)) / 2,
                            renderCardY - (int) (11 * carScale),
                            0xFF00E676,
                            true);
                }
            } else {
                // ── Theme 0: Minecraft high-fidelity matching dimensions (52x66) ──
                guiGraphics.method_25293(
                        TEX_CARD_SLOT,
                        x, renderCardY,
                        cardW, cardH,
                        0.0f, 0.0f,
                        52, 66,
                        52, 66);

                // Premium cards get a star above them in theme 0. Free cards get a text tag. Theme
                // 1 uses text for both.
                if (tier.isPremium()) {
                    // Star on top
                    int starS = (int) (12 * carScale);
                    int starX = x + (cardW - starS) / 2;
                    int starY = renderCardY - (int) (13 * carScale);
                    guiGraphics.method_25293(
                            TEX_STAR_GOLD,
                            starX, starY,
                            starS, starS,
                            0.0f, 0.0f,
                            96, 96,
                            96, 96);
                } else {
                    // Text label for free levels
                    String freeTag = "[GRATIS]";
                    guiGraphics.method_51433(
                            font,
                            freeTag,
                            x + (cardW - font.method_1727(freeTag)) / 2,
                            renderCardY - (int) (11 * carScale),
                            0xFF00E676,
                            true);
                }
            }

            // Same premium-to-free fallback as the banner, so an empty premium reward still shows
            // the free item.
            LorviDorReward cardReward =
                    tier.isPremium() && !tier.getPremiumReward().isEmpty()
                            ? tier.getPremiumReward()
                            : tier.getFreeReward();
            class_1799 stack = createItemStack(cardReward);
            boolean renderedAsArmorStand = false;

            // Armor-set rewards try a 3D stand first. When that returns false, the flat icon is
            // drawn instead.
            if (isArmorSetReward(cardReward, stack) && mc.field_1687 != null) {
                float centerX = x + cardW / 2.0f;
                float centerY = renderCardY + 23.0f * carScale;
                renderedAsArmorStand = renderCardArmorStand(guiGraphics, centerX, centerY, carScale, cardReward, stack, hoverWeight, i);
            }

            if (!renderedAsArmorStand && !stack.method_7960()) {
                class_4587 pPose = guiGraphics.method_51448();
                pPose.method_22903();
                // The icon grows up to 14% on hover: scale 1 with full hover gives 1.14.
                float itemScale = carScale * (1.0f + hoverWeight * 0.14f);
                float centerX = x + cardW / 2.0f;
                float centerY = renderCardY + (int) (18 * carScale);
                
                // Translate, scale, translate back, so the icon scales about the card centre
                // rather than the canvas origin.
                pPose.method_46416(centerX, centerY, 0.0f);
                pPose.method_22905(itemScale, itemScale, 1.0f);
                pPose.method_46416(-centerX, -centerY, 0.0f);

                guiGraphics.method_51427(
                        stack,
                        x + (cardW - 16) / 2,
                        renderCardY + (int) (10 * carScale));
                
                pPose.method_22909();
            }

            int count = cardReward.getCount();
            // The count label is skipped for armor-stand cards as well as for counts of 1 or less.
            if (!renderedAsArmorStand && count > 1) {
                String countStr = "x" + count;
                int cW = font.method_1727(countStr);
                guiGraphics.method_51433(
                        font,
                        countStr,
                        x + cardW - cW - (int) (3 * carScale),
                        renderCardY + cardH - (int) (12 * carScale),
                        (theme == 1) ? 0xFF00E5FF : 0xFFFFFFFF,
                        true);
            }

            // Draw micro stamp/badge on top right corner (claimed states or alerting pulsing "!")
            int badgeX = x + cardW - (int) (9 * carScale);
            int badgeY = renderCardY + (int) (2 * carScale);
            // Badge priority is claimed, then unlocked. Premium tiers without VIP show a lock, and
            // the rest show a bouncing "!". Locked, unclaimed tiers get no badge.
            if (isClaimed) {
                // Reclamado
                guiGraphics.method_51433(
                        font,
                        "✔",
                        badgeX,
                        badgeY,
                        0x00E676,
                        true);
            } else if (isUnlocked) {
                if (tier.isPremium() && !LorviDorClientState.isVip()) {
                    guiGraphics.method_51433(
                            font,
                            "🔒",
                            badgeX,
                            badgeY,
                            0xFFB300,
                            true);
                } else {
                    // Bounce of about ±1 px after int truncation, faster than the banner bob.
                    int bounce = (int) (class_3532.method_15374(pulseTick * 6.5f) * 1.8f);
                    guiGraphics.method_51433(
                            font,
                            "!",
                            badgeX,
                            badgeY + bounce,
                            0xFFFF00,
                            true);
                }
            }

            // Level tag below the card
            int tagY = trackY + cardH + 2;
            // The level tag is 28x10 at scale 1, 2 px below the card, and unaffected by the hover
            // lift.
            int tagW2 = (int) (28 * carScale);
            int tagH2 = (int) (10 * carScale);

            if (theme == 1) {
                // ── Theme 1: Cards Editor ──
                int tagBg = isSelected ? 0xFF00E5FF : (isUnlocked ? 0xFF102A43 : 0xFF1C1F26);
                guiGraphics.method_25294(
                        x + (cardW - tagW2) / 2,
                        tagY,
                        x + (cardW + tagW2) / 2,
                        tagY + tagH2,
                        tagBg);
                bevelOutline(
                        guiGraphics,
                        x + (cardW - tagW2) / 2,
                        tagY,
                        tagW2,
                        tagH2,
                        1,
                        0xFF00E5FF);
            } else {
                // ── Theme 0: Original Unite Assets ──
                class_2960 tagTex =
                        isUnlocked ? TEX_LEVEL_UNLOCKED : TEX_LEVEL_LOCKED;
                guiGraphics.method_25293(
                        tagTex,
                        x + (cardW - tagW2) / 2,
                        tagY,
                        tagW2,
                        tagH2,
                        0.0f,
                        0.0f,
                        168,
                        56,
                        168,
                        56);
            }

            // Tier number inside the tag
            String lvlNum = String.valueOf(tier.getTier());
            // The selected tier number has no shadow, in both themes.
            int lvlColor =
                    theme == 1
                            ? (isSelected ? 0xFF000000 : 0xFF00E5FF)
                            : (isSelected ? 0xFFFFD54F : (isUnlocked ? 0xFFFFFFFF : 0xFF90A4AE));
            guiGraphics.method_51433(
                    font,
                    lvlNum,
                    x + (cardW - font.method_1727(lvlNum)) / 2,
                    tagY + 1,
                    lvlColor,
                    !isSelected);

            // The hitbox uses trackY, not the lifted Y, so the click area does not move with the
            // hover lift.
            cardHitboxes.add(new CardHitbox(x, trackY, cardW, cardH, i, tier, stack));
        }

        // ═════════════════════════════════
        // 8. Selection frame and pointer arrow of the selected card
        // ═════════════════════════════════
        if (selectedTierIndex >= 0 && selectedTierIndex < allTiers.size()) {
            // The selection frame uses the same position formula and visibility test as the card
            // loop, so it appears only while its card is drawn.
            float selRelPos = selectedTierIndex - currentScrollTier;
            int selX = (int) (trackStartX + selRelPos * (cardW + gap));

            if (selX >= trackStartX - cardW && selX <= trackStartX + totalTrackW) {
                // Indices of 300 or more have no stored weight, so the frame stays unlifted for
                // them.
                float selHoverWeight =
                        (selectedTierIndex < cardHoverWeights.length)
                                ? cardHoverWeights[selectedTierIndex]
                                : 0.0f;
                // Apply the same hover lift as the card so the frame stays aligned
                int selRenderY = trackY - (int) (selHoverWeight * 3.5f);

                if (theme == 1) {
                    // High-fidelity clean "Ángulos Corners" sci-fi marking
                    int accentCol = 0xFF00E5FF; // Cyan
                    int cornerLen = 8;
                    int thick = 2;
                    // Top Left
                    bevelFill(guiGraphics, selX, selRenderY, selX + cornerLen, selRenderY + thick, 1, accentCol);
                    bevelFill(guiGraphics, selX, selRenderY, selX + thick, selRenderY + cornerLen, 1, accentCol);
                    // Top Right
                    guiGraphics.method_25294(
                            selX + cardW - cornerLen,
                            selRenderY,
                            selX + cardW,
                            selRenderY + thick,
                            accentCol);
                    guiGraphics.method_25294(
                            selX + cardW - thick,
                            selRenderY,
                            selX + cardW,
                            selRenderY + cornerLen,
                            accentCol);
                    // Bottom Left
                    guiGraphics.method_25294(
                            selX,
                            selRenderY + cardH - thick,
                            selX + cornerLen,
                            selRenderY + cardH,
                            accentCol);
                    guiGraphics.method_25294(
                            selX,
                            selRenderY + cardH - cornerLen,
                            selX + thick,
                            selRenderY + cardH,
                            accentCol);
                    // Bottom Right
                    guiGraphics.method_25294(
                            selX + cardW - cornerLen,
                            selRenderY + cardH - thick,
                            selX + cardW,
                            selRenderY + cardH,
                            accentCol);
                    guiGraphics.method_25294(
                            selX + cardW - thick,
                            selRenderY + cardH - cornerLen,
                            selX + cardW,
                            selRenderY + cardH,
                            accentCol);
                } else {
                    // Highlight frame scaled with the carousel (UV 58x72)
                    int padX = (int) (3 * carScale);
                    int padY = (int) (3 * carScale);
                    guiGraphics.method_25293(
                            TEX_CARD_SELECTED,
                            selX - padX,
                            selRenderY - padY,
                            cardW + padX * 2, cardH + padY * 2,
                            0.0f,
                            0.0f,
                            58, 72,
                            58, 72);
                }

                // Pointer arrow under the level tag
                int tagY = trackY + cardH + 2;
                // The 12x12 arrow sits 11 px below the tag top. It ends 25 px below the cards,
                // inside the 28 px clip.
                int arrowW = 12;
                int arrowH = 12;
                int arrowX = selX + (cardW - arrowW) / 2;
                int arrowY = tagY + 11;

                guiGraphics.method_25293(
                        TEX_POINTER_ARROW,
                        arrowX,
                        arrowY,
                        arrowW, arrowH,
                        0.0f, 0.0f,
                        96, 96,
                        96, 96);
            }
        }

        // Releases the track clip. The nav arrows lie outside the track and must not be clipped.
        guiGraphics.method_44380();

        // Navigation Arrows (UV 192x192)
        int navSize = 22;
        // The 22 px arrows are vertically centred on the cards and placed 6 px outside the track
        // on each side.
        int navY = trackY + (cardH - navSize) / 2;
        int navLeftX = trackStartX - navSize - 6;
        int navRightX = trackStartX + totalTrackW + 6;

        // The arrows follow the selected index, not the scroll position. There is no previous
        // arrow at index 0 and no next arrow at the last tier.
        boolean canGoPrev = selectedTierIndex > 0;
        boolean isLHovered =
                canGoPrev
                        && (mouseX >= navLeftX
                                && mouseX <= navLeftX + navSize
                                && mouseY >= navY
                                && mouseY <= navY + navSize);
        // On hover the arrow grows by 1 px on each side, keeping its centre.
        int drawLX = isLHovered ? navLeftX - 1 : navLeftX;
        int drawLY = isLHovered ? navY - 1 : navY;
        int drawLS = isLHovered ? navSize + 2 : navSize;
        if (canGoPrev) {
            guiGraphics.method_25293(TEX_NAV_L, drawLX, drawLY, drawLS, drawLS, 0.0f, 0.0f, 192, 192, 192, 192);
            // The hitbox is padded 2 px beyond the drawn arrow on every side.
            if (!isEditMode) {
                actionHitboxes.add(
                        new ActionHitbox(navLeftX - 2, navY - 2, navSize + 4, navSize + 4, this::selectPrevTier));
            }
        } else {
            // A disabled arrow is drawn at 35% alpha and gets no hitbox.
            guiGraphics.method_51422(1.0f, 1.0f, 1.0f, 0.35f);
            guiGraphics.method_25293(TEX_NAV_L, navLeftX, navY, navSize, navSize, 0.0f, 0.0f, 192, 192, 192, 192);
            // Resets the shader colour to opaque so later draws are not left translucent.
            guiGraphics.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
        }

        boolean canGoNext = selectedTierIndex < allTiers.size() - 1;
        boolean isRHovered =
                canGoNext
                        && (mouseX >= navRightX
                                && mouseX <= navRightX + navSize
                                && mouseY >= navY
                                && mouseY <= navY + navSize);
        int drawRX = isRHovered ? navRightX - 1 : navRightX;
        int drawRY = isRHovered ? navY - 1 : navY;
        int drawRS = isRHovered ? navSize + 2 : navSize;
        if (canGoNext) {
            guiGraphics.method_25293(TEX_NAV_R, drawRX, drawRY, drawRS, drawRS, 0.0f, 0.0f, 192, 192, 192, 192);
            if (!isEditMode) {
                actionHitboxes.add(
                        new ActionHitbox(navRightX - 2, navY - 2, navSize + 4, navSize + 4, this::selectNextTier));
            }
        } else {
            guiGraphics.method_51422(1.0f, 1.0f, 1.0f, 0.35f);
            guiGraphics.method_25293(TEX_NAV_R, navRightX, navY, navSize, navSize, 0.0f, 0.0f, 192, 192, 192, 192);
            guiGraphics.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
        }

        // Hint de navegación
        String hints = LorviDorI18n.t("gui.hints_rewards");
        // The hint is fixed at canvas position (14, 274), near the bottom-left edge, regardless of
        // layout.
        guiGraphics.method_51433(font, hints, 14, 274, 0x546E7A, false);
    }
}
