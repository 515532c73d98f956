/*
 * Stand-in for Vault's Permission service (Vault is served by no registry here): Chat+ only looks it up.
 */
package net.milkbowl.vault.permission;

public abstract class Permission {
}
