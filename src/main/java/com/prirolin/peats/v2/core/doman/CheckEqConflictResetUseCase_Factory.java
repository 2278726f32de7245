/*
 * Creates CheckEqConflictResetUseCase objects from an equalizer repository, a Bluetooth repository
 * and a CoveProDydDynamicBassUseCase. create stores the three providers. get resolves them in that
 * order and passes them to newInstance, which calls the constructor, so each get builds a new use
 * case.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CheckEqConflictResetUseCase_Factory implements Factory<CheckEqConflictResetUseCase> {
  private final Provider<EqualizerRepository> eqRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  // Another use case arrives here through its provider. Each get on this factory also asks for
  // that use case, and it is built anew whenever its provider does not reuse an instance.
  private final Provider<CoveProDydDynamicBassUseCase> coveProDydDynamicBassUseCaseProvider;

  private CheckEqConflictResetUseCase_Factory(Provider<EqualizerRepository> eqRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<CoveProDydDynamicBassUseCase> coveProDydDynamicBassUseCaseProvider) {
    this.eqRepositoryProvider = eqRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.coveProDydDynamicBassUseCaseProvider = coveProDydDynamicBassUseCaseProvider;
  }

  @Override
  public CheckEqConflictResetUseCase get() {
    // The three arguments have distinct types, so a swap between any two of them fails to compile
    // instead of wiring the wrong dependency.
    return newInstance(eqRepositoryProvider.get(), bluetoothRepositoryProvider.get(), coveProDydDynamicBassUseCaseProvider.get());
  }

  public static CheckEqConflictResetUseCase_Factory create(
      Provider<EqualizerRepository> eqRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<CoveProDydDynamicBassUseCase> coveProDydDynamicBassUseCaseProvider) {
    return new CheckEqConflictResetUseCase_Factory(eqRepositoryProvider, bluetoothRepositoryProvider, coveProDydDynamicBassUseCaseProvider);
  }

  public static CheckEqConflictResetUseCase newInstance(EqualizerRepository eqRepository,
      BluetoothRepository bluetoothRepository,
      CoveProDydDynamicBassUseCase coveProDydDynamicBassUseCase) {
    return new CheckEqConflictResetUseCase(eqRepository, bluetoothRepository, coveProDydDynamicBassUseCase);
  }
}
