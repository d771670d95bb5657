// Stand-in for MSAL's single-account PublicClientApplication (com.microsoft.identity.client, whose sign-in needs the
// Microsoft broker or a browser, absent here). Same calls as ISingleAccountPublicClientApplication; the results and
// callbacks are the served MSAL types. A test sets the token (or an error) the next sign-in hands back.
package ai.cuddle.authentication.standin;

import android.app.Activity;
import android.content.Context;

import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.SilentAuthenticationCallback;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

public final class MsalSignInStandIn {
    /** Token the next interactive sign-in returns (the stand-in server accepts StubServer.idToken(email)); null = the user cancels. */
    public static volatile String nextToken;
    public static volatile String nextUsername = "maria@example.com";
    /** When set, the next call fails with it. */
    public static volatile MsalException nextError;
    private static volatile IAuthenticationResult signedIn;

    public interface ClientCreatedListener {
        void onCreated(MsalSignInStandIn application);
        void onError(MsalException exception);
    }

    private MsalSignInStandIn() {}

    /** PublicClientApplication.createSingleAccountPublicClientApplication(context, configFileResourceId, listener). */
    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
                                                                  ClientCreatedListener listener) {
        // Calls onCreated at once on the calling thread and ignores the config resource id,
        // whereas MSAL reads that file and calls back later.
        listener.onCreated(new MsalSignInStandIn());
    }

    public IAccount getCurrentAccount() {
        IAuthenticationResult result = signedIn;
        return result == null ? null : result.getAccount();
    }

    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        MsalException error = nextError;
        if (error != null) {
            nextError = null;
            callback.onError(error);
        } else if (nextToken == null) {
            callback.onCancel();
        } else {
            signedIn = result(nextToken, nextUsername, scopes);
            callback.onSuccess(signedIn);
        }
    }

    public void acquireTokenSilentAsync(String[] scopes, String authority, SilentAuthenticationCallback callback) {
        IAuthenticationResult result = signedIn;
        if (result == null) {
            callback.onError(new MsalClientException("no_current_account", "No account is signed in."));
        } else {
            callback.onSuccess(result);
        }
    }

    public boolean signOut() {
        signedIn = null;
        return true;
    }

    private static IAuthenticationResult result(final String token, final String username, final String[] scopes) {
        final IAccount account = new IAccount() {
            @Override public String getId() { return "stand-in-" + username; }
            @Override public String getAuthority() { return "https://login.microsoftonline.com/common"; }
            @Override public String getIdToken() { return token; }
            @Override public Map<String, ?> getClaims() { return Collections.emptyMap(); }
            @Override public String getUsername() { return username; }
            @Override public String getTenantId() { return "common"; }
        };
        return new IAuthenticationResult() {
            @Override public String getAccessToken() { return token; }
            @Override public String getAuthorizationHeader() { return "Bearer " + token; }
            @Override public String getAuthenticationScheme() { return "Bearer"; }
            // A new expiry an hour from now on each call, whereas an MSAL result keeps its token's
            // expiry.
            @Override public Date getExpiresOn() { return new Date(System.currentTimeMillis() + 3600_000L); }
            @Override public String getTenantId() { return "common"; }
            @Override public IAccount getAccount() { return account; }
            @Override public String[] getScope() { return scopes; }
            // A new random id on each call, whereas an MSAL result keeps one correlation id.
            @Override public UUID getCorrelationId() { return UUID.randomUUID(); }
        };
    }
}
