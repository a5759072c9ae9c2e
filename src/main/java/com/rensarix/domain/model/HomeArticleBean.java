/*
 * Home list article entry; isFree and watchNumber are strings here.
 */
package com.rensarix.domain.model;

public class HomeArticleBean {

	public String id;
	public String title;
	public String picUrl;
	public String lecturer;
	public String isFree;
	public String watchNumber;
}
