/*
 * Replacement for the media player library's UriBean (net.sourceforge.servestream, which no
 * registry serves): a stream's URI as StreamDatabase keeps it, with an id once saved.
 */
package net.sourceforge.servestream.bean;

import android.net.Uri;

public class UriBean {
	private long id = -1;
	private final String protocol;
	private final String uri;
	private String password;
	private String reference;

	public UriBean(String protocol, String uri) {
		this.protocol = protocol;
		this.uri = uri;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getUri() {
		return uri;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	/** The URI without its user information. */
	public Uri getScrubbedUri() {
		Uri parsed = Uri.parse(uri);
		String authority = parsed.getPort() == -1 ? parsed.getHost() : parsed.getHost() + ":" + parsed.getPort();
		return parsed.buildUpon().encodedAuthority(authority).build();
	}
}
