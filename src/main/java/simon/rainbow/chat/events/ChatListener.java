/*
 * Formats every chat line from the configured template and, for a sender with chat.admin, takes
 * the line as the answer to a pending settings prompt. The pending prompts are fields on Main
 * shared with other code: four boolean flags and two player-name fields. At most one is answered
 * per line, in the fixed order of the else-if chain. Each branch stores the '&'-translated text,
 * clears its own field, saves and reloads the configs, and cancels the event. Tablist and player
 * branches then resend the tablist to everyone online.
 */
package simon.rainbow.chat.events;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import simon.rainbow.chat.GetPrefix;
import simon.rainbow.chat.Main;
import simon.rainbow.chat.tablist.TabList;

public class ChatListener implements Listener {
	private Main pl;
	
	public ChatListener(Main main) {
		pl=main;
		pl.getServer().getPluginManager().registerEvents(this, pl);
	}
	
	@EventHandler
	private void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		GetPrefix prefix = new GetPrefix(pl);
		String format = pl.cfg.getString("chatformat.f0.format");
		// Bukkit fills %1$s with the sender's display name and %2$s with the message when it
		// builds the line, so these two placeholders become format arguments.
		format=format.replace("%player%", "%1$s");
		format=format.replace("%message%", "%2$s");
		// Prefix and color are pasted in as literal text at once, unlike player and message.
		format=format.replace("%prefix%", prefix.get(p));
		format=format.replace("%color%", pl.pcfg.getString(p.getName()+".color", ""));
		e.setFormat(format);
		// Only a line from a player with chat.admin answers a /chat prompt
		if(!p.hasPermission("chat.admin"))return;
		// A flag stays true until an admin line answers it. If two are set, the later ones wait
		// for further lines.
		if(pl.chat_defaultprefix){
			String pr = e.getMessage();
			pr = ChatColor.translateAlternateColorCodes('&', pr);
			pl.cfg.set("prefix.default", pr);
			pl.chat_defaultprefix=false;
			p.sendMessage(" ");
			p.sendMessage(pl.pr+"§aThe default Prefix is now: "+pr);
			p.sendMessage(" ");
			// The save comes before the reload; in the reverse order the reload would read the
			// file before the new value was written.
			pl.saveYamls();
			pl.loadYamls();
			
			// Cancelling keeps the answer from being broadcast as ordinary chat.
			e.setCancelled(true);
		}else if(pl.chat_format){
			String pr = e.getMessage();
			pr = ChatColor.translateAlternateColorCodes('&', pr);
			pl.cfg.set("chatformat.f0.format", pr);
			pl.chat_format=false;
			p.sendMessage(" ");
			p.sendMessage(pl.pr+"§aThe Chatformat is now: "+pr);
			p.sendMessage(" ");
			pl.saveYamls();
			pl.loadYamls();
			e.setCancelled(true);
		}else if(pl.tablist_header){
			String pr = e.getMessage();
			pr = ChatColor.translateAlternateColorCodes('&', pr);
			pl.cfg.set("tablist.header", pr);
			pl.tablist_header=false;
			p.sendMessage(" ");
			p.sendMessage(pl.pr+"§aThe Tablist header is now: "+pr);
			p.sendMessage(" ");
			pl.saveYamls();
			pl.loadYamls();
			e.setCancelled(true);
			updateTablist();
		}else if(pl.tablist_footer){
			String pr = e.getMessage();
			pr = ChatColor.translateAlternateColorCodes('&', pr);
			pl.cfg.set("tablist.footer", pr);
			pl.tablist_footer=false;
			p.sendMessage(" ");
			p.sendMessage(pl.pr+"§aThe Tablist footer is now: "+pr);
			p.sendMessage(" ");
			pl.saveYamls();
			pl.loadYamls();
			e.setCancelled(true);
			updateTablist();
		}else if(pl.tablist_format){
			String pr = e.getMessage();
			pr = ChatColor.translateAlternateColorCodes('&', pr);
			pl.cfg.set("tablist.format", pr);
			pl.tablist_format=false;
			p.sendMessage(" ");
			p.sendMessage(pl.pr+"§aThe Tablist format is now: "+pr);
			p.sendMessage(" ");
			pl.saveYamls();
			pl.loadYamls();
			e.setCancelled(true);
			updateTablist();
		}else if(pl.player_color != null){
			String pr = e.getMessage();
			pr = ChatColor.translateAlternateColorCodes('&', pr);
			pl.pcfg.set(pl.player_color+".color", pr);
			p.sendMessage(" ");
			p.sendMessage(pl.pr+"§a"+pl.player_color+"'s Color is now: "+pr);
			p.sendMessage(" ");
			pl.saveYamls();
			pl.loadYamls();
			pl.player_color=null;
			e.setCancelled(true);
			updateTablist();
		}else if(pl.player_prefix != null){
			String pr = e.getMessage();
			pr = ChatColor.translateAlternateColorCodes('&', pr);
			pl.pcfg.set(pl.player_prefix+".prefix", pr);
			p.sendMessage(" ");
			p.sendMessage(pl.pr+"§a"+pl.player_prefix+"'s Prefix is now: "+pr);
			p.sendMessage(" ");
			pl.saveYamls();
			pl.loadYamls();
			pl.player_prefix=null;
			e.setCancelled(true);
			updateTablist();
		}
		
		
	}
	/**
	 * A new TabList is built for each online player, and each gets the current header and footer.
	 * This happens whether or not tablist.enabled is true.
	 */
	private void updateTablist() {
		for(Player pla: Bukkit.getOnlinePlayers()){
			TabList tab = new TabList(pl);
			tab.updateTablist(pla, pl.cfg.getString("tablist.header"), pl.cfg.getString("tablist.footer"));
		}	
	}
}
