package com.jieli.stream.dv.running2;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
