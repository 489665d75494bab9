/*
 * Supplies Dagger with DashboardEventForwarder objects through one stateless, shared factory
 * instance; get() builds a new forwarder on every call and caches nothing.
 */
package com.dranelia.method.ui.dashboard.event;

import dagger.internal.Factory;

public final class DashboardEventForwarder_Factory implements Factory<DashboardEventForwarder> {
  @Override
  public DashboardEventForwarder get() {
    return newInstance();
  }

  public static DashboardEventForwarder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DashboardEventForwarder newInstance() {
    return new DashboardEventForwarder();
  }

  /**
   * The JVM initializes INSTANCE only when create() first touches this class, so setup is lazy and
   * thread-safe without locking.
   */
  private static final class InstanceHolder {
    static final DashboardEventForwarder_Factory INSTANCE = new DashboardEventForwarder_Factory();
  }
}
