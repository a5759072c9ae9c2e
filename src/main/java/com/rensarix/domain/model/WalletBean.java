/*
 * Wallet balance that pairs an int coin count with a float money amount.
 */
package com.rensarix.domain.model;

public class WalletBean {

	public int yycoin;
	public float money;
}
