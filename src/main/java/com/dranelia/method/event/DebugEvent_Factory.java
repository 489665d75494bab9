/*
 * Hands out one shared factory, held lazily in a nested holder class. Its get builds a new
 * DebugEvent on every call, since there are no dependencies to resolve.
 */
package com.dranelia.method.event;

import dagger.internal.Factory;

public final class DebugEvent_Factory implements Factory<DebugEvent> {
  @Override
  public DebugEvent get() {
    return newInstance();
  }

  public static DebugEvent_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DebugEvent newInstance() {
    return new DebugEvent();
  }

  private static final class InstanceHolder {
    static final DebugEvent_Factory INSTANCE = new DebugEvent_Factory();
  }
}
