/*
 * Builds FindHeadphoneViewModel instances for Dagger. The factory holds three providers, and each
 * get() call pulls one value from every provider and passes them to newInstance, which calls the
 * view-model constructor. create is the only way to obtain a factory, since the constructor is
 * private. newInstance lets code that already holds the three dependencies build the view model
 * without providers.
 */
package com.prirolin.peats.v2.feature.findheadphones;

import com.prirolin.peats.v2.core.data.repository.FindHeadphoneRepository;
import com.prirolin.peats.v2.core.doman.CheckNineDashLineDisputeUseCase;
import com.prirolin.peats.v2.core.i18n.ResourceProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FindHeadphoneViewModel_Factory implements Factory<FindHeadphoneViewModel> {
  private final Provider<FindHeadphoneRepository> repoProvider;

  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<CheckNineDashLineDisputeUseCase> checkNineDashLineDisputeUseCaseProvider;

  private FindHeadphoneViewModel_Factory(Provider<FindHeadphoneRepository> repoProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<CheckNineDashLineDisputeUseCase> checkNineDashLineDisputeUseCaseProvider) {
    this.repoProvider = repoProvider;
    this.resourceProvider = resourceProvider;
    this.checkNineDashLineDisputeUseCaseProvider = checkNineDashLineDisputeUseCaseProvider;
  }

  @Override
  public FindHeadphoneViewModel get() {
    // Every call asks each provider again. Whether repository or resource instances are shared
    // between view models therefore depends on how those providers are bound, not on this factory.
    return newInstance(repoProvider.get(), resourceProvider.get(), checkNineDashLineDisputeUseCaseProvider.get());
  }

  public static FindHeadphoneViewModel_Factory create(
      Provider<FindHeadphoneRepository> repoProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<CheckNineDashLineDisputeUseCase> checkNineDashLineDisputeUseCaseProvider) {
    return new FindHeadphoneViewModel_Factory(repoProvider, resourceProvider, checkNineDashLineDisputeUseCaseProvider);
  }

  public static FindHeadphoneViewModel newInstance(FindHeadphoneRepository repo,
      ResourceProvider resourceProvider,
      CheckNineDashLineDisputeUseCase checkNineDashLineDisputeUseCase) {
    return new FindHeadphoneViewModel(repo, resourceProvider, checkNineDashLineDisputeUseCase);
  }
}
