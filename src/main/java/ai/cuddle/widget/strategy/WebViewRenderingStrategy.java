package ai.cuddle.widget.strategy;

import ai.cuddle.activities.DispatchRunnable;
import ai.cuddle.widget.RenderParameters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Renders a chart in a WebView: loads the chart page and hands it the render parameters.
 */
public class WebViewRenderingStrategy extends AbstractRenderingStrategy {

    /**
     * Bundled asset page; it must define renderWidget and may call the WebViewResizer bridge.
     */
    public static final String CHART_PAGE_URL = "file:///android_asset/widget/index.html";

    public Context context;
    public View container;

    public WebViewRenderingStrategy(final RenderParameters renderParameters) {
        super(renderParameters);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View createView(final Context context) {
        this.context = context;
        final WebView webView = new WebView(context);
        container = webView;
        // The page's script and the renderWidget call both need JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Exposed to the page as window.WebViewResizer.
        webView.addJavascriptInterface(new WebViewResizer(this), "WebViewResizer");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every page finish, so a reload renders the widget again with the current
                // parameters.
                view.loadUrl("javascript:renderWidget(" + buildRenderJson() + ")");
            }
        });
        webView.loadUrl(CHART_PAGE_URL);
        return webView;
    }

    /** The render parameters as a JS object literal; the *Json values are inserted as they are. */
    protected String buildRenderJson() {
        // Raw values must already be valid JS literals, and null or blank ones become null.
        // Booleans and ratio print with Java's toString, such as true or 1.5.
        StringBuilder sb = new StringBuilder("{");
        // Only type and currencyFormat are quoted strings; everything else is inserted unquoted.
        sb.append("\"type\":").append(quote(parameters.type));
        sb.append(",\"answer\":").append(raw(parameters.answerJson));
        sb.append(",\"visualization\":").append(raw(parameters.visualizationJson));
        sb.append(",\"visualizationMetadata\":").append(raw(parameters.visualizationMetadataJson));
        sb.append(",\"answerGroup\":").append(raw(parameters.answerGroupJson));
        sb.append(",\"resultMetadata\":").append(raw(parameters.resultMetadataJson));
        sb.append(",\"supplementaryInfo\":").append(raw(parameters.supplementaryInfoJson));
        sb.append(",\"visualizationState\":").append(raw(parameters.visualizationStateData));
        sb.append(",\"tokens\":").append(raw(parameters.tokenJson));
        sb.append(",\"chartConfig\":").append(raw(parameters.chartConfig));
        sb.append(",\"chartSettings\":").append(raw(parameters.chartSettings));
        sb.append(",\"size\":").append(raw(parameters.sizeJson));
        sb.append(",\"orientation\":").append(raw(parameters.orientation));
        sb.append(",\"currencyFormat\":").append(quote(parameters.currencyFormat));
        sb.append(",\"summaryView\":").append(parameters.summaryView);
        sb.append(",\"summaryViewEnabled\":").append(parameters.summaryViewEnabled);
        sb.append(",\"showLegend\":").append(parameters.showLegend);
        sb.append(",\"showTitle\":").append(parameters.showTitle);
        sb.append(",\"showLabels\":").append(parameters.showLabels);
        sb.append(",\"showFilters\":").append(parameters.showFilters);
        sb.append(",\"hasSort\":").append(parameters.hasSort);
        sb.append(",\"dataTooLarge\":").append(parameters.dataTooLarge);
        sb.append(",\"isAlert\":").append(parameters.isAlert);
        sb.append(",\"ratio\":").append(parameters.ratio);
        return sb.append("}").toString();
    }

    /**
     * A blank payload becomes null, so no key is ever left without a value.
     */
    private static String raw(String json) {
        return json == null || json.trim().isEmpty() ? "null" : json;
    }

    /**
     * Backslashes are escaped first so the quote escapes are not doubled: a"b\c becomes "a\"b\\c".
     */
    private static String quote(String text) {
        if (text == null) return "null";
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** JS bridge "WebViewResizer": the page reports its content height. */
    public static class WebViewResizer {

        public final WebViewRenderingStrategy outer;

        public WebViewResizer(WebViewRenderingStrategy outer) {
            this.outer = outer;
        }

        @JavascriptInterface
        public void processHeight(String height) {
            // Bridge calls arrive off the main thread, so the height is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, height));
        }
    }
}
