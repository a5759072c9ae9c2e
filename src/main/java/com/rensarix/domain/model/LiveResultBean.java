/*
 * Serializable summary of a finished live session: viewers, coins earned and a long duration.
 */
package com.rensarix.domain.model;

import java.io.Serializable;

public class LiveResultBean implements Serializable{
	public int watchNumber;
	public int yycoin;
	public long liveTime;
}
