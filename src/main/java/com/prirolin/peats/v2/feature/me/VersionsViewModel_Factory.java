/*
 * Creates VersionsViewModel for Dagger. create stores a UrlRepository provider, get asks it for a
 * repository on each call and passes it to newInstance, and newInstance runs the constructor, so
 * every get yields a new view model.
 */
package com.prirolin.peats.v2.feature.me;

import com.prirolin.peats.v2.core.data.repository.UrlRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VersionsViewModel_Factory implements Factory<VersionsViewModel> {
  private final Provider<UrlRepository> urlRepoProvider;

  private VersionsViewModel_Factory(Provider<UrlRepository> urlRepoProvider) {
    this.urlRepoProvider = urlRepoProvider;
  }

  @Override
  public VersionsViewModel get() {
    return newInstance(urlRepoProvider.get());
  }

  public static VersionsViewModel_Factory create(Provider<UrlRepository> urlRepoProvider) {
    return new VersionsViewModel_Factory(urlRepoProvider);
  }

  public static VersionsViewModel newInstance(UrlRepository urlRepo) {
    return new VersionsViewModel(urlRepo);
  }
}
