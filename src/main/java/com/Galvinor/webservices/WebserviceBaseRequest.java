/*
 * Base for one HTTP request whose result comes back through onCompleted from the Ion future. A
 * network error goes straight to onRequestFailed. A result goes to the subclass's processResponse
 * in an AsyncTask background step, and the listener then gets onRequestCompleted or
 * onRequestFailed on the UI thread, depending on whether the returned ResponseObject holds an
 * exception. The subclasses shown set mFuture in their constructors, and cancel stops both the
 * future and the task.
 */
package com.Galvinor.webservices;

import android.content.Context;
import android.os.AsyncTask;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;

/**
 * 
 * @param <ResponseType>
 *            la classe che rappresenta i dati tornati dal webservice
 */

public abstract class WebserviceBaseRequest<ResponseType> implements FutureCallback<ResponseType> {

	public Context mContext;
	public RequestListener mListener;

	public Future<ResponseType> mFuture;
	
	/**
	 * Restituisce l'id della WsRequest che ha generato l'istanza corrente.
	 */
	public abstract int getRequestId();
	
	public abstract ResponseObject processResponse(ResponseType response);
	
	public WebserviceBaseRequest(Context context, RequestListener listener) {
		this.mContext = context;
		this.mListener = listener;
	}
	
	boolean mIsPaginated;
	int mPage;
	
	public boolean isNotRequesting() {
		// True when no request was started, or it was cancelled or has finished; false only while
		// mFuture is still pending.
		return mFuture==null || mFuture.isCancelled() || mFuture.isDone();
	}
	
	AsyncTask<ResponseType, Void, ResponseObject> task;
	
	@Override
	public void onCompleted(Exception e, ResponseType response) {
		if (e != null) {
			if (mListener != null) {
				ResponseObject obj = new ResponseObject();
				obj.exception = e;
				obj.requestId = getRequestId();
				mListener.onRequestFailed(obj);
			}
		} else {
			task = new AsyncTask<ResponseType, Void, ResponseObject>() {

				@Override
				protected ResponseObject doInBackground(ResponseType... params) {
					// params holds the single response passed to execute below.
					return processResponse(params[0]);
				}

				@Override
				protected void onPostExecute(ResponseObject result) {
					if (mListener != null) {
						if (result.exception == null) {
							mListener.onRequestCompleted(result);
						} else {
							// On a failed paginated response the page steps back by one, for
							// example from 3 to 2.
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
		// Only a pending future is cancelled; the task is cancelled whatever its state.
		if (mFuture != null && !mFuture.isDone())
			mFuture.cancel(true);
		
		if (task != null)
			task.cancel(true);
	}
	
}
