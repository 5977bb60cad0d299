package com.zenlalio.android.coolyou.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The repair sites of one list, kept together so they can be handed on in a Parcel.
 */
public class SiteMapInfoParcelable implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SiteMapInfoParcelableCreator();

    ArrayList<RepairSite> sites = new ArrayList<RepairSite>();

    SiteMapInfoParcelable() {
    }

    SiteMapInfoParcelable(Parcel in) {
        in.readList(this.sites, RepairSite.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.sites);
    }
}
