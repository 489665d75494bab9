/*
 * Declares one method that injects dependencies into a given App.
 */
package com.dranelia.method;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
