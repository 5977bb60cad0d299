/*
 * Serializable base for parsed results, holding a sequence number that stays 111 until a handler
 * sets it.
 */
package com.zenlalio.advert.recommend.model;

import java.io.Serializable;

public class SequencedResult implements Serializable {
	private long sequence;

	public SequencedResult() {
		this.sequence = 111L;
	}

	public long getSequence() {
		return this.sequence;
	}

	public void setSequence(long sequence) {
		this.sequence = sequence;
	}
}
