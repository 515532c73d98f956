/*
 * On join, optionally places a named menu item in the player's last hotbar slot and sets the join
 * message. A first-ever join is announced and counted in Main.players whether or not custom join
 * messages are enabled.
 */
package de.Dalrozo.Listeners;

import de.Dalrozo.Main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class PlayerJoin implements Listener {

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (Main.gui) {
			// The item is given only when the menu is enabled, the player has use permission or
			// op, and give-on-join is on; slot 8 is the rightmost hotbar slot and overwrites
			// whatever was there.
			if ((p.hasPermission("Dalrozo.use") || p.isOp()) && Main.onjoin) {
				if (Main.usehead) {
					// Damage value 3 selects the player-head variant of the skull item, and the
					// owner is set to the joining player so it shows their own head.
					ItemStack HI = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
					SkullMeta HIM = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
					HIM.setOwner(p.getName());
					HIM.setDisplayName(Main.chatgui);
					HI.setItemMeta(HIM);
					p.getInventory().setItem(8, HI);
				} else {
					ItemStack tool = new ItemStack(Material.getMaterial(Main.itemid));
					ItemMeta toolm = tool.getItemMeta();
					toolm.setDisplayName(Main.chatgui);
					tool.setItemMeta(toolm);
					p.getInventory().setItem(8, tool);
				}
			}
		}
		OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(p.getName());
		if (Main.enablejoinleavemsg) {
			// Colors are translated before the placeholders are filled, so '&' codes in
			// Main.prefix are not converted here; "&e%name joined" becomes "§e<name> joined".
			String joinmsg = ChatColor.translateAlternateColorCodes('&', Main.JoinMessage);
			joinmsg = joinmsg.replace("%prefix", Main.prefix);
			joinmsg = joinmsg.replace("%name", p.getName());
			if (!offlinePlayer.hasPlayedBefore()) {
				Bukkit.broadcastMessage(Main.prefix + " §e" + p.getName() + " §aplays for the first time!");
				Main.players++;
				// The empty join message hides the default line, leaving only the first-time
				// broadcast.
				e.setJoinMessage("");
			} else {
				e.setJoinMessage(joinmsg);
			}
		}
		if (!Main.enablejoinleavemsg) {
			if (!offlinePlayer.hasPlayedBefore()) {
				Bukkit.broadcastMessage(Main.prefix + " §e" + p.getName() + " §aplays for the first time!");
				Main.players++;
			}
		}
	}
}
