/*
 * Gives a joining player who has no prefix entry the configured default prefix. It is set only in
 * the in-memory player config; nothing here saves it.
 */
package simon.rainbow.chat.events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import simon.rainbow.chat.Main;

public class JoinListener implements Listener {
	private Main pl;
	
	public JoinListener(Main main) {	
		pl=main;
		pl.getServer().getPluginManager().registerEvents(this, pl);
	}
	
	@EventHandler
	private void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(!pl.pcfg.isSet(p.getName()+".prefix")){
			pl.pcfg.set(p.getName()+".prefix", pl.cfg.getString("prefix.default"));
		}
	}

}
