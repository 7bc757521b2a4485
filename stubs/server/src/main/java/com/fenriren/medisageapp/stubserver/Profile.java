package com.fenriren.medisageapp.stubserver;

/** The member's profile: details and updates, communities, certificates. */
final class Profile {
    private Profile() {
    }

    static void register(Router router, State state) {
    }
}
