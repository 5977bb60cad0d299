package com.zenlalio.android.coolyou.square;

import com.zenlalio.android.coolyou.entity.Entity;

/**
 * One row of the "postcontent" draft table, columns in table order (column 8 is uid), plus the
 * selection mark of the draft list.
 */
public class DraftItem extends Entity {
	public String id;
	public String column1;
	public String column2;
	public String column3;
	public String column4;
	public String column5;
	public String column6;
	public String column7;
	public String uid;
	public String column9;
	public boolean selected;
}
