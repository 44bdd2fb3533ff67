/*
 * Replacement for the media player library's RepeatingImageButton (net.sourceforge.servestream,
 * which no registry serves): an ImageButton; the app handles its clicks.
 */
package net.sourceforge.servestream.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class RepeatingImageButton extends ImageButton {

	public RepeatingImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
