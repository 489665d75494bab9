/*
 * Looks up the scanner view in the fragment's current view once, at construction. It stays null if
 * that view does not exist yet.
 */
package com.valterel.nutrition_planner.createFood.scanner

import com.budiyev.android.codescanner.CodeScannerView
import com.valterel.nutrition_planner.R

class BarcodeScannerPresenter(private val controller: BarcodeScannerFragment) {

    var codeScanner: CodeScannerView? = null

    init {
        initUI()
    }

    private fun initUI() {
        val v = controller.view
        codeScanner = v?.findViewById(R.id.scanner_view)
    }
}
