/*
 * Builds PromptSoundViewModel instances for Dagger from three providers. The create method wraps
 * the providers in a factory. Each get call then pulls one value from every provider and hands
 * them to newInstance, which calls the view model constructor.
 */
package com.example.promptsound;

import com.prirolin.peats.v2.core.data.repository.PromptSoundRepository;
import com.prirolin.peats.v2.core.doman.GetCurrentDeviceUseCase;
import com.prirolin.peats.v2.core.doman.GetPromptSoundUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PromptSoundViewModel_Factory implements Factory<PromptSoundViewModel> {
  private final Provider<GetPromptSoundUseCase> getPromptSoundUseCaseProvider;

  private final Provider<GetCurrentDeviceUseCase> getCurrentDeviceUseCaseProvider;

  private final Provider<PromptSoundRepository> promptSoundRepositoryProvider;

  /**
   * Private, so instances come only from create; the providers are stored unresolved and read only
   * inside get.
   */
  private PromptSoundViewModel_Factory(
      Provider<GetPromptSoundUseCase> getPromptSoundUseCaseProvider,
      Provider<GetCurrentDeviceUseCase> getCurrentDeviceUseCaseProvider,
      Provider<PromptSoundRepository> promptSoundRepositoryProvider) {
    this.getPromptSoundUseCaseProvider = getPromptSoundUseCaseProvider;
    this.getCurrentDeviceUseCaseProvider = getCurrentDeviceUseCaseProvider;
    this.promptSoundRepositoryProvider = promptSoundRepositoryProvider;
  }

  @Override
  public PromptSoundViewModel get() {
    // The providers are queried in argument order on every call and no result is kept, so each
    // call constructs a new view model.
    return newInstance(getPromptSoundUseCaseProvider.get(), getCurrentDeviceUseCaseProvider.get(), promptSoundRepositoryProvider.get());
  }

  public static PromptSoundViewModel_Factory create(
      Provider<GetPromptSoundUseCase> getPromptSoundUseCaseProvider,
      Provider<GetCurrentDeviceUseCase> getCurrentDeviceUseCaseProvider,
      Provider<PromptSoundRepository> promptSoundRepositoryProvider) {
    return new PromptSoundViewModel_Factory(getPromptSoundUseCaseProvider, getCurrentDeviceUseCaseProvider, promptSoundRepositoryProvider);
  }

  /**
   * Static, so the dependencies can also be passed in directly without any providers.
   */
  public static PromptSoundViewModel newInstance(GetPromptSoundUseCase getPromptSoundUseCase,
      GetCurrentDeviceUseCase getCurrentDeviceUseCase,
      PromptSoundRepository promptSoundRepository) {
    return new PromptSoundViewModel(getPromptSoundUseCase, getCurrentDeviceUseCase, promptSoundRepository);
  }
}
