/*
 * Serializable article record that can be passed whole between components.
 */
package com.rensarix.domain.model;

import java.io.Serializable;

public class ArticleBean implements Serializable{

	public String id;
	public String title;
	public String changeTime;
	public String createTime;
	public String picUrl;
	public int watchNumber;
	public String author;
	public String keyword;
	/**
	 * Starts at -1, so an unset value can be told apart from zero.
	 */
	public int isCollect = -1;
}
