/*
 * When join/leave messages are enabled, replaces the quit message with the configured leave text.
 */
package de.Dalrozo.Listeners;

import de.Dalrozo.Main.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerLeave implements Listener {

	@EventHandler
	public void onleave(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if (Main.enablejoinleavemsg) {
			// Same order as the join message: colors are translated first, then %prefix and %name
			// are substituted.
			String leavemsg = ChatColor.translateAlternateColorCodes('&', Main.LeaveMessage);
			leavemsg = leavemsg.replace("%prefix", Main.prefix);
			leavemsg = leavemsg.replace("%name", p.getName());
			e.setQuitMessage(leavemsg);
		}
	}
}
