package com.fenriren.medisageapp.stubserver;

/** Partners, their divisions and forums: subscriptions, questions, replies and likes. */
final class Partners {
    private Partners() {
    }

    static void register(Router router, State state) {
    }
}
