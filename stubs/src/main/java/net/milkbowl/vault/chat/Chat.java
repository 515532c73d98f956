/*
 * Stand-in for Vault's Chat service (Vault is served by no registry here): only what Chat+ calls.
 */
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public abstract class Chat {

	public abstract String getPlayerPrefix(Player player);
}
