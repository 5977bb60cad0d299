/*
 * Serializable record of one repair site: its title, phone, address and coordinates as parsed from
 * the site list reply.
 */
package com.zenlalio.android.coolyou.service;

import java.io.Serializable;

public class RepairSite implements Serializable {

    public String title;
	public String phone;
	public String address;
	public double longitude;
	public double latitude;
}
