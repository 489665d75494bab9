/*
 * Declares the single hook through which a PostFragment receives its injected dependencies.
 */
package com.dranelia.method.ui.learn.post;

public interface PostFragment_GeneratedInjector {
  void injectPostFragment(PostFragment postFragment);
}
