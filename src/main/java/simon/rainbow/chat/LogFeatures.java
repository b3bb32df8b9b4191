/*
 * Prints a framed summary of the tablist settings from the main config to the server console; all
 * the work runs inside the constructor.
 */
package simon.rainbow.chat;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;

public class LogFeatures {

	private Main pl;

	public LogFeatures(Main pl) {
		this.pl = pl;

		final ConsoleCommandSender cons = Bukkit.getConsoleSender();

		boolean tab = pl.cfg.getBoolean("tablist.enabled");
		String tabH = pl.cfg.getString("tablist.header");
		String tabF = pl.cfg.getString("tablist.footer");
		String tabState;
		if (tab) {
			tabState = "enabled";
		} else {
			tabState = "disabled";
		}

		cons.sendMessage("[CHAT]--------------------------------------------");

		cons.sendMessage("[CHAT] Tablist Feature is " + tabState);
		// Header and footer are listed only while the tablist is enabled.
		if (tab) {
			cons.sendMessage("[CHAT] Tablist Header is: " + tabH);
			cons.sendMessage("[CHAT] Tablist Footer is: " + tabF);
		}

		cons.sendMessage("[CHAT]--------------------------------------------");
	}

}
