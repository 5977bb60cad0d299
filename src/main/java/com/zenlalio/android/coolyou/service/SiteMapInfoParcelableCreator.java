/*
 * Rebuilds SiteMapInfoParcelable objects from a Parcel through its Parcel constructor; the untyped
 * Creator methods forward to typed helpers.
 */
package com.zenlalio.android.coolyou.service;

import android.os.Parcel;
import android.os.Parcelable;

final class SiteMapInfoParcelableCreator implements Parcelable.Creator {
    public SiteMapInfoParcelable newSiteMapInfo(Parcel in) {
        return new SiteMapInfoParcelable(in);
    }

    /**
     * Returns an array of the given size with every slot null.
     */
    public SiteMapInfoParcelable[] newSiteMapArray(int size) {
        return new SiteMapInfoParcelable[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return newSiteMapInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSiteMapArray(size);
    }
}
