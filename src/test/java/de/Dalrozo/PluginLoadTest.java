/*
 * Builds a real Bukkit plugin manager and command map on a mocked server, copies both built jars
 * into a temporary plugin folder before each test, and loads them with start(). Commands are sent
 * through the command map and events through the manager, so they reach whatever the loaded plugin
 * registered. Main's statics are read by reflection on the loaded class. Tests check the state
 * after start, that a line the broadcast menu waits for is sent once over the real event bus, and
 * that config.yml survives restarts until the reset menu's confirm button is clicked.
 */
package de.Dalrozo;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.SimpleServicesManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the Vault stand-in and Chat+ from their jars the way the server does (SimplePluginManager,
 * JavaPluginLoader), on a Mockito server. Its own surefire run, after package: neither plugin is on its class path.
 */
class PluginLoadTest {

	/**
	 * RETURNS_MOCKS makes unstubbed server calls return mocks instead of null, so plugin code
	 * using server methods not stubbed here keeps running.
	 */
	static final Server server = mock(Server.class, RETURNS_MOCKS);
	static final ConsoleCommandSender console = mock(ConsoleCommandSender.class);
	/**
	 * Bukkit.setServer takes only one server per JVM, so the server, command map and manager are
	 * static and built once for every test.
	 */
	static final SimpleCommandMap commands = new SimpleCommandMap(server);
	static final SimplePluginManager pm = new SimplePluginManager(server, commands);
	static {
		when(server.getLogger()).thenReturn(Logger.getLogger("server"));
		when(server.getPluginManager()).thenReturn(pm);
		when(server.getServicesManager()).thenReturn(new SimpleServicesManager());
		when(server.getConsoleSender()).thenReturn(console);
		// Command lookups go to the real map, so executors set by the plugin are the ones
		// commands.dispatch reaches.
		when(server.getPluginCommand(anyString())).thenAnswer(i -> (PluginCommand) commands.getCommand(i.getArgument(0)));
		Bukkit.setServer(server);
	}

	@TempDir
	Path plugins;
	Player alice = mock(Player.class);

	@BeforeEach
	void copyJars() throws Exception {
		// The static mocks keep recorded calls between tests, so they are cleared; alice is a new
		// mock for each test.
		clearInvocations(server, console);
		// Paths are relative to the working directory, and Files.copy throws if either jar has not
		// been built yet.
		Files.copy(Path.of("stubs/target/Vault.jar"), plugins.resolve("Vault.jar"));
		Files.copy(Path.of("target/ChatPlus.jar"), plugins.resolve("ChatPlus.jar"));
		when(alice.getName()).thenReturn("Alice");
		when(alice.getDisplayName()).thenReturn("Alice");
		when(alice.isOp()).thenReturn(true);
	}

	/** Loads and enables every plugin in the folder, as the server's start and /reload do. */
	Plugin start() {
		// clearPlugins disables the old plugins, unregisters their listeners and drops the
		// loaders, so the loader is registered again and each call acts like a fresh start or
		// /reload.
		pm.clearPlugins();
		commands.clearCommands();
		pm.registerInterface(JavaPluginLoader.class);
		for (Plugin p : pm.loadPlugins(plugins.toFile())) {
			pm.enablePlugin(p);
		}
		return pm.getPlugin("ChatPlus");
	}

	static Object field(Plugin plugin, String name) throws Exception {
		// The plugin class comes from the plugin's own class loader, so its statics are read by
		// name; getField needs a public field and get(null) reads a static one.
		return plugin.getClass().getField(name).get(null);
	}

	@Test
	void startsWithCommandsListenersAndDefaults() throws Exception {
		Plugin chat = start();
		assertTrue(chat.isEnabled());
		verify(console).sendMessage("§7[§aChat+§7] §6Enabled!");

		commands.dispatch(alice, "chat help");
		verify(alice).sendMessage("§aChat+ §7| §eHelp Page");
		commands.dispatch(alice, "msg");
		verify(alice).sendMessage("§aChat+ §7| §e/msg <player> <message> §7- Write a private message.");

		Set<String> listeners = HandlerList.getRegisteredListeners(chat).stream()
				.map(l -> l.getListener().getClass().getSimpleName()).collect(Collectors.toSet());
		// Listener simple names are gathered into a set, so the count of registrations per class
		// is not checked.
		assertEquals(Set.of("PlayerJoin", "PlayerLeave", "ToolListener", "Gui", "BroadcastListener", "MsgGui", "PlayerGUI",
				"AdminGUI", "MuteGUI", "SettingsGUI", "ResetGUI", "ChatMsg"), listeners);

		assertEquals("§aChat+ §7|", field(chat, "prefix"));
		assertEquals("§c>§2Chat§6§lGUI§c<", field(chat, "chatgui"));
		assertEquals(347, field(chat, "itemid"));
		assertEquals(true, field(chat, "gui"));
		assertEquals(false, field(chat, "usehead"));
		assertEquals("%prefix %name &cleft the game.", field(chat, "LeaveMessage"));
		assertEquals(Collections.emptyList(), field(chat, "chatfilter"));
		assertNotNull(field(chat, "chat"));
		assertNotNull(field(chat, "perms"));

		// The first start writes the default config into the ChatPlus folder under the plugin
		// folder.
		YamlConfiguration written = YamlConfiguration.loadConfiguration(plugins.resolve("ChatPlus/config.yml").toFile());
		assertEquals("&aChat+ &7|", written.getString("Chat+.General.Prefix"));
		assertEquals(347, written.getInt("Chat+.Item.ItemID"));
	}

	@SuppressWarnings("unchecked")
	@Test
	void menuTextIsHandledOnceAndNotChatted() throws Exception {
		Plugin chat = start();
		((List<String>) field(chat, "broadcast")).add("Alice");

		// callEvent sends the line to every listener the plugin registered; exactly one broadcast
		// shows the chat listener does not also send it.
		pm.callEvent(new AsyncPlayerChatEvent(true, alice, "Hello all", Collections.emptySet()));

		verify(server).broadcastMessage("§aChat+ §7| §cHello all");
		verify(server, times(1)).broadcastMessage(anyString());
	}

	@Test
	void resetConfigWritesTheDefaultsOnlyAfterReset() throws Exception {
		File config = plugins.resolve("ChatPlus/config.yml").toFile();
		config.getParentFile().mkdirs();
		// A config written beforehand with its own prefix and ItemID 1 is read, not overwritten,
		// by two starts in a row.
		Files.writeString(config.toPath(), "Chat+:\n  General:\n    Prefix: '&bMine |'\n  Item:\n    ItemID: 1\n");
		assertEquals("§bMine |", field(start(), "prefix"));

		Plugin chat = start(); // a reload without reset keeps the file
		assertEquals("§bMine |", field(chat, "prefix"));
		assertEquals(1, field(chat, "itemid"));

		// A left click on slot 20, holding a SLIME_BLOCK, in a view whose top inventory is titled
		// RESET reaches the loaded ResetGUI; Alice is op, and the mocked performCommand only
		// records "reload", so the next start() plays the reload.
		InventoryView view = mock(InventoryView.class);
		Inventory reset = mock(Inventory.class);
		when(reset.getName()).thenReturn("§4§lRESET");
		when(view.getTopInventory()).thenReturn(reset);
		when(view.getPlayer()).thenReturn(alice);
		when(view.getItem(20)).thenReturn(new ItemStack(Material.SLIME_BLOCK));
		pm.callEvent(new InventoryClickEvent(view, SlotType.CONTAINER, 20, ClickType.LEFT, InventoryAction.PICKUP_ALL));
		verify(alice).performCommand("reload");

		chat = start();
		// After the reset the file's YAML text equals the bundled config.yml, and the statics are
		// back to their defaults.
		YamlConfiguration defaults = YamlConfiguration.loadConfiguration(new File("src/main/resources/config.yml"));
		assertEquals(defaults.saveToString(), YamlConfiguration.loadConfiguration(config).saveToString());
		assertEquals("§aChat+ §7|", field(chat, "prefix"));
		assertEquals(347, field(chat, "itemid"));
	}
}
