package com.dorsavio.parser;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;

public class DOMParser {

	// Every call adds to this one feed, so the first parsed source's items come first.
	private final RSSFeed _feed = new RSSFeed();

	/** Fetches the RSS 2.0 document at this address and adds its items; a failed source adds none. */
	public RSSFeed parseXml(String xml) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
			NodeList items = doc.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				_feed.addItem(new RSSItem(text(item, "title"), text(item, "link"), text(item, "pubDate"),
						image(item), text(item, "description")));
			}
		} catch (Exception e) {
			Log.e("DOMParser", "could not load " + xml, e);
		}
		return _feed;
	}

	private static String text(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
	}

	private static String image(Element item) {
		for (String tag : new String[] {"media:thumbnail", "media:content", "enclosure"}) {
			NodeList nodes = item.getElementsByTagName(tag);
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				if (!tag.equals("enclosure") || e.getAttribute("type").startsWith("image/")) {
					return e.getAttribute("url");
				}
			}
		}
		return null;
	}
}
