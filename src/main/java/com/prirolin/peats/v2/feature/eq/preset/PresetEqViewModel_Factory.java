/*
 * Builds PresetEqViewModel instances from two providers, an EqualizerRepository and a
 * CoveProDydDynamicBassUseCase. create() stores the providers. get() resolves both on every call
 * and forwards them to newInstance(), which constructs a new view model each time.
 */
package com.prirolin.peats.v2.feature.eq.preset;

import com.prirolin.peats.v2.core.data.repository.EqualizerRepository;
import com.prirolin.peats.v2.core.doman.CoveProDydDynamicBassUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PresetEqViewModel_Factory implements Factory<PresetEqViewModel> {
  private final Provider<EqualizerRepository> equalizerRepositoryProvider;

  private final Provider<CoveProDydDynamicBassUseCase> coveProDydDynamicBassUseCaseProvider;

  private PresetEqViewModel_Factory(Provider<EqualizerRepository> equalizerRepositoryProvider,
      Provider<CoveProDydDynamicBassUseCase> coveProDydDynamicBassUseCaseProvider) {
    this.equalizerRepositoryProvider = equalizerRepositoryProvider;
    this.coveProDydDynamicBassUseCaseProvider = coveProDydDynamicBassUseCaseProvider;
  }

  @Override
  public PresetEqViewModel get() {
    // Resolves the repository first, then the use case, matching newInstance's parameter order.
    return newInstance(equalizerRepositoryProvider.get(), coveProDydDynamicBassUseCaseProvider.get());
  }

  public static PresetEqViewModel_Factory create(
      Provider<EqualizerRepository> equalizerRepositoryProvider,
      Provider<CoveProDydDynamicBassUseCase> coveProDydDynamicBassUseCaseProvider) {
    return new PresetEqViewModel_Factory(equalizerRepositoryProvider, coveProDydDynamicBassUseCaseProvider);
  }

  /**
   * Static entry point for callers that already hold both dependencies; it skips providers
   * entirely.
   */
  public static PresetEqViewModel newInstance(EqualizerRepository equalizerRepository,
      CoveProDydDynamicBassUseCase coveProDydDynamicBassUseCase) {
    return new PresetEqViewModel(equalizerRepository, coveProDydDynamicBassUseCase);
  }
}
