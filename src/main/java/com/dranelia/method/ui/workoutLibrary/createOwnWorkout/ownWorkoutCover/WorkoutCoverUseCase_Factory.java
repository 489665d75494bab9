/*
 * Builds WorkoutCoverUseCase instances from two providers held as fields. get() resolves the
 * application Context at once but passes the FileHandler as a Lazy, so the file handler is only
 * obtained when the use case first asks for it and is reused after that. create() only stores the
 * providers, and newInstance() is the plain constructor call for callers that already hold both
 * values.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutCover;

import android.content.Context;

import com.dranelia.method.common.dataHelper.utils.FileHandler;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkoutCoverUseCase_Factory implements Factory<WorkoutCoverUseCase> {
  private final Provider<Context> appContextProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private WorkoutCoverUseCase_Factory(Provider<Context> appContextProvider,
      Provider<FileHandler> fileHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.fileHandlerProvider = fileHandlerProvider;
  }

  @Override
  public WorkoutCoverUseCase get() {
    // A new Lazy wrapper is made on every call, so each use case caches its own FileHandler rather
    // than sharing one through this factory.
    return newInstance(appContextProvider.get(), DoubleCheck.lazy(fileHandlerProvider));
  }

  public static WorkoutCoverUseCase_Factory create(Provider<Context> appContextProvider,
      Provider<FileHandler> fileHandlerProvider) {
    return new WorkoutCoverUseCase_Factory(appContextProvider, fileHandlerProvider);
  }

  public static WorkoutCoverUseCase newInstance(Context appContext,
      Lazy<FileHandler> fileHandler) {
    return new WorkoutCoverUseCase(appContext, fileHandler);
  }
}
