/*
 * Base for asynchronous Ion requests: a subclass starts the network future and registers this
 * object as its callback. onCompleted sends network errors straight to onRequestFailed. Otherwise
 * processResponse runs inside an AsyncTask off the main thread, and onPostExecute, back on the
 * main thread, picks onRequestCompleted or onRequestFailed by whether the response carries an
 * exception. cancel stops both stages.
 */
package com.Galvinor.beacon.webservices;

import android.content.Context;
import android.os.AsyncTask;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;

public abstract class WebserviceBaseRequest<ResponseType> implements FutureCallback<ResponseType> {
    RequestListener mListener;
    public Future<ResponseType> mFuture;
    Context mContext;
    int mPage;
    boolean mIsPaginated;
    AsyncTask<ResponseType, Void, ResponseObject> task;

    public WebserviceBaseRequest(Context context, RequestListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * True when nothing is in flight: there is no future yet, or it was cancelled or has finished;
     * the processing task is not checked.
     */
    public boolean isNotRequesting() {
        return mFuture == null || mFuture.isCancelled() || mFuture.isDone();
    }

    public abstract int getRequestId();

    public abstract ResponseObject processResponse(ResponseType o);

    @Override
    public void onCompleted(Exception e, ResponseType result) {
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
                    return processResponse(params[0]);
                }

                @Override
                protected void onPostExecute(ResponseObject response) {
                    if (mListener != null) {
                        if (response.exception == null) {
                            mListener.onRequestCompleted(response);
                        } else {
                            // A failed paginated response steps mPage back by one.
                            if (mIsPaginated) {
                                mPage--;
                            }
                            mListener.onRequestFailed(response);
                        }
                    }
                    super.onPostExecute(response);
                }
            };
            task.execute(result);
        }
    }

    /**
     * A cancelled AsyncTask calls onCancelled instead of onPostExecute, so once the task is
     * cancelled before it finishes, the listener hears nothing.
     */
    public void cancel() {
        if (mFuture != null && !mFuture.isDone()) {
            mFuture.cancel(true);
        }
        if (task != null) {
            task.cancel(true);
        }
    }
}
