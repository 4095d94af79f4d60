// Stand-in for Google Play services' GoogleSignInOptions: records what was asked for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Nothing reads these flags or scopes; real options shape sign-in.
 */
public class GoogleSignInOptions {
    /**
     * Only the id is set; the real DEFAULT_SIGN_IN also requests the basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(false, false, true, new ArrayList<>());

    private final boolean email;
    private final boolean profile;
    private final boolean id;
    private final List<Scope> scopes;

    private GoogleSignInOptions(boolean email, boolean profile, boolean id, List<Scope> scopes) {
        this.email = email;
        this.profile = profile;
        this.id = id;
        this.scopes = scopes;
    }

    public static final class Builder {
        private boolean email;
        private boolean profile;
        private boolean id;
        private final List<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
            profile = options.profile;
            id = options.id;
            scopes = new ArrayList<>(options.scopes);
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestScopes(Scope... more) {
            scopes.addAll(Arrays.asList(more));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, profile, id, new ArrayList<>(scopes));
        }
    }
}
