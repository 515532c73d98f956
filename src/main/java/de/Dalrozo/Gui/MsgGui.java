/*
 * Builds a 45-slot chest menu of online players' heads and handles clicks in it. Picking a head
 * adds the clicker's name to Main.msgfrom and the chosen player's name to Main.msgto, then sends
 * Main.msgmessage. The redstone item returns to Gui.openMainGui. The click handler recognises the
 * menu only by the title string passed to createInventory, so the two strings must stay identical.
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
import org.bukkit.inventory.meta.SkullMeta;

public class MsgGui implements Listener {
	
	/**
	 * Each head's display name is set to the player's name, because onInventoryClick reads it back
	 * as the key for Bukkit.getPlayer.
	 */
	public static void openGui(Player pl) {
		Inventory MsgGui  = Bukkit.createInventory(null, 5 * 9, "§eMsg Menu");
		int n = 0;
		for(Player p : Bukkit.getOnlinePlayers()) {
			if(++n < 5 * 9) {
				// An online count of one means the viewer is alone, so a single placeholder head
				// goes in slot 22, the centre of five rows of nine (2 * 9 + 4).
				if(Bukkit.getOnlinePlayers().size() == 1) {
					ItemStack HI = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
					SkullMeta HIM = (SkullMeta) Bukkit.getServer().getItemFactory().getItemMeta(Material.SKULL_ITEM);
					HIM.setOwner(p.getName());
					HIM.setDisplayName("§cNo one online.");
					HI.setItemMeta(HIM);
					MsgGui.setItem(22, HI);
				}else if(p.getName() != pl.getName()) {
					ItemStack HI = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
					SkullMeta HIM = (SkullMeta) Bukkit.getServer().getItemFactory().getItemMeta(Material.SKULL_ITEM);
					HIM.setOwner(p.getName());
					HIM.setDisplayName(p.getName());
					HI.setItemMeta(HIM);
					MsgGui.addItem(HI);
					n++;
				}
			}else {
				ItemStack HI = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				SkullMeta HIM = (SkullMeta) Bukkit.getServer().getItemFactory().getItemMeta(Material.SKULL_ITEM);
				HIM.setOwner(p.getName());
				HIM.setDisplayName(p.getName());
				HI.setItemMeta(HIM);
				MsgGui.addItem(HI);
				n++;
			}
			ItemStack Back = new ItemStack(Material.REDSTONE);
			ItemMeta BackMeta = Back.getItemMeta();
			BackMeta.setDisplayName("§cBack");
			Back.setItemMeta(BackMeta);
			// Slot 44 is the last of the 45 slots, which are numbered 0 to 44.
			MsgGui.setItem(44, Back);
			pl.openInventory(MsgGui);
		}
	}
	
	  @EventHandler
	  public void onInventoryClick(InventoryClickEvent e)
	  {
    	if (e.getInventory().getName().equalsIgnoreCase("§eMsg Menu")) {
    		// Cancelling stops the menu items from being taken or moved.
    		e.setCancelled(true);
    		if(e.getCurrentItem() == null){
    			return;
    		}
    		Player p = (Player) e.getWhoClicked();
    		// Actions are chosen by item type rather than by slot, so a skull or redstone clicked
    		// in the player's own inventory below the menu acts the same way.
    		if(e.getCurrentItem().getType() == Material.SKULL_ITEM) {
    			p.closeInventory();
    			String target = e.getCurrentItem().getItemMeta().getDisplayName();
        		if(Bukkit.getPlayer(target) != null) {
        			Player t = Bukkit.getPlayer(target);
        			Main.msgfrom.add(p.getName());
        			Main.msgto.add(t.getName());
        			p.sendMessage(Main.prefix + " " + Main.msgmessage);
        		}else{
        			// The placeholder head's name matches no online player, so this check stops
        			// its click from reporting an offline player.
        			if(!target.equalsIgnoreCase("§cNo one online.")) {
        				p.sendMessage(Main.prefix + " §cPlayer not online.");
        			}
        		}
    		}
    		if(e.getCurrentItem().getType() == Material.REDSTONE) {
    			p.closeInventory();
    			Gui.openMainGui(p);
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
