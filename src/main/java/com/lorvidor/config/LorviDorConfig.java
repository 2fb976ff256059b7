/*
 * Keeps the settings for a season of levelled rewards: XP amounts per activity, season text and
 * timing, a list of reward tiers and a list of quests. The constructor fills built-in defaults,
 * and load reads JSON files from a directory on top of them. Each file overrides only what it
 * contains, and the old single-file format is migrated instead when found. save then writes the
 * current values back as general.json, season.json, rewards.json and three quest files. The
 * loaders share the loadFailed flag, which decides whether load may rewrite the files. Static and
 * instance helpers turn the season start, in epoch seconds, into remaining-time text and weekly
 * unlock checks.
 */
package com.lorvidor.config;

import com.lorvidor.model.LorviDorQuest;
import com.lorvidor.model.LorviDorReward;
import com.lorvidor.model.LorviDorTier;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LorviDorConfig {

    /**
     * All load and save messages go through this one named logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("lorvidor-config");
    /**
     * Pretty printing only affects the files save writes; loadGeneral and loadSeason also use this
     * instance to read a file into a JsonObject.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The XP amounts below, along with playTimeIntervalMinutes and lang, are read from and written
     * to general.json. These initial values stay in force for any key that file lacks.
     */
    private int xpPerMobKill = 15;
    private int xpPerOreDiamond = 30;
    private int xpPerOreIron = 5;
    private int xpPerOreGold = 12;
    private int xpPerOreNetherite = 100;
    private int xpPerOreCoal = 2;
    /**
     * Stored and handed out as a plain number; nothing in this class checks it for zero or
     * negative values.
     */
    private int playTimeIntervalMinutes = 1;
    private String lang = "es_es";
    private int xpPerFishCatch = 8;
    private int xpPerCropHarvest = 3;
    private int xpPerAnimalBreed = 10;
    private int xpPerCatchPokemon = 35;
    private int xpPerPokemonBattleWin = 20;
    private int xpPerHatchEgg = 50;
    private int xpPerRaidDefeat = 100;
    private int xpPerPokestopSpin = 15;
    private int xpPerMegaEvolve = 25;
    private int xpPerNpcTrainerDefeat = 40;
    private int xpPerLootrChest = 20;

    /**
     * Season text for season.json; seasonPhase is written under the key "phase", and loadSeason
     * still accepts "seasonPhase".
     */
    private String seasonTitle = "Temporada 1";
    private String seasonSubtitle = "El Despertar";
    private String seasonPhase = "Fase 1";

    /**
     * Fallback text that getTimeRemaining returns only while seasonStartEpoch is not positive.
     */
    private String timeRemaining = "62d restantes";
    /**
     * Season start in seconds since the Unix epoch; loadSeason fills it from
     * System.currentTimeMillis() / 1000. Zero or less means no start is set, which also makes
     * every week count as unlocked.
     */
    private long seasonStartEpoch = 0;
    /**
     * Season length that getTimeRemaining adds to the start as whole days of 86400 seconds.
     */
    private int seasonDurationDays = 62;

    /**
     * The same default text appears again as the fallback in save and getStoreUrl, so a change
     * here has to be made in those places too.
     */
    private String storeUrl = "https://tienda.miservidor.com";

    /**
     * Both lists are final and are only cleared and refilled, so a reference taken from getTiers
     * or getQuests stays attached to this config across copyFrom and the loaders.
     */
    private final List<LorviDorTier> tiers = new ArrayList<>();
    private final List<LorviDorQuest> quests = new ArrayList<>();

    /**
     * Set when a file exists but can't be read, so load leaves the files as the user wrote them.
     */
    private boolean loadFailed = false;

    /**
     * Defaults go in first, so every loader and applyLegacy only has to override what its input
     * contains.
     */
    public LorviDorConfig() {
        populateDefaults();
    }

    /**
     * Copies every setting from the other config except loadFailed. The lists are cleared and
     * refilled with the other config's elements, so both configs then share the same tier and
     * quest objects, while this config keeps its own list instances.
     */
    public void copyFrom(LorviDorConfig other) {
        this.seasonStartEpoch = other.seasonStartEpoch;
        this.seasonDurationDays = other.seasonDurationDays;
        this.xpPerMobKill = other.xpPerMobKill;
        this.xpPerOreDiamond = other.xpPerOreDiamond;
        this.xpPerOreIron = other.xpPerOreIron;
        this.xpPerOreGold = other.xpPerOreGold;
        this.xpPerOreNetherite = other.xpPerOreNetherite;
        this.xpPerOreCoal = other.xpPerOreCoal;
        this.playTimeIntervalMinutes = other.playTimeIntervalMinutes;
        this.lang = other.lang;
        this.xpPerFishCatch = other.xpPerFishCatch;
        this.xpPerCropHarvest = other.xpPerCropHarvest;
        this.xpPerAnimalBreed = other.xpPerAnimalBreed;
        this.xpPerCatchPokemon = other.xpPerCatchPokemon;
        this.xpPerPokemonBattleWin = other.xpPerPokemonBattleWin;
        this.xpPerHatchEgg = other.xpPerHatchEgg;
        this.xpPerRaidDefeat = other.xpPerRaidDefeat;
        this.xpPerPokestopSpin = other.xpPerPokestopSpin;
        this.xpPerMegaEvolve = other.xpPerMegaEvolve;
        this.xpPerNpcTrainerDefeat = other.xpPerNpcTrainerDefeat;
        this.xpPerLootrChest = other.xpPerLootrChest;
        this.seasonTitle = other.seasonTitle;
        this.seasonSubtitle = other.seasonSubtitle;
        this.seasonPhase = other.seasonPhase;
        this.timeRemaining = other.timeRemaining;
        this.storeUrl = other.storeUrl;
        this.tiers.clear();
        this.tiers.addAll(other.tiers);
        this.quests.clear();
        this.quests.addAll(other.quests);
    }

    /**
     * Builds a reward with an empty fifth argument and 0 as its last argument. pr differs only in
     * passing its own last number.
     */
    private static LorviDorReward fr(String item, int count, String name, String desc) {
        return new LorviDorReward(item, count, name, desc, "", 0);
    }

    /**
     * Used for the second reward of each default tier, with amounts rising from 50 in tier 1 to
     * 5000 in tier 50.
     */
    private static LorviDorReward pr(String item, int count, String name, String desc, int xp) {
        return new LorviDorReward(item, count, name, desc, "", xp);
    }

    /**
     * Clears before adding, so a second call rebuilds the same 50 tiers and 20 quests instead of
     * appending duplicates.
     */
    private void populateDefaults() {
        tiers.clear();

        // Tiers 1 to 25 use the four-argument constructor. The second argument rises from 100 here
        // to 1200 at tier 25, and then to 5000 at tier 50.
        tiers.add(new LorviDorTier(1, 100,
            fr("minecraft:bread", 16, "Pan Horneado", "Delicioso pan recien horneado."),
            pr("minecraft:golden_apple", 3, "Manzana Dorada Epica", "Regeneracion y absorcion vital.", 50)
        ));
        tiers.add(new LorviDorTier(2, 120,
            fr("minecraft:iron_ingot", 8, "Lingotes de Hierro", "Hierro puro para forjar equipo."),
            pr("minecraft:iron_sword", 1, "Espada de Acero Templado", "Filo para combates intensos.", 50)
        ));
        tiers.add(new LorviDorTier(3, 140,
            fr("minecraft:cooked_beef", 16, "Filete Delicioso", "Nutritivo para aventuras largas."),
            pr("minecraft:shield", 1, "Escudo Decorado", "Proteccion firme contra asaltos.", 50)
        ));
        tiers.add(new LorviDorTier(4, 160,
            fr("minecraft:coal", 32, "Carbon Refinado", "Combustible para hornos y antorchas."),
            pr("minecraft:experience_bottle", 10, "Frascos de Sabiduria", "Esencia de experiencia.", 100)
        ));
        tiers.add(new LorviDorTier(5, 180,
            fr("minecraft:gold_ingot", 12, "Oro Brillante", "Metal precioso para alquimia."),
            pr("minecraft:bow", 1, "Arco de Cazador", "Arma de precision a distancia.", 100)
        ));

        tiers.add(new LorviDorTier(6, 200,
            fr("minecraft:arrow", 32, "Flechas Afiladas", "Proyectiles con punta de silex."),
            pr("minecraft:golden_carrot", 16, "Zanahorias de Oro", "Saturacion inquebrantable.", 100)
        ));
        tiers.add(new LorviDorTier(7, 220,
            fr("minecraft:lapis_lazuli", 24, "Lapislazuli Encantado", "Mineral para encantamientos."),
            pr("minecraft:enchanted_book", 1, "Libro de Proteccion III", "Magia protectora ancestral.", 150)
        ));
        tiers.add(new LorviDorTier(8, 250,
            fr("minecraft:redstone", 32, "Polvo de Redstone", "Polvo para mecanismos."),
            pr("minecraft:diamond", 2, "Gemas Diamantinas", "Piedras de dureza incomparable.", 150)
        ));
        tiers.add(new LorviDorTier(9, 280,
            fr("minecraft:iron_block", 2, "Bloques de Hierro", "Bloques para construccion."),
            pr("minecraft:crossbow", 1, "Ballesta Pesada", "Disparo rapido y contundente.", 150)
        ));
        // Tiers 10, 20, 30, 40 and 50 build their first reward directly, so they can fill the
        // fifth argument with a command-style string containing a %player% placeholder; every
        // other first reward leaves it empty.
        tiers.add(new LorviDorTier(10, 300,
            new LorviDorReward("minecraft:diamond", 2, "Diamantes Nivel 10", "Recompensa hito del decimo nivel.", "cobbledollars give %player% 500", 0),
            pr("minecraft:diamond_pickaxe", 1, "Pico de Diamante Elite", "Herramienta suprema para obsidiana.", 250)
        ));

        tiers.add(new LorviDorTier(11, 350,
            fr("minecraft:emerald", 16, "Esmeraldas Comerciales", "Moneda para aldeanos."),
            pr("minecraft:firework_rocket", 32, "Cohetes de Vuelo III", "Impulso largo con Elytra.", 150)
        ));
        tiers.add(new LorviDorTier(12, 400,
            fr("minecraft:obsidian", 14, "Obsidiana Ancestral", "Roca para portales del Nether."),
            pr("minecraft:ender_pearl", 8, "Perlas del Fin", "Teletransportacion al instante.", 200)
        ));
        tiers.add(new LorviDorTier(13, 450,
            fr("minecraft:golden_apple", 2, "Manzanas de Oro", "Regeneracion y coraje."),
            pr("minecraft:diamond_sword", 1, "Filo de Obsidiana", "Hoja afilada de combate.", 250)
        ));
        tiers.add(new LorviDorTier(14, 500,
            fr("minecraft:bookshelf", 6, "Librerias Misticas", "Potencian encantamientos."),
            pr("minecraft:diamond_chestplate", 1, "Coraza de Diamante", "Armadura que resiste embates.", 300)
        ));
        tiers.add(new LorviDorTier(15, 550,
            fr("minecraft:anvil", 1, "Yunque Reforzado", "Para forjar y reparar equipo."),
            pr("minecraft:enchanted_book", 1, "Libro Fortuna III", "Multiplica los minerales.", 350)
        ));

        tiers.add(new LorviDorTier(16, 600,
            fr("minecraft:blaze_rod", 8, "Varas de Llamas", "Bastones del Nether para pociones."),
            pr("minecraft:brewing_stand", 2, "Alambiques Alquimicos", "Destila brebajes poderosos.", 200)
        ));
        tiers.add(new LorviDorTier(17, 650,
            fr("minecraft:ghast_tear", 4, "Lagrimas de Ghast", "Para pociones de regeneracion."),
            pr("minecraft:nether_wart", 16, "Verrugas del Nether", "Ingrediente base de alquimia.", 250)
        ));
        tiers.add(new LorviDorTier(18, 700,
            fr("minecraft:diamond", 4, "Diamantes Puros", "Gemas de las profundidades."),
            pr("minecraft:netherite_scrap", 2, "Fragmentos de Netherita", "Restos para alear con oro.", 400)
        ));
        tiers.add(new LorviDorTier(19, 750,
            fr("minecraft:golden_apple", 4, "Manzanas Doradas", "Para batallas decisivas."),
            pr("minecraft:trident", 1, "Tridente de los Oceanos", "Arma legendaria del fondo marino.", 500)
        ));
        tiers.add(new LorviDorTier(20, 800,
            new LorviDorReward("minecraft:totem_of_undying", 1, "Totem de Inmortalidad", "Te salva de la muerte.", "cobbledollars give %player% 1000", 0),
            pr("minecraft:netherite_ingot", 1, "Lingote de Netherita Ancestral", "El metal mas duro del cosmos.", 600)
        ));

        tiers.add(new LorviDorTier(21, 850,
            fr("minecraft:emerald_block", 4, "Bloques de Esmeralda", "Tesoro verde de gran valor."),
            pr("minecraft:enchanted_golden_apple", 1, "Manzana de Notch Sagrada", "El fruto mas legendario.", 500)
        ));
        tiers.add(new LorviDorTier(22, 900,
            fr("minecraft:experience_bottle", 20, "Frascos Maestros XP", "Sabiduria magica embotellada."),
            pr("minecraft:shulker_box", 1, "Caja de Shulker Purpura", "Almacen portatil indestructible.", 600)
        ));
        tiers.add(new LorviDorTier(23, 950,
            fr("minecraft:diamond_block", 2, "Bloques de Diamante", "Muestra de tu poder."),
            pr("minecraft:netherite_chestplate", 1, "Coraza de Netherita Real", "Armadura impenetrable del Nether.", 800)
        ));
        tiers.add(new LorviDorTier(24, 1000,
            fr("minecraft:totem_of_undying", 2, "Totems Gemelos", "Doble proteccion mortal."),
            pr("minecraft:nether_star", 1, "Estrella del Nether Brillante", "Nucleo para construir faros.", 1000)
        ));
        tiers.add(new LorviDorTier(25, 1200,
            fr("minecraft:elytra", 1, "Alas Elytra Maestras", "Para surcar los cielos."),
            pr("minecraft:netherite_block", 1, "Bloque Netherita del Campeon", "El mayor trofeo de temporada.", 1500)
        ));

        // From tier 26 on, each tier takes a fifth boolean argument, false on even tier numbers
        // and true on odd ones, through to false at tier 50.
        tiers.add(new LorviDorTier(26, 1300,
            fr("minecraft:diamond", 5, "Diamantes Profundos", "Extraidos del abismo."),
            pr("minecraft:diamond_boots", 1, "Botas de Diamante", "Pisadas solidas de heroe.", 300),
            false
        ));
        tiers.add(new LorviDorTier(27, 1400,
            fr("minecraft:emerald", 20, "Esmeraldas Raras", "Valiosas y resplandecientes."),
            pr("minecraft:diamond_leggings", 1, "Grebas de Diamante", "Proteccion de las piernas.", 350),
            true
        ));
        tiers.add(new LorviDorTier(28, 1500,
            fr("minecraft:golden_apple", 6, "Manzanas Aureas", "Bendicion para el combate."),
            pr("minecraft:diamond_helmet", 1, "Yelmo de Diamante", "Protege la mente del guerrero.", 400),
            false
        ));
        tiers.add(new LorviDorTier(29, 1600,
            fr("minecraft:ender_pearl", 10, "Perlas del Vacio", "Teletransporte instantaneo."),
            pr("minecraft:netherite_scrap", 4, "Restos de Netherita x4", "Material para forja suprema.", 450),
            true
        ));
        tiers.add(new LorviDorTier(30, 1800,
            new LorviDorReward("minecraft:diamond", 6, "Diamantes del Hito 30", "Recompensa por resistencia.", "cobbledollars give %player% 2500", 0),
            pr("minecraft:netherite_sword", 1, "Espada de Netherita", "La hoja mas afilada del mundo.", 600),
            false
        ));

        tiers.add(new LorviDorTier(31, 1900,
            fr("minecraft:experience_bottle", 24, "Viales de Sabiduria", "Conocimiento concentrado."),
            pr("minecraft:enchanted_book", 1, "Libro Silk Touch", "Cosecha bloques intactos.", 400),
            true
        ));
        tiers.add(new LorviDorTier(32, 2000,
            fr("minecraft:gold_block", 4, "Bloques de Oro Puro", "Riqueza forjada en bloque."),
            pr("minecraft:enchanted_book", 1, "Libro Eficiencia V", "Mineria a velocidad record.", 450),
            false
        ));
        tiers.add(new LorviDorTier(33, 2100,
            fr("minecraft:iron_block", 6, "Bloques de Hierro Macizo", "Resistencia en estado solido."),
            pr("minecraft:firework_rocket", 64, "Arsenal de Cohetes", "64 cohetes de largo alcance.", 350),
            true
        ));
        tiers.add(new LorviDorTier(34, 2200,
            fr("minecraft:totem_of_undying", 1, "Totem Inmortal", "Regresa del umbral de la muerte."),
            pr("minecraft:netherite_pickaxe", 1, "Pico de Netherita", "Extrae todo cuanto existe.", 700),
            false
        ));
        tiers.add(new LorviDorTier(35, 2300,
            fr("minecraft:shulker_box", 1, "Caja Shulker Extra", "Almacen portatil adicional."),
            pr("minecraft:netherite_axe", 1, "Hacha de Netherita", "Derriba arboles de un golpe.", 700),
            true
        ));

        tiers.add(new LorviDorTier(36, 2400,
            fr("minecraft:diamond", 8, "Diamantes de Profundidad", "Extraidos del nivel mas bajo."),
            pr("minecraft:netherite_shovel", 1, "Pala de Netherita", "Excava la tierra de los heroes.", 600),
            false
        ));
        tiers.add(new LorviDorTier(37, 2500,
            fr("minecraft:emerald_block", 6, "Bloques de Esmeralda", "Fortuna verde solida."),
            pr("minecraft:netherite_hoe", 1, "Azada de Netherita", "Cultiva los campos eternos.", 600),
            true
        ));
        tiers.add(new LorviDorTier(38, 2600,
            fr("minecraft:ender_chest", 1, "Cofre del Fin", "Almacenamiento dimensional."),
            pr("minecraft:netherite_leggings", 1, "Grebas de Netherita", "Proteccion de piernas elite.", 900),
            false
        ));
        tiers.add(new LorviDorTier(39, 2700,
            fr("minecraft:diamond_block", 3, "Bloques de Diamante Puro", "Concentracion de riqueza."),
            pr("minecraft:netherite_boots", 1, "Botas de Netherita", "Pisadas firmes en el Nether.", 900),
            true
        ));
        tiers.add(new LorviDorTier(40, 3000,
            new LorviDorReward("minecraft:totem_of_undying", 2, "Totems del Hito 40", "Doble vida en el limite.", "cobbledollars give %player% 5000", 0),
            pr("minecraft:netherite_helmet", 1, "Yelmo de Netherita", "Maxima proteccion craneal.", 1000),
            false
        ));

        tiers.add(new LorviDorTier(41, 3100,
            fr("minecraft:experience_bottle", 32, "Frascos del Maestro", "Sabiduria al maximo nivel."),
            pr("minecraft:netherite_sword", 1, "Espada Netherita Elite", "Filo supremo para el campeon.", 800),
            true
        ));
        tiers.add(new LorviDorTier(42, 3200,
            fr("minecraft:golden_apple", 8, "Manzanas Sagradas", "Bendicion del Senor del Mundo."),
            pr("minecraft:beacon", 1, "Baliza de Poder", "Irradia fuerza a los aliados.", 1200),
            false
        ));
        tiers.add(new LorviDorTier(43, 3300,
            fr("minecraft:emerald", 32, "Esmeraldas del Tesoro", "Riqueza maxima de aldeanos."),
            pr("minecraft:music_disc_11", 1, "Disco Misterioso 11", "Un sonido que no deberia existir.", 800),
            true
        ));
        tiers.add(new LorviDorTier(44, 3500,
            fr("minecraft:nether_star", 1, "Estrella del Nether", "El nucleo mas poderoso."),
            pr("minecraft:dragon_egg", 1, "Huevo del Dragon", "El trofeo mas raro de Minecraft.", 2000),
            false
        ));
        tiers.add(new LorviDorTier(45, 3600,
            fr("minecraft:diamond", 10, "Diamantes Supremos x10", "Botin de los mas valientes."),
            pr("minecraft:netherite_block", 2, "Bloques de Netherita x2", "Riqueza forjada en lo mas puro.", 1500),
            true
        ));

        tiers.add(new LorviDorTier(46, 3700,
            fr("minecraft:shulker_box", 2, "Par de Cajas Shulker", "Doble capacidad de almacen."),
            pr("minecraft:enchanted_golden_apple", 2, "Manzanas de Notch x2", "El poder de los dioses.", 1800),
            false
        ));
        tiers.add(new LorviDorTier(47, 3900,
            fr("minecraft:emerald_block", 8, "Bloques Esmeralda Legendarios", "La mayor fortuna verde."),
            pr("minecraft:trident", 1, "Tridente Legendario", "Arma de los antiguos oceanicos.", 2000),
            true
        ));
        tiers.add(new LorviDorTier(48, 4000,
            fr("minecraft:diamond_block", 4, "Fortaleza de Diamante", "Cuatro bloques de riqueza pura."),
            pr("minecraft:netherite_ingot", 4, "Lingotes de Netherita x4", "Para forja de armadura completa.", 2500),
            false
        ));
        tiers.add(new LorviDorTier(49, 4200,
            fr("minecraft:experience_bottle", 64, "Ejercito de Sabiduria", "64 frascos de poder magico."),
            pr("minecraft:elytra", 1, "Elitras del Veterano", "Vuela como el maestro del cielo.", 3000),
            true
        ));
        tiers.add(new LorviDorTier(50, 5000,
            new LorviDorReward("minecraft:netherite_block", 1, "Bloque Netherita Supremo", "La recompensa final del campeon.", "cobbledollars give %player% 10000", 0),
            pr("minecraft:beacon", 1, "Baliza del Campeon", "El faro de los elegidos. Nivel 50.", 5000),
            false
        ));

        // The ids below end in "_daily" for the first 14 quests and "_weekly" for the last 6. save
        // splits them into files by each quest's isDaily().
        quests.clear();
        quests.add(new LorviDorQuest("kill_mobs_daily", "Cazador Implacable", "Elimina 15 criaturas hostiles", LorviDorQuest.QuestType.KILL_MOBS, 15, 150));
        quests.add(new LorviDorQuest("mine_iron_daily", "Prospector de Hierro", "Pica 20 minerales de hierro", LorviDorQuest.QuestType.MINE_ORES, 20, 120));
        quests.add(new LorviDorQuest("mine_coal_daily", "Minero de Carbon", "Pica 30 minerales de carbon", LorviDorQuest.QuestType.MINE_ORES, 30, 80));
        quests.add(new LorviDorQuest("mine_gold_daily", "Buscador de Oro", "Pica 12 minerales de oro", LorviDorQuest.QuestType.MINE_ORES, 12, 140));
        quests.add(new LorviDorQuest("play_time_daily", "Veterano en el Reino", "Juega durante 20 minutos seguidos", LorviDorQuest.QuestType.PLAY_TIME, 20, 100));
        quests.add(new LorviDorQuest("fish_daily", "Pescador Aprendiz", "Pesca 10 veces", LorviDorQuest.QuestType.FISH_CATCH, 10, 90));
        quests.add(new LorviDorQuest("harvest_crops_daily", "Cosechador del Campo", "Cosecha 20 cultivos", LorviDorQuest.QuestType.HARVEST_CROP, 20, 80));
        quests.add(new LorviDorQuest("breed_animals_daily", "Criador Experto", "Cria 5 animales", LorviDorQuest.QuestType.BREED_ANIMAL, 5, 100));

        quests.add(new LorviDorQuest("catch_pokemon_daily", "Entrenador Novato", "Atrapa 5 Pokemon", LorviDorQuest.QuestType.CATCH_POKEMON, 5, 200));
        quests.add(new LorviDorQuest("win_battles_daily", "Primera Victoria", "Gana 3 batallas Pokemon", LorviDorQuest.QuestType.WIN_POKEMON_BATTLE, 3, 150));
        quests.add(new LorviDorQuest("level_pokemon_daily", "Entrenamiento Duro", "Sube de nivel a un Pokemon 10 veces", LorviDorQuest.QuestType.LEVEL_POKEMON, 10, 120));
        quests.add(new LorviDorQuest("spin_pokestop_daily", "Viajero Pokemon", "Gira 3 Pokeparadas", LorviDorQuest.QuestType.SPIN_POKESTOP, 3, 100));
        quests.add(new LorviDorQuest("defeat_npc_trainer_daily", "Duelo de Entrenadores", "Vence a 2 Entrenadores NPC", LorviDorQuest.QuestType.DEFEAT_NPC_TRAINER, 2, 180));
        quests.add(new LorviDorQuest("open_lootr_daily", "Buscador de Tesoros", "Abre 3 cofres de exploracion (Lootr)", LorviDorQuest.QuestType.OPEN_LOOTR_CHEST, 3, 120));

        quests.add(new LorviDorQuest("mine_diamond_weekly", "Fiebre del Diamante", "Encuentra y extrae 5 diamantes", LorviDorQuest.QuestType.MINE_ORES, 5, 300));
        quests.add(new LorviDorQuest("mine_netherite_weekly", "Maestro del Nether", "Extrae 2 escombros ancestrales", LorviDorQuest.QuestType.MINE_ORES, 2, 500));
        quests.add(new LorviDorQuest("hatch_egg_weekly", "Maestro Incubador", "Incuba 1 huevo Pokemon", LorviDorQuest.QuestType.HATCH_EGG, 1, 250));
        quests.add(new LorviDorQuest("defeat_raid_weekly", "Campeon de Incursiones", "Gana 1 Incursion Pokemon (Raid)", LorviDorQuest.QuestType.DEFEAT_RAID, 1, 350));
        quests.add(new LorviDorQuest("mega_evolve_weekly", "Poder Mega", "Mega-evoluciona a un Pokemon en batalla", LorviDorQuest.QuestType.MEGA_EVOLVE, 1, 200));
        quests.add(new LorviDorQuest("slay_boss_weekly", "Asesino de Titanes", "Elimina 30 criaturas hostiles", LorviDorQuest.QuestType.KILL_MOBS, 30, 400));
    }

    /**
     * Starts from the defaults, migrates or reads the files, and then writes them all back. The
     * return value is always a usable config, even when a file could not be read.
     */
    public static LorviDorConfig load(File configDir) {
        LorviDorConfig config = new LorviDorConfig();
        // The result of mkdirs is not checked; if the directory cannot be created, the loaders
        // find no files and save logs the failure.
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        File seasonFile = new File(configDir, "season.json");
        File generalFile = new File(configDir, "general.json");
        File rewardsFile = new File(configDir, "rewards.json");
        File questsDailyFile = new File(configDir, "quests_daily.json");
        File questsWeeklyFile = new File(configDir, "quests_weekly.json");
        File questsLegacyFile = new File(configDir, "quests.json");

        // A single season.json holding tiers or XP values is the old all-in-one format
        if (seasonFile.exists() && !rewardsFile.exists()) {
            // This extra parse is used only to detect the format. On the normal path, loadSeason
            // reads season.json again.
            try (FileReader r = new FileReader(seasonFile)) {
                JsonElement el = JsonParser.parseReader(r);
                if (el.isJsonObject()) {
                    JsonObject obj = el.getAsJsonObject();
                    // The new season.json that save writes has neither key, so after one migration
                    // this branch is not taken again.
                    if (obj.has("tiers") || obj.has("xpPerMobKill")) {
                        LOGGER.info("[LorviDor] Migrando configuracion antigua a archivos separados...");
                        // The migration path returns right after saving, so general.json and the
                        // quest files are never read here. Values not in the old file, including
                        // the season start, stay at their defaults until the next load.
                        config.applyLegacy(obj);
                        config.save(configDir);
                        return config;
                    }
                }
            } catch (Exception e) {
                LOGGER.warn("No se pudo verificar migracion: {}", e.getMessage());
            }
        }

        // Each loader overrides only what its file contains, on top of the defaults from the
        // constructor. The closing save rewrites every file, so missing files get created. It also
        // rewrites "seasonPhase" as "phase" and replaces timeRemaining with the computed text.
        // After a load error it is skipped, so a file with a mistake is not replaced by defaults.
        config.loadGeneral(generalFile);
        config.loadSeason(seasonFile);
        config.loadRewards(rewardsFile);
        config.loadQuests(questsDailyFile, questsWeeklyFile, questsLegacyFile);

        if (!config.loadFailed) config.save(configDir);
        return config;
    }

    /**
     * Maps the old single-file layout onto the fields. Only the season name, the six original XP
     * keys, tiers and quests are taken; everything else keeps its default.
     */
    private void applyLegacy(JsonObject obj) {
        if (obj.has("seasonName")) {
            String name = obj.get("seasonName").getAsString();
            // Splits at the first colon only, so "Temporada 1: El Despertar" becomes the title
            // "Temporada 1" and the subtitle "El Despertar", the reverse of getSeasonName. Without
            // a colon, the default subtitle remains.
            String[] parts = name.split(":", 2);
            this.seasonTitle = parts[0].trim();
            if (parts.length > 1) this.seasonSubtitle = parts[1].trim();
        }
        if (obj.has("xpPerMobKill")) this.xpPerMobKill = obj.get("xpPerMobKill").getAsInt();
        if (obj.has("xpPerOreDiamond")) this.xpPerOreDiamond = obj.get("xpPerOreDiamond").getAsInt();
        if (obj.has("xpPerOreIron")) this.xpPerOreIron = obj.get("xpPerOreIron").getAsInt();
        if (obj.has("xpPerOreGold")) this.xpPerOreGold = obj.get("xpPerOreGold").getAsInt();
        if (obj.has("xpPerOreNetherite")) this.xpPerOreNetherite = obj.get("xpPerOreNetherite").getAsInt();
        if (obj.has("xpPerOreCoal")) this.xpPerOreCoal = obj.get("xpPerOreCoal").getAsInt();

        // A present but empty "tiers" array leaves the tier list empty rather than restoring the
        // defaults.
        if (obj.has("tiers")) {
            tiers.clear();
            for (JsonElement e : obj.getAsJsonArray("tiers")) {
                tiers.add(LorviDorTier.fromJson(e.getAsJsonObject()));
            }
        }
        if (obj.has("quests")) {
            quests.clear();
            for (JsonElement e : obj.getAsJsonArray("quests")) {
                quests.add(LorviDorQuest.fromJson(e.getAsJsonObject()));
            }
        }
    }

    /**
     * Reads the XP amounts, lang and playTimeIntervalMinutes one key at a time. An absent key
     * keeps the current value.
     */
    private void loadGeneral(File f) {
        // A missing file is not an error; it leaves the defaults in place, and load's closing save
        // creates the file.
        if (!f.exists()) return;
        try (FileReader r = new FileReader(f)) {
            JsonObject o = GSON.fromJson(r, JsonObject.class);
            // A null result, as an empty file gives, keeps every default without setting
            // loadFailed.
            if (o == null) return;
            if (o.has("xpPerMobKill")) this.xpPerMobKill = o.get("xpPerMobKill").getAsInt();
            if (o.has("xpPerOreDiamond")) this.xpPerOreDiamond = o.get("xpPerOreDiamond").getAsInt();
            if (o.has("xpPerOreIron")) this.xpPerOreIron = o.get("xpPerOreIron").getAsInt();
            if (o.has("xpPerOreGold")) this.xpPerOreGold = o.get("xpPerOreGold").getAsInt();
            if (o.has("xpPerOreNetherite")) this.xpPerOreNetherite = o.get("xpPerOreNetherite").getAsInt();
            if (o.has("xpPerOreCoal")) this.xpPerOreCoal = o.get("xpPerOreCoal").getAsInt();
            if (o.has("playTimeIntervalMinutes")) this.playTimeIntervalMinutes = o.get("playTimeIntervalMinutes").getAsInt();
            if (o.has("lang")) this.lang = o.get("lang").getAsString();
            if (o.has("xpPerFishCatch")) this.xpPerFishCatch = o.get("xpPerFishCatch").getAsInt();
            if (o.has("xpPerCropHarvest")) this.xpPerCropHarvest = o.get("xpPerCropHarvest").getAsInt();
            if (o.has("xpPerAnimalBreed")) this.xpPerAnimalBreed = o.get("xpPerAnimalBreed").getAsInt();
            if (o.has("xpPerCatchPokemon")) this.xpPerCatchPokemon = o.get("xpPerCatchPokemon").getAsInt();
            if (o.has("xpPerPokemonBattleWin")) this.xpPerPokemonBattleWin = o.get("xpPerPokemonBattleWin").getAsInt();
            if (o.has("xpPerHatchEgg")) this.xpPerHatchEgg = o.get("xpPerHatchEgg").getAsInt();
            if (o.has("xpPerRaidDefeat")) this.xpPerRaidDefeat = o.get("xpPerRaidDefeat").getAsInt();
            if (o.has("xpPerPokestopSpin")) this.xpPerPokestopSpin = o.get("xpPerPokestopSpin").getAsInt();
            if (o.has("xpPerMegaEvolve")) this.xpPerMegaEvolve = o.get("xpPerMegaEvolve").getAsInt();
            if (o.has("xpPerNpcTrainerDefeat")) this.xpPerNpcTrainerDefeat = o.get("xpPerNpcTrainerDefeat").getAsInt();
            if (o.has("xpPerLootrChest")) this.xpPerLootrChest = o.get("xpPerLootrChest").getAsInt();
        } catch (Exception e) {
            LOGGER.error("Error cargando general.json: ", e);
            loadFailed = true;
        }
    }

    /**
     * Reads the season text, duration, store link and start. It makes sure seasonStartEpoch ends
     * up positive whenever the file exists and parses.
     */
    private void loadSeason(File f) {
        if (!f.exists()) return;
        try (FileReader r = new FileReader(f)) {
            JsonObject o = GSON.fromJson(r, JsonObject.class);
            if (o == null) return;
            if (o.has("seasonTitle")) this.seasonTitle = o.get("seasonTitle").getAsString();
            if (o.has("seasonSubtitle")) this.seasonSubtitle = o.get("seasonSubtitle").getAsString();
            // "phase" wins when both spellings are present; save only ever writes "phase".
            if (o.has("phase")) this.seasonPhase = o.get("phase").getAsString();
            else if (o.has("seasonPhase")) this.seasonPhase = o.get("seasonPhase").getAsString();
            // This text is only used while no start is set, and save always replaces it with the
            // output of getTimeRemaining.
            if (o.has("timeRemaining")) this.timeRemaining = o.get("timeRemaining").getAsString();
            if (o.has("seasonDurationDays")) this.seasonDurationDays = o.get("seasonDurationDays").getAsInt();
            if (o.has("storeUrl")) this.storeUrl = o.get("storeUrl").getAsString();

            // A readable "seasonStart" beats "seasonStartEpoch". Because save writes both, and
            // writes seasonStart as a bare UTC date, the next load sets the start to midnight UTC
            // of that day. It also means that editing only seasonStartEpoch is overridden by the
            // existing seasonStart.
            long startFromDate = 0;
            if (o.has("seasonStart")) {
                startFromDate = parseDateToEpoch(o.get("seasonStart").getAsString());
            }
            // parseDateToEpoch returns 0 for a blank or unreadable date, and a negative number
            // gives a negative result; both fall through to seasonStartEpoch.
            if (startFromDate > 0) this.seasonStartEpoch = startFromDate;
            else if (o.has("seasonStartEpoch")) this.seasonStartEpoch = o.get("seasonStartEpoch").getAsLong();

            // Neither key gave a positive value, so the season starts now. The save at the end of
            // a load whose files all read persists this, so the stamp happens once rather than on
            // every load.
            if (this.seasonStartEpoch <= 0) {
                this.seasonStartEpoch = System.currentTimeMillis() / 1000L;
            }
        } catch (Exception e) {
            LOGGER.error("Error cargando season.json: ", e);
            loadFailed = true;
        }
    }

    /**
     * Tries three readings in turn and returns epoch seconds, or 0 when none fits. A plain integer
     * is taken as seconds as it is, so "86400" gives 86400. Callers treat 0 or less as "no date",
     * so the epoch instant itself cannot be expressed.
     */
    public static long parseDateToEpoch(String s) {
        if (s == null || s.trim().isEmpty()) return 0;
        String val = s.trim();
        try {
            // A negative integer is returned unchanged here; loadSeason then treats it like no
            // date.
            return Long.parseLong(val);
        } catch (NumberFormatException ignored) {}

        try {
            // Accepts a bare ISO date of the form YYYY-MM-DD and returns the first second of that
            // day in UTC.
            LocalDate d = LocalDate.parse(val);
            return d.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        } catch (Exception ignored) {}

        try {
            // A space between the date and the time is accepted by turning it into the ISO 'T'
            // separator.
            String iso = val.replace(" ", "T");
            // A 'Z', '+' or '-' after the date part means the value carries its own offset
            if (iso.endsWith("Z") || iso.contains("+") || iso.indexOf('-', 10) != -1) {
                Instant inst = Instant.parse(iso);
                return inst.getEpochSecond();
            } else {
                // A date-time without any offset is read as UTC, just as the bare date above is.
                LocalDateTime dt = LocalDateTime.parse(iso);
                return dt.toEpochSecond(ZoneOffset.UTC);
            }
        } catch (Exception e) {
            // The warning echoes the raw input; the 0 returned makes loadSeason try
            // seasonStartEpoch next.
            LOGGER.warn("[LorviDor] Formato de fecha invalido para seasonStart '{}'. Usa 'YYYY-MM-DD' o timestamp epoch.", s);
            return 0;
        }
    }

    /**
     * Gives the UTC calendar date of the start as YYYY-MM-DD, or an empty string when no start is
     * set. save writes this as "seasonStart", and loadSeason reads that key first.
     */
    public String getSeasonStartFormatted() {
        if (seasonStartEpoch <= 0) return "";
        try {
            // Instant.ofEpochSecond throws for values outside its range; that case falls back to
            // the empty string, and save then omits "seasonStart".
            return Instant.ofEpochSecond(seasonStartEpoch).atZone(ZoneOffset.UTC).toLocalDate().toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Accepts either a bare array of tiers, which is what save writes, or an object with a "tiers"
     * array, and replaces the whole tier list.
     */
    private void loadRewards(File f) {
        if (!f.exists()) return;
        try (FileReader r = new FileReader(f)) {
            JsonElement el = JsonParser.parseReader(r);
            // Any other top-level shape gives null and silently keeps the default tiers.
            JsonArray arr = el.isJsonArray() ? el.getAsJsonArray() :
                (el.isJsonObject() && el.getAsJsonObject().has("tiers") ? el.getAsJsonObject().getAsJsonArray("tiers") : null);
            if (arr != null) {
                // The list is cleared before the elements are read. A present but empty array
                // therefore leaves no tiers, and an element that is not an object throws and
                // leaves only the tiers read before it.
                tiers.clear();
                for (JsonElement e : arr) tiers.add(LorviDorTier.fromJson(e.getAsJsonObject()));
            }
        } catch (Exception e) {
            LOGGER.error("Error cargando rewards.json: ", e);
            loadFailed = true;
        }
    }

    /**
     * Daily and weekly files are read into one list, daily first. quests.json is read only when
     * neither of them exists. save writes all three, so quests.json is read back only when the
     * split files are missing.
     */
    private void loadQuests(File dailyFile, File weeklyFile, File legacyFile) {
        boolean loadedAny = false;
        List<LorviDorQuest> loaded = new ArrayList<>();

        if (dailyFile.exists()) {
            loadQuestFile(dailyFile, loaded);
            loadedAny = true;
        }
        if (weeklyFile.exists()) {
            loadQuestFile(weeklyFile, loaded);
            loadedAny = true;
        }
        // loadedAny becomes true when a file merely exists, even if reading it fails; the
        // emptiness check below is what decides whether anything is replaced.
        if (!loadedAny && legacyFile.exists()) {
            loadQuestFile(legacyFile, loaded);
            loadedAny = true;
        }

        // A result with no quests keeps the defaults, unlike tiers. Files holding only empty
        // arrays therefore cannot clear the quests, and the closing save writes the defaults back.
        if (loadedAny && !loaded.isEmpty()) {
            quests.clear();
            quests.addAll(loaded);
        }
    }

    /**
     * Appends to dest instead of replacing, so the daily and weekly files add up. No id is
     * checked, so a quest present in both files is loaded twice.
     */
    private void loadQuestFile(File f, List<LorviDorQuest> dest) {
        try (FileReader r = new FileReader(f)) {
            JsonElement el = JsonParser.parseReader(r);
            JsonArray arr = el.isJsonArray() ? el.getAsJsonArray() :
                (el.isJsonObject() && el.getAsJsonObject().has("quests") ? el.getAsJsonObject().getAsJsonArray("quests") : null);
            if (arr != null) {
                for (JsonElement e : arr) {
                    // Elements that are not objects are skipped here, whereas loadRewards fails on
                    // them.
                    if (e.isJsonObject()) dest.add(LorviDorQuest.fromJson(e.getAsJsonObject()));
                }
            }
        } catch (Exception e) {
            // A failed file sets loadFailed, but quests already collected from the other file are
            // still applied by loadQuests.
            LOGGER.error("Error cargando {}: ", f.getName(), e);
            loadFailed = true;
        }
    }

    /**
     * Rewrites all six files from the current fields, in the order general, season, rewards,
     * daily, weekly and combined quests. An exception logs an error and stops the files after it,
     * while those already written remain.
     */
    public void save(File configDir) {
        try {
            // Creates the directory so save also works when called on its own, not only from load.
            if (!configDir.exists()) configDir.mkdirs();

            JsonObject g = new JsonObject();
            g.addProperty("lang", lang);
            g.addProperty("xpPerMobKill", xpPerMobKill);
            g.addProperty("xpPerOreDiamond", xpPerOreDiamond);
            g.addProperty("xpPerOreNetherite", xpPerOreNetherite);
            g.addProperty("xpPerOreGold", xpPerOreGold);
            g.addProperty("xpPerOreIron", xpPerOreIron);
            g.addProperty("xpPerOreCoal", xpPerOreCoal);
            g.addProperty("playTimeIntervalMinutes", playTimeIntervalMinutes);
            g.addProperty("xpPerFishCatch", xpPerFishCatch);
            g.addProperty("xpPerCropHarvest", xpPerCropHarvest);
            g.addProperty("xpPerAnimalBreed", xpPerAnimalBreed);
            g.addProperty("xpPerCatchPokemon", xpPerCatchPokemon);
            g.addProperty("xpPerPokemonBattleWin", xpPerPokemonBattleWin);
            g.addProperty("xpPerHatchEgg", xpPerHatchEgg);
            g.addProperty("xpPerRaidDefeat", xpPerRaidDefeat);
            g.addProperty("xpPerPokestopSpin", xpPerPokestopSpin);
            g.addProperty("xpPerMegaEvolve", xpPerMegaEvolve);
            g.addProperty("xpPerNpcTrainerDefeat", xpPerNpcTrainerDefeat);
            g.addProperty("xpPerLootrChest", xpPerLootrChest);
            // Each file is written through try-with-resources, so its writer is closed before the
            // next file is started.
            try (FileWriter w = new FileWriter(new File(configDir, "general.json"))) { GSON.toJson(g, w); }

            JsonObject s = new JsonObject();
            // The "_ayuda" object holds help text for people editing the file; loadSeason never
            // reads it, and it is rebuilt on every save.
            JsonObject ayuda = new JsonObject();
            ayuda.addProperty("seasonTitle", "Nombre principal de la temporada (ej. Temporada 1).");
            ayuda.addProperty("seasonSubtitle", "Subtitulo o tematica de la temporada (ej. El Despertar).");
            ayuda.addProperty("phase", "Fase visible de la temporada (ej. Fase 1).");
            ayuda.addProperty("seasonStart", "Fecha de inicio legible en formato YYYY-MM-DD (ej. 2026-11-01).");
            ayuda.addProperty("seasonStartEpoch", "Timestamp UNIX en segundos del inicio. Se calcula automaticamente desde seasonStart.");
            ayuda.addProperty("seasonDurationDays", "Duracion total de la temporada en dias.");
            ayuda.addProperty("storeUrl", "URL de la tienda oficial del servidor abierta al pulsar Obtener en la interfaz.");
            ayuda.addProperty("timeRemaining", "Tiempo restante informativo (se recalcula dinamicamente).");
            s.add("_ayuda", ayuda);

            s.addProperty("seasonTitle", seasonTitle);
            s.addProperty("seasonSubtitle", seasonSubtitle);
            s.addProperty("phase", seasonPhase);
            // "seasonStart" is left out entirely when no start is set, so the file then carries
            // only seasonStartEpoch, with value 0.
            String formattedStart = getSeasonStartFormatted();
            if (!formattedStart.isEmpty()) s.addProperty("seasonStart", formattedStart);
            s.addProperty("seasonStartEpoch", seasonStartEpoch);
            s.addProperty("seasonDurationDays", seasonDurationDays);
            // A null or empty store link is written as the default, while the field itself keeps
            // its null or empty value.
            s.addProperty("storeUrl", storeUrl != null && !storeUrl.isEmpty() ? storeUrl : "https://tienda.miservidor.com");
            // The remaining time written here is computed at save time, so it is already out of
            // date when read and serves only as information.
            s.addProperty("timeRemaining", getTimeRemaining());
            try (FileWriter w = new FileWriter(new File(configDir, "season.json"))) { GSON.toJson(s, w); }

            // Tiers go out as a bare array, one of the two shapes loadRewards accepts.
            JsonArray ta = new JsonArray();
            for (LorviDorTier t : tiers) ta.add(t.toJson());
            try (FileWriter w = new FileWriter(new File(configDir, "rewards.json"))) { GSON.toJson(ta, w); }

            JsonArray dailyArr = new JsonArray();
            JsonArray weeklyArr = new JsonArray();
            JsonArray allArr = new JsonArray();

            for (LorviDorQuest q : quests) {
                // The same JsonObject is added to two arrays; it is only serialized, never
                // changed, so sharing it has no effect on the output.
                JsonObject qObj = q.toJson();
                allArr.add(qObj);
                if (q.isDaily()) dailyArr.add(qObj);
                else weeklyArr.add(qObj);
            }

            try (FileWriter w = new FileWriter(new File(configDir, "quests_daily.json"))) { GSON.toJson(dailyArr, w); }
            try (FileWriter w = new FileWriter(new File(configDir, "quests_weekly.json"))) { GSON.toJson(weeklyArr, w); }
            // quests.json holds every quest, in list order, next to the split files; loadQuests
            // ignores it while either split file exists.
            try (FileWriter w = new FileWriter(new File(configDir, "quests.json"))) { GSON.toJson(allArr, w); }
        } catch (Exception e) {
            LOGGER.error("Error guardando configuracion: ", e);
        }
    }

    /**
     * Joins with ": ", for example "Temporada 1" and "El Despertar" give "Temporada 1: El
     * Despertar". An empty subtitle gives the title alone.
     */
    public String getSeasonName() { return seasonSubtitle.isEmpty() ? seasonTitle : seasonTitle + ": " + seasonSubtitle; }
    public String getSeasonTitle() { return seasonTitle; }
    public String getSeasonSubtitle() { return seasonSubtitle; }
    public String getSeasonPhase() { return seasonPhase; }

    /**
     * Example: 200000 s left gives 2 days (200000 / 86400) and 7 hours (27200 / 3600), shown as
     * "2d 7h restantes". The 86400L keeps days * 86400 from overflowing int. The configured
     * text is returned only while no start is set.
     */
    public String getTimeRemaining() {
        if (seasonStartEpoch > 0) {
            long now = System.currentTimeMillis() / 1000L;
            long end = seasonStartEpoch + seasonDurationDays * 86400L;
            long diff = end - now;
            if (diff > 0) {
                long d = diff / 86400;
                long h = (diff % 86400) / 3600;
                return d + "d " + h + "h restantes";
            }
            // A difference of zero or less means the end second has been reached, so the season
            // reads as over from that exact second on.
            return "Temporada finalizada";
        }
        return timeRemaining;
    }

    public long getSeasonStartEpoch() { return seasonStartEpoch; }
    public int getSeasonDurationDays() { return seasonDurationDays; }
    /**
     * Only null falls back to the default here; an empty link set through setStoreUrl is returned
     * as it is.
     */
    public String getStoreUrl() { return storeUrl != null ? storeUrl : "https://tienda.miservidor.com"; }
    /**
     * The value is not checked; save writes the default in place of null or empty, but the field
     * keeps what was set.
     */
    public void setStoreUrl(String url) { this.storeUrl = url; }

    /**
     * Week 1 and below are always open, and so is every week when no start is set. Week n opens (n
     * - 1) * 7 days after the start. For example, week 3 opens 1,209,600 seconds after it, and it
     * counts as open from that exact second.
     */
    public static boolean isWeekUnlocked(int week, long startEpoch) {
        if (week <= 1) return true;
        if (startEpoch <= 0) return true;
        long now = System.currentTimeMillis() / 1000L;
        // The 7L makes the product long, so large week numbers do not overflow int.
        long unlockEpoch = startEpoch + ((week - 1) * 7L * 86400L);
        return now >= unlockEpoch;
    }

    /**
     * Uses the same unlock time as isWeekUnlocked and returns 0 exactly when that method returns
     * true. For example, with start 1,000,000 and week 2, unlock is at 1,604,800, so at now =
     * 1,600,000 it returns 4,800.
     */
    public static long getWeekUnlockSecondsLeft(int week, long startEpoch) {
        if (week <= 1) return 0;
        if (startEpoch <= 0) return 0;
        long now = System.currentTimeMillis() / 1000L;
        long unlockEpoch = startEpoch + ((week - 1) * 7L * 86400L);
        // A negative difference means the week has already opened, and Math.max turns it into 0.
        long diff = unlockEpoch - now;
        return Math.max(0, diff);
    }

    public String getLang() { return lang; }
    public int getXpPerMobKill() { return xpPerMobKill; }
    public int getXpPerOreDiamond() { return xpPerOreDiamond; }
    public int getXpPerOreIron() { return xpPerOreIron; }
    public int getXpPerOreGold() { return xpPerOreGold; }
    public int getXpPerOreNetherite() { return xpPerOreNetherite; }
    public int getXpPerOreCoal() { return xpPerOreCoal; }
    public int getPlayTimeIntervalMinutes() { return playTimeIntervalMinutes; }
    public int getXpPerFishCatch() { return xpPerFishCatch; }
    public int getXpPerCropHarvest() { return xpPerCropHarvest; }
    public int getXpPerAnimalBreed() { return xpPerAnimalBreed; }
    public int getXpPerCatchPokemon() { return xpPerCatchPokemon; }
    public int getXpPerPokemonBattleWin() { return xpPerPokemonBattleWin; }
    public int getXpPerHatchEgg() { return xpPerHatchEgg; }
    public int getXpPerRaidDefeat() { return xpPerRaidDefeat; }
    public int getXpPerPokestopSpin() { return xpPerPokestopSpin; }
    public int getXpPerMegaEvolve() { return xpPerMegaEvolve; }
    public int getXpPerNpcTrainerDefeat() { return xpPerNpcTrainerDefeat; }
    public int getXpPerLootrChest() { return xpPerLootrChest; }
    /**
     * Both getters return the live lists, not copies, so callers that change them change this
     * config, and the next save writes those changes.
     */
    public List<LorviDorTier> getTiers() { return tiers; }
    public List<LorviDorQuest> getQuests() { return quests; }
}
