/*
 * Handles clicks on answer cards by asking the adapter's interaction listener to show a bottom
 * sheet tagged ASK_FRAGMENT. The action type is fixed when the listener is built, and it picks
 * both the list read from params and the sheet title. Nothing opens while the adapter's
 * callbacksDisabled flag is set.
 */
package ai.cuddle.adapters;

import ai.cuddle.AskApplication;
import ai.cuddle.salespulse.R;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;

public final class AnswerActionClickListener implements View.OnClickListener {

    public final AnswerAdapterNew adapter;
    public final Map params;
    public final int actionType;

    public AnswerActionClickListener(AnswerAdapterNew adapter, Map params, final int actionType) {
        this.actionType = actionType;
        this.adapter = adapter;
        this.params = params;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                // The flag is read on each click, not at construction, so setting it later also
                // blocks listeners that already exist.
                if (!adapter.callbacksDisabled) {
                    adapter.interactionListener.showBottomSheet((ArrayList) params.get("BENCHMARK_ACROSS"),
                            "ASK_FRAGMENT", "Benchmark");
                }
                return;
            // Every action type other than 0 lands here, so for example 1 or 5 both show the
            // BY_PILL list under the localized break-down title.
            default:
                if (!adapter.callbacksDisabled) {
                    adapter.interactionListener.showBottomSheet((ArrayList) params.get("BY_PILL"), "ASK_FRAGMENT",
                            AskApplication.appContext.getString(R.string.ASK_CARD_BOTTOM_SHEET_BREAK_DOWN_BY_TITLE));
                }
                return;
        }
    }
}
