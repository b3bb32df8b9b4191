// Stand-in for the Bukkit server: an online player; prints what the player receives, marked with the player's name.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.Set;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
	private final String name;
	private final Set<String> ops;
	private final EntityPlayer handle = new EntityPlayer();

	/** ops: the names of the players who have every permission. */
	public CraftPlayer(String name, Set<String> ops) {
		this.name = name;
		this.ops = ops;
		handle.playerConnection = new PlayerConnection(this);
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean hasPermission(String permission) {
		return ops.contains(name);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	@Override
	public void setPlayerListName(String listName) {
		System.out.println("[" + name + "] (tab name) " + listName);
	}
}
