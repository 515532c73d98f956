/*
 * Runs ChatCommand and MsgCommand directly with mocked players and checks the exact lines sent to
 * players and broadcast by the mocked server. Each helper builds a mocked Command with a fixed
 * name, calls onCommand and asserts it returns true, so the tests only look at visible effects.
 * Mute and conversation state set by a command is then seen by later lines typed through
 * ServerTest.chat. ServerTest resets Main's static flags, the msg map and the server before each
 * test, so no test depends on another.
 */
package de.Dalrozo;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import de.Dalrozo.Commands.ChatCommand;
import de.Dalrozo.Commands.MsgCommand;
import de.Dalrozo.Main.Main;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class CommandsTest extends ServerTest {

	/**
	 * Bukkit prints a command's usage when onCommand returns false, so every call must return true
	 * or the test fails here.
	 */
	static void chatCommand(Player p, String... args) {
		Command cmd = mock(Command.class);
		when(cmd.getName()).thenReturn("Chat");
		assertTrue(new ChatCommand().onCommand(p, cmd, "chat", args));
	}

	/**
	 * Same check as chatCommand, for the msg executor.
	 */
	static void msgCommand(Player p, String... args) {
		Command cmd = mock(Command.class);
		when(cmd.getName()).thenReturn("msg");
		assertTrue(new MsgCommand().onCommand(p, cmd, "msg", args));
	}

	@Test
	void chatShowsBannerHelpAndAbout() {
		// The mocked hasPermission answers true only for the exact strings given, so the case of
		// "DalroZo.use" must match the string ChatCommand asks for.
		Player alice = player("Alice", "DalroZo.use");
		chatCommand(alice);
		verify(alice).sendMessage("§6|            §b/chat help             §6|");
		chatCommand(alice, "help");
		verify(alice).sendMessage("§aChat+ §7| §eHelp Page");
		chatCommand(alice, "about");
		verify(alice).sendMessage("§7Version: §5Alpha 0.4");
	}

	@Test
	void chatWithoutUseShowsOnlyTheBannerAndUnknownArgumentsAskForHelp() {
		// Bob has no permission, so even "help" gives only the banner; times(7) counts every line
		// Bob receives, which makes the banner exactly seven lines.
		Player bob = player("Bob");
		chatCommand(bob, "help");
		verify(bob).sendMessage("§6| §9Plugin by §cExampleDev §6|");
		verify(bob, times(7)).sendMessage(anyString());

		Player alice = player("Alice", "DalroZo.use");
		// An unknown word and a second argument after "help" both get the same hint, counted as
		// two.
		chatCommand(alice, "nonsense");
		chatCommand(alice, "help", "me");
		verify(alice, times(2)).sendMessage("§aChat+ §7| §cPlease use /chat help");
	}

	@Test
	void muteAndClearNeedTheirPermissions() {
		Player bob = player("Bob", "DalroZo.use");
		// Bob may use the command but has neither the global mute nor the clear permission; muted
		// stays false and nothing is broadcast, so the refusal comes before any change.
		chatCommand(bob, "mute");
		chatCommand(bob, "clear");
		verify(bob, times(2)).sendMessage("§aChat+ §7| §cYou have no permission for this.");
		assertFalse(Main.muted);
		verify(server, never()).broadcastMessage(anyString());
	}

	@Test
	void globalMuteBlocksChatButNotBypass() {
		// Admin holds use and global mute, Bob nothing, Vip only bypass.
		Player admin = player("Admin", "DalroZo.use", "dalrozo.globalmute");
		Player bob = player("Bob");
		Player vip = player("Vip", "dalrozo.bypass");
		chatCommand(admin, "mute");
		assertTrue(Main.muted);
		verify(server).broadcastMessage("§aChat+ §7| §cChat is now muted!");

		// The muted line is cancelled and only its writer is told, so it never reaches the
		// broadcast.
		assertTrue(chat(bob, "hi").isCancelled());
		verify(bob).sendMessage("§aChat+ §7| §cChat is muted!");
		chat(vip, "hi");
		// The leading space is the empty Vault prefix that ServerTest stubs.
		verify(server).broadcastMessage(" Vip §7> hi");
		verify(server, never()).broadcastMessage(" Bob §7> hi");

		// A second mute flips Main.muted back and announces it.
		chatCommand(admin, "mute");
		assertFalse(Main.muted);
		verify(server).broadcastMessage("§aChat+ §7| §eYou can now chat again.");
	}

	@Test
	void toggleguiAndGui() {
		Player alice = player("Alice", "DalroZo.use");
		chatCommand(alice, "togglegui");
		assertFalse(Main.gui);
		verify(alice).sendMessage("§aChat+ §7| §2§lGUI §edisabled.");
		// togglegui flips Main.gui each time, so two calls bring it back to the default true.
		chatCommand(alice, "togglegui");
		assertTrue(Main.gui);

		// The captor collects both items put into slot 8: with usehead false a WATCH named
		// Main.chatgui, then after usehead is set a skull whose owner is the player.
		ArgumentCaptor<ItemStack> tool = ArgumentCaptor.forClass(ItemStack.class);
		chatCommand(alice, "gui");
		Main.usehead = true;
		chatCommand(alice, "gui");
		verify(alice.getInventory(), times(2)).setItem(eq(8), tool.capture());
		assertEquals(Material.WATCH, tool.getAllValues().get(0).getType());
		assertEquals(Main.chatgui, tool.getAllValues().get(0).getItemMeta().getDisplayName());
		SkullMeta head = (SkullMeta) tool.getAllValues().get(1).getItemMeta();
		assertEquals("Alice", head.getOwner());
		assertEquals(Main.chatgui, head.getDisplayName());
	}

	@Test
	void clearSendsBlankLinesAndWhoCleared() {
		chatCommand(player("Alice", "DalroZo.use", "dalrozo.clear"), "clear");
		// Clearing sends 100 single-space broadcasts before naming who cleared.
		verify(server, times(100)).broadcastMessage(" ");
		verify(server).broadcastMessage("§aChat+ §7| §eChat cleared by §7Alice");
	}

	@Test
	void msgUsageAndOfflineTarget() {
		Player alice = player("Alice");
		msgCommand(alice);
		verify(alice).sendMessage("§aChat+ §7| §e/msg <player> <message> §7- Write a private message.");
		// Bob was never made with player(), so the mocked server returns null for him and he
		// counts as not online.
		msgCommand(alice, "Bob", "hi");
		verify(alice).sendMessage("§aChat+ §7| §cPlayer not online.");
	}

	@Test
	void msgSendsPrivatelyWithColoursOnlyForColorOrOp() {
		Player alice = player("Alice");
		Player bob = player("Bob", "Dalrozo.color");
		// Alice lacks the colour permission, so "&c" stays literal; every word is followed by a
		// space, hence the trailing space.
		msgCommand(alice, "Bob", "&chi", "there");
		verify(bob).sendMessage("§7Msg from §aAlice §f| §7&chi there ");
		verify(alice).sendMessage("§7Msg to §aBob §f| §7&chi there ");
		// Bob holds "Dalrozo.color", so his "&c" is turned into "§c".
		msgCommand(bob, "Alice", "&chi");
		verify(alice).sendMessage("§7Msg from §aBob §f| §7§chi ");
		verify(server, never()).broadcastMessage(anyString());
	}

	@Test
	void msgConversationSendsChatOnlyToTheTargetUntilClosed() {
		Player alice = player("Alice");
		Player bob = player("Bob");
		// A target with no message opens a conversation kept in Main.msg; while it is open Alice's
		// chat is cancelled and goes only to Bob, without the trailing space.
		msgCommand(alice, "Bob");
		verify(alice).sendMessage("§7You can now chat with §eBob");
		assertTrue(chat(alice, "psst").isCancelled());
		verify(bob).sendMessage("§7Msg from §aAlice §f| §7psst");
		verify(server, never()).broadcastMessage(anyString());

		// The same command again closes the conversation and removes Alice's entry.
		msgCommand(alice, "Bob");
		verify(alice).sendMessage("§7Closed chat with §eBob");
		assertFalse(Main.msg.containsKey(alice));
	}

	@Test
	void msgConversationEndsWhenTheTargetIsOffline() {
		Player alice = player("Alice");
		Player bob = player("Bob");
		msgCommand(alice, "Bob");
		// Bob goes offline after the conversation opened; Alice's next line tells her so, ends the
		// conversation and sends Bob nothing.
		when(bob.isOnline()).thenReturn(false);
		chat(alice, "psst");
		verify(alice).sendMessage("§cPlayer is offline.");
		verify(bob, never()).sendMessage(anyString());
		assertFalse(Main.msg.containsKey(alice));
	}
}
