/*
 * Stand-in for the Vault plugin (served by no registry here). It registers a Chat provider
 * that answers with the prefix set as prefixes.<player name> in plugins/Vault/config.yml,
 * and an empty Permission provider.
 */
package net.milkbowl.vault;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

	@Override
	public void onEnable() {
		getServer().getServicesManager().register(Chat.class, new Chat() {
			@Override
			public String getPlayerPrefix(Player player) {
				return getConfig().getString("prefixes." + player.getName(), "");
			}
		}, this, ServicePriority.Normal);
		getServer().getServicesManager().register(Permission.class, new Permission() {
		}, this, ServicePriority.Normal);
	}
}
