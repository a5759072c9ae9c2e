/*
 * Plain data holder for one activity list item, with a toString for logging.
 */
package com.rensarix.domain.model;

public class ActivityBean {

	public String id;
	public String title;
	public String picUrl;
	public int isEnd;
	public int isView;
	public String beginTime;
	public String endTime;
	public String originator;

	@Override
	public String toString() {
		return "ActivityBean{"
				+ "id='" + id + '\''
				+ ", title='" + title + '\''
				+ ", picUrl='" + picUrl + '\''
				+ ", isEnd=" + isEnd
				+ ", isView=" + isView
				+ ", begin_time='" + beginTime + '\''
				+ ", end_time='" + endTime + '\''
				+ ", originator='" + originator + '\''
				+ '}';
	}
}
