// Stand-in for the Fabric loader written for this project's build and tests: only what com.lorvidor uses.
package net.fabricmc.loader.api;

import java.util.Set;
import java.util.TreeSet;

/** The loader: which mods are loaded (set by the launcher from its mods list). */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Set<String> loadedMods = new TreeSet<>();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return loadedMods.contains(id);
    }

    /** Replaces the set of loaded mod ids. */
    public void setLoadedMods(Set<String> ids) {
        // No such setter exists in Fabric Loader, where the loaded set is fixed at launch; here
        // every id is unloaded until this is called.
        loadedMods.clear();
        loadedMods.addAll(ids);
    }
}
