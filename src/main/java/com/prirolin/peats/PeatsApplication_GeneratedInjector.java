/*
 * Declares the entry point a component uses to inject dependencies into a PeatsApplication.
 */
package com.prirolin.peats;

public interface PeatsApplication_GeneratedInjector {
  void injectPeatsApplication(PeatsApplication peatsApplication);
}
