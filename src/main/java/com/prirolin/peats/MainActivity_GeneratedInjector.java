/*
 * Declares the entry point a component uses to inject dependencies into a MainActivity.
 */
package com.prirolin.peats;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
