package com.lorvidor.client.gui;

import com.lorvidor.model.LorviDorQuest;
import com.lorvidor.model.LorviDorReward;
import com.lorvidor.model.LorviDorTier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class LorviDorScreen extends class_437 {

    /**
     * The virtual canvas is 512 by 288, which is a 16:9 ratio.
     */
    public static final int VIRTUAL_WIDTH = 512;
    public static final int VIRTUAL_HEIGHT = 288;

    // --- Texturas de Season1 (Unidas) ---
    private static final class_2960 TEX_BG = class_2960.method_60655("lorvidor", "textures/gui/unite/bg_season1.png");
    private static final class_2960 TEX_LOGO = class_2960.method_60655("lorvidor", "textures/gui/unite/logo_lorvidor.png");
    private static final class_2960 TEX_TAB_REWARDS = class_2960.method_60655("lorvidor", "textures/gui/unite/tab_rewards.png");
    private static final class_2960 TEX_TAB_MISSIONS = class_2960.method_60655("lorvidor", "textures/gui/unite/tab_missions.png");
    private static final class_2960 TEX_WEEK = class_2960.method_60655("lorvidor", "textures/gui/unite/pill_week.png");
    private static final class_2960 TEX_SEASON_CARD = class_2960.method_60655("lorvidor", "textures/gui/unite/card_season_info.png");
    private static final class_2960 TEX_CARD_SLOT = class_2960.method_60655("lorvidor", "textures/gui/unite/card_slot_season1.png");
    private static final class_2960 TEX_CARD_SELECTED = class_2960.method_60655("lorvidor", "textures/gui/unite/card_selected_season1.png");
    private static final class_2960 TEX_POINTER_ARROW = class_2960.method_60655("lorvidor", "textures/gui/unite/pointer_arrow_season1.png");
    private static final class_2960 TEX_LEVEL_UNLOCKED = class_2960.method_60655("lorvidor", "textures/gui/unite/level_tag_unlocked.png");
    private static final class_2960 TEX_LEVEL_LOCKED = class_2960.method_60655("lorvidor", "textures/gui/unite/level_tag_locked.png");
    private static final class_2960 TEX_NAV_L = class_2960.method_60655("lorvidor", "textures/gui/unite/btn_nav_l.png");
    private static final class_2960 TEX_NAV_R = class_2960.method_60655("lorvidor", "textures/gui/unite/btn_nav_r.png");
    private static final class_2960 TEX_STAGE_PEDESTAL = class_2960.method_60655("lorvidor", "textures/gui/unite/stage_shadow.png");
    private static final class_2960 TEX_STAR_GOLD = class_2960.method_60655("lorvidor", "textures/gui/unite/icon_star_gold.png");
    private static final class_2960 TEX_ITEM_TITLE_CARD = class_2960.method_60655("lorvidor", "textures/gui/unite/item_title_card.png");
    private static final class_2960 TEX_BTN_OBTAIN = class_2960.method_60655("lorvidor", "textures/gui/unite/btn_obtain.png");
    private static final class_2960 TEX_BTN_CLAIM_ALL = class_2960.method_60655("lorvidor", "textures/gui/unite/btn_claim_all.png");
    private static final class_2960 TEX_TAB_PILL = class_2960.method_60655("lorvidor", "textures/gui/unite/tab_pill.png");

    // --- Estado de navegación ---
    private int activeTab = 0;
    private int questCategory = 0;

    private int questScrollOffset = 0;
    private int visibleQuestsCount = 3;

    private int selectedTierIndex = 0;

    // Animación o transiciones
    private float currentScrollTier = 0;
    private long lastFrameTime = 0L;
    private float pulseTick = 0f;
    private float openAnimation = 0f;
    /**
     * 1 means the tab transition has finished.
     */
    private float tabTransition = 1f;
    private float tabSlide = 0f;
    /**
     * 1.0 is the resting scale when no selection pulse is running.
     */
    private float selectionPunch = 1.0f;
    /**
     * -1 means no card is hovered.
     */
    private int lastHoveredIndex = -1;
    /**
     * Holds one hover weight per card index, so card indices must stay below 300.
     */
    private final float[] cardHoverWeights = new float[300];

    // Entidades renderizadas
    private class_1531 carouselArmorStand = null;
    private final Map<String, class_1799> pokemonItemCache = new HashMap<>();
    private String lastPokemonSpec = null;
    private class_1309 cachedPokemonEntity = null;

    // Partículas de ambiente suaves
    @Environment(EnvType.CLIENT)
    private static class AmbientSparkle {
        float x, y;
        float vx, vy;
        float size;
        float maxAlpha;
        float seed;
        int baseColor;
        AmbientSparkle(float x, float y, float vx, float vy, int baseColor, float size, float maxAlpha, float seed) {
            this.x = x; this.y = y;
            this.vx = vx; this.vy = vy;
            this.baseColor = baseColor;
            this.size = size;
            this.maxAlpha = maxAlpha;
            this.seed = seed;
        }
    }
    private final List<AmbientSparkle> ambientSparkles = new ArrayList<>();

    @Environment(EnvType.CLIENT)
    public static class GuiParticle {
        public float x, y, vx, vy, life, maxLife, size;
        public int color;
        public GuiParticle(float x, float y, float vx, float vy, int color, float size, float maxLife) {
            this.x = x; this.y = y; this.vx = vx; this.vy = vy;
            this.color = color; this.size = size;
            // A particle starts with full life, equal to maxLife.
            this.maxLife = maxLife; this.life = maxLife;
        }
    }
    private final List<GuiParticle> particles = new ArrayList<>();

    // --- Pokébola en caché (evita re-crearla cada frame) ---
    private static final class_1799 SEASON_BALL = seasonBall();

    // --- Cache de armor sets por recompensa ---
    private final Map<LorviDorReward, class_1799[]> armorSetCache = new IdentityHashMap<>();

    private long lastParticleNanos = 0L;

    // --- Coordenadas del botón Claim All ---
    private int lastClaimBtnX = 0, lastClaimBtnY = 0;

    // --- Hitboxes ---
    @Environment(EnvType.CLIENT)
    private record ActionHitbox(int x, int y, int w, int h, Runnable action) {}
    @Environment(EnvType.CLIENT)
    private record CardHitbox(int x, int y, int w, int h, int tierIndex, LorviDorTier tier, class_1799 stack) {}
    @Environment(EnvType.CLIENT)
    private record QuestHitbox(int x, int y, int w, int h, String questId) {}
    @Environment(EnvType.CLIENT)
    private record QuestCardHitbox(int x, int y, int w, int h, LorviDorQuest quest) {}

    private final List<ActionHitbox> actionHitboxes = new ArrayList<>();
    private final List<CardHitbox> cardHitboxes = new ArrayList<>();
    private final List<QuestHitbox> questHitboxes = new ArrayList<>();
    private final List<QuestCardHitbox> questCardHitboxes = new ArrayList<>();

    // --- Variables del editor ---
    private boolean isEditMode = false;
    private String selectedWidgetId = null;
    private boolean isDraggingWidget = false;
    private int dragStartX = 0, dragStartY = 0, initialOffsetX = 0, initialOffsetY = 0;
    @Environment(EnvType.CLIENT)
    private record WidgetBox(String id, int x, int y, int w, int h, String displayName) {}
    private final List<WidgetBox> widgetBoxes = new ArrayList<>();

    private int bannerHitX, bannerHitY, bannerHitW, bannerHitH;
    private LorviDorTier bannerTier;
    private LorviDorReward bannerReward;
    private class_1799 bannerStack = class_1799.field_8037;

    // Divide la descripción en líneas grises que caben en maxPixels
    private List<class_2561> wrapDescription(String desc, int maxPixels, class_327 font) {
        List<class_2561> result = new ArrayList<>();
        // Null or empty input returns an empty list, never null.
        if (desc != null && !desc.isEmpty()) {
            if (font.method_1727(desc) <= maxPixels) {
                result.add(class_2561.method_43470("\u00a77" + desc));
                return result;
            }
            // The text is split on single spaces, so repeated spaces give empty words that are
            // rejoined with their spaces kept.
            String[] words = desc.split(" ");
            StringBuilder currentLine = new StringBuilder();
            for (String word : words) {
                String test = currentLine.length() == 0 ? word : currentLine + " " + word;
                // A word wider than maxPixels is never broken. It starts a new line and stays
                // whole, because the current line is empty when it is tested.
                if (font.method_1727(test) > maxPixels && currentLine.length() > 0) {
                    result.add(class_2561.method_43470("\u00a77" + currentLine.toString()));
                    currentLine = new StringBuilder(word);
                } else {
                    currentLine = new StringBuilder(test);
                }
            }
            if (currentLine.length() > 0) {
                result.add(class_2561.method_43470("\u00a77" + currentLine.toString()));
            }
            return result;
        }
        return result;
    }

    // Divide el texto en líneas que caben en maxW
    private List<String> wrapTextToLines(String text, int maxW, class_327 font) {
        List<String> lines = new ArrayList<>();
        // Same wrapping rules as wrapDescription, but the lines are returned as plain strings with
        // no color prefix.
        if (text != null && !text.isEmpty()) {
            if (font.method_1727(text) <= maxW) {
                lines.add(text);
                return lines;
            }
            String[] words = text.split(" ");
            StringBuilder current = new StringBuilder();
            for (String word : words) {
                String test = current.length() == 0 ? word : current + " " + word;
                if (font.method_1727(test) > maxW && current.length() > 0) {
                    lines.add(current.toString());
                    current = new StringBuilder(word);
                } else {
                    current = new StringBuilder(test);
                }
            }
            if (current.length() > 0) {
                lines.add(current.toString());
            }
            return lines;
        }
        return lines;
    }

    // Texto que se desplaza horizontalmente cuando no cabe en maxW
    private void drawMarqueeString(class_332 guiGraphics, class_327 font, String text, int x, int y, int maxW,
            int color, boolean dropShadow, float timeOffset) {
        if (text != null && !text.isEmpty()) {
            int textW = font.method_1727(text);
            if (textW <= maxW) {
                guiGraphics.method_51433(font, text, x, y, color, dropShadow);
                return;
            }
            // The text scrolls 16 px past its true overflow, so the last characters clear the
            // edge. For example, textW 120 and maxW 100 give overflow 36.
            int overflow = textW - maxW + 16;
            // One cycle is 7 time units: a hold at scroll 0 until 1.5, a linear scroll from 1.5 to
            // 5.0 (3.5 units), then a hold at full overflow until 7.
            float cycle = 7.0f;
            float t = (pulseTick * 0.3f + timeOffset) % cycle;
            // Java's % keeps the sign of the dividend, so a negative timeOffset would give a
            // negative t. Adding one cycle brings it back into [0, 7).
            if (t < 0.0f) {
                t += cycle;
            }
            // Pausa al inicio, desplazamiento y pausa al final
            int scroll = 0;
            if (t > 1.5f && t < 5.0f) {
                // At t = 3.25 the progress is 0.5, so the text is shifted by half the overflow.
                float progress = (t - 1.5f) / 3.5f;
                scroll = (int) (progress * overflow);
            } else if (t >= 5.0f) {
                scroll = overflow;
            }
            guiGraphics.method_51433(font, text, x - scroll, y, color, dropShadow);
        }
    }

    public LorviDorScreen() { super(class_2561.method_43470("Pase de Batalla")); }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The hitbox lists are rebuilt from scratch. Clearing them here keeps entries from an
        // earlier layout from catching clicks.
        actionHitboxes.clear();
        cardHitboxes.clear();
        questHitboxes.clear();
        questCardHitboxes.clear();
        method_37067();

        openAnimation = 0f;
        tabTransition = 1f;
        // Setting tabSlide to the active tab means the screen opens with no slide in progress.
        tabSlide = activeTab;
        // The tier strip starts up to three tiers before the selected one. Index 5 starts the
        // scroll at 2, and indices 0 to 3 start it at 0.
        currentScrollTier = Math.max(0, selectedTierIndex - 3);
        selectionPunch = 1.0f;
        // The frame timestamp is reset so the first frame's time step isn't measured from an old
        // value.
        lastFrameTime = class_156.method_658();

        // Inicializar partículas suaves de ambiente
        ambientSparkles.clear();
        // Forty sparkles are spread at random over the current screen size.
        for (int i = 0; i < 40; i++) {
            float px = (float)(Math.random() * field_22789);
            float py = (float)(Math.random() * field_22790);
            float vx = (float)((Math.random() - 0.5) * 0.3);
            // vy is always between -0.2 and -0.6, so sparkles only drift up the screen. vx stays
            // within ±0.15.
            float vy = (float)(-0.2 - Math.random() * 0.4);
            int[] colors = {-10929, -8331542, -8268550, -3238952, -1596};
            // Math.random() is below 1, so the index is always within the palette.
            int col = colors[(int)(Math.random() * colors.length)];
            // Size ranges from 1.0 to 2.6, and peak alpha from 0.35 to 0.80.
            float size = (float)(1.0 + Math.random() * 1.6);
            float maxAlpha = (float)(0.35 + Math.random() * 0.45);
            float seed = (float)(Math.random() * 100.0);
            ambientSparkles.add(new AmbientSparkle(px, py, vx, vy, col, size, maxAlpha, seed));
        }

        class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_17481, 1.2f));
    }

    @Override public boolean method_25421() { return false; }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {}
}
