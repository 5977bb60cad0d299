/*
 * Tracks selected entities in a HashSet, so Entity equality decides duplicates. Alongside the set
 * it keeps an allSelected flag, a selection-mode flag and a state code, and reports changes to an
 * optional SelectionListener. The flag and the set change separately: selectAll sets only the
 * flag, while exitSelection and reset empty the set without touching it.
 */
package com.zenlalio.android.coolyou;

import android.app.Activity;

import com.zenlalio.android.coolyou.entity.Entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SelectionManager {
	/**
	 * Starts at 0 and otherwise holds one of the four codes below.
	 */
	private int state;

	private static final int STATE_SELECTED_ALL=1;
	private static final int STATE_SELECTED=2;
	private static final int STATE_SELECTION_BEGIN=3;
	private static final int STATE_SELECTION_NORMAL=4;
	
	
	
	public int getState() {
		return state;
	}

	private int maxCount;
	private int getMaxCount() {
		return maxCount;
	}

	/**
	 * toggleSelection compares the selected count with this value; it is 0 until set.
	 */
	public void setMaxCount(int number) {
		this.maxCount = number;
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否已经全选
	 */
	private boolean allSelected;
	private final Activity activity;
	public Boolean selectionEnabled = false;

	/**
	 * Keep the value non-null while a listener is set: the callback takes a boolean, so null would
	 * throw on unboxing.
	 */
	public void setSelectionEnabled(Boolean selectionEnabled) {
		this.selectionEnabled = selectionEnabled;
		if(listener != null) {
			listener.onSelectionEnabledChanged(this.selectionEnabled);
		}
	}

	private Set<Entity> selectedEntities;
	private SelectionListener listener;
	/**
	 * 当前的选择
	 */
	private boolean selectionMode;

	// 当前的选中状态
	public boolean isSelected(Entity entity) {
		return selectedEntities.contains(entity);
	}

	
	/**
	 * On a first call the listener hears STATE_SELECTED_ALL from selectAll, then
	 * STATE_SELECTION_BEGIN; no entity is added to the set.
	 */
	public void enterSelection() {
		selectionMode = true;
		state=STATE_SELECTION_BEGIN;
		selectAll();
		if(listener!=null){
			listener.onStateChanged(STATE_SELECTION_BEGIN);
		}
	}

	public void toggleSelection(Entity entity) {
		if (selectedEntities.contains(entity)) {
			selectedEntities.remove(entity);
		} else {
			selectedEntities.add(entity);	
		}
		// Example: with maxCount 3 and allSelected false, selecting the third item still reports
		// STATE_SELECTION_NORMAL; enterSelection runs only when the flag is already set.
		if (getSelectedCount() == getMaxCount() && isAllSelected()) {
			enterSelection();
		}else{
		if(listener!=null){
			listener.onStateChanged(STATE_SELECTION_NORMAL);
		}
		}
		state=STATE_SELECTED_ALL;
		if (listener != null) {
			listener.onItemSelectionChanged(entity, isSelected(entity));
		}
	}

	public void exitSelection() {
		selectionMode = false;
		state=STATE_SELECTION_NORMAL;
		selectedEntities.clear();
		if(listener!=null){
			listener.onStateChanged(STATE_SELECTION_NORMAL);
		}

	}

	/**
	 * Removing first means an equal entity already in the set is replaced by e; no listener is
	 * notified.
	 */
	public void selectEntity(Entity e) {
		if (selectedEntities.contains(e)) {
			selectedEntities.remove(e);
		}
		selectedEntities.add(e);
	}

	
	public void deselectEntity(Entity e) {
		if (selectedEntities.contains(e)) {
			selectedEntities.remove(e);
		}
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	public void selectAll() {
		if (!allSelected) {
			allSelected = true;
			if(listener!=null){
				listener.onStateChanged(STATE_SELECTED_ALL);
			}
		}
	}

	public void deselectAll(){
		if(allSelected){
			
			allSelected = false;
			selectionMode = false;
			state=STATE_SELECTED;
			selectedEntities.clear();
			if(listener!=null){
				listener.onStateChanged(STATE_SELECTED);
			}
		}
	}

	public int getSelectedCount() {
		return selectedEntities.size();
	}

	public SelectionManager(Activity activity) {
		this.activity = activity;
		this.selectedEntities = new HashSet<Entity>();
		this.maxCount=0;
	}
	private ArrayList<Entity> selectedList = new ArrayList<Entity>();
	/**
	 * Appends every selected entity to the same selectedList and returns it; only reset() empties
	 * that list.
	 */
	public ArrayList<Entity> getSelectedList() {
		Entity one;
		Iterator<Entity> iter = selectedEntities.iterator();
		while(iter.hasNext()) {
			one = iter.next();
			selectedList.add(one);
			}
		return selectedList;
	}

	public void reset() {
		this.selectedEntities.clear();
		this.selectedList.clear();
	}

}
