// Stand-in for Mojang's Brigadier, written for this project's build/tests; only the members the mod calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
