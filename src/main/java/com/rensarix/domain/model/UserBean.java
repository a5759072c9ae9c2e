/*
 * Full user account record: ids, login token and credentials, third-party openids, profile,
 * balances and status values.
 */
package com.rensarix.domain.model;

public class UserBean {

	public int userId;
	public int parentId;
	public String token;
	public String phone;
	public String password;
	public String openidWx;
	public String openidWb;
	public String openidQq;
	public int shareCount;
	public String name;
	public String head;
	public int sex;
	/**
	 * Balance is a double, while coin is a separate int.
	 */
	public double money;
	public int coin;
	public int acceptStatus;
	public int status;
	public String level;//V0
	public int cs;
	public String loginTime;
	public String createTime;
	public int activityCount;//我的活动数（与 UserInfoBean.activityCount 同名）

	/**
	 * Flag for unread messages, independent of the other fields.
	 */
	public boolean newMessage;//有新消息

	@Override
	public String toString() {
		return "UserBean{"
				+ "userId=" + userId
				+ ", parentId=" + parentId
				+ ", token='" + token + '\''
				+ ", phone='" + phone + '\''
				+ ", password='" + password + '\''
				+ ", openidWx='" + openidWx + '\''
				+ ", openidWb='" + openidWb + '\''
				+ ", openidQq='" + openidQq + '\''
				+ ", shareCount=" + shareCount
				+ ", name='" + name + '\''
				+ ", head='" + head + '\''
				+ ", sex=" + sex
				+ ", money=" + money
				+ ", coin=" + coin
				+ ", acceptStatus=" + acceptStatus
				+ ", status=" + status
				+ ", level='" + level + '\''
				+ ", cs=" + cs
				+ ", loginTime='" + loginTime + '\''
				+ ", createTime='" + createTime + '\''
				+ '}';
	}
}
