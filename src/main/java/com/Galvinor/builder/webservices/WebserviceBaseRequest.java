/*
 * Base for Ion-backed requests: a subclass starts mFuture with this object as its callback. On a
 * transport error onCompleted reports failure straight to the listener. Otherwise it runs
 * processResponse on an AsyncTask and, on the main thread, calls onRequestCompleted or
 * onRequestFailed depending on whether the result holds an exception. cancel stops whichever of
 * the future and the task exists.
 */
package com.Galvinor.builder.webservices;

import android.content.Context;
import android.os.AsyncTask;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;

public abstract class WebserviceBaseRequest<ResponseType> implements FutureCallback<ResponseType> {
	Context mContext;
	RequestListener mListener;

	public Future<ResponseType> mFuture;
	AsyncTask<ResponseType, Void, ResponseObject> task;
	boolean mIsPaginated;
	int mPage;

	public WebserviceBaseRequest(Context context, RequestListener listener) {
		mContext = context;
		mListener = listener;
	}

	/**
	 * True before any request starts, after cancellation, or once the future has finished.
	 */
	public boolean isNotRequesting() {
		return mFuture == null || mFuture.isCancelled() || mFuture.isDone();
	}

	@Override
	public void onCompleted(Exception e, ResponseType response) {
		if (e != null) {
			if (mListener != null) {
				ResponseObject responseObject = new ResponseObject();
				responseObject.exception = e;
				responseObject.requestId = getRequestId();
				mListener.onRequestFailed(responseObject);
			}
		} else {
			task = new AsyncTask<ResponseType, Void, ResponseObject>() {
				@Override
				protected ResponseObject doInBackground(ResponseType... params) {
					// Runs off the main thread, so processResponse may do database work but must
					// not touch views.
					return processResponse(params[0]);
				}

				@Override
				protected void onPostExecute(ResponseObject result) {
					if (mListener != null) {
						if (result.exception == null) {
							mListener.onRequestCompleted(result);
						} else {
							// A failed paginated request steps mPage back by one.
							if (mIsPaginated)
								mPage--;
							mListener.onRequestFailed(result);
						}
					}
					super.onPostExecute(result);
				}
			};
			task.execute(response);
		}
	}

	public void cancel() {
		if (mFuture != null && !mFuture.isDone()) {
			mFuture.cancel(true);
		}
		if (task != null) {
			task.cancel(true);
		}
	}

	public abstract ResponseObject processResponse(ResponseType response);

	public abstract int getRequestId();
}
