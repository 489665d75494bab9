/*
 * Dependency-free factory for DataManagerCurrentUserProvider. The create method returns one shared
 * factory from a lazily initialized holder class. Each get call builds a new provider through
 * newInstance's no-argument constructor.
 */
package com.dranelia.method.utils;

import dagger.internal.Factory;

public final class DataManagerCurrentUserProvider_Factory implements Factory<DataManagerCurrentUserProvider> {
  @Override
  public DataManagerCurrentUserProvider get() {
    return newInstance();
  }

  public static DataManagerCurrentUserProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DataManagerCurrentUserProvider newInstance() {
    return new DataManagerCurrentUserProvider();
  }

  private static final class InstanceHolder {
    static final DataManagerCurrentUserProvider_Factory INSTANCE = new DataManagerCurrentUserProvider_Factory();
  }
}
