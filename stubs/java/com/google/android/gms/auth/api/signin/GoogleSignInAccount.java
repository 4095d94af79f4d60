// Stand-in for Google Play services' GoogleSignInAccount, built from an Android Account whose
// name is the email address.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {
    private final String email;
    private final String type;

    GoogleSignInAccount(String email, String type) {
        this.email = email;
        this.type = type;
    }

    /**
     * Given even without requestEmail, unlike Play services.
     */
    public String getEmail() {
        return email;
    }

    public Account getAccount() {
        return new Account(email, type);
    }
}
