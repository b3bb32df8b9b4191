// Stand-in for the Bukkit server: the server side of a player.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {
	public PlayerConnection playerConnection;
}
