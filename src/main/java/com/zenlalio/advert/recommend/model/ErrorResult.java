/*
 * Result subclass with no state of its own; neither constructor stores anything.
 */
package com.zenlalio.advert.recommend.model;

public final class ErrorResult extends SequencedResult {
	public ErrorResult() {
	}

	public ErrorResult(int statusCode, String errorMessage) {
	}
}
