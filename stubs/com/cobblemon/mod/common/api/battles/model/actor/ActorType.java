// Stand-in for Cobblemon written for this project's build and tests: only what com.lorvidor uses.
package com.cobblemon.mod.common.api.battles.model.actor;

/** What stands behind a battle side. */
public enum ActorType {
    PLAYER, NPC, WILD
}
