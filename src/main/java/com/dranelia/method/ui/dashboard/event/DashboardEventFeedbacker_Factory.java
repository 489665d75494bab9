/*
 * Supplies Dagger with DashboardEventFeedbacker objects through one stateless, shared factory
 * instance; get() builds a new feedbacker on every call and caches nothing.
 */
package com.dranelia.method.ui.dashboard.event;

import dagger.internal.Factory;

public final class DashboardEventFeedbacker_Factory implements Factory<DashboardEventFeedbacker> {
  @Override
  public DashboardEventFeedbacker get() {
    return newInstance();
  }

  public static DashboardEventFeedbacker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DashboardEventFeedbacker newInstance() {
    return new DashboardEventFeedbacker();
  }

  /**
   * The JVM initializes INSTANCE only when create() first touches this class, so setup is lazy and
   * thread-safe without locking.
   */
  private static final class InstanceHolder {
    static final DashboardEventFeedbacker_Factory INSTANCE = new DashboardEventFeedbacker_Factory();
  }
}
