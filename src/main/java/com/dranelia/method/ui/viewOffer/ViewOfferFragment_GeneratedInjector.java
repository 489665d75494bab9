/*
 * Declares how a ViewOfferFragment instance receives its injected dependencies.
 */
package com.dranelia.method.ui.viewOffer;

public interface ViewOfferFragment_GeneratedInjector {
  void injectViewOfferFragment(ViewOfferFragment viewOfferFragment);
}
