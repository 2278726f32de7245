/*
 * Contract for a command that is started with a callback for reporting back and that can be
 * stopped.
 */
package com.renmeza.qcylibrary.worker;

public interface Worker {

    void stop();

    void start(WorkerCallback callback);
}
