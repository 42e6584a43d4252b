// Stand-in for Google sign-in (play-services-auth): one local account, signed in silently or by the
// sign-in intent's result; a result without data (sign-in cancelled) fails; nothing reaches Google.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    static GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** Null until a sign-in has completed. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        return signIn();
    }

    static Task<GoogleSignInAccount> signIn() {
        if (account == null) {
            account = GoogleSignInAccount.createDefault();
        }
        return Tasks.forResult(account);
    }
}
