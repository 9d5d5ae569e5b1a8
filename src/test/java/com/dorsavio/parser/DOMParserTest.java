/*
 * Checks DOMParser against local test feeds. It tests that each field is read, that each supported
 * image tag yields an address, that sources keep their call order in the shared feed, and that a
 * failing source adds nothing while keeping what came before. It also covers RSSFeed's shuffle and
 * remove.
 */
package com.dorsavio.parser;

import static com.dorsavio.Feeds.parse;
import static com.dorsavio.Feeds.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DOMParserTest {

	@Test
	public void parsesEveryFieldAndEachKindOfImage() {
		RSSFeed feed = parse("a.xml", "b.xml", "c.xml");
		RSSItem item = feed.getItem(0);
		// The description keeps its markup; only the offline reader strips it.
		assertEquals("A1 http://a.test/1 Mon, 14 Dec 2026 10:00:00 GMT <p>Alpha text</p>", item.getTitle() + " "
				+ item.getURL() + " " + item.getDate() + " " + item.getDescription());
		assertEquals("http://a.test/1.jpg", item.getImage());
		// An item with no usable image tag gets null.
		assertNull(feed.getItem(1).getImage());
		assertEquals("http://b.test/1.jpg", feed.getItem(2).getImage());
		assertEquals("http://c.test/1.jpg", feed.getItem(3).getImage());
	}

	@Test
	public void sourcesComeInCallOrder() {
		assertEquals("[A1, A2, B1]", titles(parse("a.xml", "b.xml")).toString());
		assertEquals("[B1, A1, A2]", titles(parse("b.xml", "a.xml")).toString());
	}

	@Test
	public void missingOrBrokenSourceKeepsTheItemsHeld() {
		// A source that cannot be opened and a file that is not RSS both leave the first source's
		// items as they were.
		assertEquals("[A1, A2]", titles(parse("a.xml", "missing.xml", "robolectric.properties")).toString());
	}

	@Test
	public void shuffleKeepsTheItemsAndRemoveTakesOne() {
		RSSFeed feed = parse("a.xml", "b.xml", "c.xml");
		feed.shuffleList();
		List<String> titles = titles(feed);
		assertEquals(4, titles.size());
		assertTrue(titles.containsAll(titles(parse("a.xml", "b.xml", "c.xml"))));
		feed.removeItem(feed.getItem(1));
		// Removing the same position from the title copy must give the same list, so remove takes
		// exactly that item.
		titles.remove(1);
		assertEquals(titles, titles(feed));
	}
}
