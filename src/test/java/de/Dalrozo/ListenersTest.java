/*
 * Checks the chat, join and leave listeners against Main's static settings. Chat lines go through
 * ServerTest.chat, while join and quit are real Bukkit events whose message fields are read back
 * after the listener has set them. The Vault prefix comes from the mocked Main.chat, stubbed per
 * player. Tests change Main's statics (chatfilter, players, enablejoinleavemsg, msgfrom and msgto)
 * directly, and ServerTest resets them before each test.
 */
package de.Dalrozo;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import de.Dalrozo.Listeners.PlayerJoin;
import de.Dalrozo.Listeners.PlayerLeave;
import de.Dalrozo.Main.Main;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class ListenersTest extends ServerTest {

	@Test
	void chatLineHasVaultPrefixNameAndColoursOnlyForColorOrOp() {
		Player alice = player("Alice");
		Player bob = player("Bob", "Dalrozo.color");
		// Alice's prefix "&c[Admin]" is translated although her own "&a" is not, since she lacks
		// the colour permission; the listener cancels the event and broadcasts "prefix name §7>
		// message" itself.
		when(Main.chat.getPlayerPrefix(alice)).thenReturn("&c[Admin]");
		assertTrue(chat(alice, "&ahi").isCancelled());
		verify(server).broadcastMessage("§c[Admin] Alice §7> &ahi");
		chat(bob, "&ahi");
		verify(server).broadcastMessage(" Bob §7> §ahi");
	}

	@Test
	void chatLineWithFilteredWordIsDropped() {
		// Any listed word in the line drops the whole line: cancelled and never broadcast.
		Main.chatfilter = Arrays.asList("darn");
		assertTrue(chat(player("Alice"), "oh darn it").isCancelled());
		verify(server, never()).broadcastMessage(anyString());
	}

	@Test
	void joinGivesToolAndFillsJoinMessage() {
		Player alice = player("Alice", "Dalrozo.use");
		OfflinePlayer before = mock(OfflinePlayer.class);
		// hasPlayedBefore true makes Alice a returning player: she gets the formatted join message
		// and Main.players stays 0.
		when(before.hasPlayedBefore()).thenReturn(true);
		when(server.getOfflinePlayer("Alice")).thenReturn(before);
		PlayerJoinEvent e = new PlayerJoinEvent(alice, "vanilla");
		new PlayerJoin().onPlayerJoin(e);

		ArgumentCaptor<ItemStack> tool = ArgumentCaptor.forClass(ItemStack.class);
		verify(alice.getInventory()).setItem(eq(8), tool.capture());
		assertEquals(Material.WATCH, tool.getValue().getType());
		assertEquals(Main.chatgui, tool.getValue().getItemMeta().getDisplayName());
		assertEquals("§aChat+ §7| Alice §ajoined the game.", e.getJoinMessage());
		assertEquals(0, Main.players);
	}

	@Test
	void joinOfANewPlayerIsBroadcastAndCountedAndNoToolWithoutUse() {
		Player bob = player("Bob");
		// A fresh OfflinePlayer mock answers false to hasPlayedBefore, so Bob is new: the join
		// message is emptied, a first-time line is broadcast and the counter goes to 1.
		when(server.getOfflinePlayer("Bob")).thenReturn(mock(OfflinePlayer.class));
		PlayerJoinEvent e = new PlayerJoinEvent(bob, "vanilla");
		new PlayerJoin().onPlayerJoin(e);
		assertEquals("", e.getJoinMessage());
		verify(server).broadcastMessage("§aChat+ §7| §eBob §aplays for the first time!");
		assertEquals(1, Main.players);
		verify(bob.getInventory(), never()).setItem(anyInt(), any());

		// With join and leave messages off, both events keep their own "vanilla" text, but Bob
		// still counts as new and the counter rises to 2.
		Main.enablejoinleavemsg = false;
		e = new PlayerJoinEvent(bob, "vanilla");
		new PlayerJoin().onPlayerJoin(e);
		assertEquals("vanilla", e.getJoinMessage());
		assertEquals(2, Main.players);
		PlayerQuitEvent q = new PlayerQuitEvent(bob, "vanilla");
		new PlayerLeave().onleave(q);
		assertEquals("vanilla", q.getQuitMessage());
	}

	@Test
	void leaveUsesTheLeaveMessage() {
		PlayerQuitEvent e = new PlayerQuitEvent(player("Bob"), "vanilla");
		new PlayerLeave().onleave(e);
		assertEquals("§aChat+ §7| Bob §cleft the game.", e.getQuitMessage());
	}

	@Test
	void msgMenuMessageGoesToTheWritersOwnTarget() {
		Player alice = player("Alice");
		Player bob = player("Bob");
		Player carol = player("Carol");
		Player dave = player("Dave");
		// msgfrom and msgto are parallel lists, pairing writer msgfrom[i] with target msgto[i].
		// Carol writes first and is found at index 2 (to Dave), then Bob at 1 (to Carol), then
		// Alice at 0 (to Dave), so lookup goes by the writer and not by order; each pair is
		// removed once used.
		Main.msgfrom.addAll(Arrays.asList("Alice", "Bob", "Carol"));
		Main.msgto.addAll(Arrays.asList("Dave", "Carol", "Dave"));
		chat(carol, "to dave");
		chat(bob, "to carol");
		chat(alice, "to dave");
		verify(dave).sendMessage("§7Msg from §aCarol §f| §7to dave");
		verify(carol).sendMessage("§7Msg from §aBob §f| §7to carol");
		verify(dave).sendMessage("§7Msg from §aAlice §f| §7to dave");
		assertTrue(Main.msgfrom.isEmpty() && Main.msgto.isEmpty());
		verify(server, never()).broadcastMessage(anyString());

		Main.msgfrom.add("Alice");
		Main.msgto.add("Eve"); // went offline
		// Eve was never made with player(), so the server returns null; the pending line is
		// cancelled with a notice, the pair is dropped and Alice's next line is normal chat.
		assertTrue(chat(alice, "to eve").isCancelled());
		verify(alice).sendMessage("§aChat+ §7| §cPlayer not online.");
		chat(alice, "hi all"); // chats again
		verify(server).broadcastMessage(" Alice §7> hi all");
	}
}
