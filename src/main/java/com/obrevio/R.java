package com.obrevio;

public final class R {

    private R() {
        //not init
    }
}
