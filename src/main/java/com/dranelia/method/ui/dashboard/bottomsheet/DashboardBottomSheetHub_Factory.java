/*
 * Supplies Dagger with DashboardBottomSheetHub objects through one stateless, shared factory
 * instance; get() builds a new hub on every call and caches nothing.
 */
package com.dranelia.method.ui.dashboard.bottomsheet;

import dagger.internal.Factory;

public final class DashboardBottomSheetHub_Factory implements Factory<DashboardBottomSheetHub> {
  @Override
  public DashboardBottomSheetHub get() {
    return newInstance();
  }

  public static DashboardBottomSheetHub_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DashboardBottomSheetHub newInstance() {
    return new DashboardBottomSheetHub();
  }

  /**
   * The JVM initializes INSTANCE only when create() first touches this class, so setup is lazy and
   * thread-safe without locking.
   */
  private static final class InstanceHolder {
    static final DashboardBottomSheetHub_Factory INSTANCE = new DashboardBottomSheetHub_Factory();
  }
}
