// Stand-in for Google Play services' GoogleSignInClient: signs in through Android's own account
// chooser and signs out by forgetting the remembered account.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.forget(context);
        return Tasks.forResult(null);
    }
}
