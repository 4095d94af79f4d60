// Stand-in for Google Play services' GoogleSignInApi: the silent sign-in entry point.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public interface GoogleSignInApi {
    OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client);
}
