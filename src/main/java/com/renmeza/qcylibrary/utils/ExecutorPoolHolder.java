/*
 * Holds one process-wide ExecutorPool with 10 core and 10 maximum threads, built on the first
 * getInstance call under a class lock.
 */
package com.renmeza.qcylibrary.utils;

public class ExecutorPoolHolder {
    static ExecutorPool instance;

    public static ExecutorPool getInstance() {
        if (instance == null) {
            synchronized (ExecutorPoolHolder.class) {
                if (instance == null) {
                    instance = new ExecutorPool(10, 10);
                }
            }
        }
        return instance;
    }
}
