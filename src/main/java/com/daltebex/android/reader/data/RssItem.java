package com.daltebex.android.reader.data;

/**
 * One item of a feed: its title and the link it opens.
 */
public class RssItem {
	private String title;
	private String link;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLink() {
		return link;
	}

	/** The title, as list rows show it. */
	@Override
	public String toString() {
		return title;
	}
}
