package com.renbevia;

import io.reactivex.functions.Consumer;

// Errors of the update check are ignored.
public final class ErrorConsumer implements Consumer<Object> {
    @Override
    public final void accept(Object err) {
    }
}
