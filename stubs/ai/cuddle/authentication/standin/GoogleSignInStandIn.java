// Stand-in for Google Sign-In (play-services-auth GoogleSignIn / GoogleSignInClient, not served here): no Google
// account or Play services on this host. A test sets the id token (or an error) the next sign-in hands back;
// the account object is the served play-services-base GoogleSignInAccount, the result the served Task.
package ai.cuddle.authentication.standin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

public final class GoogleSignInStandIn {
    /** Id token the next sign-in returns (the stand-in server accepts StubServer.idToken(email)); null = the user cancels (the task fails). */
    public static volatile String nextIdToken;
    public static volatile String nextEmail = "maria@example.com";
    /** When set, the next sign-in fails with it. */
    public static volatile Exception nextError;
    private static volatile GoogleSignInAccount signedIn;

    private GoogleSignInStandIn() {}

    /** Interactive sign-in (GoogleSignInClient.getSignInIntent + GoogleSignIn.getSignedInAccountFromIntent). */
    public static Task<GoogleSignInAccount> signIn(Activity activity, GoogleSignInOptions options) {
        Exception error = nextError;
        if (error != null) {
            nextError = null;
            return Tasks.forException(error);
        }
        if (nextIdToken == null) {
            return Tasks.forException(new IllegalStateException("12501: sign-in cancelled"));
        }
        String email = nextEmail;
        signedIn = GoogleSignInAccount.zaa("stand-in-" + email, nextIdToken, email, email, null, null, null,
                Long.MAX_VALUE / 1000, email, new HashSet<Scope>());
        return Tasks.forResult(signedIn);
    }

    /** GoogleSignInClient.silentSignIn: the account of the last sign-in, if any. */
    public static Task<GoogleSignInAccount> silentSignIn(Context context, GoogleSignInOptions options) {
        GoogleSignInAccount account = signedIn;
        if (account == null) {
            return Tasks.forException(new IllegalStateException("4: sign-in required"));
        }
        return Tasks.forResult(account);
    }

    /** GoogleSignInClient.signOut. */
    public static Task<Void> signOut(Context context) {
        signedIn = null;
        return Tasks.forResult(null);
    }
}
