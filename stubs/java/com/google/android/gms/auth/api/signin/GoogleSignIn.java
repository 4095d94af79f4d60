// Stand-in for Google Play services' GoogleSignIn. The account chosen in Android's account
// chooser is remembered in the app's SharedPreferences file "chamada_signin_standin".
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String PREFS = "chamada_signin_standin";
    private static final String KEY_NAME = "account_name";
    private static final String KEY_TYPE = "account_type";

    private static volatile Context lastContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        // Kept for getSignedInAccountFromIntent, which saves the chosen account only if getClient
        // ran first.
        lastContext = context.getApplicationContext();
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return getClient((Context) activity, options);
    }

    /**
     * Unlike the real method, this reads the account chooser's extras, not a sign-in result; a
     * missing or empty name fails with SIGN_IN_REQUIRED.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        String name = extras == null ? null : extras.getString(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null || name.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        String type = extras.getString(AccountManager.KEY_ACCOUNT_TYPE);
        if (type == null) {
            type = "com.google";
        }
        // The Intent carries no Context: the one of getClient, which asked for the chooser, is used.
        if (lastContext != null) {
            prefs(lastContext).edit().putString(KEY_NAME, name).putString(KEY_TYPE, type).commit();
        }
        return Tasks.forResult(new GoogleSignInAccount(name, type));
    }

    /** The remembered account, or null when none is. */
    public static GoogleSignInAccount rememberedAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String name = prefs.getString(KEY_NAME, null);
        return name == null ? null : new GoogleSignInAccount(name, prefs.getString(KEY_TYPE, "com.google"));
    }

    static void forget(Context context) {
        prefs(context).edit().remove(KEY_NAME).remove(KEY_TYPE).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
