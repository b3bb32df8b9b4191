/*
 * Sends a player the tablist header and footer and sets their player-list name from the
 * tablist.format template. On join it does this only when tablist.enabled is true. ChatListener
 * calls updateTablist directly after a setting changes.
 */
package simon.rainbow.chat.tablist;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import simon.rainbow.chat.GetPrefix;
import simon.rainbow.chat.Main;

public class TabList implements Listener{
	private Main pl;
	public TabList(Main main) {
		pl=main;
	}
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		boolean tablist = pl.cfg.getBoolean("tablist.enabled");
		String h = pl.cfg.getString("tablist.header");
		String f = pl.cfg.getString("tablist.footer");
		if(tablist)updateTablist(p, h, f);
	}
	public void updateTablist(Player p, String h, String f) {
		GetPrefix prefix = new GetPrefix(pl);
		SetHeaderFooter shf = new SetHeaderFooter(p, h, f);
		shf.logSend(p);
		//Updates Tablist name
		String format = pl.cfg.getString("tablist.format");
		// Unlike chat, %player% becomes the plain account name, not a display name.
		format=format.replace("%player%", p.getName());
		format=format.replace("%prefix%", prefix.get(p));
		// With no stored color the empty default leaves the name uncolored.
		format=format.replace("%color%", pl.pcfg.getString(p.getName()+".color", ""));
		p.setPlayerListName(format);
	}
}
