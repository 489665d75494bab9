/*
 * Supplies AppDataManager objects: create() always returns one shared factory, while each get()
 * builds a new, separate AppDataManager.
 */
package com.dranelia.method.common.dataHelper.data;

import dagger.internal.Factory;

public final class AppDataManager_Factory implements Factory<AppDataManager> {
  @Override
  public AppDataManager get() {
    return newInstance();
  }

  public static AppDataManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppDataManager newInstance() {
    return new AppDataManager();
  }

  /**
   * The JVM initializes this holder on first access to INSTANCE, so the shared factory is built
   * once, when create() first runs.
   */
  private static final class InstanceHolder {
    static final AppDataManager_Factory INSTANCE = new AppDataManager_Factory();
  }
}
