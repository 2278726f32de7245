/*
 * Builds GetPromptSoundUseCase from a Bluetooth repository, a PromptSoundRepository and a
 * CoroutineDispatcher, all held as providers. get resolves the three in constructor order and
 * hands them to newInstance, which calls the constructor. The factory keeps nothing but the three
 * final provider fields.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.PromptSoundRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GetPromptSoundUseCase_Factory implements Factory<GetPromptSoundUseCase> {
  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private final Provider<PromptSoundRepository> promptSoundRepositoryProvider;

  /**
   * The dispatcher is supplied by this provider rather than fixed in the factory, so the binding
   * decides which one the use case receives. A direct newInstance caller can pass any dispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private GetPromptSoundUseCase_Factory(Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<PromptSoundRepository> promptSoundRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.promptSoundRepositoryProvider = promptSoundRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public GetPromptSoundUseCase get() {
    // Providers are read in the same order as the constructor parameters: Bluetooth repository,
    // prompt sound repository, then dispatcher. A new use case is returned on each call.
    return newInstance(bluetoothRepositoryProvider.get(), promptSoundRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static GetPromptSoundUseCase_Factory create(
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<PromptSoundRepository> promptSoundRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new GetPromptSoundUseCase_Factory(bluetoothRepositoryProvider, promptSoundRepositoryProvider, ioDispatcherProvider);
  }

  /**
   * Positional construction; keep this argument order matched to the GetPromptSoundUseCase
   * constructor.
   */
  public static GetPromptSoundUseCase newInstance(BluetoothRepository bluetoothRepository,
      PromptSoundRepository promptSoundRepository, CoroutineDispatcher ioDispatcher) {
    return new GetPromptSoundUseCase(bluetoothRepository, promptSoundRepository, ioDispatcher);
  }
}
