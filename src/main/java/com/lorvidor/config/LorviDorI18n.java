/*
 * Provides localized UI strings. A built-in English table serves as the last-resort fallback,
 * while the active table starts as the built-in Spanish set and can be overlaid from a JSON file.
 * load writes the two built-in tables to disk as editable JSON if they are absent, rebuilds the
 * active table from Spanish, then applies the chosen language file on top. t resolves a key
 * through the active table, then the English fallback, then the key itself, and fills {0}-style
 * placeholders with MessageFormat. All state is static and shared, so every caller sees whichever
 * language the last load call selected.
 */
package com.lorvidor.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LorviDorI18n {

    private static final Logger LOGGER = LoggerFactory.getLogger("lorvidor-i18n");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Active key-to-pattern table consulted first by t; each load call rebuilds it, so it only
     * ever holds the Spanish base plus the entries of one language file.
     */
    private static final Map<String, String> translations = new LinkedHashMap<>();
    /**
     * Filled once in the static block and not changed afterwards; it is the second lookup in t and
     * also the content written to en_us.json.
     */
    private static final Map<String, String> fallback = new LinkedHashMap<>(); // en_us siempre disponible

    /**
     * Stays es_es until load runs; load also resets it to es_es when given null or an empty
     * string.
     */
    private static String currentLang = "es_es";

    static {
        // The fallback is filled before the active table so that t works even if load is never
        // called.
        loadFallback();
        translations.putAll(buildEsEs()); // arranca con es_es por defecto
    }

    private static void loadFallback() {
        fallback.put("xp.gained", "+{0} XP ({1})");
        fallback.put("xp.levelup", "Level up! Level {0} reached.");
        fallback.put("quest.complete", "Quest done: {0} +{1} XP");
        fallback.put("pass.season", "Season: {0}");
        fallback.put("msg.mob_kill", "Monster Kill");
        fallback.put("msg.ore_mined", "Ore Mined");
        fallback.put("msg.admin", "Admin Command");
        fallback.put("msg.playtime", "Play Time");
        fallback.put("msg.fish_catch", "Fishing");
        fallback.put("msg.harvest_crop", "Crop Harvest");
        fallback.put("msg.breed_animal", "Animal Breeding");
        fallback.put("msg.catch_pokemon", "Pokemon Capture");
        fallback.put("msg.pokemon_battle_win", "Pokemon Battle Win");
        fallback.put("msg.hatch_egg", "Egg Hatching");
        fallback.put("msg.defeat_raid", "Pokemon Raid Defeated");
        fallback.put("msg.spin_pokestop", "Pokestop Spun");
        fallback.put("msg.mega_evolve", "Mega Evolution");
        fallback.put("msg.defeat_npc_trainer", "Trainer Defeated");
        fallback.put("msg.open_lootr", "Lootr Chest Opened");
        fallback.put("gui.tab_rewards", "Rewards [Q]");
        fallback.put("gui.tab_quests", "Quests [E]");
        fallback.put("gui.claim_all", "Claim All");
        fallback.put("gui.claim_n", "Claim ({0})");
        fallback.put("gui.vip_active", "\u2714 VIP Pass Active");
        fallback.put("gui.get_vip", "Get VIP");
        fallback.put("gui.week", "Week {0}");
        fallback.put("gui.daily_quests", "Daily Quests");
        fallback.put("gui.weekly_quests", "Week {0}");
        fallback.put("gui.daily_reset_in", "Resets in: {0}");
        fallback.put("gui.phase", "Phase {0}");
        fallback.put("gui.pass_level", "Pass Level {0}");
        fallback.put("gui.back", "Back");
        fallback.put("gui.done", "\u2714 Done");
        fallback.put("gui.in_progress", "In Progress");
        fallback.put("gui.claim", "Claim");
        fallback.put("gui.hints_rewards", "[\u2190/\u2192] Select  |  [Space] Claim  |  [C] Claim All");
        fallback.put("gui.hints_quests",  "[\u2191/\u2193] Scroll  |  [Space] Claim  |  [C] Claim All");
        fallback.put("gui.editor_title",      "LAYOUT EDITOR [Ctrl+E / F6]");
        fallback.put("gui.editor_save",       "Save");
        fallback.put("gui.editor_reset",      "Reset");
        fallback.put("gui.editor_exit",       "Exit");
        fallback.put("gui.editor_scale_up",   "+ Size [Scroll / +]");
        fallback.put("gui.editor_scale_down", "- Size [Scroll / -]");
        fallback.put("gui.editor_hints",      "Drag to move | Mouse Scroll or +/- to resize | Arrows for 1px adjustment");
    }

    private static Map<String, String> buildEnUs() {
        // Returns a fresh copy, so writing it out cannot alter the shared fallback map.
        return new LinkedHashMap<>(fallback); // fallback ya son textos en inglés
    }

    /**
     * Builds a new map on each call, which gives load and the static block an unshared Spanish
     * base; it holds one key, gui.vip_required, that the English fallback lacks.
     */
    private static Map<String, String> buildEsEs() {
        Map<String, String> m = new LinkedHashMap<>();
        // Sistema
        m.put("xp.gained",      "+{0} XP ({1})");
        m.put("xp.levelup",     "\u00a1Nivel {0}! Nueva recompensa disponible.");
        m.put("quest.complete", "Misi\u00f3n completada: {0} +{1} XP");
        m.put("pass.season",    "Temporada: {0}");
        // Tipos de misión
        m.put("msg.mob_kill",             "Baja de Monstruo");
        m.put("msg.ore_mined",            "Mineral extra\u00eddo");
        m.put("msg.admin",                "Comando de Administrador");
        m.put("msg.playtime",             "Tiempo de juego");
        m.put("msg.fish_catch",           "Pesca");
        m.put("msg.harvest_crop",         "Cosecha de cultivo");
        m.put("msg.breed_animal",         "Cria de animal");
        m.put("msg.catch_pokemon",        "Captura de Pokemon");
        m.put("msg.pokemon_battle_win",   "Victoria en Batalla Pokemon");
        m.put("msg.hatch_egg",            "Huevo incubado");
        m.put("msg.defeat_raid",          "Incursion Pokemon Ganada");
        m.put("msg.spin_pokestop",        "Pokeparada Girada");
        m.put("msg.mega_evolve",          "Mega-Evolucion");
        m.put("msg.defeat_npc_trainer",   "Entrenador Derrotado");
        m.put("msg.open_lootr",           "Cofre Lootr Saqueado");
        // Interfaz GUI principal
        m.put("gui.tab_rewards",     "Recompensas [Q]");
        m.put("gui.tab_quests",      "Misiones [E]");
        m.put("gui.claim_all",       "Reclamar Todo");
        m.put("gui.claim_n",         "Reclamar ({0})");
        m.put("gui.vip_active",      "\u2714 Pase VIP Activo");
        m.put("gui.get_vip",         "Obtener VIP");
        m.put("gui.week",            "Semana {0}");
        m.put("gui.daily_quests",    "Misiones Diarias");
        m.put("gui.weekly_quests",   "Semana {0}");
        m.put("gui.daily_reset_in",  "Reinicio en: {0}");
        m.put("gui.phase",           "Fase {0}");
        m.put("gui.pass_level",      "Nivel de Pase {0}");
        m.put("gui.back",            "Volver");
        m.put("gui.done",            "\u2714 Listo");
        m.put("gui.in_progress",     "En Curso");
        m.put("gui.claim",           "Reclamar");
        m.put("gui.hints_rewards",   "[\u2190/\u2192] Seleccionar  |  [C] Reclamar Todo");
        m.put("gui.hints_quests",    "[\u2191/\u2193] Desplazar  |  [Espacio] Canjear  |  [C] Reclamar Todo");
        // MessageFormat treats text inside single quotes as quoted, but t only applies
        // MessageFormat when arguments are given, so a call without arguments returns this pattern
        // unchanged.
        m.put("gui.vip_required",    "\u00a76\u2605 \u00a1Este nivel requiere el Pase VIP! Haz clic en 'Obtener VIP'");
        m.put("gui.editor_title",      "MODO EDITOR DE INTERFAZ [Ctrl+E / F6]");
        m.put("gui.editor_save",       "\u2714 Guardar");
        m.put("gui.editor_reset",      "\u21ba Restablecer");
        m.put("gui.editor_exit",       "\u2716 Salir");
        m.put("gui.editor_scale_up",   "+ Tama\u00f1o [Rueda / +]");
        m.put("gui.editor_scale_down", "- Tama\u00f1o [Rueda / -]");
        m.put("gui.editor_hints",      "Arrastra | Rueda mouse para escalar | Flechas 1px | [T] Tema");
        return m;
    }

    /** Carga el idioma indicado desde lang/&lt;idioma&gt;.json. Si no existe el archivo, usa el integrado. */
    public static void load(File configDir, String lang) {
        // Any other value, e.g. "fr_fr", is used as-is to name the file fr_fr.json.
        currentLang = (lang != null && !lang.isEmpty()) ? lang : "es_es";
        File langDir = new File(configDir, "lang");
        // The mkdirs result isn't checked; if it fails, saveFile logs its own error and the later
        // read takes the missing-file path.
        if (!langDir.exists()) langDir.mkdirs();
        // Default files are written before reading, so a first run leaves en_us.json and
        // es_es.json for editing, while existing files are left untouched.
        saveDefaultFiles(langDir);
        translations.clear();
        // The Spanish base goes in first, so a key absent from the chosen file still resolves to
        // Spanish rather than English; an en_us.json missing gui.back would show "Volver".
        translations.putAll(buildEsEs()); // base es_es
        File langFile = new File(langDir, currentLang + ".json");
        if (langFile.exists()) {
            try (FileReader r = new FileReader(langFile, StandardCharsets.UTF_8)) {
                JsonObject obj = GSON.fromJson(r, JsonObject.class);
                // File keys overwrite or extend the base; a value that is not a JSON primitive
                // makes getAsString throw, which stops the loop, so entries applied before it stay
                // and later ones are lost.
                if (obj != null) obj.entrySet().forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
            } catch (Exception e) {
                // Read or parse failures are only logged, and the active table keeps the Spanish
                // base plus whatever entries were applied before the failure.
                LOGGER.error("Error cargando idioma {}: {}", langFile.getName(), e.getMessage());
            }
        } else translations.putAll(buildEsEs()); // asegurar traducciones si idioma personalizado no existe
        LOGGER.info("[LorviDor] Idioma activo: {}", currentLang);
    }

    private static void saveDefaultFiles(File langDir) {
        saveFile(new File(langDir, "en_us.json"), buildEnUs());
        saveFile(new File(langDir, "es_es.json"), buildEsEs());
    }

    private static void saveFile(File file, Map<String, String> data) {
        // Existing files are never rewritten, so edits survive restarts, and built-in keys missing
        // from an existing file are never added to it; they still resolve through the Spanish base
        // or the fallback.
        if (file.exists()) return; // no sobreescribir personalizaciones
        try {
            JsonObject obj = new JsonObject();
            // The map's iteration order becomes the JSON property order.
            data.forEach(obj::addProperty);
            try (FileWriter w = new FileWriter(file, StandardCharsets.UTF_8)) { GSON.toJson(obj, w); }
        } catch (Exception e) {
            LOGGER.error("Error guardando {}: {}", file.getName(), e.getMessage());
        }
    }

    /**
     * Obtiene la cadena traducida para la clave y sustituye los argumentos {0}, {1}, etc.
     */
    public static String t(String key, Object... args) {
        // Lookup order is active table, then English fallback, then the raw key, so an unknown key
        // such as "gui.foo" comes back as "gui.foo" rather than null.
        String pattern = translations.getOrDefault(key, fallback.getOrDefault(key, key));
        // Without arguments the pattern is returned verbatim, placeholders and quotes included;
        // with arguments, t("gui.claim_n", 3) under the Spanish table gives "Reclamar (3)".
        if (args.length == 0) return pattern;
        // MessageFormat formats numbers with the default locale, so 1500 may appear as "1,500"; a
        // malformed pattern throws, and then the unformatted pattern is returned instead.
        try { return MessageFormat.format(pattern, args); }
        catch (Exception e) { return pattern; }
    }

    public static String getCurrentLang() { return currentLang; }
}
