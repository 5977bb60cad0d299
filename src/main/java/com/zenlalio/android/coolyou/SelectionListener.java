/*
 * Callbacks SelectionManager fires; onStateChanged receives one of its private state codes 1 to 4.
 */
package com.zenlalio.android.coolyou;

import com.zenlalio.android.coolyou.entity.Entity;

public interface SelectionListener {
    void onSelectionEnabledChanged(boolean enabled);
    void onItemSelectionChanged(Entity entity, boolean selected);
	void onStateChanged(int state);
}
