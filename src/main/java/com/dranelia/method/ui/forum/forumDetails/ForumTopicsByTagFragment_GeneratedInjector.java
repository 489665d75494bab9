/*
 * Declares the hook that injects dependencies into ForumTopicsByTagFragment instances.
 */
package com.dranelia.method.ui.forum.forumDetails;

public interface ForumTopicsByTagFragment_GeneratedInjector {
  void injectForumTopicsByTagFragment(ForumTopicsByTagFragment forumTopicsByTagFragment);
}
