package com.fenriLia;

import android.content.Context;
import android.view.View;

/** A round seek bar; tabRadio keeps a field of this type and uses RoundKnobButton instead. */
public class CircularSeekBar extends View {

	public CircularSeekBar(Context context) {
		super(context);
	}
}
