/*
 * An immutable, serializable record of one feed entry's title, link, date, image address and
 * description.
 */
package com.dorsavio.parser;

import java.io.Serializable;

public class RSSItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * As DOMParser builds them, a field with no matching tag holds an empty string, except image,
	 * which is null.
	 */
	private final String title, link, date, image, description;

	public RSSItem(String title, String link, String date, String image, String description) {
		this.title = title;
		this.link = link;
		this.date = date;
		this.image = image;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getURL() {
		return link;
	}

	public String getDate() {
		return date;
	}

	/** The image's address, or null when the item has none. */
	public String getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}
}
