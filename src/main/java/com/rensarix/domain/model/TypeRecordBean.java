/*
 * Pairs a type-record string with its creation time.
 */
package com.rensarix.domain.model;

public class TypeRecordBean {

	public String typeRecord;
	public String createTime;
}
