/*
 * Builds WhiteNoiseViewModel instances for Dagger from four dependencies. The factory keeps one
 * provider per dependency. Each get call pulls one value from every provider, in constructor
 * order, and passes them to newInstance. Every call therefore yields a new view model, while
 * whether the dependencies are shared depends on how their providers are scoped.
 */
package com.prirolin.peats.v2.feature.explore;

import com.prirolin.peats.v2.core.data.repository.NoiseRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.database.dao.PlayingDao;
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WhiteNoiseViewModel_Factory implements Factory<WhiteNoiseViewModel> {
  private final Provider<NoiseRepository> noiseRepositoryProvider;

  private final Provider<PlayingDao> playingDaoProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<AudioPlayerManager> audioPlayerManagerProvider;

  private WhiteNoiseViewModel_Factory(Provider<NoiseRepository> noiseRepositoryProvider,
      Provider<PlayingDao> playingDaoProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<AudioPlayerManager> audioPlayerManagerProvider) {
    this.noiseRepositoryProvider = noiseRepositoryProvider;
    this.playingDaoProvider = playingDaoProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.audioPlayerManagerProvider = audioPlayerManagerProvider;
  }

  @Override
  public WhiteNoiseViewModel get() {
    // Dependencies are fetched at call time rather than when the factory is built, so this is the
    // first point where any provider is consulted.
    return newInstance(noiseRepositoryProvider.get(), playingDaoProvider.get(), userDataRepositoryProvider.get(), audioPlayerManagerProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to get the factory; it stores the
   * providers without calling them.
   */
  public static WhiteNoiseViewModel_Factory create(
      Provider<NoiseRepository> noiseRepositoryProvider,
      Provider<PlayingDao> playingDaoProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<AudioPlayerManager> audioPlayerManagerProvider) {
    return new WhiteNoiseViewModel_Factory(noiseRepositoryProvider, playingDaoProvider, userDataRepositoryProvider, audioPlayerManagerProvider);
  }

  /**
   * Direct construction path, usable without providers when all four dependencies are already at
   * hand.
   */
  public static WhiteNoiseViewModel newInstance(NoiseRepository noiseRepository,
      PlayingDao playingDao, UserDataRepository userDataRepository,
      AudioPlayerManager audioPlayerManager) {
    return new WhiteNoiseViewModel(noiseRepository, playingDao, userDataRepository, audioPlayerManager);
  }
}
