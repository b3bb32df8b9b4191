// Stand-in for the Bukkit server: the server console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
	/** The console has every permission. */
	@Override
	default boolean hasPermission(String permission) {
		return true;
	}
}
