/*
 * Runs the Chat plug-in end to end: each test starts a CraftServer on an empty temporary folder,
 * enables Main through it, makes Admin an op and has Admin join. Console lines are then typed, and
 * everything printed to System.out is captured, so the tests compare the exact console text and
 * check the YAML files under plugins/Chat or the plug-in's cfg and pcfg. Each call to type empties
 * the capture, so an assertion sees only what its own lines printed. The real System.out is put
 * back after each test.
 */
package simon.rainbow.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each job of shared/JOBS.md, with the plug-in enabled by the stand-in server on a new folder and Admin online. */
public class MainTest {
	/**
	 * A new empty folder per test means the plug-in always starts as if for the first time and
	 * copies its default files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Kept so that restore can put back the real console after the capture replaces it.
	 */
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private CraftServer server;
	private Main main;
	private String started;

	@Before
	public void start() throws Exception {
		// Autoflush and UTF-8 keep every printed § sign in the buffer, ready to be decoded as
		// UTF-8 in type.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new CraftServer(folder.getRoot());
		// enable reads plugin.yml through the test class loader, so Main comes from the test class
		// path and the cast matches the class this test uses.
		main = (Main) server.enable(getClass().getClassLoader());
		// Holds the startup output together with Admin's join, which the first test checks.
		started = type("op Admin", "join Admin");
	}

	@After
	public void restore() {
		System.setOut(console);
	}

	/** Types the lines at the server console; returns all that was printed since the last call. */
	private String type(String... lines) throws Exception {
		for (String line : lines) {
			server.type(line);
		}
		String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
		// Emptied after reading, so the next call returns only the output of its own lines.
		out.reset();
		return printed;
	}

	private File file(String name) {
		// The data folder is plugins/ plus the name in plugin.yml, which is Chat here.
		return new File(folder.getRoot(), "plugins/Chat/" + name);
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	private void write(String name, String text) throws Exception {
		Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reads the key back from disk with a new YamlConfiguration, so the test checks what was saved
	 * and not what the plug-in holds in memory.
	 */
	private String saved(String name, String path) throws Exception {
		YamlConfiguration yaml = new YamlConfiguration();
		yaml.load(file(name));
		return yaml.getString(path);
	}

	@Test
	public void firstStartCopiesTheDefaultsAndPrintsTheBanner() throws Exception {
		assertTrue(started.contains("Config.yml created") && started.contains("Players.yml created"));
		assertTrue(started.contains("[CHAT] Tablist Feature is enabled\n[CHAT] Tablist Header is: §6Welcome!\n"));
		// An empty players map is written by the YAML dump as {}.
		assertEquals("{}\n", read("players.yml"));
		assertEquals("§7[Player]", saved("config.yml", "prefix.default"));
	}

	@Test
	public void laterStartLoadsTheFilesOnDiskAndKeepsThem() throws Exception {
		// Switches the tab list off by editing the text itself; after reload the file must come
		// back unchanged, which shows that a later start loads the file and does not overwrite it.
		String config = read("config.yml").replace("enabled: true", "enabled: false");
		write("config.yml", config);
		String log = type("reload");
		assertTrue(log.contains("Config.yml Loaded") && log.contains("Players.yml Loaded"));
		assertTrue(log.contains("Tablist Feature is disabled") && !log.contains("Tablist Header"));
		assertEquals(config, read("config.yml"));
	}

	@Test
	public void stopSaysTheYamlsWereNotSaved() throws Exception {
		server.disable();
		assertTrue(type().contains("[CHAT] Yamls weren't saved, this in normal"));
	}

	@Test
	public void chatLineTakesTheFormatWithTheDefaultPrefixAndNoColour() throws Exception {
		type("join Steve");
		// Steve has no colour set, so the message carries no colour code after the §7 colon.
		assertEquals("§7[Player] §fSteve§7: hello\n", type("Steve: hello"));
	}

	@Test
	public void joinRecordsThePrefixAndSendsTheTabList() throws Exception {
		assertTrue(type("join Steve").contains("[Steve] (header) §6Welcome!\n[Steve] (footer) §7Have fun\n"
				+ "[TABLIST] Send Header/Footer Packet to Steve\n[Steve] (tab name) §7[Player] Steve\n"));
		assertEquals("§7[Player]", main.pcfg.getString("Steve.prefix"));
	}

	@Test
	public void startWithPlayersOnlineSendsThemTheTabList() throws Exception {
		assertTrue(type("reload").contains("[Admin] (header) §6Welcome!\n[Admin] (footer) §7Have fun\n"
				+ "[TABLIST] Send Header/Footer Packet to Admin\n[Admin] (tab name) §7[Player] Admin\n"));
	}

	@Test
	public void playerWithoutPermissionChangesNothing() throws Exception {
		// Bob is never made an op, so his commands are refused; his &cY then still shows
		// untranslated, because the line waiting after Admin's defaultprefix belongs to Admin
		// alone.
		String log = type("join Bob", "Bob: /chat tablist off", "Bob: /chat chat defaultprefix", "Admin: &cX",
				"Admin: /chat chat defaultprefix", "Bob: &cY");
		assertTrue(log.contains("[Bob] §6[§eChat§6] §cYou don't have the Permission!"));
		assertTrue(log.contains("Admin§7: &cX") && log.contains("Bob§7: &cY"));
		assertTrue(main.cfg.getBoolean("tablist.enabled"));
		assertEquals("§7[Player]", main.cfg.getString("prefix.default"));
	}

	@Test
	public void usageLines() throws Exception {
		String general = "§cUse §7/§cchat reload§7/§cchat§7/§ctablist§7/§cplayer!";
		assertTrue(type("Admin: /chat").contains(general));
		assertTrue(type("Admin: /chat color").contains(general));
		assertTrue(type("Admin: /chat chat").contains("§cUse §7/§cchat chat defaultprefix§7/§cformat!"));
		assertTrue(type("Admin: /chat tablist").contains("§cUse §7/§cchat tablist on§7/§coff§7/§cheader§7/§cfooter§7/§cformat!"));
		assertTrue(type("Admin: /chat player").contains("§cUse §7/§cchat player §7[§cNAME§7] §ccolor§7/§cprefix!"));
	}

	@Test
	public void reloadRereadsBothFiles() throws Exception {
		write("config.yml", read("config.yml").replace("§7[Player]", "§9[Guest]"));
		write("players.yml", "Steve:\n  color: §2\n");
		assertTrue(type("Admin: /chat reload").contains("§aConfig has been reloaded!"));
		// A line with no player name runs as the console, which has every permission, and rl
		// reloads as well.
		assertTrue(type("/chat rl").contains("§aConfig has been reloaded!"));
		// §2 comes from the rewritten players.yml and §9[Guest] from the edited config, which
		// shows that both files were read again.
		assertTrue(type("join Steve", "Steve: hi").endsWith("§9[Guest] §fSteve§7: §2hi\n"));
	}

	@Test
	public void defaultPrefixIsTheNextLineOnly() throws Exception {
		// The line after defaultprefix becomes the prefix and is not shown as chat; the line after
		// that is ordinary chat again.
		String log = type("Admin: /chat chat defaultprefix", "Admin: &c[New]", "Admin: hello");
		assertTrue(log.contains("§aThe default Prefix is now: §c[New]"));
		assertFalse(log.contains("&c[New]"));
		assertTrue(log.endsWith("Admin§7: hello\n"));
		assertEquals("§c[New]", saved("config.yml", "prefix.default"));
	}

	@Test
	public void chatFormatIsSavedAndUsed() throws Exception {
		type("Admin: /chat chat format", "Admin: &e%player% says %message%");
		assertEquals("§e%player% says %message%", saved("config.yml", "chatformat.f0.format"));
		assertEquals("§eAdmin says hi\n", type("Admin: hi"));
	}

	@Test
	public void joinsFollowTheTabListSwitch() throws Exception {
		// With the tab list off, Bob's join sends him no header.
		assertFalse(type("Admin: /chat tablist off", "join Bob").contains("[Bob] (header)"));
		assertTrue(type("Admin: /chat tablist on", "join Carl").contains("[Carl] (header) §6Welcome!"));
	}

	@Test
	public void tabListHeaderFooterAndFormatAreSavedAndSentToAll() throws Exception {
		// Quotes and a backslash in the header test that the text survives being turned into a
		// JSON component and parsed back.
		String log = type("join Steve", "Admin: /chat tablist header", "Admin: &b\"Hi\" \\o/",
				"Admin: /chat tablist footer", "Admin: &cBye", "Admin: /chat tablist format", "Admin: &e%player%");
		assertEquals("§b\"Hi\" \\o/|§cBye|§e%player%", saved("config.yml", "tablist.header") + "|"
				+ saved("config.yml", "tablist.footer") + "|" + saved("config.yml", "tablist.format"));
		assertTrue(log.endsWith("[Steve] (header) §b\"Hi\" \\o/\n[Steve] (footer) §cBye\n"
				+ "[TABLIST] Send Header/Footer Packet to Steve\n[Steve] (tab name) §eSteve\n"));
		assertTrue(log.contains("[Admin] (tab name) §eAdmin"));
		// Splitting on the marker gives one more piece than there are matches, so 1 means Carl's
		// join sent exactly one header/footer packet.
		assertEquals(1, type("join Carl").split("Send Header/Footer").length - 1);
	}

	@Test
	public void playerColourAndPrefixAreSavedInPlayersYmlAndShown() throws Exception {
		String log = type("join Steve", "Admin: /chat player Steve color", "Admin: &4", "Admin: /chat player Steve prefix",
				"Admin: &a[VIP]", "Steve: hi");
		assertEquals("§4", saved("players.yml", "Steve.color"));
		assertEquals("§a[VIP]", saved("players.yml", "Steve.prefix"));
		// A null here shows that the per-player settings went to players.yml only.
		assertNull(saved("config.yml", "Steve"));
		assertTrue(log.contains("[Steve] (tab name) §a[VIP] §4Steve"));
		assertTrue(log.endsWith("§a[VIP] §fSteve§7: §4hi\n"));
	}
}
