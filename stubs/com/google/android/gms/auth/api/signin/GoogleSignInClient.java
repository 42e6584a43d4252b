// Stand-in for Google sign-in's client (play-services-auth): silent sign-in always gives the local
// account; the sign-in intent is a plain intent that opens nothing here.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public Task<GoogleSignInAccount> silentSignIn() {
        return GoogleSignIn.signIn();
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
