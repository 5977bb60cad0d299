/*
 * An ordered list of Content items that is also an Entity. It implements the raw List interface by
 * forwarding to an internal ArrayList. The typed helpers (getItem, insertItem, appendItem,
 * removeItemAt, setItemAt) do the single-item work. The untyped add, get, remove and set cast to
 * Content and forward to those helpers, so a non-Content object passed to add or set throws
 * ClassCastException. countImages and toString scan the list to report its image count and its
 * joined text.
 */
package com.zenlalio.android.coolyou.content;

import com.zenlalio.android.coolyou.entity.Entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ContentList extends Entity implements List {
	/**
	 * Backing store for every List method below; it is never replaced, only changed in place.
	 */
	private List<Content> items = new ArrayList<Content>();

	/**
	 * Counts ImageContent items with a full scan, so the cost grows with the list size; an empty
	 * list gives 0.
	 */
	public int countImages() {
		int i = 0;
		Iterator iterator = this.items.iterator();
		while (iterator.hasNext()) {
			Content content = (Content) iterator.next();
			if ((content instanceof ImageContent))
				i++;
		}
		return i;
	}

	public Content getItem(int position) {
		return this.items.get(position);
	}

	public void insertItem(int index, Content item) {
		this.items.add(index, item);
	}

	/**
	 * The item is always appended, and the result reports that, so add(Object) returns true as well.
	 */
	public boolean appendItem(Content content) {
		return this.items.add(content);
	}

	public void add(int index, Object object) {
		insertItem(index, (Content) object);
	}

	public boolean add(Object object) {
		return appendItem((Content) object);
	}

	public boolean addAll(int index, Collection objects) {
		return this.items.addAll(index, objects);
	}

	public boolean addAll(Collection objects) {
		return this.items.addAll(objects);
	}

	public Content removeItemAt(int index) {
		return (Content) this.items.remove(index);
	}

	public Content setItemAt(int index, Content content) {
		return (Content) this.items.set(index, content);
	}

	public void clear() {
		this.items.clear();
	}

	public boolean contains(Object object) {
		return this.items.contains(object);
	}

	public boolean containsAll(Collection objects) {
		return this.items.containsAll(objects);
	}

	public Object get(int index) {
		return getItem(index);
	}

	public int indexOf(Object object) {
		return this.items.indexOf(object);
	}

	public boolean isEmpty() {
		return this.items.isEmpty();
	}

	/**
	 * This is the backing list's own iterator, so calling remove on it changes this ContentList.
	 */
	public Iterator<Content> iterator() {
		return this.items.iterator();
	}

	public int lastIndexOf(Object object) {
		return this.items.lastIndexOf(object);
	}

	public ListIterator<Content> listIterator() {
		return this.items.listIterator();
	}

	public ListIterator<Content> listIterator(int location) {
		return this.items.listIterator(location);
	}

	public Object remove(int index) {
		return removeItemAt(index);
	}

	public boolean remove(Object object) {
		return this.items.remove(object);
	}

	public boolean removeAll(Collection objects) {
		return this.items.removeAll(objects);
	}

	public boolean retainAll(Collection objects) {
		return this.items.retainAll(objects);
	}

	public Object set(int index, Object object) {
		return setItemAt(index, (Content) object);
	}

	public int size() {
		return this.items.size();
	}

	/**
	 * The sublist is a view of the backing list, so changes made through it show up here.
	 */
	public List<Content> subList(int start, int end) {
		return this.items.subList(start, end);
	}

	public Object[] toArray() {
		return this.items.toArray();
	}

	public Object[] toArray(Object[] array) {
		return this.items.toArray(array);
	}

	/**
	 * Joins the getText values of TextContent items with no separator, skipping images; e.g. text
	 * "Hi", an image, then text "there" gives "Hithere". An empty list gives "".
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		Iterator iterator = this.items.iterator();
		while (iterator.hasNext()) {
			Content content = (Content) iterator.next();
			if ((content instanceof TextContent))
				builder.append(content.getText());
		}
		return builder.toString();
	}
}
