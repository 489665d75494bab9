package com.dranelia.method.network.base;

public final class R {

    private R() {
        // Not allowed
    }
}
