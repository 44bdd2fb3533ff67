package com.daltebex.android.reader.util;

import android.util.Log;

import com.daltebex.android.reader.data.RssItem;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fetches and parses a feed when constructed: an Atom feed (root element "feed") through
 * RssParseHandler1, any other through RssParseHandler.
 */
public class RssReader {
	private List<RssItem> items;
	private DefaultHandler handler;

	public RssReader(String rssUrl) {
		final RssParseHandler rss = new RssParseHandler();
		final RssParseHandler1 atom = new RssParseHandler1();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// namespace aware, so that RssParseHandler gets local names such as "encoded"
			factory.setNamespaceAware(true);
			SAXParser saxParser = factory.newSAXParser();
			InputStream in = new URL(rssUrl).openStream();
			try {
				// The parser may hand one text over in several characters() calls (it splits at
				// entity references such as &amp;); the handlers get it whole, in one call before
				// the next tag.
				saxParser.parse(in, new DefaultHandler() {
					private final StringBuilder text = new StringBuilder();

					private void handText() throws SAXException {
						if (text.length() > 0) {
							handler.characters(text.toString().toCharArray(), 0, text.length());
							text.setLength(0);
						}
					}

					@Override
					public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
						if (handler == null) {
							handler = "feed".equals(qName) ? atom : rss;
						}
						handText();
						handler.startElement(uri, localName, qName, atts);
					}

					@Override
					public void endElement(String uri, String localName, String qName) throws SAXException {
						handText();
						handler.endElement(uri, localName, qName);
					}

					@Override
					public void characters(char[] ch, int start, int length) throws SAXException {
						text.append(ch, start, length);
					}
				});
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("RssReader", "" + e);
		}
		items = handler == atom ? atom.getItems() : rss.getItems();
	}

	public List<RssItem> getItems() {
		return items;
	}
}
