/*
 * Inflates the dial pad layout into this LinearLayout and turns taps on its twelve digit, star and
 * pound buttons into callbacks that carry a key code and a digit or tone value. onFinishInflate
 * registers this view as click listener on every button in digitsButtons, and as long-click
 * listener only on 0 and star. A tap or long press looks up the button id in the map and forwards
 * the pair to whichever listener is set. With no listener set, the event is dropped.
 */
package org.belrito.mobilelinkcore.ui;

import android.content.Context;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belrito.mobilelink.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Dialpad extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Maps each button id to {digit, keyCode}. Star's and pound's digits are their DTMF tones.
	 */
	private static final Map<Integer, int[]> digitsButtons = new HashMap<Integer, int[]>() {
		private static final long serialVersionUID = -6640726621906396734L;

		{
			put(R.id.button0, new int[] { 0, KeyEvent.KEYCODE_0 });
			put(R.id.button1, new int[] { 1, KeyEvent.KEYCODE_1 });
			put(R.id.button2, new int[] { 2, KeyEvent.KEYCODE_2 });
			put(R.id.button3, new int[] { 3, KeyEvent.KEYCODE_3 });
			put(R.id.button4, new int[] { 4, KeyEvent.KEYCODE_4 });
			put(R.id.button5, new int[] { 5, KeyEvent.KEYCODE_5 });
			put(R.id.button6, new int[] { 6, KeyEvent.KEYCODE_6 });
			put(R.id.button7, new int[] { 7, KeyEvent.KEYCODE_7 });
			put(R.id.button8, new int[] { 8, KeyEvent.KEYCODE_8 });
			put(R.id.button9, new int[] { 9, KeyEvent.KEYCODE_9 });
			put(R.id.buttonpound, new int[] { ToneGenerator.TONE_DTMF_P, KeyEvent.KEYCODE_POUND });
			put(R.id.buttonstar, new int[] { ToneGenerator.TONE_DTMF_S, KeyEvent.KEYCODE_STAR });
		}
	};

	public Dialpad(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot true makes this view the parent of the pad's buttons, so findViewById in
		// onFinishInflate can reach them.
		inflater.inflate(R.layout.dialpad, this, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int buttonId;
		for (Iterator<Integer> iterator = digitsButtons.keySet().iterator(); iterator.hasNext();) {
			buttonId = iterator.next();
			// Every id in the map must exist in R.layout.dialpad, since the button is used without
			// a null check.
			ImageButton button = (ImageButton) findViewById(buttonId);
			button.setOnClickListener(this);
			if (buttonId == R.id.button0 || buttonId == R.id.buttonstar) {
				button.setOnLongClickListener(this);
			}
		}
	}

	// ON DIAL KEY LISTENER
	OnDialKeyListener onDialKeyListener;

	public interface OnDialKeyListener {
		void onTrigger(int keyCode, int digit);
	}

	public void setOnDialKeyListener(OnDialKeyListener listener) {
		onDialKeyListener = listener;
	}

	private void dispatchDialKeyEvent(int buttonId) {
		if (onDialKeyListener != null && digitsButtons.containsKey(buttonId)) {
			int[] datas = digitsButtons.get(buttonId);
			// The map stores {digit, keyCode}, but listeners receive (keyCode, digit); for
			// example, button5 triggers onTrigger(KEYCODE_5, 5).
			onDialKeyListener.onTrigger(datas[1], datas[0]);
		}
	}

	public void onClick(View v) {
		int view_id = v.getId();
		dispatchDialKeyEvent(view_id);
	}

	// ON DIAL LONG LISTENER
	OnDialKeyLongListener onDialKeyLongListener;

	public interface OnDialKeyLongListener {
		void onTrigger(int keyCode, int digit);
	}

	public void setOnDialKeyLongListener(OnDialKeyLongListener listener) {
		onDialKeyLongListener = listener;
	}

	private void dispatchDialKeyLongEvent(int buttonId) {
		if (onDialKeyLongListener != null && digitsButtons.containsKey(buttonId)) {
			int[] datas = digitsButtons.get(buttonId);
			onDialKeyLongListener.onTrigger(datas[1], datas[0]);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		int view_id = v.getId();
		if (view_id == R.id.button0 || view_id == R.id.buttonstar) {
			dispatchDialKeyLongEvent(view_id);
			// Returning true consumes the long press, so no click follows it. Other ids return
			// false, so their long press is not consumed.
			return true;
		}
		return false;
	}
}
