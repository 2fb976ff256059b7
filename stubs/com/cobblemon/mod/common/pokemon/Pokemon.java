// Stand-in for Cobblemon written for this project's build and tests: only what com.lorvidor uses.
package com.cobblemon.mod.common.pokemon;

import java.util.UUID;

import net.minecraft.class_3222;

/**
 * A Pokémon: species, level, shininess and its owner. The owner is known by UUID; the owning
 * player object is only set while the Pokémon sits with a player who is online (getOwnerPlayer
 * is null otherwise).
 */
public class Pokemon {
    private final String species;
    private int level;
    private final boolean shiny;
    private UUID ownerUuid;
    private class_3222 ownerPlayer;

    public Pokemon(String species, int level, boolean shiny) {
        this.species = species;
        this.level = level;
        this.shiny = shiny;
    }

    public String getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getShiny() {
        return shiny;
    }

    public UUID getOwnerUUID() {
        return ownerUuid;
    }

    public class_3222 getOwnerPlayer() {
        return ownerPlayer;
    }

    /** Owner known by UUID only. */
    public void setOwnerUUID(UUID uuid) {
        this.ownerUuid = uuid;
        this.ownerPlayer = null;
    }

    /** Owner online: both the player and its UUID. */
    public void setOwnerPlayer(class_3222 player) {
        this.ownerPlayer = player;
        this.ownerUuid = player == null ? null : player.method_5667();
    }

    /** Species with a capital first letter, e.g. "Pikachu". */
    public String getDisplayName() {
        // Builds a plain String from the species id here; Cobblemon's getDisplayName returns a
        // text component and prefers the nickname when one is set.
        return species.isEmpty() ? species : Character.toUpperCase(species.charAt(0)) + species.substring(1);
    }

    @Override
    public String toString() {
        return getDisplayName() + " lv" + level + (shiny ? " shiny" : "");
    }
}
