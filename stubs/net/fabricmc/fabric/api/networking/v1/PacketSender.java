// Stand-in for Fabric API's packet sender; the mod calls nothing on it.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
