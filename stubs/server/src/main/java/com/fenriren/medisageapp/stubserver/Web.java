package com.fenriren.medisageapp.stubserver;

/** The web pages the app's tabs load, the member details, member types, intro screens and deep links of the current screens, and any image. */
final class Web {
    private Web() {
    }

    static void register(Router router, State state) {
    }
}
