/*
 * Drives the news screens under Robolectric and checks the two feed parsers directly. The
 * navigation test walks from the tab to the category list, the item list and the web page. Each
 * hop goes through open, which clicks a row, reads the intent the current screen started and
 * builds the target activity from it. waitForRows polls until a list has an adapter, because the
 * rows arrive after setup. leaveWhileLoading uses two latches to destroy each screen while its
 * loading dialog is still showing. The parser tests feed hand-built RSS and Atom XML to a SAX
 * parser and, through read, to RssReader, with dates set relative to now so that the age labels
 * are predictable.
 */
package com.fenriLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.daltebex.android.reader.data.RssItem;
import com.daltebex.android.reader.listeners.WebUrlRss;
import com.daltebex.android.reader.util.RssParseHandler;
import com.daltebex.android.reader.util.RssParseHandler1;
import com.daltebex.android.reader.util.RssReader;
import com.fennoLix.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xml.sax.helpers.DefaultHandler;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * Milliseconds; the date tests subtract multiples of these from the current time so that each
	 * date lands in a known age label, e.g. 3 * DAY + HOUR gives 3 day(s) ago.
	 */
	private static final long HOUR = 3600000L, DAY = 24 * HOUR;

	/** Taps the row and builds the activity it opens. */
	private static <T extends Activity> T open(Activity from, ListView list, int row, Class<T> type) throws Exception {
		// No row view is passed; row serves as both the position and the id of the click.
		list.performItemClick(null, row, row);
		// getNextStartedActivity removes the recorded intent, so a later call sees only activities
		// started after this click.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, so the new screen begins
		// loading as it would when opened on a device.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static void waitForRows(ListView list) throws Exception {
		// A non-null adapter is taken as the sign that the rows have loaded; until then waitFor
		// keeps waiting on the main looper.
		AppHost.waitFor("the list", () -> list.getAdapter() != null);
	}

	@Test
	public void newsTabLeadsFromACategoryToTheItemsPage() throws Exception {
		// Called in every test here before any screen is built.
		AppHost.start();
		fenriLiaActivity tabs = Robolectric.buildActivity(fenriLiaActivity.class).setup().get();
		// The news screen is looked up by its tab tag News once tab 2 is current.
		tabs.getTabHost().setCurrentTab(2);
		tabNews news = (tabNews) tabs.getLocalActivityManager().getActivity("News");
		waitForRows(news.lvCategory);
		// Row 1 is a map; its category_name must be Technology for the next steps to reach the
		// technology feed.
		assertEquals("Technology", ((Map<?, ?>) news.lvCategory.getAdapter().getItem(1)).get("category_name"));

		NewsCategoryList category = open(news, news.lvCategory, 1, NewsCategoryList.class);
		// The extra carries the string "8" rather than the name Technology shown in row 1.
		assertEquals("8", category.getIntent().getStringExtra("cat_name"));
		waitForRows(category.lvNewsCat);
		// Exactly one feed row is expected for this category, so row 0 below is the only choice.
		assertEquals(1, category.lvNewsCat.getAdapter().getCount());

		fenriLiaReaderAppActivity reader = open(category, category.lvNewsCat, 0, fenriLiaReaderAppActivity.class);
		waitForRows(reader.lvItems);
		// An item's toString is its title, as the RSS parser test also shows for item a.
		assertEquals("New phone batteries last a week", reader.lvItems.getAdapter().getItem(0).toString());

		WebUrlRss page = open(reader, reader.lvItems, 0, WebUrlRss.class);
		// The check polls rather than asserting once, because the last URL loaded in webView1 may
		// be set after setup returns; it must be the first item's link.
		AppHost.waitFor("the page", () -> "http://news.example/tech/batteries".equals(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl()));
	}

	@Test
	public void leavingAListWhileItLoadsTakesItsLoadingDialogAlong() throws Exception {
		AppHost.start();
		// The screens are built and destroyed one after another; each path is the end of the URL
		// its screen requests: news.php for both lists, tech.atom for the feed passed as rss_url.
		leaveWhileLoading(tabNews.class, new Intent(), "news.php", screen -> screen.lvCategory);
		leaveWhileLoading(NewsCategoryList.class, new Intent().putExtra("cat_name", "8"), "news.php", screen -> screen.lvNewsCat);
		leaveWhileLoading(fenriLiaReaderAppActivity.class, new Intent().putExtra("rss_url", "http://news.example/feeds/tech.atom"),
				"tech.atom", screen -> screen.lvItems);
	}

	/** Leaves the screen while the request for path is held; the answer then arrives late. */
	private static <T extends Activity> void leaveWhileLoading(Class<T> type, Intent intent, String path, Function<T, ListView> list)
			throws Exception {
		// loading opens when the held request arrives; answer is opened by the test to let the
		// response through, so the screen can be destroyed between the two.
		CountDownLatch loading = new CountDownLatch(1), answer = new CountDownLatch(1);
		AppHost.hold(path, loading, answer);
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		// Waiting on loading makes sure the request is in flight, so the dialog found next belongs
		// to this load and not to an earlier screen.
		assertTrue(loading.await(10, TimeUnit.SECONDS));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog must be closed by the time destroy returns, before any answer has arrived.
		screen.pause().stop().destroy();
		assertFalse(dialog.isShowing());
		// Only now is the response released, so it reaches a screen that has already been
		// destroyed.
		answer.countDown();
		// The late answer must still fill the destroyed screen's list; the adapter appearing shows
		// that it was handled.
		AppHost.waitFor("the late answer", () -> list.apply(screen.get()).getAdapter() != null);
		// Called after each held request, before the next screen is tried.
		AppHost.reachable();
	}

	@Test
	public void rssReaderTakesItemLinksFromAnRssFeed() throws Exception {
		AppHost.start();
		List<String> links = new ArrayList<String>();
		// RssReader is given an http URL and fetches the feed itself; the links must come back in
		// document order.
		for (RssItem item : new RssReader("http://news.example/feeds/world.rss").getItems()) {
			links.add(item.getLink());
		}
		assertEquals(List.of("http://news.example/world/harbour", "http://news.example/world/village"), links);
	}

	private static <T extends DefaultHandler> T parse(T handler, String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the handler see media: and content: elements under the
		// namespace URIs that the feeds below declare.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
		// The handler gathers its results during parse and is returned so that callers can read
		// getItems and getRss from it.
		return handler;
	}

	/** Reads the feed as the reader activity does, through RssReader, from a file's URL. */
	private static List<RssItem> read(String xml) throws Exception {
		// RssReader takes a URL string, so the feed is written to a temporary file and passed as
		// its file: URI; deleteOnExit removes the file only when the process ends.
		File feed = File.createTempFile("feed", ".xml");
		feed.deleteOnExit();
		Files.write(feed.toPath(), xml.getBytes("UTF-8"));
		return new RssReader(feed.toURI().toString()).getItems();
	}

	private static String rfc822(long ago) {
		// Locale.ENGLISH keeps day and month names in English whatever the default locale is; the
		// default zone is written into the string, so the date still parses back to the same
		// instant.
		return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - ago));
	}

	private static String item(String title, String more) {
		return "<item><title>" + title + "</title><link>http://x/" + title + "</link>" + more + "</item>";
	}

	@Test
	public void rssItemsKeepTheirLinksImagesAndDates() throws Exception {
		// Each item tests one case: a has an IMG inside CDATA and a date 3 days old; b has an
		// unreadable date and a media:thumbnail; c has content:encoded and no pubDate; d is 90000
		// ms old; e is 15 days and f 400 days old; then come escaped entities and an item g with
		// no link.
		String xml = "<rss xmlns:media='http://search.yahoo.com/mrss/' xmlns:content='http://purl.org/rss/1.0/modules/content/'><channel>"
				+ "<title>feed</title><link>http://x/feed</link>"
				+ item("a", "<pubDate>" + rfc822(3 * DAY + HOUR) + "</pubDate><description><![CDATA[<p><IMG alt='x' src='http://x/a.jpg'>A</p>]]></description>")
				+ item("b", "<pubDate>yesterday</pubDate><media:thumbnail url='http://x/b.jpg'/><description>B</description>")
				+ item("c", "<content:encoded><![CDATA[<img src=\"http://x/c.png\"/>]]></content:encoded><description><![CDATA[<img src='http://x/no.png'/>]]></description>")
				+ item("d", "<pubDate>" + rfc822(90000) + "</pubDate><description>plain</description>")
				+ item("e", "<pubDate>" + rfc822(15 * DAY) + "</pubDate>") + item("f", "<pubDate>" + rfc822(400 * DAY) + "</pubDate>")
				+ "<item><title>Fish &amp; chip stall opens on the quay</title><link>http://x/news?id=7&amp;lang=en</link></item>"
				+ "<item><title>g</title></item>"
				+ "</channel></rss>";
		RssParseHandler handler = parse(new RssParseHandler(), xml);
		// Item 0 is a, so the channel's own title and link are not counted as an item.
		assertEquals("a", handler.getItems().get(0).toString());
		assertEquals("http://x/a", handler.getItems().get(0).getLink());
		Locale device = Locale.getDefault();
		// on a device in French the feed's English dates still read
		Locale.setDefault(Locale.FRANCE);
		ArrayList<HashMap<String, String>> rss = handler.getRss();
		Locale.setDefault(device);

		// The image is taken from the src of the description's IMG tag, despite the upper-case tag
		// name and the alt attribute that comes before src.
		assertEquals("http://x/a.jpg", rss.get(0).get("image"));
		assertEquals("B", rss.get(1).get("description"));
		// 3 days and 1 hour rounds down to 3 days; the extra hour keeps the value off the boundary
		// while the test runs.
		assertEquals("3 day(s) ago", rss.get(0).get("date"));
		assertEquals("http://x/b.jpg", rss.get(1).get("image"));
		// yesterday cannot be parsed, so the label is empty and the stored pubDate is negative, as
		// the next check shows.
		assertEquals("", rss.get(1).get("date"));
		assertTrue(Long.parseLong(rss.get(1).get("pubDate")) < 0);
		// Item c has two images; the one in content:encoded wins over no.png in the description.
		assertEquals("http://x/c.png", rss.get(2).get("image"));
		assertEquals("", rss.get(2).get("date"));
		// A plain-text description with no tag gives image as an empty string, not null.
		assertEquals("", rss.get(3).get("image"));
		// 90000 ms is 90 seconds, shown as 1 minute, so part minutes are dropped.
		assertEquals("1 min(s) ago", rss.get(3).get("date"));
		// 15 days shows as 2 weeks with the spare day dropped, while the 3 days above stayed in
		// days.
		assertEquals("2 week(s) ago", rss.get(4).get("date"));
		// 400 days shows as 1 whole year.
		assertEquals("1 year(s) ago", rss.get(5).get("date"));
		assertEquals("http://x/f", rss.get(5).get("link"));
		// Index 7 is item g, which has no link element, so getLink stays null rather than empty.
		assertNull(handler.getItems().get(7).getLink());

		// The same XML is read again through RssReader to check entity decoding on that path:
		// &amp; must come out as a single &, also inside the link's query string.
		List<RssItem> items = read(xml);
		assertEquals("Fish & chip stall opens on the quay", items.get(6).toString());
		assertEquals("http://x/news?id=7&lang=en", items.get(6).getLink());
	}

	@Test
	public void atomEntriesTakeTheirOwnLinksAndDates() throws Exception {
		// Atom dates end in Z for UTC, or in an offset such as +01:00
		SimpleDateFormat atom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX"), paris = (SimpleDateFormat) atom.clone();
		atom.setTimeZone(TimeZone.getTimeZone("UTC"));
		paris.setTimeZone(TimeZone.getTimeZone("GMT+01:00"));
		String xml = "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/'>"
				+ "<title>feed</title><link href='http://x/feed'/>"
				+ "<entry><title>a</title><link href='http://x/a'/><updated>" + atom.format(new Date(System.currentTimeMillis() - 2 * HOUR - 60000))
				+ "</updated><summary>A</summary><media:thumbnail url='http://x/a.jpg'/></entry>"
				+ "<entry><title>b</title><link href='http://x/b'/><updated>2026-12-15 10:00</updated></entry>"
				+ "<entry><title>Leeks &amp; onions for spring</title><updated>" + paris.format(new Date(System.currentTimeMillis() - 5 * DAY))
				+ "</updated></entry></feed>";
		RssParseHandler1 handler = parse(new RssParseHandler1(), xml);
		// Atom links come from the href attribute of link, not from element text.
		assertEquals("http://x/a", handler.getItems().get(0).getLink());
		assertEquals("http://x/b", handler.getItems().get(1).getLink());
		ArrayList<HashMap<String, String>> rss = handler.getRss();
		assertEquals("2 hour(s) ago", rss.get(0).get("date"));
		assertEquals("http://x/a.jpg", rss.get(0).get("image"));
		assertEquals("A", rss.get(0).get("description"));
		// Unlike the RSS handler, which stores an empty label and a negative pubDate, an
		// unreadable Atom date leaves both date and pubDate absent.
		assertNull(rss.get(1).get("date"));
		assertNull(rss.get(1).get("pubDate"));
		// With no thumbnail, image is an empty string, as in the RSS handler.
		assertEquals("", rss.get(1).get("image"));
		assertEquals("5 day(s) ago", rss.get(2).get("date"));
		// read also sends Atom XML through RssReader, and the third title comes back with &amp;
		// decoded.
		assertEquals("Leeks & onions for spring", read(xml).get(2).toString());
	}
}
