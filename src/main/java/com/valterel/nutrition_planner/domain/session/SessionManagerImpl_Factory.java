/*
 * Builds SessionManagerImpl through its no-argument constructor. create always returns one shared
 * factory, but get makes a new SessionManagerImpl on every call.
 */
package com.valterel.nutrition_planner.domain.session;

import dagger.internal.Factory;

public final class SessionManagerImpl_Factory implements Factory<SessionManagerImpl> {
  @Override
  public SessionManagerImpl get() {
    return newInstance();
  }

  public static SessionManagerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SessionManagerImpl newInstance() {
    return new SessionManagerImpl();
  }

  /**
   * The holder class is loaded on the first create call, so the single factory is made lazily
   * without any locking.
   */
  private static final class InstanceHolder {
    static final SessionManagerImpl_Factory INSTANCE = new SessionManagerImpl_Factory();
  }
}
