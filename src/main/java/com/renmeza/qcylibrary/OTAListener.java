/*
 * Callback interface for over-the-air update start, progress, finish and errors, and for SPP
 * connection events.
 */
package com.renmeza.qcylibrary;

public interface OTAListener {

	void onError(int errorCode,String msg);

	void onStartOTA();

	void onProgressChange(int progress);

	void onFinishOTA(int failCount,String failNum);

	void onImportantInfo(int functionCode,String info);

	void onSPPConnected();

	void onSPPDisconnect();

	void onSPPConnectFail(int code);
}
