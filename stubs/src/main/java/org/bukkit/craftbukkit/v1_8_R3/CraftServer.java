// Stand-in for the Bukkit server: the server itself. Started with java -jar in a server folder, it enables every jar in
// plugins/, then takes console lines until "stop" or the end of input, and disables the plug-ins.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server {
	private static final String LINES = "Type: join NAME, op NAME, NAME: text, NAME: /command args, /command args (console), reload or stop";

	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console = message -> System.out.println(message);
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	/** Each enabled plug-in with the commands that its plugin.yml names. */
	private final Map<JavaPlugin, Map<?, ?>> plugins = new LinkedHashMap<>();

	public CraftServer(File folder) {
		this.folder = folder;
		// Each new server replaces the static one, so each test can build its own; Bukkit instead
		// refuses to set its server a second time.
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		CraftServer server = new CraftServer(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, CraftServer.class.getClassLoader()));
		}
		System.out.println("Done. " + LINES);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.type(line.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.disable();
	}

	/** Reads plugin.yml through the plug-in's class loader, creates its main class there and enables it. */
	public JavaPlugin enable(ClassLoader loader) throws Exception {
		Map<?, ?> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		plugins.put(plugin, commands == null ? new LinkedHashMap<>() : commands);
		System.out.println("Enabling " + description.get("name") + " v" + description.get("version"));
		plugin.onEnable();
		return plugin;
	}

	public void disable() {
		for (JavaPlugin plugin : plugins.keySet()) {
			plugin.onDisable();
			pluginManager.unregisterEvents(plugin);
		}
		plugins.clear();
	}

	/** Carries out one console line. */
	public void type(String line) throws Exception {
		int colon = line.indexOf(": ");
		CraftPlayer player = colon > 0 ? players.get(line.substring(0, colon)) : null;
		if (line.equals("reload")) {
			List<JavaPlugin> enabled = new ArrayList<>(plugins.keySet());
			disable();
			for (JavaPlugin plugin : enabled) {
				enable(plugin.getClass().getClassLoader());
			}
		} else if (line.startsWith("join ")) {
			player = new CraftPlayer(line.substring(5), ops);
			players.put(player.getName(), player);
			System.out.println(player.getName() + " joined the game");
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (line.startsWith("op ")) {
			ops.add(line.substring(3));
		} else if (line.startsWith("/") || player != null && line.startsWith("/", colon + 2)) {
			String[] words = line.substring(line.indexOf('/') + 1).split(" ");
			for (Map.Entry<JavaPlugin, Map<?, ?>> plugin : plugins.entrySet()) {
				// Only a command's own name in plugin.yml is matched here, not its aliases, and
				// the return value of onCommand is ignored, where Bukkit sends the command's usage
				// on false.
				if (plugin.getValue().containsKey(words[0])) {
					plugin.getKey().onCommand(player == null ? console : player, new Command(words[0]), words[0],
							Arrays.copyOfRange(words, 1, words.length));
					return;
				}
			}
			System.out.println("Unknown command /" + words[0]);
		} else if (player != null) {
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, line.substring(colon + 2));
			pluginManager.callEvent(chat);
			if (!chat.isCancelled()) {
				// The chat line is printed once to the console here, whereas Bukkit also sends it
				// to each recipient of the event.
				System.out.println(String.format(chat.getFormat(), player.getName(), chat.getMessage()));
			}
		} else {
			System.out.println("Unknown line or player not online. " + LINES);
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public Collection<CraftPlayer> getOnlinePlayers() {
		return players.values();
	}
}
