package com.melsarel.base.utils.thread.async;

import android.os.AsyncTask;

/**
 * 以回调组织的后台任务：prepare 和 post 在界面线程执行，background 在后台线程执行，
 * background 中可以通过 IProgressListener 发布进度，由 ProgressCall 在界面线程处理
 */
public class AsyncTaskEmulate {

	public interface PrepareCall<T> {
		T call();
	}

	public interface BackgroundCall<T> {
		T call(IProgressListener progressListener);
	}

	public interface PostCall<T> {
		void handle(T t);
	}

	public interface ProgressCall {
		void onProgressUpdate(String... values);
	}

	public interface IProgressListener {
		void onProgressUpdate(String... values);
	}

	/**
	 * 必须在界面线程调用；prepare、post、progress 可为null
	 */
	public static <T> AsyncTask<Void, String, T> startAsyncTask(final PrepareCall<?> prepare, final BackgroundCall<T> background,
			final PostCall<T> post, final ProgressCall progress) {
		AsyncTask<Void, String, T> task = new AsyncTask<Void, String, T>() {

			@Override
			protected void onPreExecute() {
				if (prepare != null) {
					prepare.call();
				}
			}

			@Override
			protected T doInBackground(Void... params) {
				return background.call(new IProgressListener() {
					@Override
					public void onProgressUpdate(String... values) {
						publishProgress(values);
					}
				});
			}

			@Override
			protected void onProgressUpdate(String... values) {
				if (progress != null) {
					progress.onProgressUpdate(values);
				}
			}

			@Override
			protected void onPostExecute(T result) {
				if (post != null) {
					post.handle(result);
				}
			}
		};
		return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
