// Stand-in for the Bukkit server: the server console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
