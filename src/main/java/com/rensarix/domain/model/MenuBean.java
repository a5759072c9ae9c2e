/*
 * Four int status values, one for each section: room, course, article and activity.
 */
package com.rensarix.domain.model;

public class MenuBean {

	public int roomViewStatus;
	public int courseViewStatus;
	public int articleViewStatus;
	public int activityViewStatus;
}
