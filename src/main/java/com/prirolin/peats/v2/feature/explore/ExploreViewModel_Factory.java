/*
 * Builds ExploreViewModel instances from providers for NoiseRepository, PlayingDao and
 * AudioPlayerManager. create() stores the three providers. get() resolves them per call and
 * forwards them to newInstance(), which constructs a fresh view model each time.
 */
package com.prirolin.peats.v2.feature.explore;

import com.prirolin.peats.v2.core.data.repository.NoiseRepository;
import com.prirolin.peats.v2.core.database.dao.PlayingDao;
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExploreViewModel_Factory implements Factory<ExploreViewModel> {
  private final Provider<NoiseRepository> noiseRepositoryProvider;

  private final Provider<PlayingDao> playingDaoProvider;

  private final Provider<AudioPlayerManager> audioPlayerManagerProvider;

  private ExploreViewModel_Factory(Provider<NoiseRepository> noiseRepositoryProvider,
      Provider<PlayingDao> playingDaoProvider,
      Provider<AudioPlayerManager> audioPlayerManagerProvider) {
    this.noiseRepositoryProvider = noiseRepositoryProvider;
    this.playingDaoProvider = playingDaoProvider;
    this.audioPlayerManagerProvider = audioPlayerManagerProvider;
  }

  @Override
  public ExploreViewModel get() {
    // The order of arguments, noise repository, DAO, then player manager, mirrors newInstance and
    // the constructor. Whether the player manager is shared with other view models depends on its
    // provider, not on this factory.
    return newInstance(noiseRepositoryProvider.get(), playingDaoProvider.get(), audioPlayerManagerProvider.get());
  }

  public static ExploreViewModel_Factory create(Provider<NoiseRepository> noiseRepositoryProvider,
      Provider<PlayingDao> playingDaoProvider,
      Provider<AudioPlayerManager> audioPlayerManagerProvider) {
    return new ExploreViewModel_Factory(noiseRepositoryProvider, playingDaoProvider, audioPlayerManagerProvider);
  }

  public static ExploreViewModel newInstance(NoiseRepository noiseRepository,
      PlayingDao playingDao, AudioPlayerManager audioPlayerManager) {
    return new ExploreViewModel(noiseRepository, playingDao, audioPlayerManager);
  }
}
