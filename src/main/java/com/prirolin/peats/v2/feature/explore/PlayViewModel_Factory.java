/*
 * Builds PlayViewModel instances from four providers: NoiseRepository, PlayingDao,
 * UserDataRepository and AudioPlayerManager. create() captures the providers. get() resolves each
 * of them on every call and hands them to newInstance(), so each call builds a separate view
 * model. It shares the noise repository, DAO and player manager types with the explore view
 * model's factory, but any instance sharing is decided by the providers.
 */
package com.prirolin.peats.v2.feature.explore;

import com.prirolin.peats.v2.core.data.repository.NoiseRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.database.dao.PlayingDao;
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlayViewModel_Factory implements Factory<PlayViewModel> {
  private final Provider<NoiseRepository> noiseRepositoryProvider;

  private final Provider<PlayingDao> playingDaoProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<AudioPlayerManager> audioPlayerManagerProvider;

  /**
   * Private, so factories are made through create(). The constructor only keeps the providers and
   * resolves none of them.
   */
  private PlayViewModel_Factory(Provider<NoiseRepository> noiseRepositoryProvider,
      Provider<PlayingDao> playingDaoProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<AudioPlayerManager> audioPlayerManagerProvider) {
    this.noiseRepositoryProvider = noiseRepositoryProvider;
    this.playingDaoProvider = playingDaoProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.audioPlayerManagerProvider = audioPlayerManagerProvider;
  }

  @Override
  public PlayViewModel get() {
    // Arguments go positionally, in the order noise repository, DAO, user data, player manager,
    // which newInstance forwards to the constructor unchanged.
    return newInstance(noiseRepositoryProvider.get(), playingDaoProvider.get(), userDataRepositoryProvider.get(), audioPlayerManagerProvider.get());
  }

  public static PlayViewModel_Factory create(Provider<NoiseRepository> noiseRepositoryProvider,
      Provider<PlayingDao> playingDaoProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<AudioPlayerManager> audioPlayerManagerProvider) {
    return new PlayViewModel_Factory(noiseRepositoryProvider, playingDaoProvider, userDataRepositoryProvider, audioPlayerManagerProvider);
  }

  /**
   * Static, so code that already holds all four dependencies can build the view model without
   * providers.
   */
  public static PlayViewModel newInstance(NoiseRepository noiseRepository, PlayingDao playingDao,
      UserDataRepository userDataRepository, AudioPlayerManager audioPlayerManager) {
    return new PlayViewModel(noiseRepository, playingDao, userDataRepository, audioPlayerManager);
  }
}
