package com.google.android.gms.auth.api.credentials;

/**
 * Stands in for the Credentials API's hint request (play-services-auth) because that library is
 * not served to this build. There is no hint picker here (see CredentialsClient), so the flags
 * callers set are not kept.
 */
public final class HintRequest {
    private HintRequest() {
    }

    public static final class Builder {
        public Builder setPhoneNumberIdentifierSupported(boolean supported) {
            return this;
        }

        public HintRequest build() {
            return new HintRequest();
        }
    }
}
