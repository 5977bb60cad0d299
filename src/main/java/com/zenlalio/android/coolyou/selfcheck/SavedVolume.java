/*
 * Holds one int volume level. getValue and setValue lock on the object, so threads see each
 * other's writes, and clone copies the value.
 */
package com.zenlalio.android.coolyou.selfcheck;

public class SavedVolume implements Cloneable {
    private int value = 0;

    public int getValue() {
	synchronized (this) {
	    int i = value;
	    return i;
	}
    }

    public void setValue(int newValue) {
	synchronized (this) {
	    value = newValue;
	    return;
	}
    }

    @Override
    protected Object clone() throws CloneNotSupportedException{
	return (SavedVolume) super.clone();
    }
}
