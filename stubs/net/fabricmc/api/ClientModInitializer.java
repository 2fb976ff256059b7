// Stand-in for the Fabric loader written for this project's build and tests: only what com.lorvidor uses.
package net.fabricmc.api;

/** A mod's client entrypoint ("client" in fabric.mod.json). */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
