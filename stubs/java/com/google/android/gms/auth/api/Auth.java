// Stand-in for Google Play services' Auth: the sign-in API key and a silent sign-in that answers
// the account remembered by GoogleSignIn.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.OptionalPendingResult;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = client ->
            new OptionalPendingResult<>(new GoogleSignInResult(GoogleSignIn.rememberedAccount(client.getContext())));

    private Auth() {
    }
}
