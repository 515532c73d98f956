/*
 * Builds the settings menu from the shared Main state and applies clicks to that state. The player
 * head flips Main.usehead, and the item of the configured tool type asks for a new item ID in
 * chat. The sapling opens ResetGUI for operators, and redstone returns to Gui.openMainGui.
 * Handlers that change state reopen the menu, so the lore shows the new values.
 */
package de.Dalrozo.Gui;

import de.Dalrozo.Main.Main;

import java.util.ArrayList;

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

public class SettingsGUI implements Listener {
	
	public static void openMainGui(Player p) {
		// The head's lore ends with ON or OFF, taken from Main.usehead when the menu is built, so
		// it only updates when the menu is reopened.
		ArrayList<String> headlore = new ArrayList<String>();
		headlore.add("         §6as ChatTool");
		headlore.add("§bCurrently: ");
		if(Main.usehead) {
			headlore.add("                    §aON");
		}else {
			headlore.add("                    §cOFF");
		}
		
		Inventory Gui  = Bukkit.createInventory(null, 5 * 9, "§9§lSettings");
		ItemStack HI = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta HIM = (SkullMeta) Bukkit.getServer().getItemFactory().getItemMeta(Material.SKULL_ITEM);
		HIM.setOwner(p.getName());
		HIM.setDisplayName("§aPlayerHead");
		HIM.setLore(headlore);
		HI.setItemMeta(HIM);

		ItemStack General = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 4);
		ItemMeta GM = General.getItemMeta();
		GM.setDisplayName("§e§lGENERAL");
		General.setItemMeta(GM);

		ItemStack JoinLeave = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3);
		ItemMeta JM = JoinLeave.getItemMeta();
		JM.setDisplayName("§b§lJOIN §7| §c§lLEAVE");
		JoinLeave.setItemMeta(JM);

		ItemStack Messages = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 1);
		ItemMeta MM = Messages.getItemMeta();
		MM.setDisplayName("§6§lMESSAGES");
		Messages.setItemMeta(MM);

		ItemStack Item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
		ItemMeta IM = Item.getItemMeta();
		IM.setDisplayName("§4§lITEM");
		Item.setItemMeta(IM);

		ItemStack Settings = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
		ItemMeta SM = Settings.getItemMeta();
		SM.setDisplayName("§a§lSETTINGS");
		Settings.setItemMeta(SM);

		ArrayList<String> toollore = new ArrayList<String>();
		toollore.add("       §9Change Tool");
		// Main.itemid is a numeric ID resolved through Material.getMaterial. The same lookup in
		// the click handler decides which clicked item counts as the tool.
		toollore.add("§aCurrent Tool: §6" + Material.getMaterial(Main.itemid));

		ItemStack tool = new ItemStack(Material.getMaterial(Main.itemid));
		ItemMeta toolm = tool.getItemMeta();
		toolm.setDisplayName("§c>§aTool§c<");
		toolm.setLore(toollore);
		tool.setItemMeta(toolm);

		ArrayList<String> resetlore = new ArrayList<String>();
		resetlore.add("§4§lREQUIRES RELOAD");

		ItemStack reset = new ItemStack(Material.SAPLING);
		ItemMeta rm = reset.getItemMeta();
		rm.setDisplayName("§cReset Config");
		rm.setLore(resetlore);
		reset.setItemMeta(rm);

		ItemStack Back = new ItemStack(Material.REDSTONE);
		ItemMeta BackMeta = Back.getItemMeta();
		BackMeta.setDisplayName("§cClose");
		Back.setItemMeta(BackMeta);

		ItemStack Options = new ItemStack(Material.SAPLING);
		ItemMeta OptionsMeta = Options.getItemMeta();
		OptionsMeta.setDisplayName("§9Settings");
		Options.setItemMeta(OptionsMeta);
		
		// Slots 0, 9, 18, 27 and 36 are the first column of each of the five rows (row * 9), and
		// they hold the section header panes.
		Gui.setItem(0, General);
		Gui.setItem(9, JoinLeave);
		Gui.setItem(18, Messages);
		Gui.setItem(27, Item);
		Gui.setItem(29, tool);
		Gui.setItem(34, HI);
		Gui.setItem(36, Settings);
		Gui.setItem(40, reset);
		Gui.setItem(44, Back);
		p.openInventory(Gui);
	}	
	
	  @EventHandler
	  public void onInventoryClick(InventoryClickEvent e) {
    	if (e.getInventory().getName().equalsIgnoreCase("§9§lSettings")) {
    		e.setCancelled(true);
    		if(e.getCurrentItem() == null){
    			return;
    		}
    		Player p = (Player) e.getWhoClicked();
    		if(e.getCurrentItem().getType() == Material.SKULL_ITEM) {
    			p.closeInventory();
    			// Flips the flag and rebuilds the menu so the head's lore reflects the new value.
    			if(Main.usehead) {
    				Main.usehead = false;
    				openMainGui(p);
    			}else {
    				Main.usehead = true;
    				openMainGui(p);
    			}
    		}
    		// Each check is a separate if. If the configured tool material is also skull, redstone
    		// or sapling, both matching branches run for one click.
    		if(e.getCurrentItem().getType() == Material.getMaterial(Main.itemid)) {
    			p.closeInventory();
    			p.sendMessage(Main.prefix + " §aType in new ItemID (§4§lNOT NAME!§a)");
    			// The player's name goes into both Main.ItemIDmsg and Main.nocolor, and the prompt
    			// asks for the numeric ID rather than a material name.
    			Main.ItemIDmsg.add(p.getName());
    			Main.nocolor.add(p.getName());
    		}
    		if(e.getCurrentItem().getType() == Material.REDSTONE) {
    			p.closeInventory();
    			Gui.openMainGui(p);
    		}
    		if(e.getCurrentItem().getType() == Material.SAPLING) {
    			p.closeInventory();
    			// Only operators reach the confirmation menu; anyone else is told Main.noperms and
    			// the settings menu reopens.
    			if(p.isOp()) {
    				ResetGUI.openGui(p);
    			}else {
    				p.sendMessage(Main.prefix + " " + Main.noperms);
    				openMainGui(p);
    			}
    		}
    		if(e.getCurrentItem().getType() == Material.SLIME_BALL) {
    			p.closeInventory();
    			p.sendMessage(Main.prefix + " §c§oComing Soon");
    		}
    	}
	  }
	  
	  @EventHandler
	  public void onPlayerInteract(PlayerInteractEvent event) {
	    Action a = event.getAction();
	    ItemStack is = event.getItem();
	    if ((a != Action.PHYSICAL) && (is != null) && (is.getType() != Material.AIR)) {
	      return;
	    }
	  }
}
