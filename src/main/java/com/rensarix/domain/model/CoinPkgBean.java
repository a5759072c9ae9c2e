/*
 * Coin package option that pairs a price with a coin amount and holds two UI flags.
 */
package com.rensarix.domain.model;

public class CoinPkgBean {


	public boolean selected;
	public boolean autoEdit;
	public double money;
	public int coin;

	/**
	 * The parameter order is money, coin, selected, autoEdit, which differs from the order of the
	 * fields.
	 */
	public CoinPkgBean(double money, int coin, boolean selected, boolean autoEdit) {
		this.money = money;
		this.coin = coin;
		this.selected = selected;
		this.autoEdit = autoEdit;

	}

	/**
	 * Leaves money and coin at zero and both flags false.
	 */
	public CoinPkgBean() {
	}
}
