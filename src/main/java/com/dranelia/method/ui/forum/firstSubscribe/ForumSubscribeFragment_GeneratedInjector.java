/*
 * Declares one method that injects dependencies into a given ForumSubscribeFragment.
 */
package com.dranelia.method.ui.forum.firstSubscribe;

public interface ForumSubscribeFragment_GeneratedInjector {
  void injectForumSubscribeFragment(ForumSubscribeFragment forumSubscribeFragment);
}
