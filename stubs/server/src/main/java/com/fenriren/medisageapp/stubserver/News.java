package com.fenriren.medisageapp.stubserver;

/** News articles and their feedback. */
final class News {
    private News() {
    }

    static void register(Router router, State state) {
    }
}
