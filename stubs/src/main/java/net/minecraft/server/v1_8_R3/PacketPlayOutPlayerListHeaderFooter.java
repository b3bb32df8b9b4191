// Stand-in for the Bukkit server: the packet that sets a player's tab list header (a) and footer (b).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutPlayerListHeaderFooter {
	IChatBaseComponent a;
	IChatBaseComponent b;
}
