package com.zenlalio.advert.recommend.model;

import java.util.ArrayList;

public final class SlotListResult extends SequencedResult {
	private final ArrayList slots;

	public SlotListResult() {
		this.slots = new ArrayList();
	}

	final void addSlot(ResultWrapper slot) {
		this.slots.add(slot);
	}

	/**
	 * Returns a shallow copy, so callers cannot change the parsed slots.
	 */
	public final ArrayList copySlots() {
		return (ArrayList) this.slots.clone();
	}
}
