/*
 * Replacement for the media player library's URLListActivity (net.sourceforge.servestream, which
 * no registry serves); the app keeps a field of this type and never opens it.
 */
package net.sourceforge.servestream.activity;

import android.app.Activity;

public class URLListActivity extends Activity {
}
