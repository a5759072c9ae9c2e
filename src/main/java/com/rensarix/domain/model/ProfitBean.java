/*
 * One profit change entry; change_count is a float.
 */
package com.rensarix.domain.model;

public class ProfitBean {

	public String time;
	/**
	 * 0:增加，1:扣减
	 */
	public String type;
	public float change_count;
	public String change_way;
}
