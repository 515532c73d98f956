/*
 * Handles chat from players who were put into a pending-input state elsewhere, such as after
 * picking an action in a menu, and uses their next message as that input instead of normal chat.
 * The three blocks are independent ifs on shared static lists in Main, so a name found in several
 * lists is handled by each block in turn. Broadcast and private-message entries are always removed
 * after one message. An item-ID entry is removed only on "cancel" or a valid ID, so invalid input
 * leaves the player waiting to try again.
 */
package de.Dalrozo.Listeners;

import de.Dalrozo.Gui.SettingsGUI;
import de.Dalrozo.Main.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class BroadcastListener implements Listener {

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		// Broadcastgui
		if (Main.broadcast.contains(p.getName())) {
			e.setCancelled(true);
			// Substring match, so any message containing "cancel" anywhere aborts the broadcast
			// rather than being sent.
			if (e.getMessage().contains("cancel")) {
				p.sendMessage(Main.prefix + " §cCanceled.");
			} else if (p.hasPermission("Dalrozo.color") || p.isOp()) {
				String msg = ChatColor.translateAlternateColorCodes('&', e.getMessage());
				Bukkit.broadcastMessage(Main.prefix + " §c" + msg);
			} else {
				String msg = e.getMessage();
				Bukkit.broadcastMessage(Main.prefix + " §c" + msg);
			}
			Main.broadcast.remove(p.getName());
		}
		// Private Message By GUI
		if (Main.msgfrom.contains(p.getName())) {
			e.setCancelled(true);
			String msg = e.getMessage();
			// msgfrom and msgto are parallel lists: the sender's index in msgfrom gives the target
			// name at the same index in msgto.
			int i = Main.msgfrom.indexOf(p.getName());
			String Target = Main.msgto.get(i);
			if (Bukkit.getPlayer(Target) != null) {
				Player t = Bukkit.getPlayer(Target);
				if (p.hasPermission("Dalrozo.color") || p.isOp()) {
					t.sendMessage("§7Msg from §a" + p.getName() + " §f| §7" + ChatColor.translateAlternateColorCodes('&', msg));
					p.sendMessage("§7Msg to §a" + t.getName() + " §f| §7" + ChatColor.translateAlternateColorCodes('&', msg));
				} else {
					t.sendMessage("§7Msg from §a" + p.getName() + " §f| §7" + msg);
					p.sendMessage("§7Msg to §a" + t.getName() + " §f| §7" + msg);
				}
			} else {
				p.sendMessage(Main.prefix + " §cPlayer not online.");
			}
			// Both entries are removed by the same int index, which keeps the two lists aligned
			// for the remaining pairs.
			Main.msgfrom.remove(i);
			Main.msgto.remove(i);
		}

		if(Main.ItemIDmsg.contains(p.getName())) {
			e.setCancelled(true);
			// Exact match here, unlike the broadcast check above.
			if("cancel".equals(e.getMessage())) {
				Main.ItemIDmsg.remove(p.getName());
				Bukkit.getScheduler().runTask(Main.plugin, () -> SettingsGUI.openMainGui(p)); // Inventare nur im Hauptthread öffnen
			} else {
				try {
					int itemid = Integer.parseInt(e.getMessage());
					// Example: "abc" goes to the catch below, "0" is rejected, and an ID with no
					// matching Material returns null and is rejected, each reopening the menu.
					if(Material.getMaterial(itemid) != null && itemid != 0) { // 0 ist Luft, kein Item
						Main.itemid = itemid;
						Main.ItemIDmsg.remove(p.getName());
						Bukkit.getScheduler().runTask(Main.plugin, () -> SettingsGUI.openMainGui(p));
					} else {
						p.sendMessage(Main.prefix + " §6" + e.getMessage() + " §ais not a valid ItemID. §cPlease try again.");
						Bukkit.getScheduler().runTask(Main.plugin, () -> SettingsGUI.openMainGui(p));
					}
				} catch (NumberFormatException ex) {
					p.sendMessage(Main.prefix + " §cPlease only use numbers!");
					Bukkit.getScheduler().runTask(Main.plugin, () -> SettingsGUI.openMainGui(p));

				}
			}
		}
	}
}
