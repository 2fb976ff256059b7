/*
 * Draws a full-screen season pass screen on a 512x288 virtual canvas that is scaled to fit the
 * window and centred. The rewards tab shows a selected-reward banner, a season card, a claim-all
 * button, a 3D preview stage and a seven-card tier carousel. The quests tab shows a week selector,
 * level and stats cards, a claim button and a scrolling quest list. Each frame, method_25394
 * recomputes every position from LorviDorLayout widget settings and refills the hitbox and
 * widget-box lists, and the key, click, drag and scroll handlers then read those lists, so input
 * only reaches what the latest frame drew. Claims are sent as ClaimRewardPayload,
 * ClaimQuestPayload or ClaimAllPayload and are also written at once into the claimed sets held by
 * LorviDorClientState; an edit mode (Ctrl+E or F6) drops every action hitbox and lets layout
 * widgets be dragged, nudged, rescaled and saved.
 */
package com.lorvidor.client.gui;

import com.lorvidor.client.LorviDorClientState;
import com.lorvidor.client.LorviDorModClient;
import com.lorvidor.config.LorviDorI18n;
import com.lorvidor.config.LorviDorLayout;
import com.lorvidor.model.LorviDorQuest;
import com.lorvidor.model.LorviDorReward;
import com.lorvidor.model.LorviDorTier;
import com.lorvidor.network.ClaimAllPayload;
import com.lorvidor.network.ClaimQuestPayload;
import com.lorvidor.network.ClaimRewardPayload;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_156;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_407;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_490;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * Holds all state for one screen instance: the navigation indices, the animation timers, the
 * particle lists, the per-frame hitbox lists, the editor selection, and caches for preview stacks,
 * armor sets and the Pokémon entity. Nothing here is shared between instances except the static
 * SEASON_BALL stack.
 */
@Environment(EnvType.CLIENT)
public class LorviDorScreen extends class_437 {

    /**
     * Every layout coordinate, hitbox and widget box in this class lives in this 512x288 space.
     * Only clip rectangles, entity previews, sparkles and tooltip anchors use real screen pixels.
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
    /**
     * 0 selects the daily quests; any value from 1 up to getMaxQuestWeek selects that week,
     * because getFilteredQuests compares it with each quest's week number.
     */
    private int questCategory = 0;

    /**
     * Index of the first quest card shown. Each missions render clamps it to 0..(filtered count -
     * visible count), and every change of week resets it to 0.
     */
    private int questScrollOffset = 0;
    /**
     * Written by renderMissionsScreen from the list height and read by the arrow-key and
     * mouse-wheel handlers to bound questScrollOffset; it stays at 3 until the quests tab has been
     * drawn once.
     */
    private int visibleQuestsCount = 3;

    /**
     * An index into LorviDorClientState.getTiers(), not a tier number. renderRewardsScreen pulls
     * it back to the last index if the tier list shrinks below it.
     */
    private int selectedTierIndex = 0;

    // Animación o transiciones
    private float currentScrollTier = 0;
    /**
     * Timestamp of the previous frame from class_156.method_658, divided by 1000 to give seconds.
     * The setup hook seeds it with the current time; a value of 0 would make the first frame use a
     * fixed 0.016 s step.
     */
    private long lastFrameTime = 0L;
    /**
     * Grows by three units per second of frame time and drives every sine pulse, marquee scroll
     * and shine sweep in the class; nothing resets it, so animations keep their phase across tab
     * switches.
     */
    private float pulseTick = 0f;
    /**
     * Eases from 0 toward 1 after each setup. Its cubic ease-out becomes entranceInv, the factor
     * by which widgets are offset while they slide in.
     */
    private float openAnimation = 0f;
    /**
     * switchTab sets it to 0 and each frame eases it back toward 1 at the same rate as
     * openAnimation.
     */
    private float tabTransition = 1f;
    /**
     * Eased each frame toward activeTab (0 or 1). The setup hook sets it equal to activeTab, so it
     * starts at rest.
     */
    private float tabSlide = 0f;
    /**
     * Set to 1.25 whenever the selected tier changes and eased back to 1. Theme 0 multiplies the
     * banner title scale by 1.05 times this value, so the title briefly pops to about 1.31 and
     * then settles.
     */
    private float selectionPunch = 1.0f;
    /**
     * Index of the carousel card that last played the hover sound. The sound plays only when the
     * hovered index changes, not on every frame spent over the same card.
     */
    private int lastHoveredIndex = -1;
    /**
     * Per-tier hover weight from 0 to 1, eased each frame. The render checks indices against the
     * 300-entry length, so tiers at index 300 or above switch between 0 and 1 without easing.
     */
    private final float[] cardHoverWeights = new float[300];

    // Entidades renderizadas
    private class_1531 carouselArmorStand = null;
    /**
     * Keyed by Pokémon spec text. getPokemonItemStack stores only non-empty results here, so a
     * spec that fails is tried again on later calls.
     */
    private final Map<String, class_1799> pokemonItemCache = new HashMap<>();
    /**
     * The spec that produced cachedPokemonEntity. Both are replaced together when a different spec
     * or a new world yields a living entity.
     */
    private String lastPokemonSpec = null;
    /**
     * Reused by getOrCreatePokemonEntity while the spec matches lastPokemonSpec and the entity's
     * world is the current one.
     */
    private class_1309 cachedPokemonEntity = null;

    // Partículas de ambiente suaves
    @Environment(EnvType.CLIENT)
    private static class AmbientSparkle {
        /**
         * Position in real screen coordinates, not canvas units, because sparkles are drawn before
         * the canvas transform is pushed.
         */
        float x, y;
        /**
         * Movement per rendered frame, not per second. vy is always negative, so every sparkle
         * rises, and renderAmbientSparkles moves it back to the bottom once it passes above the
         * top.
         */
        float vx, vy;
        /**
         * Truncated to whole pixels when drawn, with a minimum of 1; sizes of 2 and above also get
         * a halo.
         */
        float size;
        /**
         * Peak opacity as a fraction of 255; the sine pulse scales it between 0 and this value.
         */
        float maxAlpha;
        /**
         * Phase offset for both the sideways sway and the brightness pulse, so sparkles created
         * together do not blink in step.
         */
        float seed;
        /**
         * Only the RGB bits are used; the alpha byte is replaced each frame by the pulsed alpha.
         */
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
    /**
     * Filled with 40 sparkles by the setup hook and cleared before each refill, so repeated setup
     * does not pile up more.
     */
    private final List<AmbientSparkle> ambientSparkles = new ArrayList<>();

    /**
     * Short-lived claim burst particle in canvas units. life counts down in units of 60 fps frames
     * starting from maxLife, and the life-to-maxLife ratio sets its fade.
     */
    @Environment(EnvType.CLIENT)
    public static class GuiParticle {
        /**
         * vx and vy are in canvas units per 60 fps frame; vy gains 0.12 per frame as gravity, so
         * particles arc downward.
         */
        public float x, y, vx, vy, life, maxLife, size;
        public int color;
        public GuiParticle(float x, float y, float vx, float vy, int color, float size, float maxLife) {
            this.x = x; this.y = y; this.vx = vx; this.vy = vy;
            this.color = color; this.size = size;
            this.maxLife = maxLife; this.life = maxLife;
        }
    }
    /**
     * spawnClaimParticles appends to it and renderParticles drains it, removing each particle once
     * its life reaches 0 or below.
     */
    private final List<GuiParticle> particles = new ArrayList<>();

    // --- Pokébola en caché (evita re-crearla cada frame) ---
    private static final class_1799 SEASON_BALL = seasonBall();

    // --- Cache de armor sets por recompensa ---
    private final Map<LorviDorReward, class_1799[]> armorSetCache = new IdentityHashMap<>();

    /**
     * System.nanoTime of the previous particle update. 0 means none has happened yet, which makes
     * the first update advance exactly one frame step.
     */
    private long lastParticleNanos = 0L;

    // --- Coordenadas del botón Claim All ---
    /**
     * Canvas-space centre of the last drawn claim-all button. It is rewritten on every render.
     * 0 means not yet recorded. See triggerClaimAllMissions.
     */
    private int lastClaimBtnX = 0, lastClaimBtnY = 0;

    // --- Hitboxes ---
    @Environment(EnvType.CLIENT)
    private record ActionHitbox(int x, int y, int w, int h, Runnable action) {}
    /**
     * A tier card's area from the latest frame. tierIndex indexes the tier list, and stack is the
     * item already built for drawing so the tooltip can reuse it. The y is the unlifted track y,
     * so the hover lift never moves the clickable area.
     */
    @Environment(EnvType.CLIENT)
    private record CardHitbox(int x, int y, int w, int h, int tierIndex, LorviDorTier tier, class_1799 stack) {}
    /**
     * The claim button of a completed, unclaimed quest. Only such quests get one, and only outside
     * edit mode, so clicking elsewhere on a quest card claims nothing.
     */
    @Environment(EnvType.CLIENT)
    private record QuestHitbox(int x, int y, int w, int h, String questId) {}
    /**
     * The whole area of a drawn quest card. It is read only by renderTooltips.
     */
    @Environment(EnvType.CLIENT)
    private record QuestCardHitbox(int x, int y, int w, int h, LorviDorQuest quest) {}

    /**
     * Rebuilt every frame in drawing order. The click handler runs the first entry whose box
     * contains the point, so an earlier-added button wins where two areas overlap.
     */
    private final List<ActionHitbox> actionHitboxes = new ArrayList<>();
    /**
     * One entry per carousel card that was drawn this frame; cards scrolled off the track get none
     * and cannot be clicked.
     */
    private final List<CardHitbox> cardHitboxes = new ArrayList<>();
    /**
     * Filled only by renderMissionsScreen and only outside edit mode.
     */
    private final List<QuestHitbox> questHitboxes = new ArrayList<>();
    /**
     * Filled for every quest card drawn this frame, in edit mode as well.
     */
    private final List<QuestCardHitbox> questCardHitboxes = new ArrayList<>();

    // --- Variables del editor ---
    private boolean isEditMode = false;
    /**
     * The layout key of the widget being edited. Clicking or wheeling over a widget box sets it;
     * the arrow keys and the plus and minus keys act on it; leaving edit mode clears it.
     */
    private String selectedWidgetId = null;
    /**
     * Set by a left click on a widget box in edit mode and cleared on left release or when edit
     * mode ends; the drag handler moves the widget only while it is true.
     */
    private boolean isDraggingWidget = false;
    /**
     * Canvas mouse position and the widget's offsets when the drag began. Each drag event sets the
     * offset to initial plus (current - start), so rounding does not build up over a long drag.
     */
    private int dragStartX = 0, dragStartY = 0, initialOffsetX = 0, initialOffsetY = 0;
    /**
     * The canvas rectangle a layout widget occupied in the latest frame, with the label shown in
     * the editor overlay.
     */
    @Environment(EnvType.CLIENT)
    private record WidgetBox(String id, int x, int y, int w, int h, String displayName) {}
    /**
     * Later entries count as on top: the click and wheel handlers search this list from its end.
     */
    private final List<WidgetBox> widgetBoxes = new ArrayList<>();

    /**
     * The banner rectangle and the tier, reward and stack it showed, recorded by
     * renderRewardsScreen for renderTooltips. They keep their last values while the quests tab is
     * open, but renderTooltips reads them only on the rewards tab.
     */
    private int bannerHitX, bannerHitY, bannerHitW, bannerHitH;
    private LorviDorTier bannerTier;
    private LorviDorReward bannerReward;
    private class_1799 bannerStack = class_1799.field_8037;

    // Divide la descripción en líneas grises que caben en maxPixels
    private List<class_2561> wrapDescription(String desc, int maxPixels, class_327 font) {
        // Null or empty text returns an empty list, so callers add no lines. Text that fits in one
        // line comes back as a single line.
        List<class_2561> result = new ArrayList<>();
        if (desc != null && !desc.isEmpty()) {
            // Text that already fits is returned whole, without splitting, so its spacing is kept
            // exactly.
            if (font.method_1727(desc) <= maxPixels) {
                result.add(class_2561.method_43470("\u00a77" + desc));
                return result;
            }
            // Greedy wrap: each word joins the current line while the measured width stays within
            // maxPixels. A word that would overflow starts a new line, but a single word wider
            // than maxPixels stays whole on its own line. For example, if "one two" measures 30 px
            // with a 25 px limit, "one" is emitted and "two" begins the next line.
            String[] words = desc.split(" ");
            StringBuilder currentLine = new StringBuilder();
            for (String word : words) {
                String test = currentLine.length() == 0 ? word : currentLine + " " + word;
                // The check on currentLine length keeps a first word that is too long from
                // producing an empty line ahead of it.
                if (font.method_1727(test) > maxPixels && currentLine.length() > 0) {
                    result.add(class_2561.method_43470("\u00a77" + currentLine.toString()));
                    currentLine = new StringBuilder(word);
                } else {
                    currentLine = new StringBuilder(test);
                }
            }
            // Flushes the last line, which the loop never emits on its own.
            if (currentLine.length() > 0) {
                result.add(class_2561.method_43470("\u00a77" + currentLine.toString()));
            }
            return result;
        }
        return result;
    }

    // Divide el texto en líneas que caben en maxW
    private List<String> wrapTextToLines(String text, int maxW, class_327 font) {
        // The same greedy wrap as wrapDescription, but it returns plain strings without the colour
        // prefix. The banner draws only the first two lines, so any text wrapped onto a third line
        // is not shown.
        List<String> lines = new ArrayList<>();
        if (text != null && !text.isEmpty()) {
            if (font.method_1727(text) <= maxW) {
                lines.add(text);
                return lines;
            }
            // Splitting on single spaces turns runs of spaces into empty words, which join back as
            // extra spaces inside a line.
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
        // Null or empty text draws nothing. Text within maxW is drawn once at x with no motion.
        if (text != null && !text.isEmpty()) {
            int textW = font.method_1727(text);
            if (textW <= maxW) {
                guiGraphics.method_51433(font, text, x, y, color, dropShadow);
                return;
            }
            // Scroll distance is the overflow plus 16 px, so the end of the text moves a little
            // past the right edge. For example, text 150 px wide in a 100 px box scrolls 66 px.
            int overflow = textW - maxW + 16;
            float cycle = 7.0f;
            // t advances 0.3 per pulseTick unit, which is 0.9 per second, so one 7-unit cycle
            // takes about 7.8 s: about 1.7 s at rest, about 3.9 s scrolling, then about 2.2 s held
            // at the end.
            float t = (pulseTick * 0.3f + timeOffset) % cycle;
            // Java's % keeps the sign of the left operand, so a negative time offset could give a
            // negative t; adding one cycle brings it back into 0..7.
            if (t < 0.0f) {
                t += cycle;
            }
            // Pausa al inicio, desplazamiento y pausa al final
            int scroll = 0;
            // Linear scroll between t 1.5 and 5. At t 3.25, progress is 0.5, and with an overflow
            // of 66 the text moves 33 px left.
            if (t > 1.5f && t < 5.0f) {
                float progress = (t - 1.5f) / 3.5f;
                scroll = (int) (progress * overflow);
            } else if (t >= 5.0f) {
                scroll = overflow;
            }
            // The text is drawn shifted left. Callers set a clip rectangle beforehand so the parts
            // outside the box are hidden.
            guiGraphics.method_51433(font, text, x - scroll, y, color, dropShadow);
        }
    }

    /**
     * The Spanish title text is passed to the superclass.
     */
    public LorviDorScreen() { super(class_2561.method_43470("Pase de Batalla")); }

    /**
     * Clears the hitbox lists, restarts the opening animation, re-centres the carousel scroll and
     * reseeds 40 ambient sparkles over the current size. The selected tab, tier and quest week are
     * not reset.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        actionHitboxes.clear();
        cardHitboxes.clear();
        questHitboxes.clear();
        questCardHitboxes.clear();
        method_37067();

        // openAnimation at 0 makes entranceInv 1 on the next frame, so the widgets begin at their
        // fully offset positions and slide in.
        openAnimation = 0f;
        tabTransition = 1f;
        // Matching tabSlide to the current tab means the slide starts settled rather than easing
        // over from tab 0.
        tabSlide = activeTab;
        // Starts the carousel three cards before the selected tier, floored at 0. The first frames
        // then ease it to the real target, which also caps it at the list size minus seven.
        currentScrollTier = Math.max(0, selectedTierIndex - 3);
        selectionPunch = 1.0f;
        // Seeding the frame clock here makes the first frame's dt the real time since setup,
        // clamped as usual.
        lastFrameTime = class_156.method_658();

        // Inicializar partículas suaves de ambiente
        ambientSparkles.clear();
        // x and y are drawn from the full width and height, vx lies within ±0.15 and vy between
        // -0.2 and -0.6 units per frame, so every sparkle starts somewhere on screen and drifts
        // upward.
        for (int i = 0; i < 40; i++) {
            float px = (float)(Math.random() * field_22789);
            float py = (float)(Math.random() * field_22790);
            float vx = (float)((Math.random() - 0.5) * 0.3);
            float vy = (float)(-0.2 - Math.random() * 0.4);
            // One of five fixed colours is picked at random; only their RGB bits are used later.
            int[] colors = {-10929, -8331542, -8268550, -3238952, -1596};
            int col = colors[(int)(Math.random() * colors.length)];
            float size = (float)(1.0 + Math.random() * 1.6);
            // maxAlpha falls between 0.35 and 0.8, and size between 1.0 and 2.6, so only some
            // sparkles are large enough to get a halo.
            float maxAlpha = (float)(0.35 + Math.random() * 0.45);
            float seed = (float)(Math.random() * 100.0);
            ambientSparkles.add(new AmbientSparkle(px, py, vx, vy, col, size, maxAlpha, seed));
        }

        // A sound is played each time this setup hook runs.
        class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_17481, 1.2f));
    }

    @Override public boolean method_25421() { return false; }

    /**
     * Left empty: all drawing, including the full-screen background texture, happens in
     * method_25394.
     */
    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {}

    /**
     * Frame order: advance the clocks, ease the animations, clear every hitbox and widget-box
     * list, draw the background and sparkles in screen space, push the canvas transform, draw the
     * tabs, the active page, the back button, the particles and the editor overlay, pop the
     * transform, then draw tooltips. The input handlers read the lists rebuilt here.
     */
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        long now = class_156.method_658();
        // dt in seconds, clamped to 0.001..0.05, so a 500 ms stall animates as a single 50 ms step
        // instead of a jump.
        float dt = lastFrameTime > 0 ? class_3532.method_15363((now - lastFrameTime) / 1000.0f, 0.001f, 0.05f) : 0.016f;
        lastFrameTime = now;
        pulseTick += dt * 3.0f;

        // Animación de apertura con interpolación exponencial
        float snapFactor = 1.0f - (float) Math.exp(-dt * 18.0f);
        openAnimation = class_3532.method_16439(snapFactor, openAnimation, 1.0f);
        tabTransition = class_3532.method_16439(snapFactor, tabTransition, 1.0f);

        // activeTab is used as a float target, so tabSlide glides between 0 and 1 after a tab
        // switch.
        tabSlide = class_3532.method_16439(snapFactor, tabSlide, activeTab);
        selectionPunch = class_3532.method_16439(1.0f - (float) Math.exp(-dt * 16.0f), selectionPunch, 1.0f);

        // Must use the same seven-card window as renderRewardsScreen, or the eased scroll would
        // not line up with the drawn track.
        List<LorviDorTier> tiersList = LorviDorClientState.getTiers();
        int visibleTiers = 7;
        int halfVis = visibleTiers / 2;
        float maxScrollTier = Math.max(0, tiersList.size() - visibleTiers);
        // The target puts the selected card in the middle slot, three after the track start,
        // clamped to 0..size-7. With 20 tiers and index 18, the target is min(13, 15) = 13, so the
        // last seven tiers fill the track.
        float targetScrollTier = Math.max(0, Math.min(maxScrollTier, selectedTierIndex - halfVis));
        // currentScrollTier stays fractional while it eases, which is what lets cards glide
        // instead of jumping one slot.
        currentScrollTier = class_3532.method_16439(1.0f - (float) Math.exp(-dt * 18.0f), currentScrollTier, targetScrollTier);

        // Limpiar hitboxes del frame anterior
        actionHitboxes.clear();
        // The lists are emptied before anything is drawn, so handlers never see boxes from a tab
        // that is no longer shown or from widgets that moved.
        cardHitboxes.clear();
        questHitboxes.clear();
        questCardHitboxes.clear();
        widgetBoxes.clear();

        // The same font object is passed to every drawing helper this frame.
        class_327 font = this.field_22793;

        // Cubic ease-out: at openAnimation 0.5, openEase is 1 - 0.5³ = 0.875, so the slide-in is
        // mostly done halfway through.
        float openEase = 1.0f - (float)Math.pow(1.0f - openAnimation, 3.0);
        // Edit mode forces entranceInv to 0 so widgets sit at their real layout positions while
        // being dragged.
        float entranceInv = isEditMode ? 0.0f : (1.0f - openEase);

        // Dibujar textura de fondo a pantalla completa
        guiGraphics.method_25293(TEX_BG, 0, 0, this.field_22789, this.field_22790, 0, 0, 960, 540, 960, 540);

        // Renderizar Destellos Ambientales en el fondo de la pantalla
        renderAmbientSparkles(guiGraphics);

        // Escalado de un lienzo virtual de 512x288 a la resolución de la pantalla
        float canvasScale = Math.min(this.field_22789 / (float) VIRTUAL_WIDTH, this.field_22790 / (float) VIRTUAL_HEIGHT);
        // The canvas is centred in the leftover space. For example, a 1024x540 area gives scale
        // min(2.0, 1.875) = 1.875, a 960x540 canvas, canvasX 32 and canvasY 0.
        float canvasX = (this.field_22789 - VIRTUAL_WIDTH * canvasScale) / 2.0f;
        float canvasY = (this.field_22790 - VIRTUAL_HEIGHT * canvasScale) / 2.0f;

        // The mouse is mapped into canvas units by undoing the translate-then-scale pushed below.
        // The click, drag and wheel handlers repeat the same arithmetic, so all of them must
        // change together.
        int vMouseX = (int) ((mouseX - canvasX) / canvasScale);
        int vMouseY = (int) ((mouseY - canvasY) / canvasScale);

        // This canvas matrix stays pushed until after the editor overlay. renderRewardsScreen pops
        // it and pushes it again around the entity preview, so the pushes and pops must stay
        // balanced there too.
        class_4587 vPose = guiGraphics.method_51448();
        vPose.method_22903();
        vPose.method_46416(canvasX, canvasY, 0.0f);
        vPose.method_22905(canvasScale, canvasScale, 1.0f);

        // Obtener configuración de Layout dinámica
        LorviDorLayout layout = LorviDorClientState.getLayout();

        // Tabs Rewards / Quests anclados y escalables
        LorviDorLayout.WidgetLayout tabLayout = layout.getWidget("tabs");
        // A missing layout entry falls back to scale 1 and the built-in positions below.
        float tabScale = tabLayout != null ? tabLayout.getScale() : 1.0f;
        int baseTabW = 204;
        int baseTabH = 26;
        int tabW = (int)(baseTabW * tabScale);
        int tabH = (int)(baseTabH * tabScale);
        // Without a layout entry the tab bar is right-aligned 14 px from the canvas edge: 512 -
        // 204 - 14 = 294 at scale 1.
        int tabX = tabLayout != null ? tabLayout.calculateAbsoluteX(VIRTUAL_WIDTH, tabW) : (VIRTUAL_WIDTH - tabW - 14);
        // During the opening, entranceInv lifts the tabs by up to 25 px.
        int tabY = (tabLayout != null ? tabLayout.calculateAbsoluteY(VIRTUAL_HEIGHT) : 8) - (int)(25.0f * entranceInv);
        // Each half of the scaled bar becomes one tab's click area.
        int halfW = tabW / 2;

        // Every widget records its canvas box here so the editor overlay can outline it and the
        // editor's click and wheel handlers can hit-test it.
        widgetBoxes.add(new WidgetBox("tabs", tabX, tabY, tabW, tabH, tabLayout != null ? tabLayout.getName() : "Pestañas"));

        // Theme 1 selects the pixel-art style with flat bevelled fills; any other value uses the
        // textured style.
        int theme = layout != null ? layout.getUiTheme() : 0; // 1: Retro Pixel Art

        // Pushed on top of the canvas matrix, so the tab art below is drawn in unscaled 204x26
        // units and the layout scale is applied on top.
        class_4587 tPose = guiGraphics.method_51448();
        tPose.method_22903();
        tPose.method_46416(tabX, tabY, 0.0f);
        tPose.method_22905(tabScale, tabScale, 1.0f);

        // Renderizado de la píldora indicador (en coordenadas sin escalar)
        int baseHalfW = baseTabW / 2;
        // The indicator's x in unscaled units: 2 for the first tab and 102 for the second, with a
        // width of 100 px.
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

            // Label centres are 51 and 153, the middles of the two 102 px halves.
            int rewCenterX = baseHalfW / 2;
            int misCenterX = baseHalfW + baseHalfW / 2;

            String strRewards = LorviDorI18n.t("gui.tab_rewards");
            String strMissions = LorviDorI18n.t("gui.tab_quests");

            // The label is centred in its half and nudged 3 px right when active, but never placed
            // left of activePillX + 13, so it clears the pixel marker drawn from activePillX + 6
            // to + 10.
            guiGraphics.method_51433(font, strRewards, Math.max(rewCenterX - font.method_1727(strRewards) / 2 + (activeTab == 0 ? 3 : 0), activeTab == 0 ? activePillX + 13 : 0), (baseTabH - 8) / 2, activeTab == 0 ? 0xFF00E5FF : 0xFFEF9A9A, true);
            guiGraphics.method_51433(font, strMissions, Math.max(misCenterX - font.method_1727(strMissions) / 2 + (activeTab == 1 ? 3 : 0), activeTab == 1 ? activePillX + 13 : 0), (baseTabH - 8) / 2, activeTab == 1 ? 0xFF00E5FF : 0xFFEF9A9A, true);

        } else {
            // Estilo Moderno con texturas
            class_2960 tabTex = activeTab == 0 ? TEX_TAB_REWARDS : TEX_TAB_MISSIONS;
            // One of two textures is chosen by the active tab; its 480x64 source is stretched into
            // the 204x26 bar.
            guiGraphics.method_25293(tabTex, 0, 0, baseTabW, baseTabH, 0, 0, 480, 64, 480, 64);

            int rewCenterX = baseHalfW / 2;
            int misCenterX = baseHalfW + baseHalfW / 2;

            String strRewards = LorviDorI18n.t("gui.tab_rewards");
            String strMissions = LorviDorI18n.t("gui.tab_quests");

            // The active label gains a star prefix, and its width is measured with the prefix so
            // the centring accounts for it.
            guiGraphics.method_51433(font, (activeTab == 0 ? "★ " : "") + strRewards, rewCenterX - font.method_1727((activeTab == 0 ? "★ " : "") + strRewards) / 2, (baseTabH - 8) / 2, activeTab == 0 ? 0x212121 : 0xFF82B1FF, false);
            guiGraphics.method_51433(font, (activeTab == 1 ? "★ " : "") + strMissions, misCenterX - font.method_1727((activeTab == 1 ? "★ " : "") + strMissions) / 2, (baseTabH - 8) / 2, activeTab == 1 ? 0x212121 : 0xFF82B1FF, false);
        }

        // Pops the tab scale before the page is drawn, so page widgets use plain canvas units.
        tPose.method_22909();

        // Registrar hitboxes solo si el modo de edición está desactivado
        if (!isEditMode) {
            // Hitboxes use the scaled canvas rectangle, not the unscaled art units, because clicks
            // are tested in canvas units.
            actionHitboxes.add(new ActionHitbox(tabX, tabY, halfW, tabH, () -> switchTab(0)));
            actionHitboxes.add(new ActionHitbox(tabX + halfW, tabY, halfW, tabH, () -> switchTab(1)));
        }

        // Renderizar las Secciones Activas
        if (activeTab == 0) {
            // The rewards page also needs the real canvas offset and scale, since it sets clip
            // rectangles and draws entities in screen pixels.
            renderRewardsScreen(guiGraphics, font, vMouseX, vMouseY, entranceInv, dt, tabY, tabH, canvasX, canvasY, canvasScale);
        } else {
            renderMissionsScreen(guiGraphics, font, vMouseX, vMouseY, entranceInv);
        }

        // Botón de volver con caja ESC
        LorviDorLayout.WidgetLayout backLayout = layout.getWidget("back_button");
        // The back button is drawn on both tabs, after the page, so it stays above page content.
        float backScale = backLayout != null ? backLayout.getScale() : 1.0f;

        // Actualizar ancho base dinámico antes de calcular absoluteX para mantener el anclaje a la derecha preciso
        int escBoxW = 24;
        // The label goes through toUpperCase and its width is measured with the arrow prefix.
        String backLabel = LorviDorI18n.t("gui.back").toUpperCase();
        String backText = "◄ " + backLabel;
        int textW = font.method_1727(backText);
        // The width follows the label: 24 px ESC box + text + 16 px padding; a 40 px label gives
        // 80.
        int baseBackW = escBoxW + textW + 16;
        int baseBackH = 18;

        if (backLayout != null && backLayout.getBaseWidth() != baseBackW) {
            backLayout.setBaseWidth(baseBackW);
        }

        int backW = (int)(baseBackW * backScale);
        // With a layout entry, the height comes from the layout's own scaled height rather than
        // from 18 × backScale.
        int backH = backLayout != null ? backLayout.getScaledHeight() : (int)(baseBackH * backScale);
        int backX = (backLayout != null ? backLayout.calculateAbsoluteX(VIRTUAL_WIDTH, backW) : (VIRTUAL_WIDTH - backW - 14));
        // During the opening the back button sits up to 25 px lower and slides up.
        int backY = (backLayout != null ? backLayout.calculateAbsoluteY(VIRTUAL_HEIGHT) : 266) + (int)(25.0f * entranceInv);

        // Límites para que siempre sea visible
        if (backX + backW > 508) backX = VIRTUAL_WIDTH - backW - 4;
        // These two checks pull the button back inside the canvas if its right edge passes 508 or
        // its bottom passes 286, leaving 4 px and 2 px margins.
        if (backY + backH > 286) backY = VIRTUAL_HEIGHT - backH - 2;

        widgetBoxes.add(new WidgetBox("back_button", backX, backY, backW, backH, backLayout != null ? backLayout.getName() : "Botón Volver"));

        // Hover is tested against the scaled canvas rectangle, the same one used for the click
        // hitbox.
        boolean isBackHovered = vMouseX >= backX && vMouseX <= backX + backW && vMouseY >= backY && vMouseY <= backY + backH;

        // Pushed so the button is drawn in unscaled units at its canvas position.
        class_4587 bkPose = guiGraphics.method_51448();
        bkPose.method_22903();
        bkPose.method_46416(backX, backY, 0.0f);
        bkPose.method_22905(backScale, backScale, 1.0f);

        // Dibujar contorno base negro puro
        bevelFill(guiGraphics, 0, 0, baseBackW, baseBackH, 2, 0xFF000000);

        // The ESC label is centred in the 22 px between x 2 and the ESC box edge.
        int escTextW = font.method_1727("ESC");
        int textSectionW = baseBackW - escBoxW;
        // The back label is centred in the area to the right of the ESC box.
        int backTextX = escBoxW + (textSectionW - textW) / 2;

        if (theme == 1) {
            // Estilo Retro Pixel Art
            int bgCol = isBackHovered ? 0xFF991B1B : 0xFF7F1D1D;
            // Filled 1 px inside the black base so the base shows as a dark rim.
            bevelFill(guiGraphics, 1, 1, baseBackW - 1, baseBackH - 1, 1, bgCol);

            guiGraphics.method_25294(3, 1, baseBackW - 3, 2, 0xFFEF4444); // Borde claro
            guiGraphics.method_25294(3, baseBackH - 2, baseBackW - 3, baseBackH - 1, 0xFF450A0A); // Borde oscuro

            // Caja de ESC (izquierda) estilo botón activo pixel
            bevelOutline(guiGraphics, 0, 0, baseBackW, baseBackH, 2, isBackHovered ? 0xFF00E5FF : 0xFF450A0A);
            // Fills the ESC box from x 2 to escBoxW with the hover colour or the dark colour.
            guiGraphics.method_25294(2, 2, escBoxW, baseBackH - 2, isBackHovered ? 0xFF00E5FF : 0xFF450A0A);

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
            // The back action method_25419 runs when this box is clicked; edit mode leaves it out
            // so Escape and the editor's own exit are used instead.
            actionHitboxes.add(new ActionHitbox(backX, backY, backW, backH, this::method_25419));
        }

        // Partículas
        renderParticles(guiGraphics);

        // MODO EDICIÓN OVERLAY (si está activo)
        if (isEditMode) {
            // The overlay is drawn inside the canvas transform, so its panel and outlines use the
            // same canvas units as widgetBoxes.
            renderEditorOverlay(guiGraphics, font, vMouseX, vMouseY);
        }

        // Pops the canvas matrix pushed at the start of the frame.
        vPose.method_22909();

        // Renderizar Tooltips en mouseX/mouseY reales
        if (!isEditMode) {
            // Hit tests use canvas mouse units against this frame's boxes, while the tooltip is
            // placed at the real mouse position because the canvas matrix is already popped.
            renderTooltips(guiGraphics, font, vMouseX, vMouseY, mouseX, mouseY);
        }
    }

    /**
     * Only a real change resets tabTransition and plays the click, so pressing the key for the
     * current tab does nothing.
     */
    private void switchTab(int tab) {
        if (activeTab != tab) {
            activeTab = tab;
            tabTransition = 0.0f;
            playClickSound();
        }
    }

    /**
     * Moves each sparkle by a fixed amount per call, so drift speed follows the frame rate. x also
     * sways by a sine of up to ±0.25. A sparkle that leaves the top re-enters 5 px below the
     * bottom at a random x, and the sides wrap around.
     */
    private void renderAmbientSparkles(class_332 guiGraphics) {
        for (AmbientSparkle s : ambientSparkles) {
            // Position updates happen before drawing, so sparkles move even on the first frame.
            s.y += s.vy;
            s.x += s.vx + (float) Math.sin((pulseTick + s.seed) * 1.5f) * 0.25f;

            // The 5 px margin lets a sparkle leave the screen fully before it wraps.
            if (s.y < -5) {
                s.y = field_22790 + 5;
                s.x = (float) (Math.random() * this.field_22789);
            }
            if (s.x < -5) s.x = this.field_22789 + 5;
            if (s.x > this.field_22789 + 5) s.x = -5;

            // The pulse runs from 0 to 1. With maxAlpha 0.6 and pulse 0.5, alpha is (int)(0.6 ×
            // 0.5 × 255) = 76; at pulse 0 the sparkle is skipped.
            float pulse = (float)(0.5 + 0.5 * Math.sin(pulseTick * 2.2f + s.seed));
            int alpha = (int) (s.maxAlpha * pulse * 255);
            if (alpha > 0) {
                // The pulsed alpha replaces the colour's own alpha byte.
                int color = (alpha << 24) | (s.baseColor & 0x00FFFFFF);
                int sx = (int) s.x;
                int sy = (int) s.y;
                // With a 1 cut, bevelFill falls back to a plain square for sizes up to 2, since
                // the box is not wider than twice the cut.
                int isize = Math.max(1, (int) s.size);

                // Dibujar estrellas centelleantes
                bevelFill(guiGraphics, sx, sy, sx + isize, sy + isize, 1, color);
                // Larger sparkles get a plus-shaped halo one pixel out on each side, at a third of
                // the alpha.
                if (isize > 1) {
                    int haloCol = ((alpha / 3) << 24) | (s.baseColor & 0x00FFFFFF);
                    guiGraphics.method_25294(sx - 1, sy, sx + isize + 1, sy + isize, haloCol);
                    guiGraphics.method_25294(sx, sy - 1, sx + isize, sy + isize + 1, haloCol);
                }
            }
        }
    }

    /**
     * Fills the area between corners x1,y1 and x2,y2 (unlike bevelOutline, which takes a width and
     * height) with each corner cut by cut pixels.
     */
    private static void bevelFill(class_332 g, int x1, int y1, int x2, int y2, int cut, int color) {
        // A box not wider or taller than twice the cut is filled as a plain rectangle, since there
        // is no room for corner steps.
        if (x2 - x1 <= cut * 2 || y2 - y1 <= cut * 2) {
            g.method_25294(x1, y1, x2, y2, color);
            return;
        }
        // Row i of the top and bottom bands is inset by cut - i. With cut 2, row 0 spans
        // x1+2..x2-2 and row 1 spans x1+1..x2-1; the middle band then fills the full width.
        for (int i = 0; i < cut; i++) {
            g.method_25294(x1 + cut - i, y1 + i, x2 - cut + i, y1 + i + 1, color);
            g.method_25294(x1 + cut - i, y2 - i - 1, x2 - cut + i, y2 - i, color);
        }
        // The middle band covers everything between the two bands of cut rows.
        g.method_25294(x1, y1 + cut, x2, y2 - cut, color);
    }

    /**
     * Takes x, y, width and height and draws a one-pixel border with cut corners.
     */
    private static void bevelOutline(class_332 g, int x, int y, int w, int h, int cut, int color) {
        // A box not larger than twice the cut falls back to method_49601 with the same x, y, w and
        // h.
        if (w <= cut * 2 || h <= cut * 2) {
            g.method_49601(x, y, w, h, color);
            return;
        }
        // The four straight edges are each shortened by cut at both ends, leaving the corners open
        // for the diagonal steps.
        g.method_25294(x + cut, y, x + w - cut, y + 1, color);
        g.method_25294(x + cut, y + h - 1, x + w - cut, y + h, color);
        g.method_25294(x, y + cut, x + 1, y + h - cut, color);
        g.method_25294(x + w - 1, y + cut, x + w, y + h - cut, color);
        // One pixel per step fills each corner diagonally for steps 1 to cut-1. With cut 1 the
        // loop draws nothing, so the corners are just left open by one pixel.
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
        // The clock runs at pulseTick × 0.35, which is 1.05 per second, so a sweep starts about
        // every 2.67 s.
        float period = 2.8f; // Periodo del destello
        // Every call passes a non-negative offset, so elapsed stays non-negative.
        float elapsed = (pulseTick * 0.35f + timeOffset) % period;

        // The sweep occupies the first 0.75 units of each period, about 0.71 s; for the rest of
        // the period nothing is drawn.
        if (elapsed < 0.75f) { // Fase de barrido dentro del periodo
            float progress = elapsed / 0.75f;

            // Ancho del brillo (ligero, sutil)
            int beamWidth = 16;
            // The beam travels w + 45 px starting 25 px left of the box, so it enters from outside
            // and fully leaves the other edge.
            int totalTravel = w + 45; // Recorrido fluido cruzando toda la tarjeta

            // For a 120 px button, the beam starts at x - 25 and at progress 1 reaches x + 140.
            int beamX = (int) (x - 25 + progress * totalTravel);
            // Dibujar el destello segmentado verticalmente para simular un reflejo brillante en forma diagonal (ángulo oblicuo)
            for (int row = 0; row < h; row++) {
                // Calcular un ángulo de caída diagonal elegante
                int slant = (row * 6) / Math.max(1, h);
                // Each row is shifted right by row × 6 / h, up to 6 px at the bottom, which slants
                // the beam.
                int left = beamX + slant;
                int right = left + beamWidth;

                // Clipear dimensiones dentro de la carta para no salirnos visualmente
                int clLeft = Math.max(x, left);
                int clRight = Math.min(x + w, right);

                if (clRight > clLeft) {
                    // Suavizado en los bordes
                    float centerDist = Math.abs((left + beamWidth / 2.0f) - ((clLeft + clRight) / 2.0f));
                    // centerDist measures how far the clipped segment's centre lies from the
                    // beam's centre, so segments cut off by the box edge fade. A full, unclipped
                    // segment gives intensity 1, and intensity never drops below 0.25.
                    float normDist = centerDist / (beamWidth / 2.0f + 1.0f);
                    float intensity = class_3532.method_15363(1.0f - normDist * 0.6f, 0.25f, 1.0f);

                    // The alpha scales with intensity; with base 160 an unclipped row gets 160 and
                    // the dimmest row 40.
                    int a = (int) (intensity * baseShineAlpha);
                    int col = (a << 24) | 0x00FFFFFF;
                    // Drawn one row at a time in the caller's current coordinate space.
                    guiGraphics.method_25294(clLeft, y + row, clRight, y + row + 1, col);
                }
            }
        }
    }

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
        // With no tiers nothing on this page is drawn, so only the tabs and the back button appear
        // and no card, banner or claim hitboxes exist that frame.
        List<LorviDorTier> allTiers = LorviDorClientState.getTiers();
        if (allTiers.isEmpty()) return;

        // Keeps the index valid if the tier list shrank since the last frame.
        if (selectedTierIndex >= allTiers.size()) {
            selectedTierIndex = allTiers.size() - 1;
        }

        LorviDorTier selectedTier = allTiers.get(selectedTierIndex);
        // A premium tier shows its premium reward unless that reward is empty, in which case the
        // free reward is shown.
        LorviDorReward selectedReward =
                selectedTier.isPremium() && !selectedTier.getPremiumReward().isEmpty()
                        ? selectedTier.getPremiumReward()
                        : selectedTier.getFreeReward();

        // Every widget below reads its own entry from the same layout object.
        LorviDorLayout layout = LorviDorClientState.getLayout();
        int theme = layout != null ? layout.getUiTheme() : 0;

        // ═════════════════════════════════
        // Header Logo (scaled, UV 512x128)
        // ═════════════════════════════════
        LorviDorLayout.WidgetLayout logoLayout = layout.getWidget("logo");
        // Each widget follows the same pattern: take the scale and position from its layout entry
        // if there is one, else built-in defaults, then record a WidgetBox.
        float logoScale = logoLayout != null ? logoLayout.getScale() : 1.0f;
        int baseLogoW = 164;
        int baseLogoH = 41;
        int logoW = (int) (baseLogoW * logoScale);
        int logoH = (int) (baseLogoH * logoScale);
        int logoX = logoLayout != null ? logoLayout.calculateAbsoluteX(VIRTUAL_WIDTH, logoW) : 14;
        // The logo is lifted by up to 30 px during the opening.
        int logoY = (logoLayout != null ? logoLayout.calculateAbsoluteY(VIRTUAL_HEIGHT) : 6) - (int)(30 * entranceInv);

        // The 512x128 logo source is stretched into the scaled logo size.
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
        // Premium Holographic Item Banner (Upper-Left Corner) & Card Item Slot
        // ═════════════════════════════════
        class_1799 selectedStack = createItemStack(selectedReward);
        // The name falls back from the reward's custom name to the stack's display name, and then
        // to "Recompensa" for an empty stack.
        String itemName = selectedReward.getCustomName();
        if (itemName.isEmpty()) {
            itemName = selectedStack.method_7960()
                    ? "Recompensa"
                    : selectedStack.method_7964().getString();
        }

        // Read once for the banner and reused for every card's unlocked test.
        int playerLevel = LorviDorClientState.getLevel();
        // Claims are tracked by tier number in separate free and premium sets; the tier's premium
        // flag decides which set is checked.
        boolean isSelectedClaimed = selectedTier.isPremium()
                ? LorviDorClientState.getClaimedPremium().contains(selectedTier.getTier())
                : LorviDorClientState.getClaimedFree().contains(selectedTier.getTier());

        // Calculate properties for dynamic layouts
        LorviDorLayout.WidgetLayout bannerLayout = layout.getWidget("item_banner");
        // The banner's layout entry provides its scale, position and base size.
        float bannerScale = bannerLayout != null ? bannerLayout.getScale() : 1.0f;
        // bannerFloat bobs the banner by up to ±1.6 px; it is added before the int cast, so the
        // step is whole pixels.
        float bannerFloat = (float) Math.sin(pulseTick * 2.0f) * 1.6f;
        // The banner slides in from up to 60 px to the left.
        int bannerX = (bannerLayout != null ? bannerLayout.calculateAbsoluteX(VIRTUAL_WIDTH) : 14) - (int)(60 * entranceInv);
        // Unlike tabY and backY, this y is not shifted by entranceInv; the banner only slides
        // sideways.
        int bannerY = (int) ((bannerLayout != null ? bannerLayout.calculateAbsoluteY(VIRTUAL_HEIGHT) : 50) + bannerFloat);
        
        // The base height comes from the layout; the slot and panel positions below are centred in
        // it.
        int baseBannerH = bannerLayout != null ? bannerLayout.getBaseHeight() : 52;
        int bannerH = (int) (baseBannerH * bannerScale);

        // For example, a claimed premium tier 12 reads "✔ ★ VIP 12".
        String tierTag = (isSelectedClaimed ? "✔ " : "") + (selectedTier.isPremium() ? "★ VIP " : "■ GRATIS ") + selectedTier.getTier();
        // Appends the count unless the name already contains "x" plus the count, so "Diamantes x5"
        // with count 5 gets no suffix.
        String fullItemTitle = itemName + (selectedReward.getCount() > 1 && !itemName.contains("x" + selectedReward.getCount()) ? "  (x" + selectedReward.getCount() + ")" : "");
        // An empty description is replaced with a fixed season text, so the panel always has
        // something to show.
        String itemDesc = selectedReward.getDescription();
        if (itemDesc.isEmpty()) itemDesc = "Recompensa de la Temporada 1";

        // Base geometry parameters
        int slotBoxS = 42;      // tamaño optimizado del ítem para máxima legibilidad
        // With these defaults, the text area starts at infoX = 5 + 42 + 6 = 53.
        int slotPad = 5;       
        // infoX is the left edge of the text area, just right of the item slot.
        int infoX = slotPad + slotBoxS + 6;

        // Widths under 180 are replaced by 220 on the next line; larger layout widths are used as
        // given.
        int baseBannerW = bannerLayout != null ? bannerLayout.getBaseWidth() : 220;
        if (baseBannerW < 180) baseBannerW = 220; // Ancho holgado para textos de descripción largos
        // bannerW is what the widget box, hitbox and tooltip test use.
        int bannerW = (int) (baseBannerW * bannerScale);

        // The banner box is recorded before drawing, so the editor can outline it even if drawing
        // later clips.
        widgetBoxes.add(new WidgetBox("item_banner", bannerX, bannerY, bannerW, bannerH, bannerLayout != null ? bannerLayout.getName() : "Banner Recompensa"));

        // Store hit metadata for the banner
        bannerHitX = bannerX;
        // These fields outlive the frame and are read by renderTooltips after the canvas matrix is
        // popped.
        bannerHitY = bannerY;
        bannerHitW = bannerW;
        bannerHitH = bannerH;
        bannerTier = selectedTier;
        bannerReward = selectedReward;
        bannerStack = selectedStack;

        // Everything up to the matching pop is drawn in unscaled banner units.
        class_4587 bPose = guiGraphics.method_51448();
        bPose.method_22903();
        bPose.method_46416(bannerX, bannerY, 0.0f);
        bPose.method_22905(bannerScale, bannerScale, 1.0f);

        // At the default height, slotY = (52 - 42) / 2 = 5.
        int slotY = (baseBannerH - slotBoxS) / 2;
        // The text panel spans from infoX to 5 px before the right edge: 220 - 53 - 5 = 162 at
        // default width.
        int bScrW = baseBannerW - infoX - slotPad; 
        int bScrH = slotBoxS; 

        if (theme == 1) {
            // ── Theme 1: Forerunner Editor Elite (con Bevel 2px y Scissor local) ──
            bevelFill(guiGraphics, 0, 0, baseBannerW, baseBannerH, 2, 0xFF8E1818);
            bevelOutline(guiGraphics, 0, 0, baseBannerW, baseBannerH, 2, 0xFF470B0B);
            guiGraphics.method_25294(3, 1, baseBannerW - 3, 2, 0xFFEF5350);

            // Ranura de ítems con bisel
            bevelFill(guiGraphics, slotPad, slotY, slotPad + slotBoxS, slotY + slotBoxS, 1, 0xFF091D26);
            // bevelOutline takes a width, so the slot outline passes slotBoxS rather than an end
            // coordinate.
            bevelOutline(guiGraphics, slotPad, slotY, slotBoxS, slotBoxS, 1, 0xFF00E5FF);

            if (!selectedStack.method_7960()) {
                // A 16 px icon is centred in the 42 px slot: (42 - 16) / 2 = 13.
                guiGraphics.method_51427(selectedStack, slotPad + (slotBoxS - 16)/2, slotY + (slotBoxS - 16)/2);
            }
            // The count is drawn in the slot's lower-right, 2 px from the edge.
            if (selectedReward.getCount() > 1) {
                String cStr = "x" + selectedReward.getCount();
                guiGraphics.method_51433(font, cStr, slotPad + slotBoxS - font.method_1727(cStr) - 2, slotY + slotBoxS - 9, 0xFF00E5FF, true);
            }

            // Panel informativo con bisel
            bevelFill(guiGraphics, infoX, slotY, infoX + bScrW, slotY + bScrH, 1, 0xFF091D26);
            // The outline colour has partial alpha, so it blends into the panel fill.
            bevelOutline(guiGraphics, infoX, slotY, bScrW, bScrH, 1, 0x9900E5FF);

            // Scissor GUI local bounds absolutos (warps de pantalla absolutos)
            float vLeft = bannerX + (infoX + 2) * bannerScale;
            // Clip rectangles are in real screen pixels, so the banner-local box goes through the
            // banner scale and then the canvas scale by hand. For example, infoX + 2 = 55 with
            // bannerScale 1 and bannerX 14 gives 69, and with canvasScale 2 and canvasX 32 a real
            // left edge of 170.
            float vRight = bannerX + (infoX + bScrW - 2) * bannerScale;
            float vTop = bannerY + (slotY + 1) * bannerScale;
            float vBottom = bannerY + (slotY + bScrH - 1) * bannerScale;

            // Rounding to the nearest pixel keeps the clip aligned with the scaled drawing.
            int scLeft = Math.round(canvasX + vLeft * canvasScale);
            int scTop = Math.round(canvasY + vTop * canvasScale);
            int scRight = Math.round(canvasX + vRight * canvasScale);
            int scBottom = Math.round(canvasY + vBottom * canvasScale);
            // From here to the end of the panel, drawing outside this rectangle is hidden, which
            // is what lets the marquee scroll text out of view.
            guiGraphics.method_44379(scLeft, scTop, scRight, scBottom);

            // Chip de tier superior
            guiGraphics.method_25294(infoX + 3, slotY + 4, infoX + 6, slotY + 7, 0xFF00E676);
            guiGraphics.method_51433(font, tierTag, infoX + 9, slotY + 2, 0xFF00E5FF, true);

            // Dibujar nombre con marquesina auto-scroll clipped
            int maxTextW = bScrW - 6; // 3px de margen horizontal limpio
            // Title scrolling starts at time offset 0.
            drawMarqueeString(guiGraphics, font, fullItemTitle, infoX + 3, slotY + 12, maxTextW, 0xFFFFFFFF, true, 0f);

            // Linea divisoria sci-fi
            guiGraphics.method_25294(infoX + 3, slotY + 22, infoX + bScrW - 3, slotY + 23, 0x4400E5FF);

            // Descripcion con auto-scroll de marquesina horizontal alternado de 2 lineas clipped
            List<String> dLines = wrapTextToLines(itemDesc, maxTextW, font);
            // A single line is drawn at +27, near the middle of the area; two lines go at +24 and
            // +33 with different time offsets so they do not scroll in step. A third wrapped line
            // is not drawn.
            if (dLines.size() <= 1) {
                drawMarqueeString(guiGraphics, font, dLines.isEmpty() ? "" : dLines.get(0), infoX + 3, slotY + 27, maxTextW, 0xFF80DEEA, true, 2.0f);
            } else {
                drawMarqueeString(guiGraphics, font, dLines.get(0), infoX + 3, slotY + 24, maxTextW, 0xFF80DEEA, true, 2.0f);
                drawMarqueeString(guiGraphics, font, dLines.get(1), infoX + 3, slotY + 33, maxTextW, 0xFF80DEEA, true, 3.5f);
            }

            // The clipped section ends here, before the pose is popped.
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
                // Theme 0 draws the item icon with the same centring as theme 1.
                guiGraphics.method_51427(selectedStack, slotPad + (slotBoxS - 16)/2, slotY + (slotBoxS - 16)/2);
            }
            if (selectedReward.getCount() > 1) {
                String cStr = "x" + selectedReward.getCount();
                guiGraphics.method_51433(font, cStr, slotPad + slotBoxS - font.method_1727(cStr) - 2, slotY + slotBoxS - 9, 0xFFFFFFFF, true);
            }

            // Draw Compact Tier Pill
            int badgeW = font.method_1727(tierTag) + 6;
            // The tier pill is as wide as its text plus 6 px, and its colour depends on the
            // premium flag.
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
            // The premium pill uses dark text without a shadow; the free pill uses light text with
            // a shadow.
            guiGraphics.method_51433(
                    font,
                    tierTag,
                    infoX + 3,
                    slotY + 1,
                    selectedTier.isPremium() ? 0xFF000000 : 0xFFFFFFFF,
                    !selectedTier.isPremium());

            // Draw Text blocks using scissor & marquee scroll
            int descPlacaW = baseBannerW - infoX - slotPad;
            // The description plate is 20 px tall and sits 21 px below slotY, under the title
            // line.
            int descPlacaH = 20;
            // The plate spans the same width as the theme 1 panel, 162 px at default width.
            int descY = slotY + 21;

            // Draw placa background box para la descripcion
            bevelFill(guiGraphics, infoX, descY, infoX + descPlacaW, descY + descPlacaH, 1, 0xFF080B1E);
            // As with the slot, bevelOutline takes the plate's width and height.
            bevelOutline(guiGraphics, infoX, descY, descPlacaW, descPlacaH, 1, 0xFF1A237E);

            // Scissor GUI local bounds exact absolute like Editor theme
            float vLeft = bannerX + (infoX + 1) * bannerScale;
            // This clip runs from slotY to the bottom of the plate, so it covers both the title
            // line and the description.
            float vRight = bannerX + (infoX + descPlacaW - 1) * bannerScale;
            float vTop = bannerY + (slotY) * bannerScale;
            float vBottom = bannerY + (descY + descPlacaH) * bannerScale;

            // Same real-pixel conversion as in theme 1.
            int scLeft = Math.round(canvasX + vLeft * canvasScale);
            int scTop = Math.round(canvasY + vTop * canvasScale);
            int scRight = Math.round(canvasX + vRight * canvasScale);
            int scBottom = Math.round(canvasY + vBottom * canvasScale);
            guiGraphics.method_44379(scLeft, scTop, scRight, scBottom);

            // With the default width, maxTextW is 162 - 6 = 156.
            int maxTextW = descPlacaW - 6;
            // A nested pose places the title at infoX, slotY + 10 and scales it on its own.
            bPose.method_22903();
            bPose.method_46416(infoX, slotY + 10, 0.0f);
            // The title scale is 1.05 × selectionPunch: about 1.31 right after a selection,
            // settling to 1.05.
            float currentPunchScale = 1.05f * selectionPunch;
            bPose.method_22905(currentPunchScale, currentPunchScale, 1.0f);
            // The marquee width is divided by the same scale so the visible width in banner units
            // stays maxTextW; 156 / 1.3125 gives 118.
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
            bPose.method_22909();

            // Draw Description Box (2 lines max using marquee to overcome truncation)
            List<String> dLines = wrapTextToLines(itemDesc, maxTextW, font);
            // Same one-or-two-line layout as theme 1, placed inside the plate at +6, or at +2 and
            // +11.
            if (dLines.size() <= 1) {
                drawMarqueeString(guiGraphics, font, dLines.isEmpty() ? "" : dLines.get(0), infoX + 3, descY + 6, maxTextW, 0xFF9FA8DA, false, 2.0f);
            } else {
                drawMarqueeString(guiGraphics, font, dLines.get(0), infoX + 3, descY + 2, maxTextW, 0xFF9FA8DA, false, 2.0f);
                drawMarqueeString(guiGraphics, font, dLines.get(1), infoX + 3, descY + 11, maxTextW, 0xFF9FA8DA, false, 3.5f);
            }

            guiGraphics.method_51452();
            guiGraphics.method_44380();
        }
        // Pops the banner scale; later widgets use canvas units again.
        bPose.method_22909();

        // ═════════════════════════════════
        // Season Card (Upper-Right Corner)
        // ═════════════════════════════════
        LorviDorLayout.WidgetLayout seasonLayout = layout.getWidget("season_card");
        // The season card's scale, from its layout entry or 1.
        float sCardScale = seasonLayout != null ? seasonLayout.getScale() : 1.0f;
        // Base size 144x70; text and button positions inside are fixed in these units.
        int baseCardW = 144;
        int baseCardH = 70;
        int sCardW = (int) (baseCardW * sCardScale);
        int sCardH = (int) (baseCardH * sCardScale);
        
        // Slides in from the right during the entrance animation
        int sCardX = (seasonLayout != null ? seasonLayout.calculateAbsoluteX(VIRTUAL_WIDTH, sCardW) : (VIRTUAL_WIDTH - sCardW - 14)) + (int)(60 * entranceInv);
        // Without a layout entry the card sits 38 px from the top and 14 px from the right edge.
        int sCardY = seasonLayout != null ? seasonLayout.calculateAbsoluteY(VIRTUAL_HEIGHT) : 38;

        widgetBoxes.add(new WidgetBox("season_card", sCardX, sCardY, sCardW, sCardH, seasonLayout != null ? seasonLayout.getName() : "Tarjeta Temporada"));

        // The mouse is converted into the card's unscaled local space so hover can be tested
        // against obtLocalX and obtLocalY, which are unscaled.
        float relMX = (mouseX - sCardX) / sCardScale;
        float relMY = (mouseY - sCardY) / sCardScale;

        // VIP status decides which button text and style are drawn; the click action is the same
        // either way.
        boolean isVip = LorviDorClientState.isVip();
        int obtW = 120;
        int obtH = 15;
        // The 120 px button is centred in the 144 px card: x = 12, y = 51.
        int obtLocalX = (baseCardW - obtW) / 2;
        int obtLocalY = 51;
        boolean isObtHovered =
                relMX >= obtLocalX
                        && relMX <= obtLocalX + obtW
                        && relMY >= obtLocalY
                        && relMY <= obtLocalY + obtH;

        // Everything up to the matching pop is drawn in card units.
        class_4587 sPose = guiGraphics.method_51448();
        sPose.method_22903();
        sPose.method_46416(sCardX, sCardY, 0.0f);
        sPose.method_22905(sCardScale, sCardScale, 1.0f);

        // The season title, phase and remaining-time strings come straight from client state and
        // are centred by their measured width.
        String sTitle = LorviDorClientState.getSeasonTitle();
        String phaseStr = LorviDorClientState.getSeasonPhase();
        String timeText = LorviDorClientState.getTimeRemaining();

        // Theme 1 draws the card from bevelled fills; theme 0 stretches a 440x190 texture over it.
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
            // The inner panel is the card width minus 6 px on each side, 132 px at the base size.
            int scrW = baseCardW - (scrPad * 2);
            int scrH = 30;
            bevelFill(guiGraphics, scrPad, scrY, scrPad + scrW, scrY + scrH, 1, 0xFF091D26);
            bevelOutline(guiGraphics, scrPad, scrY, scrW, scrH, 1, 0xFF00E5FF);

            // Pixel-art ball fallback when no season item is available
            if (SEASON_BALL.method_7960()) {
                // The fallback ball is a hand-placed 7x7 pixel pattern vertically centred in the
                // panel.
                int pbX = scrPad + 6;
                int pbY = scrY + (scrH - 8) / 2;
                guiGraphics.method_25294(pbX + 1, pbY, pbX + 6, pbY + 3, 0xFFE53935);
                guiGraphics.method_25294(pbX + 1, pbY + 4, pbX + 6, pbY + 7, 0xFFFFFFFF);
                guiGraphics.method_25294(pbX, pbY + 3, pbX + 7, pbY + 4, 0xFF000000);
                guiGraphics.method_25294(pbX + 2, pbY + 2, pbX + 5, pbY + 5, 0xFF000000);
                guiGraphics.method_25294(pbX + 3, pbY + 3, pbX + 4, pbY + 4, 0xFFFFFFFF);
            } else {
                // Otherwise the ball item is drawn 3 px inside the panel and centred vertically.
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
                // In the VIP state the button does not change on hover in this theme, although its
                // hitbox is still added.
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
                // In the non-VIP state the button brightens and gains a light border on hover.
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

            // Theme 0 centres the title exactly, while theme 1 shifts it 6 px right to clear the
            // seal.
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

            // The phase and time lines are shifted 10 px right of centre in this theme.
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
                // The active-pass text is drawn with a shadow, light on dark green.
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

        // Pops the card scale before the hitbox is converted back to canvas units.
        sPose.method_22909();

        // Local button coordinates are scaled back to canvas units; at sCardScale 1.5, local 12,51
        // becomes sCardX + 18, sCardY + 76.
        int realObtX = sCardX + (int) (obtLocalX * sCardScale);
        int realObtY = sCardY + (int) (obtLocalY * sCardScale);
        int realObtW = (int) (obtW * sCardScale);
        int realObtH = (int) (obtH * sCardScale);
        // Edit mode adds no action hitboxes, so clicks there cannot open the VIP store or
        // claim. The same guard is used for every action below.
        if (!isEditMode) {
            // Added whether or not the player is VIP, so clicking the active-pass button also runs
            // openVipStore.
            actionHitboxes.add(
                    new ActionHitbox(realObtX, realObtY, realObtW, realObtH, this::openVipStore));
        }

        // ═════════════════════════════════
        // Timeline Region
        // ═════════════════════════════════
        LorviDorLayout.WidgetLayout carouselLayout = layout.getWidget("reward_carousel");
        // The carousel scale sizes the cards, the gap and the text offsets.
        float carScale = carouselLayout != null ? carouselLayout.getScale() : 1.0f;

        // At scale 1 a card is 34x44.
        int cardW = (int) (34 * carScale);
        int cardH = (int) (44 * carScale);
        // The gap never drops below 3 px, however small the scale.
        int gap = Math.max(3, (int) (6 * carScale));
        int visibleTiers = 7;
        // Seven cards and six gaps: 7 × 34 + 6 × 6 = 274 px at scale 1.
        int totalTrackW = (visibleTiers * cardW) + ((visibleTiers - 1) * gap);
        // 30 px of margin on each side holds the navigation arrows: 334 px at scale 1.
        int carouselBoxW = totalTrackW + 60;
        // 26 px above and below hold the tier labels, level tags and arrow; 70 px at scale 1.
        int carouselBoxH = cardH + 26;
        int carOffsetX = carouselLayout != null ? carouselLayout.getOffsetX() : 0;
        // The carousel reads offsets only, not an anchor; the box is centred and then shifted by
        // them.
        int carOffsetY = carouselLayout != null ? carouselLayout.getOffsetY() : -14;

        // Center horizontally on the 512-wide canvas
        int carouselBoxX = ((VIRTUAL_WIDTH - carouselBoxW) / 2) + carOffsetX;
        // At scale 1 without a layout entry: 288 - 70 - 14 = 204, plus up to 50 px during the
        // opening. The next line then clamps it between 86 and 288 - 70 - 2 = 216.
        int carouselBoxY = VIRTUAL_HEIGHT - carouselBoxH + carOffsetY + (int)(50 * entranceInv); 

        // Safety clamp to ensure we never overflow the canvas
        carouselBoxY = Math.max(86, Math.min(VIRTUAL_HEIGHT - carouselBoxH - 2, carouselBoxY));

        // The widget box is recorded after the clamp, so the editor outlines the carousel where it
        // is actually drawn.
        widgetBoxes.add(
                new WidgetBox("reward_carousel", carouselBoxX, carouselBoxY, carouselBoxW, carouselBoxH, carouselLayout != null ? carouselLayout.getName() : "Carrusel Recompensas"));

        // Center the track inside the carousel box
        int trackStartX = carouselBoxX + ((carouselBoxW - totalTrackW) / 2);
        // Cards start 10 px below the box top; trackStartX is the box x + 30 at scale 1.
        int trackY = carouselBoxY + 10;

        // The claim-all button's layout entry, scale and label are prepared here; the button is
        // drawn after the carousel box is known so it can be clamped above it.
        LorviDorLayout.WidgetLayout claimLayout = layout.getWidget("claim_all");
        float claimScale = claimLayout != null ? claimLayout.getScale() : 1.0f;
        // The count comes from client state; with none left the label falls back to a fixed text.
        int unclaimed = LorviDorClientState.getUnclaimedCount();
        // For example, 3 unclaimed rewards give "¡RECLAMAR (3)!".
        String claimText = unclaimed > 0 ? ("¡RECLAMAR (" + unclaimed + ")!") : "RECLAMAR TODO";

        // The button is at least 105 px wide, otherwise the label width plus 28.
        int baseClaimW = Math.max(105, font.method_1727(claimText) + 28);
        int baseClaimH = 22;

        // Sync width to layout so WYSIWYG Editor resizing matches game bounds
        if (claimLayout != null && claimLayout.getBaseWidth() != baseClaimW) {
            claimLayout.setBaseWidth(baseClaimW);
        }

        int claimW = (int) (baseClaimW * claimScale);
        // With a layout entry the height comes from the layout, not from 22 × scale.
        int claimH = (claimLayout != null) ? claimLayout.getScaledHeight() : (int) (baseClaimH * claimScale);

        // Default alignment beneath the season card, centered
        int defaultClaimX = sCardX + ((sCardW - claimW) / 2);
        // The default places the button 4 px under the season card, centred on it.
        int defaultClaimY = sCardY + sCardH + 4;

        // A layout entry replaces both default coordinates; the clamps below still apply.
        int claimX = (claimLayout != null) ? claimLayout.calculateAbsoluteX(VIRTUAL_WIDTH, claimW) : defaultClaimX;
        int claimY = (claimLayout != null) ? claimLayout.calculateAbsoluteY(VIRTUAL_HEIGHT) : defaultClaimY;

        // Safety clamps keep the button between the season card and the carousel
        if (claimY + claimH > carouselBoxY - 2) {
            // If the button would come within 2 px of the carousel, it moves to 3 px under the
            // season card or 3 px above the carousel, whichever is higher.
            claimY = Math.min(sCardY + sCardH + 3, carouselBoxY - claimH - 3);
        }
        // Then it is kept at least 2 px below the season card and 2 px above the canvas bottom;
        // when both cannot hold, the season-card rule wins because it is applied last.
        claimY = Math.max(sCardY + sCardH + 2, Math.min(VIRTUAL_HEIGHT - claimH - 2, claimY));
        // A right edge past 508 is pulled back to a 4 px margin.
        if (claimX + claimW > 508) {
            claimX = VIRTUAL_WIDTH - claimW - 4;
        }

        // Recorded after the clamps, matching where the button is drawn and clicked.
        widgetBoxes.add(new WidgetBox("claim_all", claimX, claimY, claimW, claimH, claimLayout != null ? claimLayout.getName() : "Reclamar Todo"));

        // Hover detection
        boolean isClaimHovered =
                mouseX >= claimX
                        && mouseX <= claimX + claimW
                        && mouseY >= claimY
                        && mouseY <= claimY + claimH;

        // The button is drawn in unscaled units inside this pose.
        class_4587 clPose = guiGraphics.method_51448();
        clPose.method_22903();
        clPose.method_46416(claimX, claimY, 0.0f);
        clPose.method_22905(claimScale, claimScale, 1.0f);

        // A black base drawn for both themes. Theme 1 then fills 1 px inside it, which leaves a
        // dark rim.
        bevelFill(guiGraphics, 0, 0, baseClaimW, baseClaimH, 2, 0xFF000000);

        if (theme == 1) {
            // ── Theme 1: Forerunner editor holographic simulation with Bevel 2 ──
            int bgCol = isClaimHovered ? 0xFFD32F2F : 0xFFC62828;
            // The fill brightens on hover.
            bevelFill(guiGraphics, 1, 1, baseClaimW - 1, baseClaimH - 1, 1, bgCol);

            guiGraphics.method_25294(3, 1, baseClaimW - 3, 2, 0xFFFFEBEE);
            guiGraphics.method_25294(3, baseClaimH - 2, baseClaimW - 3, baseClaimH - 1, 0xFF5C0000);

            bevelOutline(
                guiGraphics, 0, 0, baseClaimW, baseClaimH, 2, isClaimHovered ? 0xFF00E5FF : 0xFF3E0505);
            // Status LED, lit while rewards are unclaimed
            int ledCol = (unclaimed > 0) ? 0xFF00E5FF : 0xFF81C784;
            // A 4x8 LED at the left, vertically centred; its colour shows whether anything is
            // unclaimed.
            guiGraphics.method_25294(4, (baseClaimH - 4) / 2, 8, (baseClaimH + 4) / 2, ledCol);

            // The label is centred in the area right of the LED, starting at x 14.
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
            // The label is centred in the width after the first 22 px of the texture.
            int textX = 22 + ((availTextW - font.method_1727(claimText)) / 2);

            guiGraphics.method_51433(
                    font,
                    claimText,
                    textX,
                    (baseClaimH - 8) / 2,
                    0xFF212121,
                    false);
        }

        clPose.method_22909();

        // Remember the button center
        lastClaimBtnX = claimX + claimW / 2;
        // The centre is stored in canvas units; the particle burst uses it as its origin.
        lastClaimBtnY = claimY + claimH / 2;

        if (!isEditMode) {
            // Clicking runs triggerClaimAll, the same as pressing C on this tab.
            actionHitboxes.add(new ActionHitbox(claimX, claimY, claimW, claimH, this::triggerClaimAll));
        }

        // ═════════════════════════════════
        // Ultra Premium 3D Character Stage Display (Centered above Carousel)
        // ═════════════════════════════════
        LorviDorLayout.WidgetLayout stageLayout = layout.getWidget("character_stage");
        // The stage scale sizes the stage box, the rings, the pedestal and the entity.
        float stageScale = stageLayout != null ? stageLayout.getScale() : 1.0f;

        // The stage box is 160x130 at scale 1; it is only used for the editor box and as the
        // reference for the feet position.
        int stageBoxW = (int) (160 * stageScale);
        int stageBoxH = (int) (130 * stageScale);
        int stOffsetX = stageLayout != null ? stageLayout.getOffsetX() : 0;
        int stOffsetY = stageLayout != null ? stageLayout.getOffsetY() : 0;

        // Center the character stage over the canvas X-center (512/2 = 256)
        int stageCenterX = 256 + stOffsetX;
        // The stage is centred on x 256 plus the layout offset.
        int stageBoxX = stageCenterX - stageBoxW / 2;
        // The stage is tied to the carousel, so moving the carousel moves the stage too. At the
        // default carousel y of 204 the feet are at 200 and the box top at 200 - 130 + 14 = 84.
        int stageFeetY = (carouselBoxY - 4) + stOffsetY;
        int stageBoxY = stageFeetY - stageBoxH + 14;

        widgetBoxes.add(
                new WidgetBox("character_stage", stageBoxX, stageBoxY, stageBoxW, stageBoxH, stageLayout != null ? stageLayout.getName() : "Vitrina Jugador"));

        // Pulsing concentric aura rings
        float pedestalPulse = 0.7f + 0.3f * (float) Math.sin(pulseTick * 3.2f);
        // The ring alpha pulses between 35 and 50 out of 255.
        int auraAlpha = (int) (pedestalPulse * 50);
        // Three rings, each 14 px narrower and 3 px shorter than the last, in alternating colours.
        // Ring 0 spans 84 px from feet - 5 to feet + 9; ring 2 spans 56 px from feet - 3 to feet +
        // 1.
        for (int ring = 0; ring < 3; ring++) {
            // Ring widths are 84, 70 and 56 at scale 1.
            int rw = (int) ((84 - ring * 14) * stageScale);
            int rh = (int) ((14 - ring * 3) * stageScale);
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
        // The pedestal is 110x25 at scale 1 and starts 8 px above the feet.
        int pedH = (int) (25 * stageScale);
        // The 150x34 source is stretched into the pedestal size.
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
        // A translucent 44 px bar from 2 px above to 4 px below the feet.
        guiGraphics.method_25294(
                stageCenterX - shadW / 2,
                stageFeetY - 2,
                stageCenterX + shadW / 2,
                stageFeetY + 4,
                0x44000000);

        // Live 3D preview (player with the reward equipped, or a Pokémon)
        class_310 mc = class_310.method_1551();
        // Without a player entity no model is drawn; the rings, pedestal and shadow are still
        // shown.
        if (mc.field_1724 != null) {
            // Back up the original equipment
            class_1799 origHead = mc.field_1724.method_6118(class_1304.field_6169);
            // All six player slots are saved before anything changes, so the finally block can put
            // the real equipment back even if rendering throws.
            class_1799 origChest = mc.field_1724.method_6118(class_1304.field_6174);
            class_1799 origLegs = mc.field_1724.method_6118(class_1304.field_6172);
            class_1799 origFeet = mc.field_1724.method_6118(class_1304.field_6166);
            class_1799 origMainHand = mc.field_1724.method_6047();
            class_1799 origOffHand = mc.field_1724.method_6079();

            // Any exception here is swallowed, so a failing model only leaves the stage empty for
            // that frame.
            try {
                // ── Resolve paired armor components ──
                List<class_1799> previewList = new ArrayList<>();
                // The preview list starts with the reward's own stack when it is not empty.
                if (!selectedStack.method_7960()) previewList.add(selectedStack);
                if (!selectedReward.getCommand().isEmpty()) {
                    // Each command of the form "give %player% <id> ..." adds the third
                    // whitespace-separated token as an item; ids that cannot be parsed, are not
                    // registered or resolve to air are skipped.
                    String[] cmds = selectedReward.getCommand().split(";");
                    for (String rawCmd : cmds) {
                        String cmd = rawCmd.trim();
                        if (cmd.startsWith("give %player%")) {
                            String[] parts = cmd.split("\\s+");
                            if (parts.length >= 3) {
                                String cmdItemId = parts[2];
                                try {
                                    class_2960 rLoc = class_2960.method_12829(cmdItemId);
                                    if (rLoc != null && class_7923.field_41178.method_10250(rLoc)) {
                                        class_1792 item = class_7923.field_41178.method_10223(rLoc);
                                        if (item != class_1802.field_8162) previewList.add(new class_1799(item));
                                    }
                                } catch (Exception ignored) {}
                            }
                        }
                    }
                }
                // For an armor id, the three sibling pieces are found by swapping the suffix:
                // "modid:steel_chestplate" adds "modid:steel_helmet", "modid:steel_leggings" and
                // "modid:steel_boots", each only if registered.
                if (!selectedStack.method_7960()) {
                    String idStr = class_7923.field_41178.method_10221(selectedStack.method_7909()).toString();
                    String foundSuffix = null;
                    // The chestplate suffix is checked first, so an id containing several suffixes
                    // uses the chestplate one.
                    if (idStr.contains("_chestplate")) foundSuffix = "_chestplate";
                    else if (idStr.contains("_helmet")) foundSuffix = "_helmet";
                    else if (idStr.contains("_leggings")) foundSuffix = "_leggings";
                    else if (idStr.contains("_boots")) foundSuffix = "_boots";

                    if (foundSuffix != null) {
                        String[] allArmorSuffixes = {"_helmet", "_chestplate", "_leggings", "_boots"};
                        for (String suf : allArmorSuffixes) {
                            if (!suf.equals(foundSuffix)) {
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

                // ── Distribute into render slots ──
                class_1799 previewHead = class_1799.field_8037, previewChest = class_1799.field_8037, previewLegs = class_1799.field_8037, previewFeet = class_1799.field_8037, previewHand = class_1799.field_8037;
                // Each stack is given a slot from its armor item when that yields one other than
                // field_6173, otherwise from a piece suffix in its id, otherwise from method_32326
                // on the player. The first stack for each slot wins, and anything outside the four
                // armor slots goes to the hand.
                for (class_1799 pStack : previewList) {
                    class_1304 slot = null;
                    if (pStack.method_7909() instanceof class_1738 armorItem) slot = armorItem.method_7685();
                    if (slot == null || slot == class_1304.field_6173) {
                        String pId = class_7923.field_41178.method_10221(pStack.method_7909()).toString();
                        if (pId.endsWith("_helmet") || pId.contains("_helmet")) slot = class_1304.field_6169;
                        else if (pId.endsWith("_chestplate") || pId.contains("_chestplate")) slot = class_1304.field_6174;
                        else if (pId.endsWith("_leggings") || pId.contains("_leggings")) slot = class_1304.field_6172;
                        else if (pId.endsWith("_boots") || pId.contains("_boots")) slot = class_1304.field_6166;
                    }
                    if (slot == null && mc.field_1724 != null) slot = mc.field_1724.method_32326(pStack);
                    if (slot == class_1304.field_6169) { if (previewHead.method_7960()) previewHead = pStack; }
                    else if (slot == class_1304.field_6174) { if (previewChest.method_7960()) previewChest = pStack; }
                    else if (slot == class_1304.field_6172) { if (previewLegs.method_7960()) previewLegs = pStack; }
                    else if (slot == class_1304.field_6166) { if (previewFeet.method_7960()) previewFeet = pStack; }
                    else { if (previewHand.method_7960()) previewHand = pStack; }
                }

                // ── Selector de transformación: Pokémon genuino o Armadura ──
                boolean isArmorDisplay = !previewHead.method_7960() || !previewChest.method_7960()
                        || !previewLegs.method_7960() || !previewFeet.method_7960();

                // The player is the preview entity unless a Pokémon entity replaces it.
                class_1309 renderEntity = mc.field_1724;
                // A Pokémon is only tried when no armor piece was found and a world exists, so
                // armor always takes priority over a pokegive command.
                String pokeSpec = extractPokemonSpec(selectedReward.getCommand());
                class_1309 pokeEntity = null;
                if (pokeSpec != null && !isArmorDisplay && mc.field_1687 != null) {
                    pokeEntity = getOrCreatePokemonEntity(mc.field_1687, pokeSpec);
                }

                // Three cases: a Pokémon entity replaces the player; armor is put on all four
                // slots of the player and the off hand is emptied; otherwise only the main hand
                // gets the reward stack and the real armor stays on.
                if (pokeEntity != null) {
                    renderEntity = pokeEntity;
                } else if (isArmorDisplay) {
                    // Mutar equipamiento para simulación
                    mc.field_1724.method_5673(class_1304.field_6169, previewHead);
                    mc.field_1724.method_5673(class_1304.field_6174, previewChest);
                    mc.field_1724.method_5673(class_1304.field_6172, previewLegs);
                    mc.field_1724.method_5673(class_1304.field_6166, previewFeet);
                    mc.field_1724.method_6122(class_1268.field_5808, previewHand);
                    mc.field_1724.method_6122(class_1268.field_5810, class_1799.field_8037);
                } else if (!selectedStack.method_7960()) {
                    mc.field_1724.method_6122(class_1268.field_5808, selectedStack);
                }

                // Non-player entities are scaled by their height to fit the stage
                float entH = renderEntity.method_17682();
                // The player is drawn at size 34; other entities at 54 divided by their height,
                // floored at 0.7, so a 2.0-high entity gets 27 and anything under 0.7 high gets
                // 77.
                int baseSize = renderEntity == mc.field_1724 ? 34 : Math.round(54.0f / Math.max(0.7f, entH));
                // The size never drops below 12, however small the stage scale.
                int entityScale = Math.max(12, Math.round(baseSize * stageScale));
                // The feet and centre are converted to real pixels because the entity is drawn
                // after the canvas matrix is popped.
                float realFeetY = canvasY + stageFeetY * canvasScale;
                float realCenterX = canvasX + stageCenterX * canvasScale;
                int realEntityScale = Math.max(12, (int) (entityScale * canvasScale));

                // The centre is placed 0.96 × size above the feet.
                float realCenterY = realFeetY - 0.96f * realEntityScale;

                // The half extents of the entity's box are 1.8 × size plus 60 canvas units in
                // pixels, wide enough that the model is not cut off.
                int halfW = (int)((1.8f * realEntityScale) + (60 * canvasScale)); 
                int halfH = (int)((1.8f * realEntityScale) + (60 * canvasScale));
                int realScLeft = (int) (realCenterX - halfW);
                int realScRight = (int) (realCenterX + halfW);
                int realScTop = (int) (realCenterY - halfH);
                int realScBottom = (int) (realCenterY + halfH);

                // The look target is clamped to a window around the stage in canvas units: ±120
                // horizontally and 90 to 20 above the feet, so the model never faces fully away.
                float lookX = class_3532.method_15363(mouseX, stageCenterX - 120 * stageScale, stageCenterX + 120 * stageScale);
                float lookY = class_3532.method_15363(mouseY, stageFeetY - 90 * stageScale, stageFeetY - 20 * stageScale);

                // Salir de la matriz del canvas para el render de InventoryScreen
                class_4587 vPose = guiGraphics.method_51448();
                vPose.method_22909(); // Saltar de la matriz Canvas local a Pixel real (para que el Scissor calce)
                try {
                    float realLookX = canvasX + lookX * canvasScale; 
                    float realLookY = canvasY + lookY * canvasScale;
                    // Reducir el parallax del modelo (45% de sensibilidad)
                    float lookCenterX = (realScLeft + realScRight) / 2.0f;
                    float lookCenterY = (realScTop + realScBottom) / 2.0f;
                    // The look point is pulled 55% of the way back toward the box centre; a point
                    // 100 px right of centre becomes 45 px right.
                    realLookX = lookCenterX + (realLookX - lookCenterX) * 0.45f;
                    realLookY = lookCenterY + (realLookY - lookCenterY) * 0.45f;
                    
                    // Desplazar en Z para que el modelo quede por delante de la GUI
                    guiGraphics.method_51448().method_22903();
                    // The push right before this translation is popped in the inner finally.
                    guiGraphics.method_51448().method_46416(0f, 0f, realEntityScale * 2.0f);
                    try {
                        // The entity is drawn with the real-pixel box computed above.
                        class_490.method_2486(
                                guiGraphics,
                                realScLeft, realScTop, realScRight, realScBottom,
                                realEntityScale,
                                0.06f,
                                realLookX, realLookY,
                                renderEntity);
                    } finally {
                        // The inner finally restores the matrix even if drawing throws, so the
                        // outer re-push lands on the expected stack depth.
                        guiGraphics.method_51448().method_22909();
                    }
                } finally {
                    // This must repeat exactly the translate and scale used in method_25394, since
                    // the pop at the end of that method expects this matrix to be on top.
                    vPose.method_22903(); // Re-empujar la escala del Canvas para las próximas renderizaciones
                    vPose.method_46416(canvasX, canvasY, 0.0f);
                    vPose.method_22905(canvasScale, canvasScale, 1.0f);
                }
            } catch (Exception ignored) {
                // Fallo silencioso para no crashear al visualizar modelos de mods
            } finally {
                // Runs on every path, including a swallowed exception, so the player's real gear
                // is back before anything else reads it.
                mc.field_1724.method_5673(class_1304.field_6169, origHead);
                mc.field_1724.method_5673(class_1304.field_6174, origChest);
                mc.field_1724.method_5673(class_1304.field_6172, origLegs);
                mc.field_1724.method_5673(class_1304.field_6166, origFeet);
                mc.field_1724.method_6122(class_1268.field_5808, origMainHand);
                mc.field_1724.method_6122(class_1268.field_5810, origOffHand);
            }
        }

        // ═════════════════════════════════
        // Track Rope & Cards loop
        // ═════════════════════════════════
        int lineY = trackY + cardH + 7;
        // The track line runs 6 px past both ends of the card track, just below the level tags'
        // top.
        guiGraphics.method_25294(
                trackStartX - 6,
                lineY,
                trackStartX + totalTrackW + 6,
                lineY + 2,
                0xFF1A233A);

        // Clipping absolute coordinates for cards track
        int scLeft = (int) (canvasX + trackStartX * canvasScale);
        // The clip covers the track from 14 px above the cards (room for the VIP labels and stars)
        // to 28 px below (the level tags and the pointer arrow), in real pixels.
        int scTop = (int) (canvasY + (trackY - 14) * canvasScale);
        int scRight = (int) (canvasX + (trackStartX + totalTrackW) * canvasScale);
        int scBottom = (int) (canvasY + (trackY + cardH + 28) * canvasScale); 

        // Cards sliding past either end are cut at the track edges by this clip.
        guiGraphics.method_44379(scLeft, scTop, scRight, scBottom);

        // Every tier is tested, but only those whose x lies from one card width left of the track
        // to its right end are drawn and get hitboxes, so partly scrolled cards at both edges
        // still show and are clipped.
        for (int i = 0; i < allTiers.size(); i++) {
            // relPos uses the eased fractional scroll. With currentScrollTier 2.5, tier 3 sits
            // half a slot in: x = trackStartX + 0.5 × 40 = +20 at scale 1.
            float relPos = i - currentScrollTier;
            int x = (int) (trackStartX + relPos * (cardW + gap));

            if (x < trackStartX - cardW || x > trackStartX + totalTrackW) continue;

            LorviDorTier tier = allTiers.get(i);
            boolean isSelected = i == selectedTierIndex;
            // A tier is unlocked once the player level reaches its tier number.
            boolean isUnlocked = playerLevel >= tier.getTier();
            boolean isClaimed =
                    tier.isPremium()
                            ? LorviDorClientState.getClaimedPremium().contains(tier.getTier())
                            : LorviDorClientState.getClaimedFree().contains(tier.getTier());

            // The hover area reaches 5 px above and below the card so the lifted card stays
            // hovered.
            boolean isHovered =
                    mouseX >= x
                            && mouseX <= x + cardW
                            && mouseY >= trackY - 5
                            && mouseY <= trackY + cardH + 5;

            // Play hover sound when crossing index
            if (isHovered && lastHoveredIndex != i) {
                // The sound plays once each time the hovered card changes.
                lastHoveredIndex = i;
                playHoverSound();
            }

            // Smooth out card scaling for hover states
            float hoverLerp = 1.0f - (float) Math.exp(-dt * 22.0f);
            // Hover eases at rate 22, faster than the other animations.
            if (i >= 0 && i < cardHoverWeights.length) {
                cardHoverWeights[i] = class_3532.method_16439(hoverLerp, cardHoverWeights[i], isHovered ? 1.0f : 0.0f);
            }
            float hoverWeight = (i >= 0 && i < cardHoverWeights.length) ? cardHoverWeights[i] : (isHovered ? 1.0f : 0.0f);

            // Full hover lifts the card by 3 px, since 3.5 is truncated.
            int liftY = (int) (hoverWeight * 3.5f);
            int renderCardY = trackY - liftY;

            // ─── Render package card body ───
            if (theme == 1) {
                // ── Theme 1: Forerunner Editor Elite with Bevel 1 ──
                bevelFill(guiGraphics, x, renderCardY, x + cardW, renderCardY + cardH, 1, 0xFF000000);
                int slotBg = isSelected ? 0xFF102A43 : 0xFF091D26;
                guiGraphics.method_25294(x + 1, renderCardY + 1, x + cardW - 1, renderCardY + cardH - 1, slotBg);
                bevelOutline(guiGraphics, x, renderCardY, cardW, cardH, 1, isSelected ? 0xFF00E5FF : 0xFF006064);

                // Theme 1 labels every card with a text tag above it; theme 0 uses a star for
                // premium and a text tag for free.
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

            // The same reward rule as the banner: premium unless empty, else free.
            LorviDorReward cardReward =
                    tier.isPremium() && !tier.getPremiumReward().isEmpty()
                            ? tier.getPremiumReward()
                            : tier.getFreeReward();
            // A stack is built for every drawn card on every frame.
            class_1799 stack = createItemStack(cardReward);
            boolean renderedAsArmorStand = false;

            // Armor-set rewards try the 3D armor stand first; if the stand ends up without any
            // piece, the flat item icon is drawn instead.
            if (isArmorSetReward(cardReward, stack) && mc.field_1687 != null) {
                float centerX = x + cardW / 2.0f;
                float centerY = renderCardY + 23.0f * carScale;
                renderedAsArmorStand = renderCardArmorStand(guiGraphics, centerX, centerY, carScale, cardReward, stack, hoverWeight, i);
            }

            if (!renderedAsArmorStand && !stack.method_7960()) {
                class_4587 pPose = guiGraphics.method_51448();
                pPose.method_22903();
                // The icon grows by up to 14% on hover, scaled around the card's centre point by a
                // translate, scale, translate sequence.
                float itemScale = carScale * (1.0f + hoverWeight * 0.14f);
                float centerX = x + cardW / 2.0f;
                float centerY = renderCardY + (int) (18 * carScale);
                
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
            // Armor-stand cards skip the count label.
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
            // Badge states: a tick when claimed; when unlocked, a lock for premium tiers without
            // VIP, else a bouncing "!"; a locked tier shows nothing.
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
                    // The bounce moves the "!" by -1, 0 or 1 px after truncation.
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
            // The level tag is 28x10 at scale 1, centred under the card.
            int tagW = (int) (28 * carScale);
            int tagH = (int) (10 * carScale);

            if (theme == 1) {
                // ── Theme 1: Cards Editor ──
                int tagBg = isSelected ? 0xFF00E5FF : (isUnlocked ? 0xFF102A43 : 0xFF1C1F26);
                guiGraphics.method_25294(
                        x + (cardW - tagW) / 2,
                        tagY,
                        x + (cardW + tagW) / 2,
                        tagY + tagH,
                        tagBg);
                bevelOutline(
                        guiGraphics,
                        x + (cardW - tagW) / 2,
                        tagY,
                        tagW,
                        tagH,
                        1,
                        0xFF00E5FF);
            } else {
                // ── Theme 0: Original Unite Assets ──
                class_2960 tagTex =
                        isUnlocked ? TEX_LEVEL_UNLOCKED : TEX_LEVEL_LOCKED;
                guiGraphics.method_25293(
                        tagTex,
                        x + (cardW - tagW) / 2,
                        tagY,
                        tagW,
                        tagH,
                        0.0f,
                        0.0f,
                        168,
                        56,
                        168,
                        56);
            }

            // Tier number inside the tag
            String lvlNum = String.valueOf(tier.getTier());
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

            // Uses trackY, not the lifted y, and is added only for drawn cards.
            cardHitboxes.add(new CardHitbox(x, trackY, cardW, cardH, i, tier, stack));
        }

        // ═════════════════════════════════
        // Selection frame and pointer arrow of the selected card
        // ═════════════════════════════════
        if (selectedTierIndex >= 0 && selectedTierIndex < allTiers.size()) {
            // Positioned with the same formula as the cards so the frame follows the glide.
            float selRelPos = selectedTierIndex - currentScrollTier;
            int selX = (int) (trackStartX + selRelPos * (cardW + gap));

            if (selX >= trackStartX - cardW && selX <= trackStartX + totalTrackW) {
                // The frame uses the selected card's hover weight so it lifts with the card.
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
                    // Theme 0's frame extends 3 px beyond the card on each side at scale 1.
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
                // The pointer arrow is a fixed 12 px regardless of the carousel scale.
                int arrowW = 12;
                int arrowH = 12;
                int arrowX = selX + (cardW - arrowW) / 2;
                // The arrow sits 11 px below the level tag's top, just under the tag.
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

        // The track clip ends before the navigation arrows, which lie outside the track.
        guiGraphics.method_44380();

        // Navigation Arrows (UV 192x192)
        int navSize = 22;
        // The 22 px arrows are centred on the card height.
        int navY = trackY + (cardH - navSize) / 2;
        int navLeftX = trackStartX - navSize - 6;
        int navRightX = trackStartX + totalTrackW + 6;

        // At the first tier the left arrow is drawn faded and gets no hitbox.
        boolean canGoPrev = selectedTierIndex > 0;
        boolean isLHovered =
                canGoPrev
                        && (mouseX >= navLeftX
                                && mouseX <= navLeftX + navSize
                                && mouseY >= navY
                                && mouseY <= navY + navSize);
        // Hover enlarges the drawn arrow by 1 px on each side.
        int drawLX = isLHovered ? navLeftX - 1 : navLeftX;
        int drawLY = isLHovered ? navY - 1 : navY;
        int drawLS = isLHovered ? navSize + 2 : navSize;
        if (canGoPrev) {
            guiGraphics.method_25293(TEX_NAV_L, drawLX, drawLY, drawLS, drawLS, 0.0f, 0.0f, 192, 192, 192, 192);
            if (!isEditMode) {
                // The hitbox is 2 px larger than the arrow on each side.
                actionHitboxes.add(
                        new ActionHitbox(navLeftX - 2, navY - 2, navSize + 4, navSize + 4, this::selectPrevTier));
            }
        } else {
            // The faded arrow is drawn with the colour set to 1, 1, 1, 0.35 and then restored to
            // full alpha so later drawing is not faded.
            guiGraphics.method_51422(1.0f, 1.0f, 1.0f, 0.35f);
            guiGraphics.method_25293(TEX_NAV_L, navLeftX, navY, navSize, navSize, 0.0f, 0.0f, 192, 192, 192, 192);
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
        // The hint text is drawn at a fixed canvas position near the bottom left.
        guiGraphics.method_51433(font, hints, 14, 274, 0x546E7A, false);
    }

    /**
     * Draws the quests tab and registers its hitboxes as it goes. When the layout lacks an entry
     * for the progress card, the stats card or the claim button, a default entry is created and
     * stored in the layout's widget map.
     */
    private void renderMissionsScreen(class_332 guiGraphics, class_327 font, int mouseX, int mouseY, float entranceInv) {
        int level = LorviDorClientState.getLevel();
        int curXp = LorviDorClientState.getCurrentTierCurrentXp();
        int maxXp = LorviDorClientState.getXpForNextLevel();
        LorviDorLayout layout = LorviDorClientState.getLayout();
        int theme = layout != null ? layout.getUiTheme() : 0;

        // Selector de Semana
        LorviDorLayout.WidgetLayout weekLayout = (layout != null) ? layout.getWidget("quest_week_selector") : null;
        // The week selector's scale, from its layout entry or 1.
        float weekScale = (weekLayout != null) ? weekLayout.getScale() : 1.0f;
        int baseWeekW = 150;
        int baseWeekH = 22;
        int baseArrowW = 20;
        
        // The selector uses the layout's own scaled width and height for its box and hitboxes,
        // while its art is drawn at the fixed 150x22 base under weekScale.
        int weekW = (weekLayout != null) ? weekLayout.getScaledWidth() : baseWeekW;
        int weekH = (weekLayout != null) ? weekLayout.getScaledHeight() : baseWeekH;
        // The selector slides in from up to 40 px to the left.
        int weekX = ((weekLayout != null) ? weekLayout.calculateAbsoluteX(VIRTUAL_WIDTH) : (14)) - (int)(40.0f * entranceInv);
        int weekY = (weekLayout != null) ? weekLayout.calculateAbsoluteY(VIRTUAL_HEIGHT) : 10;
        widgetBoxes.add(new WidgetBox("quest_week_selector", weekX, weekY, weekW, weekH, weekLayout != null ? weekLayout.getName() : "Selector Misiones"));
        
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
            // Each arrow area is brighter when moving in that direction is possible.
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
        // Category 0 shows the daily title; any week number shows the weekly title with a lock
        // mark if that week is not unlocked.
        if (questCategory == 0) {
            catTitle = LorviDorI18n.t("gui.daily_quests");
        } else {
            boolean isUnlocked = LorviDorClientState.isWeekUnlocked(questCategory);
            catTitle = LorviDorI18n.t("gui.weekly_quests", questCategory) + (isUnlocked ? "" : " 🔒");
        }
        
        // The title is centred in the 150 px base width.
        int catTextX = (baseWeekW - font.method_1727(catTitle)) / 2;
        int catCol = (questCategory == 0 || LorviDorClientState.isWeekUnlocked(questCategory)) ? 0xFFFFFF : 0xFFCFD8DC;
        guiGraphics.method_51433(font, catTitle, catTextX, (baseWeekH - 8) / 2, catCol, false);
        
        // ── Cuenta atrás y estado de la semana seleccionada ──
        if (questCategory == 0) {
            // The daily countdown runs to the next multiple of 86400 epoch seconds, which is
            // midnight UTC, using the client clock. For example, 22:30 UTC leaves 5400 s, shown as
            // "1h 30m".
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
                List<LorviDorQuest> wQuests = getFilteredQuests();
                // A quest counts as done when its progress reaches the target or it is already
                // claimed.
                int wDone = 0;
                for (LorviDorQuest q : wQuests) {
                    int prog = LorviDorClientState.getQuestProgress().getOrDefault(q.getId(), 0);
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
        
        wPose.method_22909();

        // Recomputed outside the pose so the lambda below can capture it.
        int maxQuestWeek = getMaxQuestWeek();
        // The arrow hitboxes are 20 px wide times the selector scale.
        int scaledArrowW = (int)(baseArrowW * weekScale);
        // Solo añadir interacción si NO estamos en modo edición
        if (!isEditMode) {
            // The left area covers the left arrow over the full height; the right area sits at the
            // right end.
            actionHitboxes.add(new ActionHitbox(weekX, weekY, scaledArrowW, weekH, () -> {
                if (questCategory > 0) {
                    questCategory--;
                    // Changing week resets the scroll so the new list starts at its top.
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

        // Tarjeta de Progreso (Nivel y XP) 
        LorviDorLayout.WidgetLayout progCardLayout = (layout != null) ? layout.getWidget("mission_prog_card") : null;
        // A default entry is put into the layout's widget map, so later frames and the editor find
        // it.
        if (progCardLayout == null && layout != null) {
            progCardLayout = new LorviDorLayout.WidgetLayout("Nivel y XP Misiones", LorviDorLayout.Anchor.TOP_RIGHT, -14, 38, 160, 28, 1.0f);
            layout.getWidgets().put("mission_prog_card", progCardLayout);
        }
        
        float progScale = (progCardLayout != null) ? progCardLayout.getScale() : 1.0f;
        int baseProgCardW = 160;
        int baseProgCardH = 28;
        
        int progCardW = (progCardLayout != null) ? progCardLayout.getScaledWidth() : baseProgCardW;
        int progCardH = (progCardLayout != null) ? progCardLayout.getScaledHeight() : baseProgCardH;
        // The progress card slides in from up to 40 px to the right.
        int progCardX = ((progCardLayout != null) ? progCardLayout.calculateAbsoluteX(VIRTUAL_WIDTH, progCardW) : (VIRTUAL_WIDTH - progCardW - 14)) + (int)(40.0f * entranceInv);
        int progCardY = (progCardLayout != null) ? progCardLayout.calculateAbsoluteY(VIRTUAL_HEIGHT) : 38;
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
            // The fill ratio is clamped to 0..1. With 50 of 100 XP, the 144 px bar fills 72 px.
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
        // Same default-entry rule as the progress card.
        if (statsLayout == null && layout != null) {
            statsLayout = new LorviDorLayout.WidgetLayout("Resumen de Misiones", LorviDorLayout.Anchor.TOP_RIGHT, -14, 72, 160, 84, 1.0f);
            layout.getWidgets().put("mission_stats_card", statsLayout);
        }
        
        float statsScale = (statsLayout != null) ? statsLayout.getScale() : 1.0f;
        int baseStatsW = 160;
        int baseStatsH = 84; // Alto amplio para que quepa holgado
        
        int statsW = (statsLayout != null) ? statsLayout.getScaledWidth() : baseStatsW;
        int statsH = (statsLayout != null) ? statsLayout.getScaledHeight() : baseStatsH;
        int statsX = ((statsLayout != null) ? statsLayout.calculateAbsoluteX(VIRTUAL_WIDTH, statsW) : (VIRTUAL_WIDTH - statsW - 14)) + (int)(40.0f * entranceInv);
        int statsY = (statsLayout != null) ? statsLayout.calculateAbsoluteY(VIRTUAL_HEIGHT) : 72;
        widgetBoxes.add(new WidgetBox("mission_stats_card", statsX, statsY, statsW, statsH, statsLayout != null ? statsLayout.getName() : "Resumen Misiones"));

        // Daily counts always cover every daily quest. Weekly counts cover only the selected week
        // when one is chosen, and every unlocked week on the daily view. Pending XP sums unclaimed
        // daily quests plus unclaimed quests of unlocked weeks, whatever their progress.
        List<LorviDorQuest> allQuests = LorviDorClientState.getQuests();
        int dailyTotal = 0, dailyDone = 0;
        int weeklyTotal = 0, weeklyDone = 0;
        int pendingXp = 0;

        for (LorviDorQuest q : allQuests) {
            int prog = LorviDorClientState.getQuestProgress().getOrDefault(q.getId(), 0);
            boolean isClaimed = LorviDorClientState.getClaimedQuests().contains(q.getId());
            // Claimed quests count as done even if their progress is below the target.
            boolean done = isClaimed || prog >= q.getTarget();

            if (q.isDaily()) {
                dailyTotal++;
                if (done) dailyDone++;
                if (!isClaimed) pendingXp += q.getXpReward();
            } else {
                boolean isWeekUnlocked = LorviDorClientState.isWeekUnlocked(q.getWeek());
                if (questCategory > 0) {
                    if (q.getWeek() == questCategory) {
                        weeklyTotal++; if (done) weeklyDone++;
                    }
                } else {
                    if (isWeekUnlocked) {
                        weeklyTotal++; if (done) weeklyDone++;
                    }
                }
                if (isWeekUnlocked && !isClaimed) pendingXp += q.getXpReward();
            }
        }

        // Integer percentages, with 100 when there are no quests of that kind; 2 of 3 gives 66.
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
            // The fill width is the percentage of the 144 px bar; 66% gives 95 px.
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

        // ── Botón Reclamar Todo con destello ──
        LorviDorLayout.WidgetLayout claimLayout = (layout != null) ? layout.getWidget("mission_claim_all") : null;
        // Same default-entry rule as the two cards.
        if (claimLayout == null && layout != null) {
            claimLayout = new LorviDorLayout.WidgetLayout("Reclamar Misiones", LorviDorLayout.Anchor.TOP_RIGHT, -182, 40, 110, 24, 1.0f);
            layout.getWidgets().put("mission_claim_all", claimLayout);
        }
        
        // Nothing counts as claimable while the selected week is locked.
        int unclaimedMissions = 0;
        boolean isCurrentWeekLocked = questCategory > 0 && !LorviDorClientState.isWeekUnlocked(questCategory);
        if (!isCurrentWeekLocked) {
            for (LorviDorQuest q : getFilteredQuests()) {
                int current = LorviDorClientState.getQuestProgress().getOrDefault(q.getId(), 0);
                if (current >= q.getTarget() && !LorviDorClientState.getClaimedQuests().contains(q.getId())) {
                    unclaimedMissions++;
                }
            }
        }

        String claimText = unclaimedMissions > 0 ? "¡RECLAMAR (" + unclaimedMissions + ")!" : LorviDorI18n.t("gui.claim_all");
        float claimScale = (claimLayout != null) ? claimLayout.getScale() : 1.0f;
        // The button is at least 110 px wide, otherwise the label width plus 34.
        int baseClaimW = Math.max(110, font.method_1727(claimText) + 34);
        int baseClaimH = 24;
        
        if (claimLayout != null && claimLayout.getBaseWidth() != baseClaimW) {
            claimLayout.setBaseWidth(baseClaimW);
        }
        
        int claimW = (int)(baseClaimW * claimScale);
        int claimH = (claimLayout != null) ? claimLayout.getScaledHeight() : (int)(baseClaimH * claimScale);
        
        // Without a layout entry, the button sits 8 px left of the progress card and is vertically
        // centred on it.
        int claimX = (claimLayout != null) ? claimLayout.calculateAbsoluteX(VIRTUAL_WIDTH, claimW) : (progCardX - claimW - 8);
        int claimY = (claimLayout != null) ? claimLayout.calculateAbsoluteY(VIRTUAL_HEIGHT) : (progCardY + (progCardH - claimH) / 2);
        widgetBoxes.add(new WidgetBox("mission_claim_all", claimX, claimY, claimW, claimH, claimLayout != null ? claimLayout.getName() : "Reclamar Misiones"));
        
        boolean isClaimAllHovered = mouseX >= claimX && mouseX <= (claimX + claimW) && mouseY >= claimY && mouseY <= (claimY + claimH);

        class_4587 clPose = guiGraphics.method_51448();
        clPose.method_22903();
        clPose.method_46416(claimX, claimY, 0.0f);
        clPose.method_22905(claimScale, claimScale, 1.0f);
        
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
        // After this pop, the shine is drawn in canvas units over the scaled button.
        clPose.method_22909();
        
        // Aplicar destello de brillo sobre el botón
        drawSweepingShine(guiGraphics, claimX, claimY, claimW, claimH, 1.4f, 180);

        // Overwrites the same centre that the rewards tab writes, so each tab's particles start
        // from its own button.
        lastClaimBtnX = claimX + claimW / 2;
        lastClaimBtnY = claimY + claimH / 2;

        // Solo clickable fuera del modo edición
        if (!isEditMode) {
            // Clicking claims every completed quest of the current view.
            actionHitboxes.add(new ActionHitbox(claimX, claimY, claimW, claimH, () -> triggerClaimAllMissions()));
        }

        // ── Lista de Tarjetas de Misión con Interacción Reactiva ──
        LorviDorLayout.WidgetLayout questListLayout = (layout != null) ? layout.getWidget("quest_list") : null;
        // The list scale sizes the cards and the gap.
        float questScale = (questListLayout != null) ? questListLayout.getScale() : 1.0f;
        
        // Without a layout entry the list is 480 px wide and centred, starting at x 16.
        int listW = (questListLayout != null) ? questListLayout.getScaledWidth() : 480;
        int listX = (questListLayout != null) ? questListLayout.calculateAbsoluteX(VIRTUAL_WIDTH) : (VIRTUAL_WIDTH - listW) / 2;
        // The default top is 70, plus up to 25 px during the opening.
        int startY = (questListLayout != null) ? questListLayout.calculateAbsoluteY(VIRTUAL_HEIGHT) : (int)(70.0f + 25.0f * entranceInv);
        // The default height runs down to y 258.
        int listAvailableH = (questListLayout != null) ? questListLayout.getScaledHeight() : (258 - startY);
        
        // Altura de tarjeta y espaciado
        int cardH = (int)(36 * questScale);
        // The gap is at least 3 px.
        int gap = Math.max(3, (int)(6 * questScale));
        widgetBoxes.add(new WidgetBox("quest_list", listX, startY, listW, listAvailableH, questListLayout != null ? questListLayout.getName() : "Lista Misiones"));
        
        // At scale 1 without a layout entry, 188 / 42 gives 4 cards; it is never below 2, even if
        // two do not fit the height.
        int visibleCount = Math.max(2, listAvailableH / (cardH + gap));
        // Stored so the key and wheel handlers bound scrolling with the same count.
        this.visibleQuestsCount = visibleCount;

        List<LorviDorQuest> quests = getFilteredQuests();
        // With 10 quests and 4 visible, offsets 0..6 are valid; a shrinking list pulls the offset
        // back.
        int maxScroll = Math.max(0, quests.size() - visibleCount);
        if (questScrollOffset > maxScroll) questScrollOffset = maxScroll;
        if (questScrollOffset < 0) questScrollOffset = 0;

        // Only the visible slice gets drawn and gets hitboxes.
        int endIdx = Math.min(questScrollOffset + visibleCount, quests.size());
        for (int i = questScrollOffset; i < endIdx; i++) {
            LorviDorQuest q = quests.get(i);
            int slotIdx = i - questScrollOffset;
            // Each slot is placed one card height plus a gap below the previous one.
            int y = startY + (slotIdx * (cardH + gap));

            int current = LorviDorClientState.getQuestProgress().getOrDefault(q.getId(), 0);
            boolean isCompleted = current >= q.getTarget();
            boolean isClaimed = LorviDorClientState.getClaimedQuests().contains(q.getId());
            
            boolean isHovered = mouseX >= listX && mouseX <= listX + listW && mouseY >= y && mouseY <= y + cardH;

            // Added for every drawn card, in edit mode as well.
            questCardHitboxes.add(new QuestCardHitbox(listX, y, listW, cardH, q));

            // Renderizar tarjeta
            int baseCardH = 36;
            // The list width is divided back by the scale so the card art is drawn in unscaled
            // units.
            int baseListW = (int)(listW / questScale);
            class_4587 qPose = guiGraphics.method_51448();
            qPose.method_22903();
            qPose.method_46416(listX, y, 0.0f);
            qPose.method_22905(questScale, questScale, 1.0f);
            
            // Fondo de tarjeta
            bevelFill(guiGraphics, 0, 0, baseListW, baseCardH, 2, 0xFFEBF7F9);

            // Claimable cards get a pulsing outline whose alpha runs from 75 to 255, phase-shifted
            // per slot.
            if (isCompleted && !isClaimed) {
                // Resplandor pulsante si esta misión se puede reclamar ahora mismo
                float mPulse = 0.5f + 0.5f * (float)Math.sin(pulseTick * 4.5f + slotIdx * 0.8f);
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
            // The star and XP text are centred together in the 46 px badge.
            int badgeStartX = 4 + (badgeW - totalBadgeContentW) / 2;
            
            guiGraphics.method_25293(TEX_STAR_GOLD, badgeStartX, (baseCardH - starS) / 2, starS, starS, 0.0f, 0.0f, 96, 96, 96, 96);
            guiGraphics.method_51433(font, xpVal, badgeStartX + starS + 2, (baseCardH - 8) / 2, 0x006064, false);

            // Textos de título y descripción
            String title = q.getTitle() + ": " + q.getDescription();
            // The title and description line may take the card width minus 135 px.
            int maxTitleW = baseListW - 135;
            if (font.method_1727(title) > maxTitleW) {
                // Text that is too long is trimmed by method_27523 to 8 px less than the limit and
                // given "...".
                title = font.method_27523(title, maxTitleW - 8) + "...";
            }
            guiGraphics.method_51433(font, title, 52, 5, 0x263238, false);

            // Barra de progreso de misión interna minimalista
            int mBarW = Math.min(130, baseListW - 190);
            int mBarH = 4;
            int mBarX = 52;
            int mBarY = 21;
            bevelFill(guiGraphics, mBarX, mBarY, mBarX + mBarW, mBarY + mBarH, 1, 0xFFCFD8DC);
            
            // Progress is clamped to 0..1 before the fill is computed.
            float qRatio = class_3532.method_15363((float) current / q.getTarget(), 0.0f, 1.0f);
            int qFill = (int)(mBarW * qRatio);
            if (qFill > 0) bevelFill(guiGraphics, mBarX, mBarY, mBarX + qFill, mBarY + mBarH, 1, 0xFFFF8F00);
            
            String progStr = current + "/" + q.getTarget();
            guiGraphics.method_51433(font, progStr, mBarX + mBarW + 6, 19, 0x546E7A, false);

            // Botón de acción interactivo (local)
            int btnW = 68;
            int btnH = 20;
            int localBtnX = baseListW - btnW - 8;
            int localBtnY = (baseCardH - btnH) / 2;
            
            // Local button coordinates are scaled back to canvas units for hover and the claim
            // hitbox.
            int realBtnX = listX + (int)(localBtnX * questScale);
            int realBtnY = y + (int)(localBtnY * questScale);
            int realBtnW = (int)(btnW * questScale);
            int realBtnH = (int)(btnH * questScale);
            
            boolean isBtnHovered = mouseX >= realBtnX && mouseX <= realBtnX + realBtnW && mouseY >= realBtnY && mouseY <= realBtnY + realBtnH;
            // Tested per card, but it depends only on the selected week.
            boolean isWeekLocked = questCategory > 0 && !LorviDorClientState.isWeekUnlocked(questCategory);

            // Button states in priority order: claimed, week locked, completed (the only state
            // that gets a claim hitbox), then in progress.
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
                
                if (!isEditMode) {
                    // Only completed, unclaimed quests in an unlocked week get this hitbox.
                    questHitboxes.add(new QuestHitbox(realBtnX, realBtnY, realBtnW, realBtnH, q.getId()));
                }
            } else {
                bevelFill(guiGraphics, localBtnX, localBtnY, localBtnX + btnW, localBtnY + btnH, 1, 0xFFB0BEC5);
                String progText = LorviDorI18n.t("gui.in_progress");
                guiGraphics.method_51433(font, progText, localBtnX + (btnW - font.method_1727(progText)) / 2, localBtnY + (btnH - 8) / 2, 0xFFFFFFFF, true);
            }

            qPose.method_22909();
        }

        // ── Barra de Desplazamiento (Scrollbar) ──
        if (quests.size() > visibleCount) {
            // The scrollbar is 8 px right of the list and only drawn when some quests are hidden,
            // which also keeps maxScroll above 0 for the division below.
            int scrollTrackX = listX + listW + 8;
            int scrollTrackY = startY;
            // The track spans the visible cards without the trailing gap.
            int scrollTrackH = visibleCount * (cardH + gap) - gap;
            
            bevelFill(guiGraphics, scrollTrackX, scrollTrackY, scrollTrackX + 3, scrollTrackY + scrollTrackH, 1, 0x22000000);
            
            // Ratio of the current offset to the largest offset.
            float scrollRatio = (float)questScrollOffset / maxScroll;
            // With a 162 px track and 4 of 10 visible, the thumb is 64 px; at offset 3 of 6 it
            // starts (162 - 64) × 0.5 = 49 px down. It is never shorter than 14 px.
            int thumbH = Math.max(14, scrollTrackH * visibleCount / quests.size());
            int thumbY = scrollTrackY + (int)((scrollTrackH - thumbH) * scrollRatio);
            bevelFill(guiGraphics, scrollTrackX, thumbY, scrollTrackX + 3, thumbY + thumbH, 1, 0xFFFFB300);
        }

        String questHints = LorviDorI18n.t("gui.hints_quests");
        // Same position as the rewards hint.
        guiGraphics.method_51433(font, questHints, 14, 274, 0x546E7A, false);
    }

    /**
     * Only the index, the title pop and the sound change here; the carousel follows by easing
     * toward the new target over the next frames.
     */
    private void selectPrevTier() {
        if (selectedTierIndex > 0) {
            selectedTierIndex--;
            selectionPunch = 1.25f;
            playClickSound();
        }
    }

    /**
     * The upper bound is read from the current tier list on each call.
     */
    private void selectNextTier() {
        if (selectedTierIndex < LorviDorClientState.getTiers().size() - 1) {
            selectedTierIndex++;
            selectionPunch = 1.25f;
            playClickSound();
        }
    }

    private void openVipStore() {
        playClickSound();
        class_310 mc = class_310.method_1551();
        String url = LorviDorClientState.getStoreUrl();
        // A missing player only skips the chat line; the check still returns early.
        if (url == null || url.isEmpty() || (!url.startsWith("http://") && !url.startsWith("https://"))) {
            if (mc.field_1724 != null) {
                mc.field_1724.method_43496(class_2561.method_43470("§e★ Visita la tienda de nuestro servidor para adquirir el Pase VIP."));
            }
            return;
        }
        if (mc.field_1724 != null) {
            mc.field_1724.method_43496(
                class_2561.method_43470("§6§l★ Tienda Oficial: §b§n" + url)
            );
        }
        // The URL is opened inside the callback, so nothing opens when the player declines.
        mc.method_1507(new class_407((confirmed) -> {
            if (confirmed) {
                class_156.method_668().method_673(URI.create(url));
            }
            mc.method_1507(this);
        }, url, true));
    }

    /**
     * The highest week among the loaded quests, but never below 9, so weeks 1 to 9 can be browsed
     * even when they have no quests.
     */
    private int getMaxQuestWeek() {
        int max = 9;
        for (LorviDorQuest q : LorviDorClientState.getQuests()) {
            if (q.getWeek() > max) max = q.getWeek();
        }
        return max;
    }

    /**
     * Builds a new list on each call, in client-state order.
     */
    private List<LorviDorQuest> getFilteredQuests() {
        List<LorviDorQuest> all = LorviDorClientState.getQuests();
        List<LorviDorQuest> filtered = new ArrayList<>();
        for (LorviDorQuest q : all) {
            // Category 0 keeps daily quests; any other value keeps quests whose week equals it,
            // without looking at isDaily.
            if (questCategory == 0) {
                if (q.isDaily()) filtered.add(q);
            } else {
                if (q.getWeek() == questCategory) filtered.add(q);
            }
        }
        return filtered;
    }

    /**
     * Does nothing for a locked week. Otherwise plays the sound and particles, even when nothing
     * qualifies, then sends one ClaimQuestPayload for each completed, unclaimed quest of the
     * current view.
     */
    private void triggerClaimAllMissions() {
        if (questCategory > 0 && !LorviDorClientState.isWeekUnlocked(questCategory)) return;
        playClaimSound();
        // Uses the last drawn button centre, or 256,48 while none has been recorded.
        int px = (lastClaimBtnX > 0) ? lastClaimBtnX : 256;
        int py = (lastClaimBtnY > 0) ? lastClaimBtnY : 48;
        spawnClaimParticles(px, py);
        // Each claimed quest id is added to the local claimed set right after its payload is sent,
        // so a second press in the same frame sends nothing again.
        for (LorviDorQuest q : getFilteredQuests()) {
            int current = LorviDorClientState.getQuestProgress().getOrDefault(q.getId(), 0);
            if (current >= q.getTarget() && !LorviDorClientState.getClaimedQuests().contains(q.getId())) {
                ClientPlayNetworking.send(new ClaimQuestPayload(q.getId()));
                LorviDorClientState.getClaimedQuests().add(q.getId());
            }
        }
    }

    /**
     * Adds 28 particles at the given canvas point.
     */
    private void spawnClaimParticles(int x, int y) {
        for (int i = 0; i < 28; i++) {
            float angle = (float) (Math.random() * Math.PI * 2.0);
            float speed = (float) (1.8 + Math.random() * 4.0);
            float vx = (float) Math.cos(angle) * speed;
            // Speed is 1.8 to 5.8 in a random direction, with 1.8 subtracted from vy so the burst
            // leans upward.
            float vy = (float) Math.sin(angle) * speed - 1.8f;
            int color = Math.random() > 0.5 ? 0xFFFFD700 : 0xFFFF9800;
            // Sizes range from 2.2 to 5.0, and each particle lives 28 frame units.
            particles.add(new GuiParticle(x, y, vx, vy, color, (float) (2.2 + Math.random() * 2.8), 28.0f));
        }
    }

    /**
     * Moves, ages, fades and draws every particle, removing any whose life runs out.
     */
    private void renderParticles(class_332 guiGraphics) {
        long now = System.nanoTime();
        // Elapsed time expressed in 60 FPS frames, capped to avoid large jumps
        float steps = (lastParticleNanos == 0L) ? 1.0f : class_3532.method_15363((now - lastParticleNanos) / 1.6666667E07F, 0.0f, 3.0f);
        lastParticleNanos = now;
        Iterator<GuiParticle> it = particles.iterator();
        while (it.hasNext()) {
            GuiParticle p = it.next();
            // Motion is scaled by steps, so speed stays the same at any frame rate; a 33 ms gap
            // gives about 2 steps.
            p.x += p.vx * steps;
            p.y += p.vy * steps;
            // Gravity is added after the position update, per step.
            p.vy += 0.12f * steps;
            p.life -= steps;
            if (p.life <= 0.0f) {
                it.remove();
                continue;
            }
            // Alpha falls linearly with remaining life: at 14 of 28 it is 127.
            float alpha = p.life / p.maxLife;
            int alphaValue = (int) (alpha * 255.0f);
            int col = (alphaValue << 24) | (p.color & 0xFFFFFF);
            // Drawn in canvas units because this runs inside the canvas transform.
            guiGraphics.method_25294((int) p.x, (int) p.y, (int) (p.x + p.size), (int) (p.y + p.size), col);
        }
    }

    /**
     * Shows at most one tooltip and returns on the first match: on the rewards tab the banner is
     * checked before the cards, and on the quests tab the cards in drawing order.
     */
    private void renderTooltips(class_332 guiGraphics, class_327 font, int vMouseX, int vMouseY, int mouseX, int mouseY) {
        if (activeTab == 0) {
            // The banner needs both recorded tier and reward fields, which stay null until the
            // rewards page has drawn once.
            if (bannerTier != null && bannerReward != null &&
                    vMouseX >= bannerHitX && vMouseX <= bannerHitX + bannerHitW &&
                    vMouseY >= bannerHitY && vMouseY <= bannerHitY + bannerHitH) {

                List<class_2561> tip = new ArrayList<>();
                tip.add(class_2561.method_43470(
                        bannerTier.isPremium() ? "§6★ Nivel VIP " + bannerTier.getTier() : "§b■ Nivel Gratis " + bannerTier.getTier()
                ));
                // The name falls back from the custom name to the stack's display name, and then
                // to the raw item id.
                String name = !bannerReward.getCustomName().isEmpty() ? bannerReward.getCustomName()
                        : (!bannerStack.method_7960() ? bannerStack.method_7964().getString() : bannerReward.getItemId());
                if (bannerReward.getCount() > 1) name += " §7(x" + bannerReward.getCount() + ")";
                tip.add(class_2561.method_43470("§f§l" + name));
                // Descriptions are wrapped to 220 px in grey lines.
                if (!bannerReward.getDescription().isEmpty()) tip.addAll(wrapDescription(bannerReward.getDescription(), 220, font));
                if (!bannerReward.getCommand().isEmpty()) tip.add(class_2561.method_43470("§e⚡ Incluye recompensas adicionales de servidor"));
                guiGraphics.method_51434(font, tip, mouseX, mouseY);
                return;
            }
            for (CardHitbox box : cardHitboxes) {
                if (vMouseX >= box.x && vMouseX <= box.x + box.w && vMouseY >= box.y && vMouseY <= box.y + box.h) {
                    // The card tooltip takes the premium reward for any premium tier, without the
                    // emptiness fallback used for drawing.
                    LorviDorReward r = box.tier != null ? (box.tier.isPremium() ? box.tier.getPremiumReward() : box.tier.getFreeReward()) : null;
                    // A rich tooltip needs a custom name or a description; otherwise the stack's
                    // own item tooltip is shown, and nothing for an empty stack.
                    if (r != null && (!r.getCustomName().isEmpty() || !r.getDescription().isEmpty())) {
                        List<class_2561> tip = new ArrayList<>();
                        tip.add(class_2561.method_43470(
                                box.tier.isPremium() ? "§6★ Nivel VIP " + box.tier.getTier() : "§b■ Nivel Gratis " + box.tier.getTier()
                        ));
                        String name = !r.getCustomName().isEmpty() ? r.getCustomName()
                                : (!box.stack.method_7960() ? box.stack.method_7964().getString() : r.getItemId());
                        if (r.getCount() > 1) name += " §7(x" + r.getCount() + ")";
                        tip.add(class_2561.method_43470("§f§l" + name));
                        if (!r.getDescription().isEmpty()) tip.addAll(wrapDescription(r.getDescription(), 220, font));
                        if (!r.getCommand().isEmpty()) tip.add(class_2561.method_43470("§e⚡ Incluye recompensas adicionales de servidor"));
                        guiGraphics.method_51434(font, tip, mouseX, mouseY);
                        return;
                    } else if (!box.stack.method_7960()) {
                        // Falls back to the item's own tooltip when the reward carries no custom
                        // text.
                        guiGraphics.method_51446(font, box.stack, mouseX, mouseY);
                        return;
                    }
                }
            }
        } else if (activeTab == 1) {
            // The quest tooltip repeats title, description, progress and XP, using progress alone
            // for the status line.
            for (QuestCardHitbox qBox : questCardHitboxes) {
                if (vMouseX >= qBox.x && vMouseX <= qBox.x + qBox.w && vMouseY >= qBox.y && vMouseY <= qBox.y + qBox.h) {
                    List<class_2561> lines = new ArrayList<>();
                    lines.add(class_2561.method_43470("§6★ §l" + qBox.quest.getTitle()));
                    lines.add(class_2561.method_43470("§7" + qBox.quest.getDescription()));
                    int current = LorviDorClientState.getQuestProgress().getOrDefault(qBox.quest.getId(), 0);
                    boolean isDone = current >= qBox.quest.getTarget();
                    String status = isDone ? "§a✔ Completada" : "§eEn curso";
                    lines.add(class_2561.method_43470("§fProgreso: §b" + current + "/" + qBox.quest.getTarget() + " (" + status + "§b)"));
                    lines.add(class_2561.method_43470("§fRecompensa: §e+" + qBox.quest.getXpReward() + " XP"));
                    guiGraphics.method_51434(font, lines, mouseX, mouseY);
                    return;
                }
            }
        }
    }

    /**
     * Key order matters: edit-mode toggle, the pass key, edit-mode keys, tab keys, the theme key,
     * close, navigation, claim, and finally the superclass. Each handled key returns true so it
     * goes no further.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Either the Control or the Super modifier counts as Ctrl.
        boolean isCtrl = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0 || (modifiers & GLFW.GLFW_MOD_SUPER) != 0;
        // This is checked before everything else, so edit mode can be entered and left from any
        // state. It must stay ahead of the plain E tab switch further down, or the Ctrl
        // combination would switch tabs instead.
        if ((isCtrl && keyCode == GLFW.GLFW_KEY_E) || keyCode == GLFW.GLFW_KEY_F6) {
            toggleEditMode();
            return true;
        }
        // The key bound to open the pass closes it again, except in edit mode, where it is left to
        // the rules below.
        if (!isEditMode && LorviDorModClient.getOpenPassKey() != null && LorviDorModClient.getOpenPassKey().method_1417(keyCode, scanCode)) {
            method_25419();
            return true;
        }
        // Edit-mode keys are handled before the navigation keys below. With a widget selected, the
        // arrow keys nudge that widget and never reach tier or quest navigation. Ctrl+S saves rather
        // than scrolling.
        if (isEditMode) {
            LorviDorLayout layout = LorviDorClientState.getLayout();
            // The nudge and scale keys only act when a widget is selected and has a layout entry.
            if (selectedWidgetId != null) {
                LorviDorLayout.WidgetLayout wl = layout.getWidget(selectedWidgetId);
                if (wl != null) {
                    boolean shift = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
                    // Shift makes each nudge 10 canvas units instead of 1.
                    int step = shift ? 10 : 1;
                    if (keyCode == GLFW.GLFW_KEY_LEFT) { wl.setOffsetX(wl.getOffsetX() - step); return true; }
                    if (keyCode == GLFW.GLFW_KEY_RIGHT) { wl.setOffsetX(wl.getOffsetX() + step); return true; }
                    if (keyCode == GLFW.GLFW_KEY_UP) { wl.setOffsetY(wl.getOffsetY() - step); return true; }
                    if (keyCode == GLFW.GLFW_KEY_DOWN) { wl.setOffsetY(wl.getOffsetY() + step); return true; }
                    if (keyCode == GLFW.GLFW_KEY_EQUAL || keyCode == GLFW.GLFW_KEY_KP_ADD) {
                        // The widget's top-left from this frame's widget box is passed to
                        // updateOffsetFromAbsolute after the scale change; a widget with no box
                        // this frame passes 0,0.
                        int absX = 0, absY = 0;
                        for (WidgetBox wb : widgetBoxes) { if (wb.id.equals(selectedWidgetId)) { absX = wb.x; absY = wb.y; break; } }
                        wl.setScale(wl.getScale() + 0.05f);
                        wl.updateOffsetFromAbsolute(absX, absY, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
                        return true;
                    }
                    if (keyCode == GLFW.GLFW_KEY_MINUS || keyCode == GLFW.GLFW_KEY_KP_SUBTRACT) {
                        int absX = 0, absY = 0;
                        for (WidgetBox wb : widgetBoxes) { if (wb.id.equals(selectedWidgetId)) { absX = wb.x; absY = wb.y; break; } }
                        wl.setScale(wl.getScale() - 0.05f);
                        wl.updateOffsetFromAbsolute(absX, absY, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
                        return true;
                    }
                }
            }
            // Ctrl+S saves only in edit mode; outside it, S falls through to the quest scroll
            // below.
            if (isCtrl && keyCode == GLFW.GLFW_KEY_S) {
                LorviDorClientState.saveLayout();
                class_310.method_1551().field_1705.method_1758(class_2561.method_43470("§a✔ Layout guardado correctamente"), false);
                playClaimSound();
                return true;
            }
            // Ctrl+R resets the layout through client state.
            if (isCtrl && keyCode == GLFW.GLFW_KEY_R) {
                LorviDorClientState.resetLayout();
                class_310.method_1551().field_1705.method_1758(class_2561.method_43470("§e↺ Layout restablecido por defecto"), false);
                playClickSound();
                return true;
            }
            // Inside edit mode, Escape only leaves edit mode and is not passed on to the superclass.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                toggleEditMode();
                return true;
            }
        }

        // Reached in edit mode too when no earlier rule took the key; plain E lands here because
        // Ctrl+E was caught at the top.
        if (keyCode == GLFW.GLFW_KEY_Q) { switchTab(0); return true; }
        if (keyCode == GLFW.GLFW_KEY_E) { switchTab(1); return true; }

        // T changes the theme only in edit mode, cycling between 0 and 1, and saves the layout at
        // once.
        if (keyCode == GLFW.GLFW_KEY_T && isEditMode) {
            LorviDorLayout l = LorviDorClientState.getLayout();
            if (l != null) {
                // The theme value wraps: 1 + 1 becomes 0.
                int nextTheme = (l.getUiTheme() + 1) % 2;
                l.setUiTheme(nextTheme);
                LorviDorClientState.saveLayout();
                String tName = nextTheme == 1 ? "§c● Pokédex Clásica" : "§9★ Cobalto & Oro";
                class_310.method_1551().field_1705.method_1758(class_2561.method_43470("§6Tema cambiado a: " + tName), false);
                playClickSound();
            }
            return true;
        }

        // B closes outside edit mode through the same method_25419 as the back button.
        if (keyCode == GLFW.GLFW_KEY_B && !isEditMode) { method_25419(); return true; }

        // Left or A goes to the previous tier on the rewards tab and the previous week on the
        // quests tab; the key is consumed either way. With a widget selected in edit mode the
        // arrow keys never get here.
        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_A) {
            if (activeTab == 0) { selectPrevTier(); }
            else if (activeTab == 1 && questCategory > 0) { questCategory--; questScrollOffset = 0; playClickSound(); }
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT || keyCode == GLFW.GLFW_KEY_D) {
            if (activeTab == 0) { selectNextTier(); }
            else if (activeTab == 1 && questCategory < getMaxQuestWeek()) { questCategory++; questScrollOffset = 0; playClickSound(); }
            return true;
        }
        // Up, W, Down and S only scroll on the quests tab; on the rewards tab they fall through.
        if ((keyCode == GLFW.GLFW_KEY_UP || keyCode == GLFW.GLFW_KEY_W) && activeTab == 1) {
            if (questScrollOffset > 0) { questScrollOffset--; playClickSound(); }
            return true;
        }
        // The upper bound uses visibleQuestsCount from the last missions render.
        if ((keyCode == GLFW.GLFW_KEY_DOWN || keyCode == GLFW.GLFW_KEY_S) && activeTab == 1) {
            int maxScroll = Math.max(0, getFilteredQuests().size() - visibleQuestsCount);
            if (questScrollOffset < maxScroll) { questScrollOffset++; playClickSound(); }
            return true;
        }

        // Space or Enter claims the selected tier on the rewards tab, or the first claimable quest
        // on the quests tab.
        if (keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_ENTER) {
            if (activeTab == 0) {
                List<LorviDorTier> allTiers = LorviDorClientState.getTiers();
                if (selectedTierIndex < allTiers.size()) {
                    LorviDorTier tier = allTiers.get(selectedTierIndex);
                    int playerLevel = LorviDorClientState.getLevel();
                    boolean isClaimed = tier.isPremium() ? LorviDorClientState.getClaimedPremium().contains(tier.getTier()) : LorviDorClientState.getClaimedFree().contains(tier.getTier());
                    // A premium tier without VIP only shows a message, before any level or claimed
                    // check.
                    if (tier.isPremium() && !LorviDorClientState.isVip()) {
                        playClickSound();
                        class_310.method_1551().field_1705.method_1758(class_2561.method_43470(LorviDorI18n.t("gui.vip_required")), false);
                    } else if (playerLevel >= tier.getTier() && !isClaimed) {
                        // Claimed tiers are skipped here, so repeated presses send nothing more;
                        // particles come from a fixed canvas point.
                        claimTier(tier.getTier(), tier.isPremium(), 256, 248);
                    }
                }
                return true;
            } else {
                // Claims only the first completed, unclaimed quest
                for (LorviDorQuest q : getFilteredQuests()) {
                    // Stops after the first qualifying quest, so each press claims one quest.
                    int current = LorviDorClientState.getQuestProgress().getOrDefault(q.getId(), 0);
                    if (current >= q.getTarget() && !LorviDorClientState.getClaimedQuests().contains(q.getId())) {
                        playClaimSound();
                        spawnClaimParticles(256, 144);
                        ClientPlayNetworking.send(new ClaimQuestPayload(q.getId()));
                        LorviDorClientState.getClaimedQuests().add(q.getId());
                        return true;
                    }
                }
                return true;
            }
        }

        // C claims all on the active tab, the same as clicking that tab's claim button.
        if (keyCode == GLFW.GLFW_KEY_C) {
            if (activeTab == 0) triggerClaimAll();
            else triggerClaimAllMissions();
            return true;
        }

        // Keys not handled above go to the superclass.
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Sends the claim and adds the tier number to the matching local set right away, so the card
     * shows as claimed before any server reply.
     */
    private void claimTier(int tierNumber, boolean isPremiumTrack, int particleX, int particleY) {
        playClaimSound();
        spawnClaimParticles(particleX, particleY);
        ClientPlayNetworking.send(new ClaimRewardPayload(tierNumber, isPremiumTrack));
        // The set depends on the track flag passed in, which callers take from the tier's premium
        // flag.
        if (isPremiumTrack) {
            LorviDorClientState.getClaimedPremium().add(tierNumber);
        } else {
            LorviDorClientState.getClaimedFree().add(tierNumber);
        }
    }

    /**
     * Sends a single ClaimAllPayload(true) and marks locally every tier up to the player's level:
     * free tiers always, premium tiers only for VIP players.
     */
    private void triggerClaimAll() {
        playClaimSound();
        // Uses the last drawn button centre, or 442,120 before one has been recorded.
        int px = lastClaimBtnX > 0 ? lastClaimBtnX : 442;
        int py = lastClaimBtnY > 0 ? lastClaimBtnY : 120;
        spawnClaimParticles(px, py);
        // The sound, particles and payload happen even when nothing is claimable.
        ClientPlayNetworking.send(new ClaimAllPayload(true));
        boolean isVip = LorviDorClientState.isVip();
        // The loop marks tiers already claimed again, which leaves the sets unchanged.
        for (LorviDorTier t : LorviDorClientState.getTiers()) {
            if (LorviDorClientState.getLevel() >= t.getTier()) {
                if (!t.isPremium()) {
                    LorviDorClientState.getClaimedFree().add(t.getTier());
                } else if (isVip) {
                    LorviDorClientState.getClaimedPremium().add(t.getTier());
                }
            }
        }
    }

    /**
     * Order: editor panel buttons, then widget selection in edit mode, then action hitboxes, then
     * tier cards or quest claim buttons. The first hit returns true. Since edit mode adds no
     * actions, the editor's own boxes take every click there, and a click on empty canvas only
     * clears the selection.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {

        // Recalcular transformación virtual a la pantalla real
        float canvasScale = Math.min(field_22789 / (float) VIRTUAL_WIDTH, field_22790 / (float) VIRTUAL_HEIGHT);
        float canvasX = (field_22789 - VIRTUAL_WIDTH * canvasScale) / 2.0f;
        float canvasY = (field_22790 - VIRTUAL_HEIGHT * canvasScale) / 2.0f;

        // Inverse map coordinates from actual format to virtual canvas (Fit)
        double vMouseX = (mouseX - canvasX) / canvasScale;
        // Kept as doubles, so edges are tested with fractional precision.
        double vMouseY = (mouseY - canvasY) / canvasScale;

        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) { // Botón Izquierdo

            // A) Si está en Modo Edición, priorizar clics de Editor
            if (isEditMode) {
                // Coordenadas de botones de editor (centrados horizontalmente arriba)
                int editorPanelW = 180;
                // These coordinates must match renderEditorOverlay: the panel starts at x 166, and
                // the Save, Reset and Exit buttons sit at x 172, 230 and 288, each 52x12 at y 6.
                int editorPanelX = (VIRTUAL_WIDTH - editorPanelW) / 2;
                int editorPanelY = 4;

                // Sub-botones de editor (sin Scale controls)
                int btnW = 52;
                int btnH = 12;

                // SAVE Button
                int saveX = editorPanelX + 6;
                // The three buttons share one row 2 px below the panel top.
                int saveY = editorPanelY + 2;

                // RESET Button
                int resetX = saveX + btnW + 6;
                int resetY = editorPanelY + 2;

                // EXIT EDITOR Button
                int exitX = resetX + btnW + 6;
                int exitY = editorPanelY + 2;

                // En click de SAVE
                if (vMouseX >= saveX && vMouseX <= saveX + btnW && vMouseY >= saveY && vMouseY <= saveY + btnH) {
                    // Saving shows a message and plays the claim sound.
                    LorviDorClientState.saveLayout();
                    class_310.method_1551().field_1705.method_1758(
                            class_2561.method_43470("§a✔ Layout guardado correctamente"), false);
                    playClaimSound();
                    return true;
                }

                // En click de RESET
                if (vMouseX >= resetX && vMouseX <= resetX + btnW && vMouseY >= resetY
                        && vMouseY <= resetY + btnH) {
                    LorviDorClientState.resetLayout();
                    class_310.method_1551().field_1705.method_1758(
                            class_2561.method_43470("§e↺ Posiciones y tamaños restablecidos"), false);
                    playClickSound();
                    return true;
                }

                // En click de EXIT EDITOR
                if (vMouseX >= exitX && vMouseX <= exitX + btnW && vMouseY >= exitY && vMouseY <= exitY + btnH) {
                    toggleEditMode();
                    return true;
                }

                // Iniciar arrastre de widget seleccionado
                for (int i = widgetBoxes.size() - 1; i >= 0; i--) {
                    // The search runs from the last box, so a widget added later in the frame
                    // wins; the claim button, added after the season card, takes clicks where they
                    // overlap.
                    WidgetBox wb = widgetBoxes.get(i);
                    if (vMouseX >= wb.x && vMouseX <= wb.x + wb.w
                            && vMouseY >= wb.y && vMouseY <= wb.y + wb.h) {
                        selectedWidgetId = wb.id;
                        isDraggingWidget = true;

                        // Guardar coordenadas iniciales del arrastre
                        dragStartX = (int) vMouseX;
                        dragStartY = (int) vMouseY;

                        // The offsets are copied only if the widget has a layout entry.
                        LorviDorLayout.WidgetLayout wl = LorviDorClientState.getLayout().getWidget(wb.id);
                        if (wl != null) {
                            initialOffsetX = wl.getOffsetX();
                            initialOffsetY = wl.getOffsetY();
                        }

                        playClickSound();
                        return true;
                    }
                }

                // Deseleccionar si se clica en lienzo vacío
                selectedWidgetId = null;
                // Clearing the selection also stops any drag; the click then falls to action
                // hitboxes, which are empty in edit mode.
                isDraggingWidget = false;
            }

            // B) Hitboxes de Acciones Rápidas (Botones normales)
            for (ActionHitbox action : actionHitboxes) {
                // The first containing hitbox runs, in the order they were added this frame.
                if (vMouseX >= action.x && vMouseX <= action.x + action.w && vMouseY >= action.y
                        && vMouseY <= action.y + action.h) {
                    action.action.run();
                    return true;
                }
            }

            // C) Hitboxes de Tarjetas de Tier en tab visual
            if (activeTab == 0 && !isEditMode) {
                // Card and quest clicks are ignored in edit mode, even though card hitboxes are
                // still recorded there.
                for (CardHitbox box : cardHitboxes) {
                    if (vMouseX >= box.x && vMouseX <= box.x + box.w && vMouseY >= box.y
                            && vMouseY <= box.y + box.h) {
                        // One click both selects the card and, if claimable, claims it.
                        selectedTierIndex = box.tierIndex;
                        selectionPunch = 1.25f; // Pop-up de selección
                        playClickSound();

                        // The claim test matches the Space/Enter path: VIP first, then level and
                        // claimed state.
                        int playerLevel = LorviDorClientState.getLevel();
                        boolean isClaimed = box.tier.isPremium()
                                ? LorviDorClientState.getClaimedPremium().contains(box.tier.getTier())
                                : LorviDorClientState.getClaimedFree().contains(box.tier.getTier());

                        // Verificar VIP
                        boolean hasVip = !box.tier.isPremium() || LorviDorClientState.isVip();

                        // A premium tier without VIP only shows a message; the selection still
                        // moves.
                        if (box.tier.isPremium() && !hasVip) {
                            // Notificar requerimiento VIP
                            class_310.method_1551().field_1705
                                    .method_1758(class_2561.method_43470(LorviDorI18n.t("gui.vip_required")), false);
                        } else if (playerLevel >= box.tier.getTier() && !isClaimed) {
                            // Reclamar la recompensa directamente
                            claimTier(
                                    box.tier.getTier(),
                                    box.tier.isPremium(),
                                    box.x + box.w / 2,
                                    box.y + box.h / 2);
                        }
                        return true;
                    }
                }
            } else if (activeTab == 1 && !isEditMode) {
                // Hitboxes de Misiones
                for (QuestHitbox q : questHitboxes) {
                    // No week check is needed here, since locked weeks never get quest claim
                    // hitboxes.
                    if (vMouseX >= q.x && vMouseX <= q.x + q.w && vMouseY >= q.y && vMouseY <= q.y + q.h) {
                        playClaimSound();
                        spawnClaimParticles(q.x + q.w / 2, q.y + q.h / 2);
                        ClientPlayNetworking.send(new ClaimQuestPayload(q.questId));
                        LorviDorClientState.getClaimedQuests().add(q.questId);
                        return true;
                    }
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Moves the selected widget while a left-button drag that started on a widget box is in
     * progress.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        float canvasScale = Math.min(field_22789 / (float) VIRTUAL_WIDTH, field_22790 / (float) VIRTUAL_HEIGHT);
        float canvasX = (field_22789 - VIRTUAL_WIDTH * canvasScale) / 2.0f;
        float canvasY = (field_22790 - VIRTUAL_HEIGHT * canvasScale) / 2.0f;

        double vMouseX = (mouseX - canvasX) / canvasScale;
        double vMouseY = (mouseY - canvasY) / canvasScale;

        // All four conditions must hold; otherwise the event goes to the superclass.
        if (isEditMode && isDraggingWidget && selectedWidgetId != null && button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            LorviDorLayout.WidgetLayout wl = LorviDorClientState.getLayout().getWidget(selectedWidgetId);
            if (wl != null) {
                // Calcular delta de movimiento relativo
                int deltaX = (int) vMouseX - dragStartX;
                // The delta is in whole canvas units, truncated on both ends.
                int deltaY = (int) vMouseY - dragStartY;

                // The offset is set from the start values, not added to, so each event places the
                // widget from scratch.
                wl.setOffsetX(initialOffsetX + deltaX);
                wl.setOffsetY(initialOffsetY + deltaY);
                return true;
            }
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * A left release ends any widget drag; the superclass still gets the event.
     */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Other buttons leave the drag state alone.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && isDraggingWidget) {
            isDraggingWidget = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * In edit mode the wheel scales the hovered widget, or else the selected one; otherwise it
     * steps tiers or scrolls quests.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        float canvasScale = Math.min(field_22789 / (float) VIRTUAL_WIDTH, field_22790 / (float) VIRTUAL_HEIGHT);
        float canvasX = (field_22789 - VIRTUAL_WIDTH * canvasScale) / 2.0f;
        float canvasY = (field_22790 - VIRTUAL_HEIGHT * canvasScale) / 2.0f;

        double vMouseX = (mouseX - canvasX) / canvasScale;
        double vMouseY = (mouseY - canvasY) / canvasScale;

        // Uses the same canvas mapping as the click handler.
        if (isEditMode) {
            // Check if hovering over a widget or use the currently selected widget
            String hoveredId = null;
            // Searches from the last box, like the click handler, so the topmost widget is picked.
            for (int i = widgetBoxes.size() - 1; i >= 0; i--) {
                WidgetBox wb = widgetBoxes.get(i);
                if (vMouseX >= wb.x && vMouseX <= wb.x + wb.w && vMouseY >= wb.y && vMouseY <= wb.y + wb.h) {
                    hoveredId = wb.id;
                    break;
                }
            }

            // Hovering a widget also selects it before its scale changes.
            String targetId = (hoveredId != null) ? hoveredId : selectedWidgetId;
            if (targetId != null) {
                // Select the target widget
                selectedWidgetId = targetId;
                LorviDorLayout.WidgetLayout wl = LorviDorClientState.getLayout().getWidget(targetId);
                if (wl != null) {
                    // Up scrolls up (increase scale by 0.05), down scrolls down (decrease by 0.05),
                    // a sideways scroll leaves the scale as it is
                    float step = Math.signum((float) verticalAmount) * 0.05f;
                    // Rounded to two decimals so float drift does not build up: 0.95 + 0.05 gives
                    // 1.0, not 1.0000001. A purely sideways scroll gives step 0 but still plays
                    // the sound.
                    float newScale = (float) (Math.round((wl.getScale() + step) * 100.0) / 100.0);
                    wl.setScale(newScale);
                    playHoverSound();
                    return true;
                }
            }
            // Every wheel event is consumed in edit mode, even with no target.
            return true; // Block background GUI scroll when in edit mode
        } else if (activeTab == 0) {
            // Hacer scroll entre tiers / recompensas
            if (verticalAmount < 0) {
                selectNextTier();
                return true;
            } else if (verticalAmount > 0) {
                selectPrevTier();
                return true;
            }
        } else {
            // Misiones
            int maxScroll = Math.max(0, getFilteredQuests().size() - visibleQuestsCount);
            // Down scrolls forward and up scrolls back; at either end the event goes to the
            // superclass.
            if (verticalAmount < 0 && questScrollOffset < maxScroll) {
                questScrollOffset++;
                playClickSound();
                return true;
            } else if (verticalAmount > 0 && questScrollOffset > 0) {
                questScrollOffset--;
                playClickSound();
                return true;
            }
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Used for navigation, tab changes and editor actions.
     */
    private void playClickSound() {
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_47978(
                        class_3417.field_15015, 1.2f));
    }

    /**
     * Used when the hovered carousel card changes and for editor wheel scaling.
     */
    private void playHoverSound() {
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_4758(class_3417.field_14725.comp_349(), 1.8f));
    }

    /**
     * Used for claims and for saving the layout.
     */
    private void playClaimSound() {
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_4758(class_3417.field_14709, 1.2f));
    }

    // ══════════════════════════════════════════
    //  EDITOR DE DISEÑO (LAYOUT EDITOR DRAG & SCALE)
    // ══════════════════════════════════════════

    private void toggleEditMode() {
        // Leaving edit mode clears the drag and the selection, so a new session starts with
        // nothing selected.
        isEditMode = !isEditMode;
        // Entering edit mode changes nothing else; the next frame stops adding action hitboxes.
        if (!isEditMode) {
            isDraggingWidget = false;
            selectedWidgetId = null;
        }
        playClickSound();
    }

    /**
     * Drawn inside the canvas transform, so the widget boxes and button positions are in canvas
     * units; the button positions must match the click handler.
     */
    private void renderEditorOverlay(class_332 guiGraphics, class_327 font, int mouseX, int mouseY) {
        LorviDorLayout layout = LorviDorClientState.getLayout();

        // Panel de Controles Flotante Superior
        int editorPanelW = 180;
        int editorPanelH = 16;
        // The 180 px panel is centred at the top: x 166 to 346.
        int editorPanelX = (VIRTUAL_WIDTH - editorPanelW) / 2;
        int editorPanelY = 4;

        // Panel principal
        guiGraphics.method_25294(editorPanelX, editorPanelY, editorPanelX + editorPanelW,
                editorPanelY + editorPanelH, 0xCC111118);
        guiGraphics.method_49601(editorPanelX, editorPanelY, editorPanelW, editorPanelH,
                0x884FC3F7); // Borde celeste

        // Dibujar botones de control interactivos con cálculo de hover de mouse directo
        int btnW = 52;
        int btnH = 12;

        // BOTÓN SAVE
        int saveX = editorPanelX + 6;
        int saveY = editorPanelY + 2;
        // Hover is computed here from canvas mouse units, independent of the click handler.
        boolean isSaveHov = mouseX >= saveX && mouseX <= saveX + btnW && mouseY >= saveY
                && mouseY <= saveY + btnH;
        guiGraphics.method_25294(saveX, saveY, saveX + btnW, saveY + btnH,
                isSaveHov ? 0xFF2E7D32 : 0xAA1B5E20);
        guiGraphics.method_49601(saveX, saveY, btnW, btnH, isSaveHov ? 0xFFA5D6A7 : 0x884CAF50);
        guiGraphics.method_51433(font, "✔ Guardar", saveX + 3, saveY + 2, 0xFFFFFF, false);

        // BOTÓN RESET
        int resetX = saveX + btnW + 6;
        int resetY = editorPanelY + 2;
        boolean isResetHov = mouseX >= resetX && mouseX <= resetX + btnW && mouseY >= resetY
                && mouseY <= resetY + btnH;
        guiGraphics.method_25294(resetX, resetY, resetX + btnW, resetY + btnH,
                isResetHov ? 0xFFD84315 : 0xAABF360C); // Rojo/Naranja de advertencia
        guiGraphics.method_49601(resetX, resetY, btnW, btnH, isResetHov ? 0xFFFFAB91 : 0x88FF5722);
        guiGraphics.method_51433(font, "↺ Reset", resetX + 5, resetY + 2, 0xFFFFFF, false);

        // BOTÓN EXIT
        int exitX = resetX + btnW + 6;
        int exitY = editorPanelY + 2;
        boolean isExitHov = mouseX >= exitX && mouseX <= exitX + btnW && mouseY >= exitY && mouseY <= exitY + btnH;
        guiGraphics.method_25294(exitX, exitY, exitX + btnW, exitY + btnH,
                isExitHov ? 0xFF37474F : 0xAA263238);
        guiGraphics.method_49601(exitX, exitY, btnW, btnH, isExitHov ? 0xFFCFD8DC : 0x8878909C);
        guiGraphics.method_51433(font, "✖ Salir", exitX + 5, exitY + 2, 0xFFFFFF, false);

        // Outlines interactivos para cada widget estructural mapeado
        for (WidgetBox wb : widgetBoxes) {
            // Each box is drawn in one of three styles: selected, hovered, or a faint outline.
            boolean isSel = wb.id.equals(selectedWidgetId);
            // A selected box that is also hovered uses the selected style.
            boolean isHov = mouseX >= wb.x && mouseX <= wb.x + wb.w && mouseY >= wb.y && mouseY <= wb.y + wb.h;

            // Dibujar recuadro edit
            if (isSel) {
                // Resaltado de widget activo
                guiGraphics.method_25294(wb.x, wb.y, wb.x + wb.w, wb.y + wb.h, 0x22FFB300); // Amarillo translúcido
                guiGraphics.method_49601(wb.x, wb.y, wb.w, wb.h, 0xFFFFD54F); // Amarillo

                // Pequeñas asas (handle points)
                int handleS = 4;
                int hCol = 0xFFFFB300;
                guiGraphics.method_25294(wb.x, wb.y, wb.x + handleS, wb.y + handleS, hCol);
                guiGraphics.method_25294(wb.x + wb.w - handleS, wb.y, wb.x + wb.w, wb.y + handleS, hCol);
                guiGraphics.method_25294(wb.x, wb.y + wb.h - handleS, wb.x + handleS, wb.y + wb.h, hCol);
                guiGraphics.method_25294(wb.x + wb.w - handleS, wb.y + wb.h - handleS, wb.x + wb.w, wb.y + wb.h, hCol);
            } else if (isHov) {
                guiGraphics.method_25294(wb.x, wb.y, wb.x + wb.w, wb.y + wb.h, 0x1A00E5FF); // Cian ultra translúcido
                guiGraphics.method_49601(wb.x, wb.y, wb.w, wb.h, 0xFF00E5FF); // Cian estructural
            } else {
                guiGraphics.method_49601(wb.x, wb.y, wb.w, wb.h, 0x33FFFFFF); // Blanco suave
            }

            // Etiqueta de Identificación del Widget
            if (isSel || isHov) {
                LorviDorLayout.WidgetLayout wl = layout.getWidget(wb.id);
                // The label shows the scale as a whole percentage; 1.15 shows 115%, and a box
                // without a layout entry shows 100%.
                int pct = wl != null ? Math.round(wl.getScale() * 100f) : 100;
                String tag = wb.displayName + " (" + pct + "%)";
                int tagW = font.method_1727(tag) + 6;
                int tagH = 10;
                // The label sits just above the box, or inside its top when it would come within 2
                // px of the canvas top.
                int tagY = wb.y - tagH - 2;
                if (tagY < 2)
                    tagY = wb.y + 2; // evitar salirse de pantalla arriba

                guiGraphics.method_25294(wb.x, tagY, wb.x + tagW, tagY + tagH, 0xDD111118); // Fondo oscuro
                guiGraphics.method_49601(wb.x, tagY, tagW, tagH, isSel ? 0xFFFFD54F : 0xFF00E5FF);
                guiGraphics.method_51433(font, tag, wb.x + 3, tagY + 1, isSel ? 0xFFFFD54F : 0xFFE0F7FA, false);
            }
        }
    }

    // ══════════════════════════════════════════
    //  UTILS & ITEMS
    // ══════════════════════════════════════════

    private class_1799 createItemStack(LorviDorReward reward) {
        // A null or empty reward gives an empty stack, which callers skip when drawing.
        if (reward == null || reward.isEmpty())
            return class_1799.field_8037;

        // Try Pokemon system items first
        String pokeSpec = extractPokemonSpec(reward.getCommand());
        // A reward with a Pokémon command gets a Pokémon item unless it also counts as an armor
        // set.
        if (pokeSpec != null && !isArmorSetReward(reward, null)) {
            class_1799 pokeStack = getPokemonItemStack(pokeSpec);
            if (!pokeStack.method_7960()) {
                if (!reward.getCustomName().isEmpty()) {
                    pokeStack.method_57379(class_9334.field_49631,
                            class_2561.method_43470(reward.getCustomName()));
                }
                return pokeStack;
            }
        }

        // Falls back to the registry item for the reward id with the reward's count; any
        // exception, including an unparsable id, gives an empty stack.
        try {
            class_2960 loc = class_2960.method_60654(reward.getItemId());
            class_1792 item = class_7923.field_41178.method_10223(loc);
            // Air is treated as no item.
            if (item != null && item != class_1802.field_8162) {
                class_1799 stack = new class_1799(item, reward.getCount());
                if (!reward.getCustomName().isEmpty()) {
                    stack.method_57379(class_9334.field_49631,
                            class_2561.method_43470(reward.getCustomName()));
                }
                return stack;
            }
        } catch (Exception ignored) {
        }
        return class_1799.field_8037;
    }

    // Indica si la recompensa es un set de armadura: debe ser una pieza de
    // armadura y su nombre, su comando (dos o más piezas) o su id lo indican.
    private boolean isArmorSetReward(LorviDorReward reward, class_1799 previewStack) {
        // Null or empty rewards are never armor sets.
        if (reward == null || reward.isEmpty()) return false;
        String lower = reward.getItemId().toLowerCase();
        // A piece is recognised from the stack's item type or from a piece suffix in the item id.
        boolean isArmor = previewStack != null && previewStack.method_7909() instanceof class_1738 ||
                lower.endsWith("_chestplate") || lower.contains("_chestplate") ||
                lower.endsWith("_helmet") || lower.contains("_helmet") ||
                lower.endsWith("_leggings") || lower.contains("_leggings") ||
                lower.endsWith("_boots") || lower.contains("_boots");

        // Failing that, a piece suffix anywhere in the command text also counts.
        if (!isArmor && reward.getCommand() != null && !reward.getCommand().isEmpty()) {
            String lcmd = reward.getCommand().toLowerCase();
            if (lcmd.contains("_helmet") || lcmd.contains("_chestplate") || lcmd.contains("_leggings") || lcmd.contains("_boots")) {
                isArmor = true;
            }
        }

        // Rewards that are not armor return false before any of the set rules.
        if (!isArmor) return false;

        // A set needs one of three signs: a name containing ARMADURA or ARMOR, two distinct piece
        // kinds in the command, or "_armor_" in the item id. A lone "modid:iron_helmet" with none
        // of these is not a set.
        String nameUpper = reward.getCustomName().toUpperCase();
        if (nameUpper.contains("ARMADURA") || nameUpper.contains("ARMOR")) {
            return true;
        }

        if (reward.getCommand() != null && !reward.getCommand().isEmpty()) {
            String lcmd = reward.getCommand().toLowerCase();
            int pieceCount = 0;
            if (lcmd.contains("_helmet")) pieceCount++;
            if (lcmd.contains("_chestplate")) pieceCount++;
            if (lcmd.contains("_leggings")) pieceCount++;
            if (lcmd.contains("_boots")) pieceCount++;
            // A command giving a helmet and boots counts 2 kinds and passes.
            if (pieceCount >= 2) return true;
        }

        // The id rule is the last chance; its result is returned as is.
        return lower.contains("_armor_");
    }

    // Equipa el stand con las piezas de la recompensa y le vacía las manos.
    // Vuelve true sólo si quedó con alguna pieza. Las 4 piezas se cachean por
    // recompensa, así el stand nunca parpadea.
    private boolean equipArmorStandForReward(LorviDorReward reward, class_1799 previewStack) {
        // Without a stand there is nothing to equip, and the card falls back to its icon.
        if (carouselArmorStand == null) return false;

        // Keyed by the reward instance itself, so a new reward object computes its set again, and
        // the first preview stack seen for a reward decides its cached set. A null reward is
        // computed fresh and never cached.
        class_1799[] set = (reward == null)
                ? computeArmorSet(null, previewStack)
                : armorSetCache.computeIfAbsent(reward, it -> computeArmorSet(it, previewStack));

        carouselArmorStand.method_5673(class_1304.field_6169, set[0]);
        carouselArmorStand.method_5673(class_1304.field_6174, set[1]);
        carouselArmorStand.method_5673(class_1304.field_6172, set[2]);
        carouselArmorStand.method_5673(class_1304.field_6166, set[3]);
        // The hands are emptied each time, since one stand is shared by every card.
        carouselArmorStand.method_6122(class_1268.field_5808, class_1799.field_8037);
        carouselArmorStand.method_6122(class_1268.field_5810, class_1799.field_8037);
        // True if any of the four slots holds something.
        return !set[0].method_7960() || !set[1].method_7960() || !set[2].method_7960() || !set[3].method_7960();
    }

    // Las 4 piezas (cabeza, pecho, piernas, pies) para una recompensa: las que
    // nombra el comando, completadas a partir del id del ítem cambiando el
    // sufijo; si el id no es de armadura, la pieza de vista previa en su slot.
    private class_1799[] computeArmorSet(LorviDorReward reward, class_1799 previewStack) {
        // All four slots start empty and are filled by the command scan, then by suffix swapping,
        // then by the preview stack.
        class_1799 head = class_1799.field_8037;
        class_1799 chest = class_1799.field_8037;
        class_1799 legs = class_1799.field_8037;
        class_1799 boots = class_1799.field_8037;

        // Every whitespace token containing ":" and a piece suffix is looked up as an item id; a
        // later token for the same slot replaces an earlier one.
        if (reward != null && reward.getCommand() != null && !reward.getCommand().isEmpty()) {
            String[] commands = reward.getCommand().split(";");
            for (String cmd : commands) {
                String trimmed = cmd.trim();
                String[] parts = trimmed.split("\\s+");
                for (String part : parts) {
                    // Requiring ":" skips tokens without a namespace, such as the player
                    // placeholder.
                    if (part.contains(":")) {
                        String cleanId = part.trim().toLowerCase();
                        if (cleanId.contains("_helmet") || cleanId.contains("_chestplate") ||
                            cleanId.contains("_leggings") || cleanId.contains("_boots")) {
                            class_1799 pieceStack = getItemStackById(cleanId);
                            if (!pieceStack.method_7960()) {
                                if (cleanId.contains("_helmet")) head = pieceStack;
                                else if (cleanId.contains("_chestplate")) chest = pieceStack;
                                else if (cleanId.contains("_leggings")) legs = pieceStack;
                                else if (cleanId.contains("_boots")) boots = pieceStack;
                            }
                        }
                    }
                }
            }
        }

        // A null reward has no id, so only the preview stack can fill a slot.
        String itemId = reward != null ? reward.getItemId().toLowerCase() : "";
        String foundSuffix = null;
        if (itemId.contains("_chestplate")) foundSuffix = "_chestplate";
        else if (itemId.contains("_helmet")) foundSuffix = "_helmet";
        else if (itemId.contains("_leggings")) foundSuffix = "_leggings";
        else if (itemId.contains("_boots")) foundSuffix = "_boots";

        // Suffix swapping only fills slots the command left empty; for example,
        // "modid:steel_boots" fills the head with "modid:steel_helmet" when that is registered.
        if (foundSuffix != null) {
            if (head.method_7960()) head = getItemStackById(itemId.replace(foundSuffix, "_helmet"));
            if (chest.method_7960()) chest = getItemStackById(itemId.replace(foundSuffix, "_chestplate"));
            if (legs.method_7960()) legs = getItemStackById(itemId.replace(foundSuffix, "_leggings"));
            if (boots.method_7960()) boots = getItemStackById(itemId.replace(foundSuffix, "_boots"));
        } else if (previewStack != null && !previewStack.method_7960() && previewStack.method_7909() instanceof class_1738) {
            class_1738 armor = (class_1738) previewStack.method_7909();
            class_1304 slot = armor.method_7685();
            if (slot == class_1304.field_6169) head = previewStack;
            else if (slot == class_1304.field_6174) chest = previewStack;
            else if (slot == class_1304.field_6172) legs = previewStack;
            else if (slot == class_1304.field_6166) boots = previewStack;
        }

        return new class_1799[]{head, chest, legs, boots};
    }

    // Dibuja el armor stand dentro de la tarjeta con el InventoryScreen.drawEntity
    // de Minecraft. Devuelve false si no hay mundo o el stand quedó sin piezas.
    private boolean renderCardArmorStand(class_332 context, float centerX, float centerY, float carScale, LorviDorReward reward, class_1799 previewStack, float hoveredWeight, int index) {
        // Without a client or world nothing is drawn, and the card uses its icon.
        if (field_22787 != null && field_22787.field_1687 != null) {
            // One stand is shared by every card and rebuilt when the world changes; each card
            // equips it just before drawing, so card order within the frame does not matter.
            if (carouselArmorStand == null || carouselArmorStand.method_37908() != field_22787.field_1687) {
                carouselArmorStand = new class_1531(class_1299.field_6131, field_22787.field_1687);
                carouselArmorStand.method_6913(true);
                carouselArmorStand.method_6907(true);
                carouselArmorStand.method_5648(false);
            }

            // Equipping happens before the early return, so the stand's slots reflect this card
            // even when nothing is drawn.
            boolean hasArmor = equipArmorStandForReward(reward, previewStack);
            // Sin piezas el stand no se dibuja.
            if (!hasArmor) return false;

            // Rota suavemente en Y, desfasado por tarjeta para que no roten
            // igual todas las de la fila.
            float yaw = 180.0F + (float) Math.sin(pulseTick * 1.5f + index * 0.7f) * 22.0F;
            // The same yaw is written to every rotation field so the stand is drawn facing one way
            // with no blending.
            carouselArmorStand.field_6283 = yaw;
            carouselArmorStand.method_36456(yaw);
            carouselArmorStand.field_6241 = yaw;
            carouselArmorStand.field_6259 = yaw;
            carouselArmorStand.method_36457(0.0F);

            // Crece ligeramente bajo el cursor.
            float standScale = 14.5f * carScale * (1.0f + hoveredWeight * 0.12f);
            // The translation lifts the model by half its height plus 0.05.
            Vector3f translation = new Vector3f(0.0F, carouselArmorStand.method_17682() / 2.0F + 0.05F, 0.0F);
            // A 180-degree turn about Z with a 7-degree tilt about X.
            Quaternionf rot180 = new Quaternionf().rotateZ((float) Math.PI);
            rot180.mul(new Quaternionf().rotateX((float) Math.toRadians(7.0D)));
            // Drawn in the current canvas-space pose at the card centre.
            class_490.method_48472(context, centerX, centerY, standScale, translation, rot180, null, carouselArmorStand);
            return true;
        }
        return false;
    }

    // Ítem poke_ball de Cobblemon, o vacío si no está registrado.
    private static class_1799 seasonBall() {
        // Resolved once when the class initialises; every screen reuses the result.
        class_2960 id = class_2960.method_60655("cobblemon", "poke_ball");
        return class_7923.field_41178.method_10250(id)
                ? new class_1799(class_7923.field_41178.method_10223(id)) : class_1799.field_8037;
    }

    // Stack del ítem con ese id; vacío si el id no es válido, no está
    // registrado o es aire.
    private class_1799 getItemStackById(String id) {
        // Any exception during parsing or lookup gives an empty stack.
        try {
            // A null result from method_12829 is treated like an unregistered id.
            class_2960 loc = class_2960.method_12829(id);
            if (loc != null && class_7923.field_41178.method_10250(loc)) {
                class_1792 item = class_7923.field_41178.method_10223(loc);
                if (item != class_1802.field_8162) return new class_1799(item);
            }
        } catch (Exception ignored) {}
        return class_1799.field_8037;
    }

    // Extrae la spec Pokémon del primer comando pokegive que la trae, p. ej.
    // "pokegive @p umbreon 60" -> "umbreon 60". Nula si no hay ninguna.
    private static String extractPokemonSpec(String cmd) {
        // Null or empty command text returns null.
        if (cmd == null || cmd.isEmpty()) return null;
        String[] cmds = cmd.split(";");
        for (String c : cmds) {
            String trimmed = c.trim();
            // Only commands starting with "pokegive " or "/pokegive " count; the target token is
            // skipped and the rest is rejoined with single spaces, so "pokegive @p  pikachu shiny"
            // gives "pikachu shiny".
            if (trimmed.startsWith("pokegive ") || trimmed.startsWith("/pokegive ")) {
                String[] parts = trimmed.split("\\s+");
                // A pokegive with fewer than three tokens is skipped and the next command is
                // tried.
                if (parts.length >= 3) {
                    StringBuilder spec = new StringBuilder();
                    for (int i = 2; i < parts.length; i++) {
                        if (i > 2) spec.append(" ");
                        spec.append(parts[i]);
                    }
                    return spec.toString();
                }
            }
        }
        return null;
    }

    // Ítem Pokémon de la API de Cobblemon, obtenido por reflexión; vacío ante
    // cualquier fallo. Sólo se cachean los resultados válidos, por spec.
    private class_1799 getPokemonItemStack(String spec) {
        // A null or empty spec gives an empty stack without any lookups.
        if (spec == null || spec.isEmpty()) return class_1799.field_8037;
        // Cached stacks are returned as the same instance each time.
        if (pokemonItemCache.containsKey(spec)) return pokemonItemCache.get(spec);
        // The Cobblemon classes are looked up by name through reflection, so this file has no
        // compile-time reference to them; any Throwable, including missing classes, gives an empty
        // stack.
        try {
            Class<?> propertiesClass = Class.forName("com.cobblemon.mod.common.api.pokemon.PokemonProperties");
            Object companion = propertiesClass.getField("Companion").get(null);
            Object properties = companion.getClass().getMethod("parse", String.class).invoke(companion, spec);

            Class<?> pokemonItemClass = Class.forName("com.cobblemon.mod.common.item.PokemonItem");
            Object stackObj = pokemonItemClass.getMethod("from", propertiesClass).invoke(null, properties);
            // Only a non-empty stack is cached; anything else leaves the cache untouched, so the
            // lookup runs again next time.
            if (stackObj instanceof class_1799 stack && !stack.method_7960()) {
                pokemonItemCache.put(spec, stack);
                return stack;
            }
        } catch (Throwable ignored) {
        }
        return class_1799.field_8037;
    }

    // Entidad Pokémon de Cobblemon creada por reflexión desde la spec; se
    // reutiliza mientras la spec y el mundo no cambien. Nula ante cualquier fallo.
    private class_1309 getOrCreatePokemonEntity(class_1937 world, String spec) {
        // A null spec or world gives null without any lookups.
        if (spec == null || world == null) return null;
        // The cached entity is reused only when the spec matches and it lives in the same world
        // object.
        if (cachedPokemonEntity != null && spec.equals(lastPokemonSpec) && cachedPokemonEntity.method_37908() == world) {
            return cachedPokemonEntity;
        }
        // Properties are parsed from the spec and createEntity is called with the world, all
        // through reflection.
        try {
            Class<?> propertiesClass = Class.forName("com.cobblemon.mod.common.api.pokemon.PokemonProperties");
            Object companion = propertiesClass.getField("Companion").get(null);

            Object properties = companion.getClass().getMethod("parse", String.class).invoke(companion, spec);

            Method createEntityMethod = propertiesClass.getMethod("createEntity", class_1937.class);
            Object entityObj = createEntityMethod.invoke(properties, world);

            // Only a living entity is kept; other results or failures return null without touching
            // the cache, so the next frame tries again.
            if (entityObj instanceof class_1309 le) {
                lastPokemonSpec = spec;
                cachedPokemonEntity = le;
                return le;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
