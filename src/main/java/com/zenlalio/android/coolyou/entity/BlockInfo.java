/*
 * Record for one forum block whose counters start at zero, with nested lists of sub types and
 * moderators.
 */
package com.zenlalio.android.coolyou.entity;

import java.util.List;

public class BlockInfo extends Entity{
	public String fid;
	public String name;
	public int threads = 0;
	public int posts = 0;
	public int todayposts = 0;
	public int favtimes = 0;
	/**
	 * These lists are not created here, so they stay null until they are assigned.
	 */
	public List<SubListInfo> types;
	public List<Moderator> moderators;
	public String icon;
	public boolean isSubscribed;
	public static class SubListInfo extends Entity{
		public String typeid;
		public String name;
	}
	public static class Moderator extends Entity{
		public String uid;
		public String name;
	}
}
