/*
 * Gift record that holds the gift's identity, count, images and coin cost.
 */
package com.rensarix.domain.model;

public class GiftBean {

	public String name;//赠送
	public String giftName;//礼物名称
	public int giftType;
	public int num;
	public String img;
	public String picUrl;
	public int giftNo;
	public int coin;

	/**
	 * Local UI selection flag, which toString also includes.
	 */
	public boolean checked;

	@Override
	public String toString() {
		return "GiftBean{"
				+ "name='" + name + '\''
				+ ", giftName='" + giftName + '\''
				+ ", giftType=" + giftType
				+ ", num=" + num
				+ ", img='" + img + '\''
				+ ", picUrl='" + picUrl + '\''
				+ ", giftNo=" + giftNo
				+ ", coin=" + coin
				+ ", checked=" + checked
				+ '}';
	}
}
