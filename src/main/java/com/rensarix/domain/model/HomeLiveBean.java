/*
 * Home list live entry; isFree and watchNumber are strings here.
 */
package com.rensarix.domain.model;

public class HomeLiveBean {

	public String id;
	public String title;
	public String picUrl;
	public String lecturer;
	public String isFree;
	public String watchNumber;
}
