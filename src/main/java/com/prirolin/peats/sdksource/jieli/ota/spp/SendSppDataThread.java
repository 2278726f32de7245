/*
 * Callers queue packets with addSendTask, and the thread drains the queue in order, blocking while
 * it is empty. stopThread ends the thread even in the middle of a wait.
 */
package com.prirolin.peats.sdksource.jieli.ota.spp;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Writes queued packets one after another through the SPP operator and tells the listener how each
 * write went.
 */
public class SendSppDataThread extends Thread {

    public interface ISppOp {
        boolean writeDataToSppDevice(byte[] data);
    }

    public interface OnSendDataListener {
        void onSendResult(byte[] data, boolean isSuccess);
    }

    private final ISppOp mSppOp;
    private final OnSendDataListener mListener;
    /**
     * Unbounded, so offer always succeeds and addSendTask returns false only for null data.
     */
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private volatile boolean running = true;

    public SendSppDataThread(Context context, ISppOp mSppOp, OnSendDataListener mListener) {
        super("SendSppDataThread");
        this.mSppOp = mSppOp;
        this.mListener = mListener;
    }

    public boolean addSendTask(byte[] data) {
        return data != null && queue.offer(data);
    }

    public void stopThread() {
        // Clearing the flag alone would not wake a thread blocked in take, so the interrupt is
        // needed as well.
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        // A packet already taken when the stop arrives is still written and reported; packets
        // still in the queue are dropped.
        while (running) {
            try {
                byte[] data = queue.take();
                boolean ok = mSppOp.writeDataToSppDevice(data);
                if (mListener != null) mListener.onSendResult(data, ok);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
