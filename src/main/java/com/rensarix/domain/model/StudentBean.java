/*
 * Student entry with a user id, creator flag and identity code.
 */
package com.rensarix.domain.model;

public class StudentBean {

	public String name;
	public String head;
	public int userId;
	public int creator;
	public int userIdentity;
}
