/*
 * Supplies VerticalChartsDataUseCaseImpl to Dagger. get() delegates to newInstance(), which calls
 * the no-argument constructor, so each request yields a new use case object while the factory
 * itself stays one shared instance.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced.usecase;

import dagger.internal.Factory;

public final class VerticalChartsDataUseCaseImpl_Factory implements Factory<VerticalChartsDataUseCaseImpl> {
  @Override
  public VerticalChartsDataUseCaseImpl get() {
    return newInstance();
  }

  public static VerticalChartsDataUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VerticalChartsDataUseCaseImpl newInstance() {
    return new VerticalChartsDataUseCaseImpl();
  }

  private static final class InstanceHolder {
    static final VerticalChartsDataUseCaseImpl_Factory INSTANCE = new VerticalChartsDataUseCaseImpl_Factory();
  }
}
