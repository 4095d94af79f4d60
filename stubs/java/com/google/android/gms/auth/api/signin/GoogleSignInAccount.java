// Stand-in for Google Play services' GoogleSignInAccount, built from an Android Account whose
// name is the email address.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

public class GoogleSignInAccount {
    private final String email;
    private final String type;

    GoogleSignInAccount(String email, String type) {
        this.email = email;
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        int at = email.indexOf('@');
        return at > 0 ? email.substring(0, at) : email;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public Account getAccount() {
        return new Account(email, type);
    }
}
