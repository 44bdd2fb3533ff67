/*
 * Replacement for the media player library's IcyStreamMeta (net.sourceforge.servestream, which no
 * registry serves): reads the ICY (SHOUTcast) metadata that a stream interleaves with its audio.
 */
package net.sourceforge.servestream.service;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IcyStreamMeta {
	private static final Pattern FIELD = Pattern.compile("(\\w+)='(.*?)';", Pattern.DOTALL);

	private URL streamUrl;
	private Map<String, String> metadata;

	public void setStreamUrl(URL streamUrl) {
		this.streamUrl = streamUrl;
	}

	/**
	 * Asks the stream for its metadata and reads the first block: the audio up to icy-metaint is
	 * skipped, then one length byte (in 16-byte units) and the block follow.
	 */
	public void refreshMeta() throws IOException {
		URLConnection connection = streamUrl.openConnection();
		connection.setRequestProperty("Icy-MetaData", "1");
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		DataInputStream in = new DataInputStream(connection.getInputStream());
		try {
			Map<String, String> fields = new HashMap<String, String>();
			String metaint = connection.getHeaderField("icy-metaint");
			if (metaint != null) {
				in.skipBytes(Integer.parseInt(metaint.trim()));
				byte[] block = new byte[in.readUnsignedByte() * 16];
				in.readFully(block);
				// the bytes are kept one char each; callers re-read them in the stream's charset
				Matcher m = FIELD.matcher(new String(block, StandardCharsets.ISO_8859_1));
				while (m.find()) {
					fields.put(m.group(1), m.group(2));
				}
			}
			metadata = fields;
		} finally {
			in.close();
		}
	}

	/** The StreamTitle, "" when the stream sends none; reads the metadata first if not yet read. */
	public String getStreamTitle() throws IOException {
		if (metadata == null) {
			refreshMeta();
		}
		String title = metadata.get("StreamTitle");
		return title == null ? "" : title;
	}
}
