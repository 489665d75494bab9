/*
 * Supplies FileHandler objects through Dagger's Factory interface: create() hands out one shared
 * factory, while get() and newInstance() build a fresh FileHandler on every call.
 */
package com.dranelia.method.common.dataHelper.utils;

import dagger.internal.Factory;

public final class FileHandler_Factory implements Factory<FileHandler> {
  @Override
  public FileHandler get() {
    return newInstance();
  }

  public static FileHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FileHandler newInstance() {
    return new FileHandler();
  }

  /**
   * The holder class delays creating the shared factory until create() first reads INSTANCE,
   * relying on the JVM's lazy class initialization.
   */
  private static final class InstanceHolder {
    static final FileHandler_Factory INSTANCE = new FileHandler_Factory();
  }
}
