/*
 * Supplies ProblemViewModel instances to Dagger. get resolves a FeedbackRepository, a
 * ProductRepository and a UserDataRepository from the three stored providers, in that order, and
 * passes them to newInstance, which constructs a new view model on every call. create only wraps
 * the providers, so nothing is fetched until get runs.
 */
package com.prirolin.peats.v2.feature.customerservice;

import com.prirolin.peats.v2.core.data.repository.FeedbackRepository;
import com.prirolin.peats.v2.core.data.repository.ProductRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProblemViewModel_Factory implements Factory<ProblemViewModel> {
  private final Provider<FeedbackRepository> feedbackRepositoryProvider;

  /**
   * Feeds the second constructor argument; in newInstance the same dependency is named
   * productRepository.
   */
  private final Provider<ProductRepository> productRepoProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private ProblemViewModel_Factory(Provider<FeedbackRepository> feedbackRepositoryProvider,
      Provider<ProductRepository> productRepoProvider,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    this.feedbackRepositoryProvider = feedbackRepositoryProvider;
    this.productRepoProvider = productRepoProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  @Override
  public ProblemViewModel get() {
    // Providers are queried at call time, so two view models built by separate get calls share
    // repositories only if the providers return shared instances.
    return newInstance(feedbackRepositoryProvider.get(), productRepoProvider.get(), userDataRepositoryProvider.get());
  }

  public static ProblemViewModel_Factory create(
      Provider<FeedbackRepository> feedbackRepositoryProvider,
      Provider<ProductRepository> productRepoProvider,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    return new ProblemViewModel_Factory(feedbackRepositoryProvider, productRepoProvider, userDataRepositoryProvider);
  }

  /**
   * Lets a caller that already holds all three repositories build the view model without
   * providers; arguments must stay in constructor order.
   */
  public static ProblemViewModel newInstance(FeedbackRepository feedbackRepository,
      ProductRepository productRepository, UserDataRepository userDataRepository) {
    return new ProblemViewModel(feedbackRepository, productRepository, userDataRepository);
  }
}
