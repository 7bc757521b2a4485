package com.fenriren.medisageapp.stubserver;

/** The search service: keywords and search over the seed content. */
final class Search {
    private Search() {
    }

    static void register(Router router, State state) {
    }
}
