/*
 * Snapshot of a live room: forbid flag, viewer count and audience list.
 */
package com.rensarix.domain.model;

import java.util.ArrayList;

public class LivingInfoBean {

	public int isForbid;
	public int watchNumber;
	public ArrayList<MemberBean> audiences;
}
