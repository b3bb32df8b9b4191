// Stand-in for the Bukkit server: whoever a plug-in can send messages to and who may run commands.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String permission);
}
