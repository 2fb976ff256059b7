// Stand-in for the Fabric loader written for this project's build and tests: only what com.lorvidor uses.
package net.fabricmc.api;

/** A mod's common entrypoint ("main" in fabric.mod.json). */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
