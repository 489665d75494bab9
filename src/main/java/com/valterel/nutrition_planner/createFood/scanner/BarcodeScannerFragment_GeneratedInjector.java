/*
 * Declares the method through which Dagger injects dependencies into a given
 * BarcodeScannerFragment instance.
 */
package com.valterel.nutrition_planner.createFood.scanner;

public interface BarcodeScannerFragment_GeneratedInjector {
  void injectBarcodeScannerFragment(BarcodeScannerFragment barcodeScannerFragment);
}
