/*
 * Animates a TextView counting up from 0 to a target number. splitnum builds a rising series of
 * random steps, and a Counter runnable posted on the view shows one value per tick until it
 * reaches the target. The running Counter is kept in the view's tag, so a new startAnim on the
 * same view cancels the old one first.
 */
package com.lorrezo.m.storenews.util;

import android.widget.TextView;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;

public class NumberAnim {
	private static final int COUNTPERS = 100;

	public static void startAnim(final TextView v, float f) {
		startAnim(v, f, 500);
	}
	public static String NumberFormat(float f,int decimals) {
		return String.format("%."+decimals+"f", f);
	}

	public static float NumberFormatFloat(float f, int decimals) {
		// Locale.ROOT keeps a dot as the decimal separator, so parseFloat can read the text back.
		return Float.parseFloat(String.format(Locale.ROOT, "%."+decimals+"f", f));
	}
	
	public static void startAnim(final TextView v, float f, long time) {

		// Stops the counter that an earlier call left running on this view.
		v.removeCallbacks((Runnable) v.getTag());
		if(f<1){
			v.setText(NumberFormat(f,2));
			return;
		}
		// Ticks at about 100 per second: 500 ms gives count 50, and 300 ms gives 30.
		int count = (int) (COUNTPERS * (time / 1000f));
		Float[] nums = splitnum(f, count);
		Counter counter = new Counter(v, nums, time, 2);
		v.setTag(counter);
		v.post(counter);
	}
	
	public static void startAnim(final TextView v, int f, long time) {

		v.removeCallbacks((Runnable) v.getTag());
		if(f==0){
			v.setText(NumberFormat(f,0));
			return;
		}
		int count = (int) (COUNTPERS * (time / 1000f));
		Float[] nums = splitnum(f, count);
		Counter counter = new Counter(v, nums, time, 0);
		v.setTag(counter);
		v.post(counter);
	}

	static class Counter implements Runnable {
		private final TextView view;
		private Float[] nums;
		private long pertime;
		private int index = 0;
		private int decimals = 0;

		Counter(TextView v, Float[] nums, long time, int decimals) {
			view = v;
			this.nums = nums;
			// nums always holds at least 0 and the target, so the length is never zero.
			pertime = time / nums.length;
			this.decimals = decimals;
		}

		public void run() {
			if (index > nums.length - 1) {
				view.removeCallbacks(this);
				return;
			}
			view.setText(NumberFormat(nums[index++], decimals));
			view.removeCallbacks(this);
			view.postDelayed(Counter.this, pertime);
		}
	}

	private static Float[] splitnum(float f, int count) {
		float fAdd = 0f;
		float temp = f;
		Random random = new Random();
		LinkedList<Float> list = new LinkedList<Float>();
		list.add(0f);
		while (true) {
			// Each step is random in [0, 2f/count), averaging f/count, so the series holds about
			// count values. It stops once the next step would pass f, and f is appended last so
			// the final shown value is exact.
			float result = NumberFormatFloat(random.nextFloat() * f * 2 / count,
					2);
			if (temp - result >= 0) {
				fAdd = NumberFormatFloat(fAdd + result,2);
				list.add(fAdd);
				temp -= result;
				continue;
			}
			break;
		}
		list.add(f);
		return list.toArray(new Float[]{});
	}
}
