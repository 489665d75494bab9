/*
 * Declares the single injection entry point, injectForumFragment, for a ForumFragment.
 */
package com.dranelia.method.ui.forum;

public interface ForumFragment_GeneratedInjector {
  void injectForumFragment(ForumFragment forumFragment);
}
