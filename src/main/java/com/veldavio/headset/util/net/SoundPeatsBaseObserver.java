package com.veldavio.headset.util.net;

import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.util.net.BaseObserver;

/**
 * A BaseObserver that hands a reply with a non-zero status to onFail, so the caller can read the
 * status.
 */
public abstract class SoundPeatsBaseObserver<T> extends BaseObserver<T> {

    @Override
    public void onNext(BaseEmpty<T> response) {
        if (response.getStatus() == STATUS_SUCCESS) {
            super.onNext(response);
        } else {
            try {
                // An exception from onFail is printed and dropped, so it never reaches the
                // observer's error path.
                onFail(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void onFail(BaseEmpty<T> response) throws Exception;
}
