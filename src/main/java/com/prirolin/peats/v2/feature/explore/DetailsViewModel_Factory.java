/*
 * Builds DetailsViewModel instances from four providers: the eq-space, user-data, device and
 * equalizer repositories. create() only stores the providers. get() resolves all four on each call
 * and passes them to newInstance(), which runs the constructor. Since construction happens per
 * call, each get() yields a separate view model, and how its repositories are shared depends on
 * the providers.
 */
package com.prirolin.peats.v2.feature.explore;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.EqSpaceRepository;
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DetailsViewModel_Factory implements Factory<DetailsViewModel> {
  private final Provider<EqSpaceRepository> eqSpaceRepositoryProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<EqualizerRepository> equalizerRepositoryProvider;

  /**
   * Stores the providers without calling them, so no repository is created while the factory is
   * being built.
   */
  private DetailsViewModel_Factory(Provider<EqSpaceRepository> eqSpaceRepositoryProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<EqualizerRepository> equalizerRepositoryProvider) {
    this.eqSpaceRepositoryProvider = eqSpaceRepositoryProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.equalizerRepositoryProvider = equalizerRepositoryProvider;
  }

  @Override
  public DetailsViewModel get() {
    // Provider results are passed positionally. The order must stay eq-space, user-data, device,
    // equalizer to line up with newInstance and the constructor.
    return newInstance(eqSpaceRepositoryProvider.get(), userDataRepositoryProvider.get(), deviceRepositoryProvider.get(), equalizerRepositoryProvider.get());
  }

  public static DetailsViewModel_Factory create(
      Provider<EqSpaceRepository> eqSpaceRepositoryProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<EqualizerRepository> equalizerRepositoryProvider) {
    return new DetailsViewModel_Factory(eqSpaceRepositoryProvider, userDataRepositoryProvider, deviceRepositoryProvider, equalizerRepositoryProvider);
  }

  /**
   * Static, so a caller with resolved repositories can construct the view model directly.
   */
  public static DetailsViewModel newInstance(EqSpaceRepository eqSpaceRepository,
      UserDataRepository userDataRepository, DeviceRepository deviceRepository,
      EqualizerRepository equalizerRepository) {
    return new DetailsViewModel(eqSpaceRepository, userDataRepository, deviceRepository, equalizerRepository);
  }
}
