/*
 * Dagger factory that builds SendSppDataThread instances from three providers: a Context, an SPP
 * operation handler and a send-data listener. Because the constructor is private, instances of the
 * factory come only from create, which keeps the providers unchanged. Each get call resolves all
 * three providers at that moment and passes the results to newInstance, so every call yields a new
 * thread.
 */
package com.prirolin.peats.sdksource.jieli.ota.spp;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SendSppDataThread_Factory implements Factory<SendSppDataThread> {
  private final Provider<Context> mContextProvider;

  private final Provider<SendSppDataThread.ISppOp> mSppOpProvider;

  private final Provider<SendSppDataThread.OnSendDataListener> mListenerProvider;

  private SendSppDataThread_Factory(
      Provider<Context> mContextProvider,
      Provider<SendSppDataThread.ISppOp> mSppOpProvider,
      Provider<SendSppDataThread.OnSendDataListener> mListenerProvider) {
    this.mContextProvider = mContextProvider;
    this.mSppOpProvider = mSppOpProvider;
    this.mListenerProvider = mListenerProvider;
  }

  @Override
  public SendSppDataThread get() {
    // Providers are queried in constructor order on every call and nothing is cached, so two get
    // calls give two distinct threads.
    return newInstance(mContextProvider.get(), mSppOpProvider.get(), mListenerProvider.get());
  }

  public static SendSppDataThread_Factory create(Provider<Context> mContextProvider,
      Provider<SendSppDataThread.ISppOp> mSppOpProvider,
      Provider<SendSppDataThread.OnSendDataListener> mListenerProvider) {
    return new SendSppDataThread_Factory(mContextProvider, mSppOpProvider, mListenerProvider);
  }

  /**
   * Lets callers build a thread from ready values without going through any provider.
   */
  public static SendSppDataThread newInstance(Context context, SendSppDataThread.ISppOp mSppOp,
      SendSppDataThread.OnSendDataListener mListener) {
    return new SendSppDataThread(context, mSppOp, mListener);
  }
}
