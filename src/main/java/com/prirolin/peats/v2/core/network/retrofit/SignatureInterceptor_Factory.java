/*
 * Creates SignatureInterceptor through its no-argument constructor. With no dependencies, create()
 * returns one shared factory, while each get() returns a new interceptor.
 */
package com.prirolin.peats.v2.core.network.retrofit;

import dagger.internal.Factory;

public final class SignatureInterceptor_Factory implements Factory<SignatureInterceptor> {
  @Override
  public SignatureInterceptor get() {
    return newInstance();
  }

  public static SignatureInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SignatureInterceptor newInstance() {
    return new SignatureInterceptor();
  }

  private static final class InstanceHolder {
    static final SignatureInterceptor_Factory INSTANCE = new SignatureInterceptor_Factory();
  }
}
