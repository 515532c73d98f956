/*
 * Runs the Chat+ inventory menus end to end: the held tool opens the main menu, ServerTest.click
 * builds clicks on the real CraftBukkit inventory that was opened, and each menu's listener gets
 * the click. Menus are told apart by title, so tests read opened(p).getName() to see where a click
 * led. Several buttons hand the next step to chat (broadcast text, a private message, a new item
 * id), so clicks are followed by ServerTest.chat. Reopening a menu after the item id step is
 * scheduled, so those tests also call tick(). Every handled click is expected to be cancelled so
 * no item moves.
 */
package de.Dalrozo;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import de.Dalrozo.Gui.AdminGUI;
import de.Dalrozo.Gui.Gui;
import de.Dalrozo.Gui.MsgGui;
import de.Dalrozo.Gui.MuteGUI;
import de.Dalrozo.Gui.PlayerGUI;
import de.Dalrozo.Gui.ResetGUI;
import de.Dalrozo.Gui.SettingsGUI;
import de.Dalrozo.Listeners.ToolListener;
import de.Dalrozo.Main.Main;

import java.util.Arrays;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class MenusTest extends ServerTest {

	/**
	 * Builds a real item with this type and display name and fires a right-click on a block at
	 * ToolListener; a cancelled event means the listener took it as the tool.
	 */
	static PlayerInteractEvent rightClick(Player p, Material type, String name) {
		ItemStack item = new ItemStack(type);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		PlayerInteractEvent e = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, item, mock(Block.class), BlockFace.UP);
		new ToolListener().onInteract(e);
		return e;
	}

	@Test
	void toolOpensTheMainMenu() {
		Player alice = player("Alice");
		assertTrue(rightClick(alice, Material.WATCH, Main.chatgui).isCancelled());
		assertEquals("§a§lChat+", opened(alice).getName());
	}

	@Test
	void toolOpensNothingWhileGuiIsOffAndOtherItemsNothing() {
		Player alice = player("Alice");
		// A watch with another name and a skull while Main.usehead is false are not the tool; with
		// gui off even the real tool does nothing, and no inventory opens.
		assertFalse(rightClick(alice, Material.WATCH, "§fMy watch").isCancelled());
		assertFalse(rightClick(alice, Material.SKULL_ITEM, Main.chatgui).isCancelled());
		Main.gui = false;
		assertFalse(rightClick(alice, Material.WATCH, Main.chatgui).isCancelled());
		verify(alice, never()).openInventory(any(Inventory.class));
	}

	/** Opens the menu for p, clicks the first item of this type and hands the click to the menu's listener. */
	static InventoryClickEvent menu(Player p, Consumer<Player> open, Consumer<InventoryClickEvent> listener, Material type) {
		open.accept(p);
		// click clears p's recorded calls, so later verify and opened(p) see only what this click
		// caused.
		InventoryClickEvent e = click(p, opened(p), type);
		listener.accept(e);
		assertTrue(e.isCancelled());
		return e;
	}

	static InventoryClickEvent mainMenu(Player p, Material type) {
		// openMainGui is static and opens the menu; the listener method is bound to a fresh Gui
		// instance.
		return menu(p, Gui::openMainGui, new Gui()::onInventoryClick, type);
	}

	@Test
	void mainMenuOpensPlayerAdminAndSettingsMenusAndAbout() {
		Player op = player("Op");
		// Being op alone opens all three submenus, with no permission strings given.
		when(op.isOp()).thenReturn(true);
		mainMenu(op, Material.LOG);
		assertEquals("§a§lPlayerGUI", opened(op).getName());
		mainMenu(op, Material.COMMAND);
		assertEquals("§c§lAdminGUI", opened(op).getName());
		mainMenu(op, Material.SLIME_BALL);
		assertEquals("§9§lSettings", opened(op).getName());
		Gui.openMainGui(op);
		// The About entry is a head at slot 36, clicked by slot number; it runs "chat about" as
		// the player.
		new Gui().onInventoryClick(click(op, opened(op), 36)); // the About head
		verify(op).performCommand("chat about");
		// REDSTONE only closes; because the click cleared earlier calls, never() covers just this
		// click.
		mainMenu(op, Material.REDSTONE);
		verify(op).closeInventory();
		verify(op, never()).openInventory(any(Inventory.class));
	}

	@Test
	void mainMenuRefusesAdminAndSettingsWithoutPermission() {
		Player bob = player("Bob");
		// Bob is neither op nor holds any permission, so both buttons are refused and nothing
		// opens.
		mainMenu(bob, Material.COMMAND);
		verify(bob).sendMessage("§aChat+ §7| §cYou have no permission for this.");
		mainMenu(bob, Material.SLIME_BALL);
		verify(bob).sendMessage("§aChat+ §7| §cYou have no permission for this.");
		verify(bob, never()).openInventory(any(Inventory.class));
	}

	static InventoryClickEvent adminMenu(Player p, Material type) {
		return menu(p, AdminGUI::openMainGui, new AdminGUI()::onInventoryClick, type);
	}

	@Test
	void adminMenuRunsMuteAndClearOpensMuteMenuAndGoesBack() {
		// Admin may mute and clear but not broadcast; the online list feeds the mute menu's heads.
		Player admin = player("Admin", "dalrozo.mute", "dalrozo.clear");
		online(admin, player("Bob"));
		adminMenu(admin, Material.GLOWSTONE);
		verify(admin).performCommand("chat mute");
		adminMenu(admin, Material.SNOW_BALL);
		verify(admin).performCommand("chat clear");
		adminMenu(admin, Material.RECORD_10);
		assertEquals("§cMute Menu", opened(admin).getName());
		adminMenu(admin, Material.REDSTONE);
		assertEquals("§a§lChat+", opened(admin).getName());

		Player bob = player("Bob");
		// Each click clears Bob's calls, so verifying one refusal and no command holds per button;
		// the refused lamp also leaves Main.broadcast empty.
		for (Material button : Arrays.asList(Material.GLOWSTONE, Material.SNOW_BALL, Material.REDSTONE_LAMP_OFF)) {
			adminMenu(bob, button);
			verify(bob).sendMessage("§aChat+ §7| §cYou have no permission for this.");
			verify(bob, never()).performCommand(anyString());
		}
		assertTrue(Main.broadcast.isEmpty());
	}

	@Test
	void adminMenuBroadcastsTheTypedTextOrCancels() {
		Player admin = player("Admin", "dalrozo.broadcast");
		// The lamp puts the admin on the broadcast list; the next line is cancelled and broadcast
		// after the prefix and "§c", with "&c" left literal.
		adminMenu(admin, Material.REDSTONE_LAMP_OFF);
		verify(admin).sendMessage("§aChat+ §7| §aWrite your broadcast.");
		assertTrue(chat(admin, "Hello &call").isCancelled());
		verify(server).broadcastMessage("§aChat+ §7| §cHello &call");

		adminMenu(admin, Material.REDSTONE_LAMP_OFF);
		// Typing "cancel" ends the wait with a notice instead, so only the first line was
		// broadcast and the list is empty.
		chat(admin, "cancel");
		verify(admin).sendMessage("§aChat+ §7| §cCanceled.");
		verify(server, times(1)).broadcastMessage(anyString());
		assertTrue(Main.broadcast.isEmpty());
	}

	@Test
	void msgMenuSendsTheTypedLineOnlyToTheClickedPlayer() {
		Player alice = player("Alice", "dalrozo.msggui");
		Player bob = player("Bob");
		online(alice, bob);
		// PAPER in the player menu opens the Msg Menu with the online players' heads; clicking
		// Bob's head asks for the text, and the next line goes only to Bob.
		menu(alice, PlayerGUI::openMainGui, new PlayerGUI()::onInventoryClick, Material.PAPER);
		assertEquals("§eMsg Menu", opened(alice).getName());
		menu(alice, MsgGui::openGui, new MsgGui()::onInventoryClick, Material.SKULL_ITEM);
		verify(alice).sendMessage("§aChat+ §7| §aWrite your Message in chat now.");
		chat(alice, "hi bob");
		verify(bob).sendMessage("§7Msg from §aAlice §f| §7hi bob");
		verify(server, never()).broadcastMessage(anyString());
	}

	static Inventory muteMenuClick(Player p) {
		// getInventory returns the view's top inventory, the menu itself, so slot 0 can be read
		// again after the click.
		return menu(p, MuteGUI::openGui, new MuteGUI()::onInventoryClick, Material.SKULL_ITEM).getInventory();
	}

	@Test
	void muteMenuMutesAndUnmutesAPlayer() {
		Player admin = player("Admin");
		Player bob = player("Bob");
		Player vip = player("Vip", "dalrozo.bypass");
		online(admin, bob);
		// The clicked head is Bob's, as he gets the mute notice; its lore turns to Mute and his
		// next line is cancelled.
		Inventory menu = muteMenuClick(admin);
		assertEquals(Arrays.asList("§c§lMute"), menu.getItem(0).getItemMeta().getLore());
		verify(bob).sendMessage("§aChat+ §7| §cYou've got muted!");
		assertTrue(chat(bob, "hi").isCancelled());
		verify(bob).sendMessage("§aChat+ §7| §cYou are muted!");
		verify(server, never()).broadcastMessage(anyString());

		// A name in Main.mute with the bypass permission still chats.
		Main.mute.add("Vip");
		chat(vip, "hi");
		verify(server).broadcastMessage(" Vip §7> hi");

		// Clicking the same head again unmutes Bob and takes his name out of Main.mute.
		menu = muteMenuClick(admin);
		assertEquals(Arrays.asList("§a§lTalk"), menu.getItem(0).getItemMeta().getLore());
		assertFalse(Main.mute.contains("Bob"));
		verify(bob).sendMessage("§aChat+ §7| §eYou can talk now!");
	}

	@Test
	void muteMenuShowsNoOneOnlineToAPlayerAlone() {
		Player admin = player("Admin");
		online(admin);
		// With only the admin online, slot 22 shows the no-one text; the click sends nothing and
		// mutes nobody.
		Inventory menu = muteMenuClick(admin);
		assertEquals("§cNo one online.", menu.getItem(22).getItemMeta().getDisplayName());
		verify(admin, never()).sendMessage(anyString());
		assertTrue(Main.mute.isEmpty());
	}

	static InventoryClickEvent settings(Player p, Material type) {
		return menu(p, SettingsGUI::openMainGui, new SettingsGUI()::onInventoryClick, type);
	}

	@Test
	void settingsToggleTheHeadAndTakeANewItemId() {
		Player op = player("Op");
		// SKULL_ITEM turns usehead on and reopens Settings.
		settings(op, Material.SKULL_ITEM);
		assertTrue(Main.usehead);
		assertEquals("§9§lSettings", opened(op).getName());

		settings(op, Material.WATCH);
		verify(op).sendMessage("§aChat+ §7| §aType in new ItemID (§4§lNOT NAME!§a)");
		// The chat event is asynchronous and Bukkit opens inventories on the main thread, so the
		// reopen waits in the scheduler until tick() runs it; then the id is 1, slot 29 shows
		// STONE and the wait list is empty.
		chat(op, "1");
		verify(op, never()).openInventory(any(Inventory.class)); // not on the chat thread
		tick();
		assertEquals(1, Main.itemid);
		assertEquals(Material.STONE, opened(op).getItem(29).getType());
		assertTrue(Main.ItemIDmsg.isEmpty());
		verify(server, never()).broadcastMessage(anyString());
	}

	@Test
	void settingsRefuseUnknownItemIdsAndLettersUntilCancel() {
		Player op = player("Op");
		settings(op, Material.WATCH);
		// 4000 and 0 are refused as ids and "clock" as not a number; itemid keeps its 347 default
		// until "cancel" ends the wait and the scheduled reopen shows Settings.
		chat(op, "4000");
		verify(op).sendMessage("§aChat+ §7| §64000 §ais not a valid ItemID. §cPlease try again.");
		chat(op, "0");
		verify(op).sendMessage("§aChat+ §7| §60 §ais not a valid ItemID. §cPlease try again.");
		chat(op, "clock");
		verify(op).sendMessage("§aChat+ §7| §cPlease only use numbers!");
		assertEquals(347, Main.itemid);
		chat(op, "cancel");
		tick();
		assertTrue(Main.ItemIDmsg.isEmpty());
		assertEquals("§9§lSettings", opened(op).getName());
		verify(server, never()).broadcastMessage(anyString());
	}

	@Test
	void resetMenuOnlyForOpsAndNoGoesBack() {
		Player bob = player("Bob");
		// Bob is not op, so the reset entry is refused and Settings opens again; opened(bob) only
		// sees inventories opened after the click.
		settings(bob, Material.SAPLING);
		verify(bob).sendMessage("§aChat+ §7| §cYou have no permission for this.");
		assertEquals("§9§lSettings", opened(bob).getName());

		Player op = player("Op");
		when(op.isOp()).thenReturn(true);
		settings(op, Material.SAPLING);
		assertEquals("§4§lRESET", opened(op).getName());
		// REDSTONE_BLOCK in the RESET menu goes back to Settings and runs no command.
		menu(op, ResetGUI::openGui, new ResetGUI()::onInventoryClick, Material.REDSTONE_BLOCK);
		assertEquals("§9§lSettings", opened(op).getName());
		verify(op, never()).performCommand(anyString());
	}

	@Test
	void clickOutsideAMenuIsOnlyCancelled() {
		// For each menu, one click outside the window (raw slot -999) is given to all five
		// listeners; view.getItem is not stubbed, so no item is found, and the event must still
		// end cancelled.
		Player op = player("Op");
		when(op.isOp()).thenReturn(true);
		online(op);
		InventoryView view = mock(InventoryView.class);
		when(view.getPlayer()).thenReturn(op);
		for (Consumer<Player> open : Arrays.<Consumer<Player>>asList(SettingsGUI::openMainGui, MsgGui::openGui,
				MuteGUI::openGui, PlayerGUI::openMainGui, ResetGUI::openGui)) {
			open.accept(op);
			Inventory menu = opened(op);
			when(view.getTopInventory()).thenReturn(menu);
			InventoryClickEvent e = new InventoryClickEvent(view, SlotType.OUTSIDE, -999, ClickType.LEFT, InventoryAction.DROP_ALL_CURSOR);
			new SettingsGUI().onInventoryClick(e);
			new MsgGui().onInventoryClick(e);
			new MuteGUI().onInventoryClick(e);
			new PlayerGUI().onInventoryClick(e);
			new ResetGUI().onInventoryClick(e);
			assertTrue(e.isCancelled());
		}
	}
}
