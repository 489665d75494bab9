/*
 * Declares the single injection entry point, injectFAQFragment, for a FAQFragment.
 */
package com.dranelia.method.ui.faqs;

public interface FAQFragment_GeneratedInjector {
  void injectFAQFragment(FAQFragment faqFragment);
}
