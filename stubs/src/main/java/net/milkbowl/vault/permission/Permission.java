package net.milkbowl.vault.permission;

/**
 * Stand-in for Vault's Permission service (Vault is served by no registry here): Chat+ only looks it up.
 */
public abstract class Permission {
}
