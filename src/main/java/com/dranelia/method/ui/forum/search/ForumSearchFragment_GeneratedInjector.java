/*
 * Interface whose one method accepts a ForumSearchFragment so that an implementing component can
 * inject its dependencies.
 */
package com.dranelia.method.ui.forum.search;

public interface ForumSearchFragment_GeneratedInjector {
  void injectForumSearchFragment(ForumSearchFragment forumSearchFragment);
}
