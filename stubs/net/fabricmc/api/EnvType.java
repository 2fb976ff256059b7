// Stand-in for the Fabric loader written for this project's build and tests: only what com.lorvidor uses.
package net.fabricmc.api;

/** Which side a class belongs to. */
public enum EnvType {
    CLIENT, SERVER
}
