package com.fenriren.medisageapp.stubserver;

/** Cases: lists, details, answers, feedback, bookmarks, comments and new cases. */
final class Cases {
    private Cases() {
    }

    static void register(Router router, State state) {
    }
}
