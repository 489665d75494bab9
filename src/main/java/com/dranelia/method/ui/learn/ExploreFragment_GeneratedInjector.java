package com.dranelia.method.ui.learn;

/**
 * Interface with one method that injects dependencies into an ExploreFragment.
 */
public interface ExploreFragment_GeneratedInjector {
  void injectExploreFragment(ExploreFragment exploreFragment);
}
