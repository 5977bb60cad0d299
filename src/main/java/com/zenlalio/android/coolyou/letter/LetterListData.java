/*
 * Holds one page of letters for a list screen, with page number, selection mode and unread count
 * kept next to the shared letters list.
 */
package com.zenlalio.android.coolyou.letter;

import com.zenlalio.android.coolyou.entity.Entity;

import java.util.ArrayList;

public class LetterListData extends Entity
{
	public int selectionMode = 0;
	
	public int page = 0;
	
	public int unreadCount = 0;
	
	public ArrayList<LetterEntity> letters = new ArrayList<LetterEntity>();

	public int getSelectionMode()
	{
		return selectionMode;
	}

	public void setSelectionMode(int selectionMode)
	{
		this.selectionMode = selectionMode;
	}	
}
