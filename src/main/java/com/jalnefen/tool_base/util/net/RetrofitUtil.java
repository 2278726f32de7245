package com.jalnefen.tool_base.util.net;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RetrofitUtil {
    /**
     * Requests run on the io scheduler and answer on the main thread. Raw, so that it composes
     * into any request's Observable.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static ObservableTransformer schedulersTransformer() {
        // subscribeOn applies to the whole chain wherever it is composed. Operators after
        // observeOn run on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
