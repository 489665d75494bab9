/*
 * Declares the hook that injects dependencies into TopicProfileFragment instances.
 */
package com.dranelia.method.ui.forum.profile;

public interface TopicProfileFragment_GeneratedInjector {
  void injectTopicProfileFragment(TopicProfileFragment topicProfileFragment);
}
