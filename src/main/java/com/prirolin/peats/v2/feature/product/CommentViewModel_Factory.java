/*
 * Builds CommentViewModel instances for Dagger from three repository providers. create stores the
 * providers once. Each get() asks every provider for an instance and passes the three, in
 * constructor order, to newInstance, which is the one place the constructor is called.
 */
package com.prirolin.peats.v2.feature.product;

import com.prirolin.peats.v2.core.data.repository.CommentRepository;
import com.prirolin.peats.v2.core.data.repository.HandBookRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class CommentViewModel_Factory implements Factory<CommentViewModel> {
  private final Provider<CommentRepository> commentRepositoryProvider;

  private final Provider<HandBookRepository> handBookRepositoryProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  // Private, so instances come from create.
  private CommentViewModel_Factory(Provider<CommentRepository> commentRepositoryProvider,
      Provider<HandBookRepository> handBookRepositoryProvider,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.handBookRepositoryProvider = handBookRepositoryProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  @Override
  public CommentViewModel get() {
    // Providers are read on every call, so whether repositories are shared depends on their own
    // bindings, not on this factory.
    return newInstance(commentRepositoryProvider.get(), handBookRepositoryProvider.get(), userDataRepositoryProvider.get());
  }

  public static CommentViewModel_Factory create(Provider<CommentRepository> commentRepositoryProvider,
      Provider<HandBookRepository> handBookRepositoryProvider,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    return new CommentViewModel_Factory(commentRepositoryProvider, handBookRepositoryProvider, userDataRepositoryProvider);
  }

  // Static, so code that already holds the repositories can build the view model without
  // providers.
  public static CommentViewModel newInstance(CommentRepository commentRepository, HandBookRepository handBookRepository, UserDataRepository userDataRepository) {
    return new CommentViewModel(commentRepository, handBookRepository, userDataRepository);
  }
}
