/*
 * Stores and persists the on-screen placement of named UI widgets. Each WidgetLayout keeps an
 * anchor among nine screen positions, a pixel offset from that anchor, a base size and a scale. It
 * converts between that relative form and absolute top-left coordinates for a given screen size. A
 * LorviDorLayout instance starts from a hard-coded default set, and load overlays layout.json onto
 * it, updating known widgets in place and adding unknown ones, while save writes the full set back
 * with the theme number. The widget map is handed out live, so edits made through it are what save
 * persists.
 */
package com.lorvidor.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LorviDorLayout {

    private static final Logger LOGGER = LoggerFactory.getLogger("lorvidor-layout");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The horizontal part (LEFT, CENTER, RIGHT) selects the X formula and the vertical part (TOP,
     * CENTER, BOTTOM) selects the Y formula; CENTER is centered on both axes.
     */
    public enum Anchor {
        TOP_LEFT, TOP_CENTER, TOP_RIGHT,
        CENTER_LEFT, CENTER, CENTER_RIGHT,
        BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
    }

    /**
     * Mutable placement record whose offsets run from the anchor point to the widget's top-left
     * corner, measured with the scaled size.
     */
    public static class WidgetLayout {
        /**
         * Display label written to layout.json; it is not the map key used to look the widget up.
         */
        private String name;
        private Anchor anchor;
        private int offsetX;
        private int offsetY;
        private int baseWidth;
        private int baseHeight;
        private float scale;

        public WidgetLayout(String name, Anchor anchor, int offsetX, int offsetY, int baseWidth, int baseHeight, float scale) {
            this.name = name;
            this.anchor = anchor;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.baseWidth = baseWidth;
            this.baseHeight = baseHeight;
            // Values at or below 0.1 become 1.0, but unlike setScale the constructor does not
            // clamp to 0.25..3.0, so 0.2 or 5.0 passed here is kept.
            this.scale = (scale <= 0.1f) ? 1.0f : scale;
        }

        public String getName() {
            return name;
        }

        public Anchor getAnchor() {
            return anchor;
        }

        public void setAnchor(Anchor anchor) {
            this.anchor = anchor;
        }

        public int getOffsetX() {
            return offsetX;
        }

        public void setOffsetX(int offsetX) {
            this.offsetX = offsetX;
        }

        public int getOffsetY() {
            return offsetY;
        }

        public void setOffsetY(int offsetY) {
            this.offsetY = offsetY;
        }

        public int getBaseWidth() {
            return baseWidth;
        }

        public void setBaseWidth(int baseWidth) {
            this.baseWidth = baseWidth;
        }

        public int getBaseHeight() {
            return baseHeight;
        }

        public void setBaseHeight(int baseHeight) {
            this.baseHeight = baseHeight;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            // Limitar la escala entre 0.25 y 3.0
            this.scale = Math.max(0.25f, Math.min(3.0f, scale));
        }

        public int getScaledWidth() {
            // Rounded to the nearest pixel: base 204 at scale 0.85 gives 173.4, so 173.
            return Math.round(baseWidth * scale);
        }

        public int getScaledHeight() {
            return Math.round(baseHeight * scale);
        }

        /**
         * Calcula la coordenada absoluta en píxeles X de la esquina superior izquierda del widget.
         * Toma en cuenta el ancla y el ancho escalado (o el ancho personalizado inyectado).
         */
        public int calculateAbsoluteX(int screenWidth) {
            // Uses the widget's own scaled width; the two-argument form positions by a width the
            // caller supplies, with the same anchor and offset.
            return calculateAbsoluteX(screenWidth, getScaledWidth());
        }

        public int calculateAbsoluteX(int screenWidth, int customWidth) {
            return switch (anchor) {
                case TOP_LEFT, CENTER_LEFT, BOTTOM_LEFT -> offsetX;
                // Integer division floors the centering gap: screen 400 and width 173 give 227 / 2
                // = 113, then offsetX is added.
                case TOP_CENTER, CENTER, BOTTOM_CENTER -> (screenWidth - customWidth) / 2 + offsetX;
                // Right anchors put the right edge at the screen edge, so the defaults use
                // negative offsets to pull inward; the tabs on a 400 px screen land at 400 - 173 -
                // 12 = 215.
                case TOP_RIGHT, CENTER_RIGHT, BOTTOM_RIGHT -> (screenWidth - customWidth) + offsetX;
            };
        }

        /**
         * Calcula la coordenada absoluta en píxeles Y de la esquina superior izquierda del widget.
         * Toma en cuenta el ancla y el alto escalado.
         */
        public int calculateAbsoluteY(int screenHeight) {
            // Unlike X, there is no overload taking a custom height, so the scaled height is
            // always used.
            int h = getScaledHeight();
            return switch (anchor) {
                case TOP_LEFT, TOP_CENTER, TOP_RIGHT -> offsetY;
                case CENTER_LEFT, CENTER, CENTER_RIGHT -> (screenHeight - h) / 2 + offsetY;
                case BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT -> (screenHeight - h) + offsetY;
            };
        }

        /**
         * Recalcula los valores de los desplazamientos (Offsets) relativos al Ancla
         * basándose en una nueva posición absoluta (Esquina superior izquierda arrastrada).
         */
        public void updateOffsetFromAbsolute(int absX, int absY, int screenWidth, int screenHeight) {
            // The same centering terms as the calculate methods are subtracted, so feeding the
            // result back through their one-argument forms returns absX and absY exactly, floor
            // division included, as long as scale and screen size are unchanged.
            int w = getScaledWidth();
            int h = getScaledHeight();

            this.offsetX = switch (anchor) {
                case TOP_LEFT, CENTER_LEFT, BOTTOM_LEFT -> absX;
                case TOP_CENTER, CENTER, BOTTOM_CENTER -> absX - (screenWidth - w) / 2;
                case TOP_RIGHT, CENTER_RIGHT, BOTTOM_RIGHT -> absX - (screenWidth - w);
            };

            this.offsetY = switch (anchor) {
                case TOP_LEFT, TOP_CENTER, TOP_RIGHT -> absY;
                case CENTER_LEFT, CENTER, CENTER_RIGHT -> absY - (screenHeight - h) / 2;
                case BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT -> absY - (screenHeight - h);
            };
        }
    }

    /**
     * Theme number saved as _theme; no range is enforced, so any int read from the file is kept.
     */
    private int uiTheme = 1;

    /**
     * Keyed by widget id, and insertion order sets the order save writes them in.
     */
    private final Map<String, WidgetLayout> widgets = new LinkedHashMap<>();

    public LorviDorLayout() {
        // Every instance starts with the full default set, which load then overlays.
        resetToDefaults();
    }

    public int getUiTheme() {
        return uiTheme;
    }

    public void setUiTheme(int theme) {
        this.uiTheme = theme;
    }

    public void resetToDefaults() {
        widgets.clear();
        // The theme is reset along with the widgets.
        uiTheme = 1;

        // Widgets de la pantalla principal del pase
        widgets.put("logo", new WidgetLayout("Logotipo", Anchor.TOP_LEFT, -27, 4, 164, 41, 2.35f));
        widgets.put("tabs", new WidgetLayout("Pestañas", Anchor.TOP_RIGHT, -12, 8, 204, 26, 0.85f));
        widgets.put("season_card", new WidgetLayout("Tarjeta Temporada & VIP", Anchor.TOP_RIGHT, -7, 58, 144, 70, 0.85f));
        widgets.put("claim_all", new WidgetLayout("Botón Reclamar Todo", Anchor.TOP_RIGHT, -34, 122, 105, 20, 0.7f));
        widgets.put("mission_claim_all", new WidgetLayout("Reclamar Misiones", Anchor.TOP_RIGHT, -182, 40, 110, 24, 0.75f));
        widgets.put("mission_prog_card", new WidgetLayout("Nivel y XP Misiones", Anchor.TOP_RIGHT, -14, 40, 160, 28, 0.95f));
        widgets.put("mission_stats_card", new WidgetLayout("Resumen de Misiones", Anchor.TOP_RIGHT, -14, 74, 160, 84, 0.95f));
        widgets.put("item_banner", new WidgetLayout("Banner de Recompensa", Anchor.TOP_LEFT, -2, 87, 220, 52, 0.75f));
        widgets.put("character_stage", new WidgetLayout("Vitrina 3D Jugador", Anchor.BOTTOM_CENTER, 14, -28, 160, 130, 1.7f));
        widgets.put("reward_carousel", new WidgetLayout("Carrusel de Recompensas", Anchor.BOTTOM_CENTER, 0, -29, 330, 68, 1.1f));

        // Widgets de la pantalla de misiones
        widgets.put("quest_week_selector", new WidgetLayout("Selector Misiones", Anchor.TOP_LEFT, 14, 14, 150, 22, 1.0f));
        widgets.put("quest_list", new WidgetLayout("Lista de Misiones", Anchor.CENTER, -91, 22, 320, 200, 0.95f));
        widgets.put("back_button", new WidgetLayout("Botón Volver", Anchor.BOTTOM_RIGHT, -15, -30, 84, 18, 0.75f));
    }

    public WidgetLayout getWidget(String id) {
        // Returns null for an id that is neither a default nor present in layout.json.
        return widgets.get(id);
    }

    public Map<String, WidgetLayout> getWidgets() {
        // This is the live map, not a copy, so puts or removals made here are written by save.
        return widgets;
    }

    public static LorviDorLayout load(File configDir) {
        LorviDorLayout layout = new LorviDorLayout();
        // The mkdirs result isn't checked; a failure shows up later as a logged error in save.
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        File layoutFile = new File(configDir, "layout.json");
        if (layoutFile.exists()) {
            // FileReader without a charset uses the platform default, whereas the language files
            // are read as UTF-8.
            try (FileReader reader = new FileReader(layoutFile)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                if (root != null) {
                    if (root.has("_theme")) {
                        // Read before the loop, which then skips this and any other key starting
                        // with an underscore.
                        layout.uiTheme = root.get("_theme").getAsInt();
                    }

                    for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                        String key = entry.getKey();
                        if (key.startsWith("_")) continue; // Omitir configuraciones meta como _theme
                        // Entries that are not JSON objects are ignored.
                        if (entry.getValue().isJsonObject()) {
                            JsonObject obj = entry.getValue().getAsJsonObject();
                            WidgetLayout existing = layout.widgets.get(key);
                            // Known widgets are changed through setters, so setScale clamps a
                            // loaded scale into 0.25..3.0, and any field missing from the file
                            // keeps its default.
                            if (existing != null) {
                                // Actualiza los valores del widget existente sin reemplazar la referencia
                                if (obj.has("anchor")) {
                                    try {
                                        existing.setAnchor(Anchor.valueOf(obj.get("anchor").getAsString()));
                                    } catch (Exception ignored) {}
                                }
                                if (obj.has("offsetX")) existing.setOffsetX(obj.get("offsetX").getAsInt());
                                if (obj.has("offsetY")) existing.setOffsetY(obj.get("offsetY").getAsInt());
                                if (obj.has("baseWidth")) existing.setBaseWidth(obj.get("baseWidth").getAsInt());
                                if (obj.has("baseHeight")) existing.setBaseHeight(obj.get("baseHeight").getAsInt());
                                if (obj.has("scale")) existing.setScale(obj.get("scale").getAsFloat());
                            } else {
                                // Lectura segura con valores predeterminados / recuperación
                                Anchor anc = Anchor.TOP_LEFT;
                                if (obj.has("anchor")) {
                                    try { anc = Anchor.valueOf(obj.get("anchor").getAsString()); } catch (Exception ignored) {}
                                }
                                String name = obj.has("name") ? obj.get("name").getAsString() : key;
                                int ox = obj.has("offsetX") ? obj.get("offsetX").getAsInt() : 0;
                                int oy = obj.has("offsetY") ? obj.get("offsetY").getAsInt() : 0;
                                int bw = obj.has("baseWidth") ? obj.get("baseWidth").getAsInt() : 50;
                                int bh = obj.has("baseHeight") ? obj.get("baseHeight").getAsInt() : 20;
                                float sc = obj.has("scale") ? obj.get("scale").getAsFloat() : 1.0f;

                                layout.widgets.put(key, new WidgetLayout(name, anc, ox, oy, bw, bh, sc));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any other failure, such as malformed JSON or a non-numeric field, ends the loop;
                // widgets handled before it keep their file values, the rest keep defaults, and
                // the layout is still returned.
                LOGGER.error("Error al cargar layout.json: {}", e.getMessage());
            }
        } else {
            // Guardar el archivo default si no existe
            layout.save(configDir);
        }
        return layout;
    }

    public void save(File configDir) {
        try {
            if (!configDir.exists()) {
                configDir.mkdirs();
            }
            File layoutFile = new File(configDir, "layout.json");
            JsonObject root = new JsonObject();
            // Added first so it sits at the top of the file; load recognizes it by its underscore
            // prefix.
            root.addProperty("_theme", uiTheme);

            for (Map.Entry<String, WidgetLayout> entry : widgets.entrySet()) {
                JsonObject obj = new JsonObject();
                WidgetLayout w = entry.getValue();
                obj.addProperty("name", w.getName());
                obj.addProperty("anchor", w.getAnchor().name());
                obj.addProperty("offsetX", w.getOffsetX());
                obj.addProperty("offsetY", w.getOffsetY());
                obj.addProperty("baseWidth", w.getBaseWidth());
                obj.addProperty("baseHeight", w.getBaseHeight());
                // Redondear la escala a dos decimales
                obj.addProperty("scale", (float) (Math.round(w.getScale() * 100.0) / 100.0));
                root.add(entry.getKey(), obj);
            }

            // Overwrites the whole file, and like load it uses the platform default charset.
            try (FileWriter writer = new FileWriter(layoutFile)) {
                GSON.toJson(root, writer);
            }
            LOGGER.info("[LorviDor] Layout guardado exitosamente en layout.json");
        } catch (Exception e) {
            // Failures are only logged, so callers get no signal that nothing was saved.
            LOGGER.error("Error al guardar layout.json: {}", e.getMessage());
        }
    }
}
