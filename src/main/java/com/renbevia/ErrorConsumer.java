package com.renbevia;

// Errors of the update check are ignored.
public final class ErrorConsumer implements v6.b_2 {
    @Override
    public final void accept(Object err) {
    }
}
