// Stand-in for the Bukkit server: a player's connection; prints the header and footer that the player is sent.
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

public class PlayerConnection {
	private final Player player;

	public PlayerConnection(Player player) {
		this.player = player;
	}

	public void sendPacket(PacketPlayOutPlayerListHeaderFooter packet) {
		System.out.println("[" + player.getName() + "] (header) " + packet.a.text);
		System.out.println("[" + player.getName() + "] (footer) " + packet.b.text);
	}
}
