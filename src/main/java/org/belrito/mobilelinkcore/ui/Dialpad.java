package org.belrito.mobilelinkcore.ui;

import android.content.Context;
import android.util.AttributeSet;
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
	 * Maps each button id to {digit, keyCode}. The key codes are the Android KeyEvent values:
	 * KEYCODE_0..9 are 7..16, STAR is 17 and POUND is 18. Star's digit is 10 and pound's is 11.
	 */
	private static final Map<Integer, int[]> digitsButtons = new HashMap<Integer, int[]>() {
		private static final long serialVersionUID = -6640726621906396734L;

		{
			put(R.id.button0, new int[] { 0, 7 });
			put(R.id.button1, new int[] { 1, 8 });
			put(R.id.button2, new int[] { 2, 9 });
			put(R.id.button3, new int[] { 3, 10 });
			put(R.id.button4, new int[] { 4, 11 });
			put(R.id.button5, new int[] { 5, 12 });
			put(R.id.button6, new int[] { 6, 13 });
			put(R.id.button7, new int[] { 7, 14 });
			put(R.id.button8, new int[] { 8, 15 });
			put(R.id.button9, new int[] { 9, 16 });
			put(R.id.buttonpound, new int[] { 11, 18 });
			put(R.id.buttonstar, new int[] { 10, 17 });
		}
	};

	public Dialpad(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated straight into this layout, so the buttons are children of the Dialpad itself.
		inflater.inflate(R.layout.dialpad, this, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int buttonId;
		// Every id in the map must exist in the layout, or findViewById returns null and the
		// listener call throws.
		for (Iterator<Integer> iterator = digitsButtons.keySet().iterator(); iterator.hasNext();) {
			buttonId = iterator.next();
			ImageButton button = (ImageButton) findViewById(buttonId);
			button.setOnClickListener(this);
			// Only 0 and star react to long presses.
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
			// The listener gets keyCode first and digit second, the reverse of the array order.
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
			// Returning true consumes the long press so no click follows. Other buttons return
			// false.
			return true;
		}
		return false;
	}
}
