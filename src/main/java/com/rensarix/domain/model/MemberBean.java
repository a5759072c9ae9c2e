/*
 * Room member record that holds display fields and the userId, token and sig credentials.
 */
package com.rensarix.domain.model;

public class MemberBean {

	public String name;
	public String img;
	public String head;
	public String userId;
	public String token;
	public String sig;

	@Override
	public String toString() {
		return "MemberBean{"
				+ "img='" + img + '\''
				+ ", name='" + name + '\''
				+ ", head='" + head + '\''
				+ '}';
	}
}
