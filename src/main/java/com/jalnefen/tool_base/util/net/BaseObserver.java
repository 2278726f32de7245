/*
 * Base RxJava observer for server responses wrapped in BaseEmpty; it turns stream callbacks into
 * the onRequestStart, onSuccees, onFailure and onRequestEnd hooks. A status equal to
 * STATUS_SUCCESS goes to onSuccees and any other status goes to onFailure. Stream errors also go
 * to onFailure, flagged as network errors only for connect, timeout, network and unknown-host
 * exceptions. Exceptions thrown by the subclass hooks are caught and printed.
 */
package com.jalnefen.tool_base.util.net;

import android.accounts.NetworkErrorException;

import com.jalnefen.tool_base.bean.BaseEmpty;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<BaseEmpty<T>> {

    public static final int STATUS_SUCCESS = 0;

    @Override
    public void onSubscribe(Disposable d) {
        onRequestStart();
    }

    @Override
    public void onNext(BaseEmpty<T> tBaseEmpty) {
        try {
            if (tBaseEmpty.getStatus() == STATUS_SUCCESS) {
                onSuccees(tBaseEmpty);
            } else {
                // The Throwable is blank and the flag is false, so the subclass cannot read the
                // failing status from this call.
                onFailure(new Throwable(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // On error, onRequestEnd runs before onFailure; on success, it runs later from onComplete.
        onRequestEnd();
        try {
            if (!(e instanceof ConnectException
                    || e instanceof TimeoutException
                    || e instanceof NetworkErrorException
                    || e instanceof UnknownHostException)) {
                onFailure(e, false);
            } else {
                onFailure(e, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        onRequestEnd();
    }

    protected abstract void onSuccees(BaseEmpty<T> t) throws Exception;

    protected abstract void onFailure(Throwable e, boolean isNetWorkError) throws Exception;

    protected void onRequestStart() {

    }

    protected void onRequestEnd() {

    }
}
