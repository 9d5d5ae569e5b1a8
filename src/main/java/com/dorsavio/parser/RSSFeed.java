/*
 * A serializable, ordered list of feed items that is passed between activities as an intent extra
 * and saved to storage. Only its own package adds items; callers read, remove or reorder them.
 */
package com.dorsavio.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RSSFeed implements Serializable {

	private static final long serialVersionUID = 1L;
	private final List<RSSItem> itemList = new ArrayList<RSSItem>();

	void addItem(RSSItem item) {
		itemList.add(item);
	}

	public RSSItem getItem(int location) {
		return itemList.get(location);
	}

	public int getItemCount() {
		return itemList.size();
	}

	public void removeItem(RSSItem item) {
		itemList.remove(item);
	}

	public void shuffleList() {
		Collections.shuffle(itemList);
	}
}
