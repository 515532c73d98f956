/*
 * Asks for confirmation before a config reset. The slime-block YES in slot 20 lets an operator set
 * Main.reset to "true" and run the reload command. The redstone-block NO in slot 25 returns to
 * SettingsGUI. Non-operators who press YES get Main.noperms and are also sent back to the settings
 * menu.
 */
package de.Dalrozo.Gui;

import de.Dalrozo.Main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ResetGUI implements Listener {

	  public static void openGui(Player p) {
		  Inventory Gui  = Bukkit.createInventory(null, 5 * 9, "§4§lRESET");
		  ItemStack yes = new ItemStack(Material.SLIME_BLOCK);
		  ItemMeta yesm = yes.getItemMeta();
		  yesm.setDisplayName("§a§lYES");
		  yes.setItemMeta(yesm);

		  ItemStack no = new ItemStack(Material.REDSTONE_BLOCK);
		  ItemMeta nom = no.getItemMeta();
		  nom.setDisplayName("§c§lNO");
		  no.setItemMeta(nom);

		 Gui.setItem(20, yes);
		 Gui.setItem(25, no);
		 p.openInventory(Gui);
	  }
	  
	  @EventHandler
	  public void onInventoryClick(InventoryClickEvent e)
	  {
    	if (e.getInventory().getName().equalsIgnoreCase("§4§lRESET")) {
    		e.setCancelled(true);
    		if(e.getCurrentItem() == null){
    			return;
    		}
    		Player p = (Player) e.getWhoClicked();
    		if(e.getCurrentItem().getType() == Material.SLIME_BLOCK) {
    			p.closeInventory();
    			// Operator status is checked again here, at the moment of confirmation, not only
    			// before the menu opened.
    			if(p.isOp()) {
    				// The flag is assigned before the reload command, so it is already set when
    				// the reload runs.
    				Main.reset = "true";
    				p.performCommand("reload");
    			}else {
    				p.sendMessage(Main.prefix + " " + Main.noperms);
    				SettingsGUI.openMainGui(p);
    			}
    		}
    		if(e.getCurrentItem().getType() == Material.REDSTONE_BLOCK) {
    			p.closeInventory();
    			SettingsGUI.openMainGui(p);
    		}
    	}
	  }
	  
	  @EventHandler
	  public void onPlayerInteract(PlayerInteractEvent event)
	  {
	    Action a = event.getAction();
	    ItemStack is = event.getItem();
	    if ((a != Action.PHYSICAL) && (is != null) && (is.getType() != Material.AIR))
	    {
	      return;
	    }
	  }
	  
}
