/*
 * Supplies a fresh NotificationMapper on each get call, with no dependencies.
 */
package com.dranelia.method.model;

import dagger.internal.Factory;

public final class NotificationMapper_Factory implements Factory<NotificationMapper> {
  @Override
  public NotificationMapper get() {
    return newInstance();
  }

  public static NotificationMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NotificationMapper newInstance() {
    return new NotificationMapper();
  }

  private static final class InstanceHolder {
    /**
     * The JVM initialises this on first access through create, so all callers share one factory.
     */
    static final NotificationMapper_Factory INSTANCE = new NotificationMapper_Factory();
  }
}
