/*
 * Declares the Hilt hook that injects MyFirebaseMessagingService instances.
 */
package com.dranelia.method.utils;

public interface MyFirebaseMessagingService_GeneratedInjector {
  void injectMyFirebaseMessagingService(MyFirebaseMessagingService myFirebaseMessagingService);
}
