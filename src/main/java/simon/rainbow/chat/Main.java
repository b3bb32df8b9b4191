/*
 * Bukkit plugin class that owns the two YAML configurations, config.yml and players.yml, which
 * other classes read through the public cfg and pcfg fields. On enable it copies the bundled
 * defaults into the data folder when they are absent, loads both files, registers the listeners,
 * logs the tablist settings and pushes the configured header and footer to every online player.
 * The /chat command, for holders of chat.admin, reloads the files, toggles the tablist in memory,
 * or prompts the sender for a value and sets one of the public pending-input fields. Nothing is
 * written to disk unless saveYamls is called.
 */
package simon.rainbow.chat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import simon.rainbow.chat.events.ChatListener;
import simon.rainbow.chat.events.JoinListener;
import simon.rainbow.chat.tablist.TabList;

public class Main extends JavaPlugin {

	File configFile;
	public FileConfiguration cfg;
	File playerFile;
	public FileConfiguration pcfg;

	/**
	 * Tag put before every command reply; the § sequences are Minecraft colour codes.
	 */
	public String pr = "§6[§eChat§6] ";

	/**
	 * Set by /chat subcommands to record that a value has been asked for; nothing in this class
	 * clears them.
	 */
	public boolean chat_defaultprefix = false;
	public boolean chat_format = false;
	public boolean tablist_header = false;
	public boolean tablist_footer = false;
	public boolean tablist_format = false;
	/**
	 * Hold the player name given in /chat player NAME prefix or color; null until such a command
	 * runs.
	 */
	public String player_prefix = null;
	public String player_color = null;

	public void onEnable() {

		configFile = new File(getDataFolder(), "config.yml");
		playerFile = new File(getDataFolder(), "players.yml");

		// firstRun must come before loading so the default files exist on disk; its failures are
		// only printed and startup goes on.
		try {
			firstRun();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both configurations are created empty, then filled by loadYamls before any listener or
		// TabList is set up.
		cfg = new YamlConfiguration();
		pcfg = new YamlConfiguration();

		loadYamls();

		registerListeners();

		new LogFeatures(this);

		// Players already online, as after a server reload, get no join event, so each gets a
		// fresh TabList with the header and footer here.
		for (Player pla : Bukkit.getOnlinePlayers()) {
			TabList tab = new TabList(this);
			tab.updateTablist(pla, cfg.getString("tablist.header"), cfg.getString("tablist.footer"));
		}

		super.onEnable();
	}

	public void registerListeners() {
		new ChatListener(this);
		// Only the TabList instance is registered here; the two listeners are just constructed and
		// passed this plugin.
		getServer().getPluginManager().registerEvents(new TabList(this), this);
		new JoinListener(this);
	}

	@Override
	public void onDisable() {
		// Nothing is saved on shutdown, so in-memory edits such as the tablist on/off toggle are
		// lost unless saveYamls ran.
		System.out.println("[CHAT] Yamls weren't saved, this in normal");
		super.onDisable();
	}

	/**
	 * Dispatches first on the number of arguments, then on case-insensitive subcommand words; true
	 * is returned in every case, so Bukkit never shows its own usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (cmd.getName().equalsIgnoreCase("chat")) {

			final CommandSender p = sender;

			if (p.hasPermission("chat.admin")) {

				if (args.length == 0) {
					p.sendMessage(" ");
					p.sendMessage(pr + "§cUse §7/§cchat reload§7/§cchat§7/§ctablist§7/§cplayer!");
					p.sendMessage(" ");
				} else if (args.length == 1) {
					// Re-reads both files from disk into the same cfg and pcfg objects.
					if (args[0].equalsIgnoreCase("rl") || args[0].equalsIgnoreCase("reload")) {
						loadYamls();
						p.sendMessage(" ");
						p.sendMessage(pr + "§aConfig has been reloaded!");
						p.sendMessage(" ");
					} else if (args[0].equalsIgnoreCase("chat")) {
						p.sendMessage(" ");
						p.sendMessage(pr + "§cUse §7/§cchat chat defaultprefix§7/§cformat!");
						p.sendMessage(" ");
					} else if (args[0].equalsIgnoreCase("tablist")) {
						p.sendMessage(" ");
						p.sendMessage(pr + "§cUse §7/§cchat tablist on§7/§coff§7/§cheader§7/§cfooter§7/§cformat!");
						p.sendMessage(" ");
					} else if (args[0].equalsIgnoreCase("player")) {
						p.sendMessage(" ");
						p.sendMessage(pr + "§cUse §7/§cchat player §7[§cNAME§7] §ccolor§7/§cprefix!");
						p.sendMessage(" ");
					} else {
						p.sendMessage(" ");
						p.sendMessage(pr + "§cUse §7/§cchat reload§7/§cchat§7/§ctablist§7/§cplayer!");
						p.sendMessage(" ");
					}
				} else if (args.length == 2) {
					if (args[0].equalsIgnoreCase("chat")) {
						// These only prompt and set a flag; an unrecognised second word prints
						// nothing.
						if (args[1].equalsIgnoreCase("defaultprefix")) {
							p.sendMessage(" ");
							p.sendMessage(pr + "§aEnter a Prefix!");
							p.sendMessage(" ");
							chat_defaultprefix = true;
						} else if (args[1].equalsIgnoreCase("format")) {
							p.sendMessage(" ");
							p.sendMessage(pr + "§aEnter a Format!");
							p.sendMessage(pr + "§7%prefix% stands for the Prefix,");
							p.sendMessage(pr + "§7%color% stands for the Color of the Messages,");
							p.sendMessage(pr + "§7%player% is the Playername and");
							p.sendMessage(pr + "§7%message% stands for the sended Message.,");
							p.sendMessage(" ");
							chat_format = true;
						}
					} else if (args[0].equalsIgnoreCase("tablist")) {
						// on and off change cfg in memory only, so a later reload or restart
						// restores the value on disk unless saveYamls runs first.
						if (args[1].equalsIgnoreCase("on")) {
							p.sendMessage(" ");
							p.sendMessage(pr + "§7The Tablist in now §aON!");
							p.sendMessage(" ");
							cfg.set("tablist.enabled", true);
						} else if (args[1].equalsIgnoreCase("off")) {
							p.sendMessage(" ");
							p.sendMessage(pr + "§7The Tablist in now §cOFF!");
							p.sendMessage(" ");
							cfg.set("tablist.enabled", false);
						} else if (args[1].equalsIgnoreCase("header")) {
							p.sendMessage(" ");
							p.sendMessage(pr + "§aEnter the new Header!");
							p.sendMessage(" ");
							tablist_header = true;
						} else if (args[1].equalsIgnoreCase("footer")) {
							p.sendMessage(" ");
							p.sendMessage(pr + "§aEnter the new Footer!");
							p.sendMessage(" ");
							tablist_footer = true;
						} else if (args[1].equalsIgnoreCase("format")) {
							p.sendMessage(" ");
							p.sendMessage(pr + "§aType in the new Format!");
							p.sendMessage(pr + "§7%prefix% stands for the Prefix,");
							p.sendMessage(pr + "§7%color% stands for the Color of the Messages,");
							p.sendMessage(pr + "§7%player% is the Playername.");
							p.sendMessage(" ");
							tablist_format = true;
						}
					} else if (args[0].equalsIgnoreCase("player")) {
						p.sendMessage(" ");
						p.sendMessage(pr + "§cUse §7/§cchat reload§7/§cchat§7/§ctablist§7/§cplayer!");
						p.sendMessage(" ");
					} else {
						p.sendMessage(" ");
						p.sendMessage(pr + "§cUse §7/§cchat reload§7/§cchat§7/§ctablist§7/§cplayer!");
						p.sendMessage(" ");
					}
				} else if (args.length == 3) {
					// The name argument is stored as given, for example /chat player ABC prefix
					// sets player_prefix to ABC.
					if (args[0].equalsIgnoreCase("player")) {

						String name = args[1];

						if (args[2].equalsIgnoreCase("color")) {
							p.sendMessage(" ");
							p.sendMessage(pr + "§aEnter the Playercolor!");
							p.sendMessage(pr + "§7Use a & and then a Number or Char!");
							p.sendMessage(pr + "§7 &4 Would be §4red.");
							p.sendMessage(" ");
							player_color = name;
						} else if (args[2].equalsIgnoreCase("prefix")) {
							p.sendMessage(" ");
							p.sendMessage(pr + "§aType the Prefix for the Player!");
							p.sendMessage(" ");
							player_prefix = name;
						} else {
							p.sendMessage(" ");
							p.sendMessage(pr + "§cUse §7/§cchat reload§7/§cchat§7/§ctablist§7/§cplayer!");
							p.sendMessage(" ");
						}
					} else {
						p.sendMessage(" ");
						p.sendMessage(pr + "§cUse §7/§cchat reload§7/§cchat§7/§ctablist§7/§cplayer!");
						p.sendMessage(" ");
					}
				} else {
					p.sendMessage(" ");
					p.sendMessage(pr + "§cUse §7/§cchat reload§7/§cchat§7/§ctablist§7/§cplayer!");
					p.sendMessage(" ");
				}

			} else {
				p.sendMessage(" ");
				p.sendMessage(pr + "§cYou don't have the Permission!");
				p.sendMessage(" ");
			}
		}

		return true;
	}

	public void saveYamls() {
		// Both saves share one try, so if writing config.yml fails, players.yml is not attempted.
		try {
			cfg.save(configFile);
			pcfg.save(playerFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadYamls() {
		// A failure on config.yml skips players.yml; missing files or bad YAML are only printed.
		try {
			cfg.load(configFile);
			pcfg.load(playerFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each bundled resource only when its target file is missing, so files already on disk
	 * are left alone even though copy would replace them.
	 */
	private void firstRun() {

		if (!configFile.exists()) {
			// Creates the plugin data folder on first start so the copy has a directory to write
			// into.
			configFile.getParentFile().mkdirs();
			if (!copy(getResource("config.yml"), configFile.getPath())) {
				Bukkit.getConsoleSender().sendMessage("§c[CHAT] Could NOT copy the config File, it might not work!");

			} else {
				Bukkit.getConsoleSender().sendMessage("§a[CHAT] Config.yml created sucsessfully");
			}
		} else {
			Bukkit.getConsoleSender().sendMessage("§a[CHAT] Config.yml Loaded sucsessfully");
		}

		if (!playerFile.exists()) {
			playerFile.getParentFile().mkdirs();
			if (!copy(getResource("players.yml"), playerFile.getPath())) {
				Bukkit.getConsoleSender().sendMessage("§c[CHAT] Could NOT copy the players Config File, it might not work!");

			} else {
				Bukkit.getConsoleSender().sendMessage("§a[CHAT] Players.yml created sucsessfully");
			}
		} else {
			Bukkit.getConsoleSender().sendMessage("§a[CHAT] Players.yml Loaded sucsessfully");
		}

	}

	/**
	 * Returns false instead of throwing on an IOException. REPLACE_EXISTING overwrites any file
	 * already at the destination. The source is closed afterwards.
	 */
	public static boolean copy(InputStream source, String destination) {
		boolean success = true;
		System.out.println("Copying ->" + source + "\n\tto ->" + destination);
		try (InputStream in = source) {
			Files.copy(in, Paths.get(destination), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ex) {
			// Only an IOException becomes false; any other exception reaches the caller.
			success = false;
		}
		return success;
	}

}
