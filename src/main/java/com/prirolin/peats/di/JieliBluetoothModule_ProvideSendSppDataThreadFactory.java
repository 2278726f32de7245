/*
 * Dagger factory that builds a SendSppDataThread from a Context, an SppManager and a
 * SendSppDataThread.OnSendDataListener through
 * JieliBluetoothModule.INSTANCE.provideSendSppDataThread. The SppManager type is the output of
 * JieliBluetoothModule_ProvideSppManagerFactory. The factory only returns what the module builds
 * and neither starts nor tracks the thread. The static provideSendSppDataThread accepts resolved
 * arguments and applies the same null check.
 */
package com.prirolin.peats.di;

import android.content.Context;

import com.prirolin.peats.sdksource.jieli.ota.spp.SendSppDataThread;
import com.prirolin.peats.sdksource.jieli.ota.spp.SppManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class JieliBluetoothModule_ProvideSendSppDataThreadFactory implements Factory<SendSppDataThread> {
  private final Provider<Context> contextProvider;

  private final Provider<SppManager> sppManagerProvider;

  /**
   * Supplies the send-data callback handed to the module together with the context and manager.
   */
  private final Provider<SendSppDataThread.OnSendDataListener> listenerProvider;

  private JieliBluetoothModule_ProvideSendSppDataThreadFactory(
      Provider<Context> contextProvider, Provider<SppManager> sppManagerProvider,
      Provider<SendSppDataThread.OnSendDataListener> listenerProvider) {
    this.contextProvider = contextProvider;
    this.sppManagerProvider = sppManagerProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public SendSppDataThread get() {
    // Providers are resolved in argument order (context, manager, listener), and each get asks the
    // module for a new thread object.
    return provideSendSppDataThread(contextProvider.get(), sppManagerProvider.get(), listenerProvider.get());
  }

  public static JieliBluetoothModule_ProvideSendSppDataThreadFactory create(
      Provider<Context> contextProvider, Provider<SppManager> sppManagerProvider,
      Provider<SendSppDataThread.OnSendDataListener> listenerProvider) {
    return new JieliBluetoothModule_ProvideSendSppDataThreadFactory(contextProvider, sppManagerProvider, listenerProvider);
  }

  public static SendSppDataThread provideSendSppDataThread(Context context,
      SppManager sppManager, SendSppDataThread.OnSendDataListener listener) {
    // A null thread from the module raises a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(JieliBluetoothModule.INSTANCE.provideSendSppDataThread(context, sppManager, listener));
  }
}
