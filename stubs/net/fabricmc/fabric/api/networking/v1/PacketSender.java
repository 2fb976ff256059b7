// Stand-in for Fabric API written for this project's build and tests: only what com.lorvidor uses.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

/** Sends payloads to the other side of a connection. */
@FunctionalInterface
public interface PacketSender {
    void sendPacket(class_8710 payload);
}
