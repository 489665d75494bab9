/*
 * Declares the hook that fills an ExploreSearchFragment's injected dependencies.
 */
package com.dranelia.method.ui.learn.search;

public interface ExploreSearchFragment_GeneratedInjector {
  void injectExploreSearchFragment(ExploreSearchFragment exploreSearchFragment);
}
