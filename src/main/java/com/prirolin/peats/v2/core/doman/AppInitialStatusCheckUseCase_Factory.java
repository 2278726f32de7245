/*
 * Creates AppInitialStatusCheckUseCase objects that depend on a UserDataRepository. The factory is
 * built through create with a repository provider. get fetches the repository at call time and
 * passes it to newInstance, so each get yields a new use case. newInstance alone serves callers
 * that already hold a repository.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.UserDataRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppInitialStatusCheckUseCase_Factory implements Factory<AppInitialStatusCheckUseCase> {
  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private AppInitialStatusCheckUseCase_Factory(
      Provider<UserDataRepository> userDataRepositoryProvider) {
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  @Override
  public AppInitialStatusCheckUseCase get() {
    return newInstance(userDataRepositoryProvider.get());
  }

  public static AppInitialStatusCheckUseCase_Factory create(
      Provider<UserDataRepository> userDataRepositoryProvider) {
    return new AppInitialStatusCheckUseCase_Factory(userDataRepositoryProvider);
  }

  public static AppInitialStatusCheckUseCase newInstance(UserDataRepository userDataRepository) {
    return new AppInitialStatusCheckUseCase(userDataRepository);
  }
}
