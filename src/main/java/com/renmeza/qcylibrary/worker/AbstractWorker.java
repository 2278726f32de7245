/*
 * Base worker that keeps the callback passed to start and reports back through it from stop and
 * finish.
 */
package com.renmeza.qcylibrary.worker;

import android.util.Log;

/**
 * 工作执行器基类
 */
public abstract class AbstractWorker implements Worker {

    private WorkerCallback callback;

    /**
     * 通知线程已停止
     */
    @Override
    public void stop() {
        if (callback != null) {
            callback.onWorkerStopped(this);
        }
    }

    @Override
    public void start(WorkerCallback callback) {
        // A subclass that overrides start must still store the callback, for example by calling
        // super.start, or stop and finish notify nobody.
        this.callback = callback;
        Log.e("synchroized", "process");
    }

    /**
     * 通知线程执行完毕
     */
    public void finish() {
        if (callback != null) {
            callback.onWorkerFinished(this);
        }
    }
}
