/*
 * Receives a worker's report that it has finished or was stopped.
 */
package com.renmeza.qcylibrary.worker;

public interface WorkerCallback {
    void onWorkerFinished(AbstractWorker worker);

    void onWorkerStopped(AbstractWorker worker);
}
