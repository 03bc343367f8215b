package com.prisario.music.widget;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.BaseFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background loader of the fragments: loadData runs on a worker thread and onDataLoaded gets the
 * result on the main thread, if the fragment is still added by then.
 */
public final class AsyncLoader {
	/**
	 * A cached pool starts a new thread whenever none is idle, so loads run in parallel and can
	 * finish out of order.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void execute(final BaseFragment fragment) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Object data = fragment.callLoadData();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread; loads started for the same fragment can deliver
						// their results out of order.
						fragment.callOnDataLoaded(data);
					}
				});
			}
		});
	}

	/** Runs a task, such as saving a new order, on a worker thread. */
	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
