/*
 * Pairs a JSON string with an int type tag; both are public and mutable, starting as null and
 * zero.
 */
package com.rensarix.core.wechat;

public class DataHolder {
	
	public String json;
	public int type;
}
