/*
 * Favourited course entry with its type, counters, times and playTime as a long.
 */
package com.rensarix.domain.model;

public class CourseFavBean {

	public String id;
	public int type;
	public int watchNumber;
	public String author;
	public String roomTitle;
	public String picUrl;
	public String breakTime;
	public String pushTime;
	public long playTime;

	@Override
	public String toString() {
		return "CourseFavBean{"
				+ "id='" + id + '\''
				+ ", type=" + type
				+ ", watch_number=" + watchNumber
				+ ", author='" + author + '\''
				+ ", title='" + roomTitle + '\''
				+ ", picUrl='" + picUrl + '\''
				+ ", breakTime='" + breakTime + '\''
				+ ", pushTime='" + pushTime + '\''
				+ ", playTime=" + playTime
				+ '}';
	}
}
