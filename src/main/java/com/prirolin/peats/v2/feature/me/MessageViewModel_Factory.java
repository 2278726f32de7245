/*
 * Creates MessageViewModel for Dagger from a MessageRepository provider and a FeedbackRepository
 * provider. create captures both providers without calling them. get pulls one instance from each,
 * in constructor order, and passes them to newInstance, which calls the constructor. newInstance
 * can also be called directly when both repositories are already at hand.
 */
package com.prirolin.peats.v2.feature.me;

import com.prirolin.peats.v2.core.data.repository.FeedbackRepository;
import com.prirolin.peats.v2.core.data.repository.MessageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MessageViewModel_Factory implements Factory<MessageViewModel> {
  private final Provider<MessageRepository> messageProvider;

  private final Provider<FeedbackRepository> feedbackRepositoryProvider;

  private MessageViewModel_Factory(Provider<MessageRepository> messageProvider,
      Provider<FeedbackRepository> feedbackRepositoryProvider) {
    this.messageProvider = messageProvider;
    this.feedbackRepositoryProvider = feedbackRepositoryProvider;
  }

  @Override
  public MessageViewModel get() {
    // Each call builds a new view model, and whether the repositories are shared depends on how
    // their providers are scoped.
    return newInstance(messageProvider.get(), feedbackRepositoryProvider.get());
  }

  public static MessageViewModel_Factory create(Provider<MessageRepository> messageProvider,
      Provider<FeedbackRepository> feedbackRepositoryProvider) {
    return new MessageViewModel_Factory(messageProvider, feedbackRepositoryProvider);
  }

  public static MessageViewModel newInstance(MessageRepository messageRepository,
      FeedbackRepository feedbackRepository) {
    return new MessageViewModel(messageRepository, feedbackRepository);
  }
}
