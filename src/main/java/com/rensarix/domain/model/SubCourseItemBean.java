package com.rensarix.domain.model;

import java.util.List;

/**
 * Groups a list of SubCourseBean under one string key.
 */
public class SubCourseItemBean {

	public String key;
	public List<SubCourseBean> courseData;
}
