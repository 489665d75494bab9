package com.dranelia.method.log;

public final class R {

    private R() {
        // Not allowed
    }
}
