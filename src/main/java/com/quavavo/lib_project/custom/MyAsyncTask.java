/*
 * executeContent runs the task on GlobalData's shared pool instead of AsyncTask's default serial
 * executor, so tasks started this way can overlap.
 */
package com.quavavo.lib_project.custom;

import android.os.AsyncTask;

import com.brivavex.news.GlobalData;

/**
 * An AsyncTask that runs on the shared pool, so that several run side by side.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> executeContent(Params... params) {
		return executeOnExecutor(GlobalData.THREAD_POOL_EXECUTOR, params);
	}
}
