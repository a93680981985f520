/*
 * Counts ticks of a repeating timer and calls a listener once a set number of ticks has passed.
 * start() schedules a task on a java.util.Timer background thread; each tick posts a NORMAL
 * message to mTimerHander, which runs the counting on the thread that built this object. For
 * example, with delay 1000, interval 1000 and repeatCount 3, onTimeout fires about three seconds
 * after start(). stop() cancels the task and zeroes the count, so a later start() begins afresh,
 * while destroy() also cancels the Timer itself.
 */
package com.evvator.apps.mobile.bevafamilyedu.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class CanResetTimer {
	private Timer mTimer;
	private long interval;
	private long delay;
	private TimerTask mTimerTask;
	private OnTimingListener mListener;
	private int count = 0;
	private int repeatCount = 0;
	
	public interface OnTimingListener {
		public void onTimeout();
	}
	
	private static final int NORMAL = 0;
	private static final int STOP = 1;
	private static final int RESET = 2;

	public CanResetTimer(long delay, long interval,int repeatCount) {
		this.delay = delay;
		this.interval = interval;
		mTimer = new Timer();
		this.repeatCount = repeatCount <= 0 ? 0:repeatCount;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread running the constructor, so that
	 * thread needs a Looper, and the count and onTimeout run there rather than on the Timer
	 * thread.
	 */
	private Handler mTimerHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NORMAL:
				count ++;
				// stop() runs before the listener, so a listener that calls start() again begins
				// from a count of zero.
				if(count == repeatCount) {
					stop();
					if(mListener != null) {
						mListener.onTimeout();
					}
				}
				break;
			case STOP:
				break;
			case RESET:
				break;
			default:
				break;
			}
		}
	};
	
	public void setOnTimingListener(OnTimingListener listener) {
		this.mListener = listener;
	}

	public void start() {
		// A TimerTask can be scheduled only once, so any earlier task is cancelled and a new one
		// is built on each start.
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = NORMAL;
				mTimerHander.sendMessage(message);
			}
		};
		mTimer.schedule(mTimerTask, delay, interval);
	}

	public void stop() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		reset();
	}
	
	public void reset() {
		count = 0;
	}

	public void destroy() {
		stop();
		mTimer.cancel();
	}
}
