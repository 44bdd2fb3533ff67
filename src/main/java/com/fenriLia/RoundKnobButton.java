package com.fenriLia;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A round knob: a fixed back image with a rotor on top. Dragging turns the rotor through 300
 * degrees, from 150 degrees left of the top (0 %) to 150 degrees right of it (100 %); a tap
 * switches the rotor between its on and off images.
 */
public class RoundKnobButton extends RelativeLayout {
	private static final float SWEEP = 300;

	private final ImageView ivRotor;
	private final int rotorOn, rotorOff, width, height;
	private boolean state = false;
	private boolean moved;
	private RoundKnobButtonListener listener;

	public interface RoundKnobButtonListener {
		public void onStateChange(boolean newstate);

		public void onRotate(int percentage);
	}

	public RoundKnobButton(Context context, int back, int rotoron, int rotoroff, int w, int h) {
		super(context);
		rotorOn = rotoron;
		rotorOff = rotoroff;
		width = w;
		height = h;

		ImageView ivBack = new ImageView(context);
		ivBack.setImageResource(back);
		addView(ivBack, centered());

		ivRotor = new ImageView(context);
		ivRotor.setImageResource(rotorOff);
		addView(ivRotor, centered());
	}

	private LayoutParams centered() {
		LayoutParams params = new LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return params;
	}

	public void SetListener(RoundKnobButtonListener l) {
		listener = l;
	}

	public void setRotorPercentage(int percentage) {
		ivRotor.setRotation(percentage * SWEEP / 100 - SWEEP / 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			moved = true;
			// Angle from the top of the knob, clockwise; touches in the gap at the bottom are passed over.
			double angle = Math.toDegrees(Math.atan2(event.getX() - width / 2f, height / 2f - event.getY()));
			if (Math.abs(angle) <= SWEEP / 2) {
				int percentage = (int) Math.round((angle + SWEEP / 2) * 100 / SWEEP);
				setRotorPercentage(percentage);
				if (listener != null) {
					listener.onRotate(percentage);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				state = !state;
				ivRotor.setImageResource(state ? rotorOn : rotorOff);
				if (listener != null) {
					listener.onStateChange(state);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
