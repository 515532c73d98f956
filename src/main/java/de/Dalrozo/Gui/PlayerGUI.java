/*
 * Opens the top-level player menu and routes clicks from it. The paper item leads to MsgGui after
 * a permission check, redstone calls Gui.openMainGui, and a slime ball only replies with a notice.
 * Menu clicks are recognised by the title given to createInventory, and the action is chosen by
 * the clicked item's type.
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

public class PlayerGUI implements Listener {

	  /**
	   * Of the items built below, only the paper in slot 22 and the redstone in slot 44 are put
	   * into the inventory.
	   */
	  public static void openMainGui(Player p) {
		  Inventory Gui  = Bukkit.createInventory(null, 5 * 9, "§a§lPlayerGUI");
		  ItemStack HI = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		  SkullMeta HIM = (SkullMeta) Bukkit.getServer().getItemFactory().getItemMeta(Material.SKULL_ITEM);
		  HIM.setOwner("ExamplePlayer");
		  HIM.setDisplayName("§2§lAbout");
		  HI.setItemMeta(HIM);

		  ItemStack PlayerCommands = new ItemStack(Material.LOG);
		  ItemMeta PlayerCommandsM = PlayerCommands.getItemMeta();
		  PlayerCommandsM.setDisplayName("§a§lPlayer Commands");
		  PlayerCommands.setItemMeta(PlayerCommandsM);

		  ItemStack Toggleon = new ItemStack(Material.GLOWSTONE);
		  ItemMeta ToggleonMeta = Toggleon.getItemMeta();
		  ToggleonMeta.setDisplayName("§aMute");
		  Toggleon.setItemMeta(ToggleonMeta);

		  ItemStack Toggle = new ItemStack(Material.SOUL_SAND);
		  ItemMeta ToggleMeta = Toggle.getItemMeta();
		  ToggleMeta.setDisplayName("§aTalk");
		  Toggle.setItemMeta(ToggleMeta);

		  ItemStack Broadcast = new ItemStack(Material.REDSTONE_LAMP_OFF);
		  ItemMeta BroadcastMeta = Broadcast.getItemMeta();
		  BroadcastMeta.setDisplayName("§cBroadcast");
		  Broadcast.setItemMeta(BroadcastMeta);

		  ItemStack Msg = new ItemStack(Material.PAPER);
		  ItemMeta MsgM = Msg.getItemMeta();
		  MsgM.setDisplayName("§ePrivate Messages");
		  Msg.setItemMeta(MsgM);

		  ItemStack Admin = new ItemStack(Material.COMMAND);
		  ItemMeta AdminM = Admin.getItemMeta();
		  AdminM.setDisplayName("§c§lAdmin Commands");
		  Admin.setItemMeta(AdminM);

		  ItemStack Clear = new ItemStack(Material.SNOW_BALL);
		  ItemMeta ClearM = Clear.getItemMeta();
		  ClearM.setDisplayName("§5Clear Chat");
		  Clear.setItemMeta(ClearM);

		  ItemStack Back = new ItemStack(Material.REDSTONE);
		  ItemMeta BackMeta = Back.getItemMeta();
		  BackMeta.setDisplayName("§cClose");
		  Back.setItemMeta(BackMeta);

		  ItemStack Options = new ItemStack(Material.SLIME_BALL);
		  ItemMeta OptionsMeta = Options.getItemMeta();
		  OptionsMeta.setDisplayName("§9Settings");
		  Options.setItemMeta(OptionsMeta);

		  Gui.setItem(22, Msg);
		  Gui.setItem(44, Back);
		 p.openInventory(Gui);
	  }
	  
	  @EventHandler
	  public void onInventoryClick(InventoryClickEvent e)
	  {
    	if (e.getInventory().getName().equalsIgnoreCase("§a§lPlayerGUI")) {
    		// Cancelling keeps the menu items from being picked up.
    		e.setCancelled(true);
    		if(e.getCurrentItem() == null){
    			return;
    		}
    		Player p = (Player) e.getWhoClicked();
    		// The type checks are separate ifs. Each one closes the inventory before acting, so
    		// the next menu or message comes after the current view is gone.
    		if(e.getCurrentItem().getType() == Material.PAPER) {
    			p.closeInventory();
    			// Access needs either the dalrozo.msggui permission or operator status; a player
    			// with neither only gets Main.noperms.
    			if (!p.hasPermission("dalrozo.msggui") && !p.isOp()){
	                p.sendMessage(Main.prefix + " " + Main.noperms);
	             } else {
	            	 MsgGui.openGui(p);
	             }
    		}
    		// Although its label reads Close, the redstone item leads to Gui.openMainGui after
    		// this view closes.
    		if(e.getCurrentItem().getType() == Material.REDSTONE) {
    			p.closeInventory();
    			Gui.openMainGui(p);
    		}
    		if(e.getCurrentItem().getType() == Material.SLIME_BALL) {
    			p.closeInventory();
    			p.sendMessage(Main.prefix + " §c§oComing Soon");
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
