/*
 * Once the page finishes loading, this client passes the page's JavaScript `renderAnalysis` the
 * stored authorization token with any "Bearer " prefix removed, the saved project name, the user
 * id, this analysis id and the theme tokens, all as one object literal.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.utils.Utility
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.GsonBuilder

class AnalysisDetailsWebViewClient  (
    private val analysisId: String,
) : WebViewClient() {

    /**
     * Runs on every page finish, so each reload renders the analysis again with freshly read
     * credentials.
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        val token: String? = Utility.getAuthorizationHeader(AskApplication.appContext)

        var jwtTokenValue = token
        if (token != null && token.startsWith("Bearer ")) {
            jwtTokenValue = token.replace("Bearer ", "")
        }

        val accessToken = jwtTokenValue
        val uniqueIdentifier: String = Utility.getUserId(AskApplication.appContext)


        val gson = GsonBuilder().setPrettyPrinting().create()
        // Serialized whole and spliced in unquoted, so the theme arrives as a nested object.
        val selectedTheme = gson.toJson(AskApplication.getTokens())
        // Gson encodes each string value so quotes or backslashes in it cannot break the script.
        view.evaluateJavascript(
            "renderAnalysis(" + ("{\"accesstoken\" :" + gson.toJson(accessToken.toString())
                    + ",\"projectID\" :") + gson.toJson(" " + Utility.getStringPreference(
                AskApplication.appContext,
                "PROJECT_NAME",
                "0"
            ) + " ") + ", \"userID\" :" + gson.toJson(" " +
                    uniqueIdentifier) + ", \"analysisID\": " + gson.toJson(analysisId) + ",\"theme\":" + selectedTheme + "}" + ")",
            null
        );
    }
}
