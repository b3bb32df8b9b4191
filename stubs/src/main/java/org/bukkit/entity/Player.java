// Stand-in for the Bukkit server: an online player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	String getName();

	void setPlayerListName(String name);
}
