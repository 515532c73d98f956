/*
 * Opens the main GUI when a player right-clicks air or a block while holding the configured tool,
 * reading the GUI switch, tool type and expected display name from static fields on Main at each
 * interact event.
 */
package de.Dalrozo.Listeners;

import de.Dalrozo.Gui.Gui;
import de.Dalrozo.Main.Main;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class ToolListener implements Listener {

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		ItemStack is = e.getItem();
		if (Main.gui && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
			// Tool aus PlayerJoin und /chat gui: Item ID oder Kopf, mit dem Namen aus der Config
			Material tool = Main.usehead ? Material.SKULL_ITEM : Material.getMaterial(Main.itemid);
			// A null item covers empty-hand clicks, and the name is only compared once item meta
			// exists.
			if (is != null && is.getType() == tool && is.hasItemMeta() && Main.chatgui.equals(is.getItemMeta().getDisplayName())) {
				// Cancelling stops the item's normal right-click use before the GUI opens.
				e.setCancelled(true);
				Gui.openMainGui(p);
			}
		}
	}
}
