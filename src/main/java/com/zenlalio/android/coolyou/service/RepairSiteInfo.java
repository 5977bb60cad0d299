/*
 * Plain holder of a name and a code, both package-private.
 */
package com.zenlalio.android.coolyou.service;

// model
public class RepairSiteInfo {
    String name;
    String code;
}
