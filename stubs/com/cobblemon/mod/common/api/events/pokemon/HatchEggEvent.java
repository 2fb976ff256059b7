// Stand-in for Cobblemon written for this project's build and tests: only what com.lorvidor uses.
package com.cobblemon.mod.common.api.events.pokemon;

import net.minecraft.class_3222;

/** An egg hatching; Post is sent once the Pokémon has hatched. */
public abstract class HatchEggEvent {
    private final class_3222 player;

    protected HatchEggEvent(class_3222 player) {
        this.player = player;
    }

    public class_3222 getPlayer() {
        return player;
    }

    public static class Post extends HatchEggEvent {
        public Post(class_3222 player) {
            super(player);
        }
    }
}
