/*
 * Interface whose one method accepts a TopicFragment so that an implementing component can inject
 * its dependencies.
 */
package com.dranelia.method.ui.forum.topic;

public interface TopicFragment_GeneratedInjector {
  void injectTopicFragment(TopicFragment topicFragment);
}
