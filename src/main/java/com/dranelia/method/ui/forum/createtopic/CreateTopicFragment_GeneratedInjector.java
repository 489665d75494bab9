/*
 * Declares one method that injects dependencies into a given CreateTopicFragment.
 */
package com.dranelia.method.ui.forum.createtopic;

public interface CreateTopicFragment_GeneratedInjector {
  void injectCreateTopicFragment(CreateTopicFragment createTopicFragment);
}
