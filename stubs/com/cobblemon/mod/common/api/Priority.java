// Stand-in for Cobblemon written for this project's build and tests: only what com.lorvidor uses.
package com.cobblemon.mod.common.api;

/** Order in which subscribers of an event run: HIGHEST first, LOWEST last. */
public enum Priority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
