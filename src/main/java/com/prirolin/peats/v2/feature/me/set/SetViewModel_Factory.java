/*
 * Assembles SetViewModel for Dagger from six providers: user data, account and message
 * repositories, an I18nRepository, an Android Context and a CoroutineDispatcher. create only
 * stores the providers, in the same order the constructor takes its arguments. Each get call
 * resolves all six and forwards them to newInstance, which runs the constructor, so a new
 * SetViewModel comes out every time.
 */
package com.prirolin.peats.v2.feature.me.set;

import android.content.Context;

import com.prirolin.peats.v2.core.data.repository.AccountRepository;
import com.prirolin.peats.v2.core.data.repository.MessageRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.i18n.I18nRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SetViewModel_Factory implements Factory<SetViewModel> {
  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<MessageRepository> messageProvider;

  private final Provider<I18nRepository> i18nRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  // This constructor is private, so instances come only through create. The parameter order here
  // is the order get later uses for the constructor.
  private SetViewModel_Factory(Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<MessageRepository> messageProvider,
      Provider<I18nRepository> i18nRepositoryProvider, Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.messageProvider = messageProvider;
    this.i18nRepositoryProvider = i18nRepositoryProvider;
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public SetViewModel get() {
    // Java evaluates the arguments left to right in constructor order. If one provider throws, the
    // providers after it are never called and no view model is built.
    return newInstance(userDataRepositoryProvider.get(), accountRepositoryProvider.get(), messageProvider.get(), i18nRepositoryProvider.get(), contextProvider.get(), ioDispatcherProvider.get());
  }

  public static SetViewModel_Factory create(
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<MessageRepository> messageProvider,
      Provider<I18nRepository> i18nRepositoryProvider, Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SetViewModel_Factory(userDataRepositoryProvider, accountRepositoryProvider, messageProvider, i18nRepositoryProvider, contextProvider, ioDispatcherProvider);
  }

  // Lets callers that already hold all six dependencies build a SetViewModel without providers.
  // get also goes through this method, so both paths construct the view model the same way.
  public static SetViewModel newInstance(UserDataRepository userDataRepository,
      AccountRepository accountRepository, MessageRepository messageRepository,
      I18nRepository i18nRepository, Context context, CoroutineDispatcher ioDispatcher) {
    return new SetViewModel(userDataRepository, accountRepository, messageRepository, i18nRepository, context, ioDispatcher);
  }
}
