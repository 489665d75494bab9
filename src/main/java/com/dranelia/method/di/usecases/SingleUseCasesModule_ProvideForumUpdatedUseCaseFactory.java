/*
 * Supplies a ForumUpdateUseCase with no inputs, using one shared factory from a lazy holder class
 * and delegating each request to SingleUseCasesModule.INSTANCE.
 */
package com.dranelia.method.di.usecases;

import com.dranelia.method.domain.forum.ForumUpdateUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SingleUseCasesModule_ProvideForumUpdatedUseCaseFactory implements Factory<ForumUpdateUseCase> {
  @Override
  public ForumUpdateUseCase get() {
    // A new call into the module happens on each get; the factory itself is shared but the result
    // is not cached.
    return provideForumUpdatedUseCase();
  }

  public static SingleUseCasesModule_ProvideForumUpdatedUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ForumUpdateUseCase provideForumUpdatedUseCase() {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(SingleUseCasesModule.INSTANCE.provideForumUpdatedUseCase());
  }

  private static final class InstanceHolder {
    static final SingleUseCasesModule_ProvideForumUpdatedUseCaseFactory INSTANCE = new SingleUseCasesModule_ProvideForumUpdatedUseCaseFactory();
  }
}
