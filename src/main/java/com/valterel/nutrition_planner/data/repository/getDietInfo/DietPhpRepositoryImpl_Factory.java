/*
 * DietPhpRepositoryImpl takes no arguments, so create always returns one shared factory, while
 * each get still builds a new repository.
 */
package com.valterel.nutrition_planner.data.repository.getDietInfo;

import dagger.internal.Factory;

public final class DietPhpRepositoryImpl_Factory implements Factory<DietPhpRepositoryImpl> {
  @Override
  public DietPhpRepositoryImpl get() {
    return newInstance();
  }

  public static DietPhpRepositoryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DietPhpRepositoryImpl newInstance() {
    return new DietPhpRepositoryImpl();
  }

  /**
   * The JVM runs this holder's initializer only on first access, so the shared factory is made
   * lazily and once.
   */
  private static final class InstanceHolder {
    static final DietPhpRepositoryImpl_Factory INSTANCE = new DietPhpRepositoryImpl_Factory();
  }
}
