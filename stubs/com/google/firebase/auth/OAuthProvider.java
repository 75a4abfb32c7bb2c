// Stand-in for Firebase Auth's OAuth provider (Twitter sign-in).
package com.google.firebase.auth;

/**
 * Keeps only the provider id, with no scopes or custom parameters.
 */
public class OAuthProvider {
    final String providerId;

    private OAuthProvider(String providerId) {
        this.providerId = providerId;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    public static class Builder {
        private final String providerId;

        Builder(String providerId) {
            this.providerId = providerId;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId);
        }
    }
}
