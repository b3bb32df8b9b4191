// Stand-in for the Bukkit server: whoever a plug-in can send messages to.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
