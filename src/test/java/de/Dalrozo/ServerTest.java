/*
 * Holds one static Mockito server for the in-process tests, set into Bukkit once. Before each test
 * it resets the mocks and every Main static the tests use. Its helpers build players, set who is
 * online, read the last opened inventory, build clicks, run scheduled tasks and push a chat line
 * through the listeners. Stubs added by player() or online() sit on the shared server and last
 * until the next reset.
 */
package de.Dalrozo;

import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import de.Dalrozo.Listeners.BroadcastListener;
import de.Dalrozo.Listeners.ChatMsg;
import de.Dalrozo.Main.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryCustom;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitScheduler;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.ArgumentCaptor;

/**
 * Mockito stands in for the server and the players; items and chest inventories are CraftBukkit's own.
 * Main's statics start as the defaults of config.yml.
 */
abstract class ServerTest {

	/**
	 * Bukkit.setServer takes one server per JVM, so the mocks are static and shared by all test
	 * classes.
	 */
	static final Server server = mock(Server.class);
	static final BukkitScheduler scheduler = mock(BukkitScheduler.class);
	static {
		// Runs once when the class loads, before any ItemStack is made.
		net.minecraft.server.v1_8_R3.DispenserRegistry.c(); // Minecraft's item registry, which CraftBukkit's items use
		when(server.getLogger()).thenReturn(Logger.getLogger("server"));
		Bukkit.setServer(server);
	}

	@BeforeEach
	void defaults() {
		// reset drops every stub from the last test, so scheduler, item factory and inventory
		// creation are stubbed again; createInventory returns a real CraftInventoryCustom with the
		// given size and title.
		reset(server, scheduler);
		when(server.getScheduler()).thenReturn(scheduler);
		when(server.getItemFactory()).thenReturn(CraftItemFactory.instance());
		when(server.createInventory(any(), anyInt(), anyString()))
				.thenAnswer(i -> new CraftInventoryCustom(null, (int) i.getArgument(1), (String) i.getArgument(2)));
		Main.prefix = "§aChat+ §7|";
		Main.noperms = "§cYou have no permission for this.";
		Main.msgmessage = "§aWrite your Message in chat now.";
		Main.broadcastmessage = "§aWrite your broadcast.";
		Main.JoinMessage = "%prefix %name &ajoined the game.";
		Main.LeaveMessage = "%prefix %name &cleft the game.";
		Main.chatgui = "§c>§2Chat§6§lGUI§c<";
		Main.itemid = 347;
		Main.players = 0;
		Main.gui = Main.onjoin = Main.enablejoinleavemsg = true;
		Main.usehead = Main.muted = false;
		// Tests assign fixed-size lists to chatfilter, so a new list is set; the other collections
		// are cleared in place.
		Main.chatfilter = new ArrayList<String>();
		Main.broadcast.clear();
		Main.msgfrom.clear();
		Main.msgto.clear();
		Main.msg.clear();
		Main.mute.clear();
		Main.ItemIDmsg.clear();
		// The empty prefix gives broadcast lines their leading space, as in " Bob §7> hi".
		Main.chat = mock(Chat.class);
		when(Main.chat.getPlayerPrefix(any())).thenReturn("");
	}

	/** An online player, known to the server by name. */
	static Player player(String name, String... permissions) {
		// hasPermission and isOp answer false unless stubbed; getInventory returns the same mock
		// on every call, so verify(p.getInventory()) sees what the plugin put there.
		Player p = mock(Player.class);
		when(p.getName()).thenReturn(name);
		when(p.getDisplayName()).thenReturn(name);
		when(p.isOnline()).thenReturn(true);
		when(p.getInventory()).thenReturn(mock(PlayerInventory.class));
		for (String permission : permissions) {
			when(p.hasPermission(permission)).thenReturn(true);
		}
		// A later player() with the same name replaces this lookup.
		when(server.getPlayer(name)).thenReturn(p);
		return p;
	}

	static void online(Player... players) {
		// getOnlinePlayers has a wildcard return type that thenReturn cannot accept, so doAnswer
		// builds the list on each call.
		doAnswer(i -> Arrays.asList(players)).when(server).getOnlinePlayers();
	}

	/** The inventory that was last opened for p. */
	static Inventory opened(Player p) {
		ArgumentCaptor<Inventory> inv = ArgumentCaptor.forClass(Inventory.class);
		// Captures every openInventory since p's calls were last cleared and returns the last; it
		// fails if none was opened.
		verify(p, atLeastOnce()).openInventory(inv.capture());
		return inv.getValue();
	}

	/** p clicks the first item of this type in the menu. */
	static InventoryClickEvent click(Player p, Inventory menu, Material type) {
		// first gives the lowest slot holding that material.
		return click(p, menu, menu.first(type));
	}

	static InventoryClickEvent click(Player p, Inventory menu, int slot) {
		InventoryView view = mock(InventoryView.class);
		when(view.getTopInventory()).thenReturn(menu);
		when(view.getPlayer()).thenReturn(p);
		// getCurrentItem comes from view.getItem; clearing p's calls makes later verify counts
		// start at this click.
		when(view.getItem(slot)).thenReturn(menu.getItem(slot));
		clearInvocations(p);
		return new InventoryClickEvent(view, SlotType.CONTAINER, slot, ClickType.LEFT, InventoryAction.PICKUP_ALL);
	}

	/** The server's main thread runs the tasks that were handed to it. */
	static void tick() {
		ArgumentCaptor<Runnable> task = ArgumentCaptor.forClass(Runnable.class);
		// Runs every task passed to runTask since the last tick, in order, then clears them; it
		// fails if none was scheduled.
		verify(scheduler, atLeastOnce()).runTask(any(), task.capture());
		task.getAllValues().forEach(Runnable::run);
		clearInvocations(scheduler);
	}

	/** p types a line, seen by the chat listeners in the order Main registers them. */
	static AsyncPlayerChatEvent chat(Player p, String line) {
		AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(true, p, line, new HashSet<Player>());
		// The same event goes to ChatMsg first and then BroadcastListener, so a cancellation by
		// the first is seen by the second.
		new ChatMsg().onChat(e);
		new BroadcastListener().onChat(e);
		return e;
	}
}
