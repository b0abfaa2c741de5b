/*
 * Runs delayed callbacks, keyed by string, on one daemon timer thread that ticks every second from
 * creation. Each tick counts every pending task down, reports the time left, and fires and drops
 * those that reach zero. remove cancels a task by key, and destroy stops the thread.
 */
package com.ug.sdk.common.utils;

import android.text.TextUtils;

import com.ug.sdk.common.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class GlobalTimer {
	public static final String TAG = "GlobalTimer";
	private static GlobalTimer instance;
	private Map<String, TDelayTask> tasks = Collections.synchronizedMap(new HashMap<String, TDelayTask>());
	private Timer timer = new Timer(true);
	private TimerTask task;
	
	private GlobalTimer() {
		task = new TimerTask() {
			@Override
			public void run() {
				doInTask();
			}
		};
		
		timer.schedule(task, 0, 1000);
	}
	
	public static synchronized GlobalTimer getInstance() {
		if (instance == null) {
			instance = new GlobalTimer();
		}
		
		return instance;
	}
	
	public interface TTimerRunnable {
		void run();
		
		void onLeftTimeChanged(TDelayTask task);
	}
	
	public static class TDelayTask {
		public String key;
		public AtomicInteger leftSecs;
		public int delaySecs;
		public TTimerRunnable task;
		
		public TDelayTask(String key, int delaySecs, TTimerRunnable task) {
			this.key = key;
			this.delaySecs = delaySecs;
			this.leftSecs = new AtomicInteger(delaySecs);
			this.task = task;
		}
	}
	
	private void doInTask() {
		// Looping over a copy lets callbacks add or remove tasks during the tick.
		for (TDelayTask task : new ArrayList<TDelayTask>(tasks.values())) {
			// one task's error does not hold back the others in this tick
			try {
				// With delaySecs 3 the ticks leave 2 and then 1, both reported through
				// onLeftTimeChanged, and then 0, which runs the task, so it fires on the third
				// tick after being added.
				if (task.leftSecs.decrementAndGet() <= 0) {
					// Removing before running lets run register the same key again.
					tasks.remove(task.key);
					task.task.run();
				} else {
					task.task.onLeftTimeChanged(task);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void delayRun(String key, int delaySecs, TTimerRunnable runTask) {
		if (TextUtils.isEmpty(key) || runTask == null) {
			Log.e(TAG, "delay run failed. key and runTask cannot be null or empty");
			return;
		}
		
		// A repeated key keeps the existing task and leaves its countdown unchanged.
		if (tasks.containsKey(key)) {
			Log.w(TAG, "delay already in map.");
		} else {
			if (delaySecs <= 0) {
				// A zero or negative delay runs at once on the caller's thread, not the timer
				// thread, and is never stored.
				runTask.run();
			} else {
				tasks.put(key, new TDelayTask(key, delaySecs, runTask));
			}
		}
	}
	
	public void remove(String key) {
		if (tasks.containsKey(key)) {
			tasks.remove(key);
		}
	}
	
	public void destroy() {
		try {
			tasks.clear();
			timer.cancel();
			// the next getInstance starts a new timer
			instance = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
