package com.lorvidor.client.gui;
import com.lorvidor.model.LorviDorReward;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_7923;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public class LorviDorScreen extends class_437 {

    private float pulseTick = 0;
    private class_1531 carouselArmorStand = null;
    // Caché en memoria (por spec Pokémon) del PokemonItem de la API de Cobblemon.
    private final Map<String, class_1799> pokemonItemCache = new HashMap<>();
    // Caché de la entidad Pokémon de Cobblemon para la última spec.
    private String lastPokemonSpec = null;
    private class_1309 cachedPokemonEntity = null;

    // Caché por recompensa (por identidad) de las 4 piezas de armadura. Se
    // calculan una sola vez y se aplican cada fotograma para que el armor
    // stand nunca parpadee.
    private final Map<LorviDorReward, class_1799[]> armorSetCache =
            new IdentityHashMap<>();

    // Indica si la recompensa es un set de armadura: debe ser una pieza de
    // armadura y su nombre, su comando (dos o más piezas) o su id lo indican.
    private boolean isArmorSetReward(LorviDorReward item, class_1799 previewStack) {
        if (item == null || item.isEmpty()) return false;
        String lower = item.getItemId().toLowerCase();
        // && binds tighter than ||, so the item-type check only runs when previewStack is
        // non-null; any of the four suffix checks alone also counts as armor.
        boolean isArmor = previewStack != null && previewStack.method_7909() instanceof class_1738 ||
                lower.endsWith("_chestplate") || lower.contains("_chestplate") ||
                lower.endsWith("_helmet") || lower.contains("_helmet") ||
                lower.endsWith("_leggings") || lower.contains("_leggings") ||
                lower.endsWith("_boots") || lower.contains("_boots");

        // The command is only scanned when neither the id nor the preview stack already marks the
        // reward as armor.
        if (!isArmor && item.getCommand() != null && !item.getCommand().isEmpty()) {
            String lcmd = item.getCommand().toLowerCase();
            if (lcmd.contains("_helmet") || lcmd.contains("_chestplate") || lcmd.contains("_leggings") || lcmd.contains("_boots")) {
                isArmor = true;
            }
        }

        if (!isArmor) return false;

        // A null custom name would throw here.
        String nameUpper = item.getCustomName().toUpperCase();
        if (nameUpper.contains("ARMADURA") || nameUpper.contains("ARMOR")) {
            return true;
        }

        if (item.getCommand() != null && !item.getCommand().isEmpty()) {
            String lcmd = item.getCommand().toLowerCase();
            int pieceCount = 0;
            if (lcmd.contains("_helmet")) pieceCount++;
            if (lcmd.contains("_chestplate")) pieceCount++;
            if (lcmd.contains("_leggings")) pieceCount++;
            if (lcmd.contains("_boots")) pieceCount++;
            // One piece named in the command is not enough; it takes at least two different slots,
            // e.g. a helmet plus boots.
            if (pieceCount >= 2) return true;
        }

        // Last resort: an id such as "x:foo_armor_bar" counts as a set.
        return lower.contains("_armor_");
    }

    // Equipa el stand con las piezas de la recompensa y le vacía las manos.
    // Vuelve true sólo si quedó con alguna pieza. Las 4 piezas se cachean por
    // recompensa, así el stand nunca parpadea.
    private boolean equipArmorStandForReward(LorviDorReward item, class_1799 previewStack) {
        if (carouselArmorStand == null) return false;

        // A null reward is recomputed on every call and never cached. The cache keys by object
        // identity, and the preview stack is read only on the first call for a reward; later
        // preview stacks for that reward are ignored.
        class_1799[] set = (item == null)
                ? computeArmorSet(null, previewStack)
                : armorSetCache.computeIfAbsent(item, it -> computeArmorSet(it, previewStack));

        carouselArmorStand.method_5673(class_1304.field_6169, set[0]);
        carouselArmorStand.method_5673(class_1304.field_6174, set[1]);
        carouselArmorStand.method_5673(class_1304.field_6172, set[2]);
        carouselArmorStand.method_5673(class_1304.field_6166, set[3]);
        // The stand is shared across rewards, so both hands are cleared on every call.
        carouselArmorStand.method_6122(class_1268.field_5808, class_1799.field_8037);
        carouselArmorStand.method_6122(class_1268.field_5810, class_1799.field_8037);
        return !set[0].method_7960() || !set[1].method_7960() || !set[2].method_7960() || !set[3].method_7960();
    }

    // Las 4 piezas (cabeza, pecho, piernas, pies) para una recompensa: las que
    // nombra el comando, completadas a partir del id del ítem cambiando el
    // sufijo; si el id no es de armadura, la pieza de vista previa en su slot.
    private class_1799[] computeArmorSet(LorviDorReward item, class_1799 previewStack) {
        class_1799 head = class_1799.field_8037;
        class_1799 chest = class_1799.field_8037;
        class_1799 legs = class_1799.field_8037;
        class_1799 boots = class_1799.field_8037;

        if (item != null && item.getCommand() != null && !item.getCommand().isEmpty()) {
            // Commands split on ';', then on whitespace. Only tokens with ':' are read as ids,
            // e.g. "give @p minecraft:iron_helmet" yields "minecraft:iron_helmet". A later token
            // for the same slot replaces an earlier one.
            String[] commands = item.getCommand().split(";");
            for (String cmd : commands) {
                String trimmed = cmd.trim();
                String[] parts = trimmed.split("\\s+");
                for (String part : parts) {
                    if (part.contains(":")) {
                        String cleanId = part.trim().toLowerCase();
                        if (cleanId.contains("_helmet") || cleanId.contains("_chestplate") ||
                            cleanId.contains("_leggings") || cleanId.contains("_boots")) {
                            class_1799 pieceStack = getItemStackById(cleanId);
                            if (!pieceStack.method_7960()) {
                                // An id containing two suffixes lands in the first slot that
                                // matches, in this order.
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

        String itemId = item != null ? item.getItemId().toLowerCase() : "";
        String foundSuffix = null;
        // The chestplate suffix is checked first. Because replace swaps every occurrence,
        // "minecraft:iron_chestplate" becomes "minecraft:iron_helmet", "..._leggings" and
        // "..._boots".
        if (itemId.contains("_chestplate")) foundSuffix = "_chestplate";
        else if (itemId.contains("_helmet")) foundSuffix = "_helmet";
        else if (itemId.contains("_leggings")) foundSuffix = "_leggings";
        else if (itemId.contains("_boots")) foundSuffix = "_boots";

        if (foundSuffix != null) {
            // Only slots the command left empty are filled, so pieces named in the command take
            // priority.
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
    private boolean renderCardArmorStand(class_332 context, float centerX, float centerY, float carScale, LorviDorReward item, class_1799 previewStack, float hoveredWeight, int index) {
        if (field_22787 != null && field_22787.field_1687 != null) {
            // The stand is rebuilt when the world changes, so it never points at an old world.
            if (carouselArmorStand == null || carouselArmorStand.method_37908() != field_22787.field_1687) {
                carouselArmorStand = new class_1531(class_1299.field_6131, field_22787.field_1687);
                carouselArmorStand.method_6913(true);
                carouselArmorStand.method_6907(true);
                carouselArmorStand.method_5648(false);
            }

            boolean hasArmor = equipArmorStandForReward(item, previewStack);
            // Sin piezas el stand no se dibuja.
            if (!hasArmor) return false;

            // Rota suavemente en Y, desfasado por tarjeta para que no roten
            // igual todas las de la fila.
            float yaw = 180.0F + (float) Math.sin(pulseTick * 1.5f + index * 0.7f) * 22.0F;
            carouselArmorStand.field_6283 = yaw;
            carouselArmorStand.method_36456(yaw);
            carouselArmorStand.field_6241 = yaw;
            carouselArmorStand.field_6259 = yaw;
            carouselArmorStand.method_36457(0.0F);

            // Crece ligeramente bajo el cursor.
            float standScale = 14.5f * carScale * (1.0f + hoveredWeight * 0.12f);
            // The offset is half the stand's height plus 0.05, which centres the model on
            // centerX/centerY.
            Vector3f translation = new Vector3f(0.0F, carouselArmorStand.method_17682() / 2.0F + 0.05F, 0.0F);
            // A half turn on Z, then a 7° tilt on X.
            Quaternionf rot180 = new Quaternionf().rotateZ((float) Math.PI);
            rot180.mul(new Quaternionf().rotateX((float) Math.toRadians(7.0D)));
            class_490.method_48472(context, centerX, centerY, standScale, translation, rot180, null, carouselArmorStand);
            return true;
        }
        return false;
    }

    // Ítem poke_ball de Cobblemon, o vacío si no está registrado.
    private static class_1799 seasonBall() {
        class_2960 id = class_2960.method_60655("cobblemon", "poke_ball");
        return class_7923.field_41178.method_10250(id)
                ? new class_1799(class_7923.field_41178.method_10223(id)) : class_1799.field_8037;
    }

    // Stack del ítem con ese id; vacío si el id no es válido, no está
    // registrado o es aire.
    private class_1799 getItemStackById(String id) {
        try {
            // An id that does not parse gives null, hence the check. Anything thrown is swallowed
            // and the result becomes empty.
            class_2960 loc = class_2960.method_12829(id);
            if (loc != null && class_7923.field_41178.method_10250(loc)) {
                class_1792 item = class_7923.field_41178.method_10223(loc);
                // Air is excluded so that a lookup never returns an air stack.
                if (item != class_1802.field_8162) return new class_1799(item);
            }
        } catch (Exception ignored) {}
        return class_1799.field_8037;
    }

    // Extrae la spec Pokémon del primer comando pokegive que la trae, p. ej.
    // "pokegive @p umbreon 60" -> "umbreon 60". Nula si no hay ninguna.
    private static String extractPokemonSpec(String cmd) {
        if (cmd == null || cmd.isEmpty()) return null;
        String[] cmds = cmd.split(";");
        for (String c : cmds) {
            String trimmed = c.trim();
            // Matches with or without the leading slash. The trailing space keeps longer command
            // names from matching.
            if (trimmed.startsWith("pokegive ") || trimmed.startsWith("/pokegive ")) {
                String[] parts = trimmed.split("\\s+");
                // parts[0] is the command and parts[1] the target. Everything after them is
                // rejoined with single spaces. A command with fewer than three tokens moves on to
                // the next one.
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
        if (spec == null || spec.isEmpty()) return class_1799.field_8037;
        // Only successes are cached, so a failing spec repeats the reflective lookup on every
        // call.
        if (pokemonItemCache.containsKey(spec)) return pokemonItemCache.get(spec);
        try {
            Class<?> propertiesClass = Class.forName("com.cobblemon.mod.common.api.pokemon.PokemonProperties");
            // Kotlin exposes the companion object as a static field named "Companion".
            Object companion = propertiesClass.getField("Companion").get(null);
            Object properties = companion.getClass().getMethod("parse", String.class).invoke(companion, spec);

            Class<?> pokemonItemClass = Class.forName("com.cobblemon.mod.common.item.PokemonItem");
            Object stackObj = pokemonItemClass.getMethod("from", propertiesClass).invoke(null, properties);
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
        if (spec == null || world == null) return null;
        // The world is compared by reference. The spec is compared by equals.
        if (cachedPokemonEntity != null && spec.equals(lastPokemonSpec) && cachedPokemonEntity.method_37908() == world) {
            return cachedPokemonEntity;
        }
        try {
            Class<?> propertiesClass = Class.forName("com.cobblemon.mod.common.api.pokemon.PokemonProperties");
            Object companion = propertiesClass.getField("Companion").get(null);

            Object properties = companion.getClass().getMethod("parse", String.class).invoke(companion, spec);

            Method createEntityMethod = propertiesClass.getMethod("createEntity", class_1937.class);
            Object entityObj = createEntityMethod.invoke(properties, world);

            // A result that is not the expected entity type leaves the previous cache untouched
            // and returns null.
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
