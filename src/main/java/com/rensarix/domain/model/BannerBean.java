/*
 * Banner record that holds display text, picture, position, ordering, status and the target it
 * opens.
 */
package com.rensarix.domain.model;

public class BannerBean {

	public String id;
	public String bannerName;
	public String bannerTitle;
	public String bannerPic;
	public String bannerPos;
	public int orderNumber;
	public int status;
	public String clickUrl;
	public String changeTime;
	public String createTime;
	/**
	 * The Chinese comment below lists the type codes: 1 course, 2 article, 3 live, 4 activity, 5
	 * external link.
	 */
	public int type;
	// 1:课程 2文章 3直播 4活动 5外链
	public String relateId;

	@Override
	public String toString() {
		return "BannerBean{"
				+ "id='" + id + '\''
				+ ", bannerName='" + bannerName + '\''
				+ ", bannerTitle='" + bannerTitle + '\''
				+ ", bannerPic='" + bannerPic + '\''
				+ ", bannerPos='" + bannerPos + '\''
				+ ", orderNumber=" + orderNumber
				+ ", status=" + status
				+ ", clickUrl='" + clickUrl + '\''
				+ ", changeTime='" + changeTime + '\''
				+ ", createTime='" + createTime + '\''
				+ '}';
	}
}
