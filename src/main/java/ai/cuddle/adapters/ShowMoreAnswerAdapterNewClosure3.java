package ai.cuddle.adapters;

import ai.cuddle.fragments.AskFragment;

import android.view.View;

/** Opens the column settings of the table on the answer detail. */
class ShowMoreAnswerAdapterNewClosure3 implements View.OnClickListener {

    public final ShowMoreAnswerAdapterNew adapter;

    public ShowMoreAnswerAdapterNewClosure3(ShowMoreAnswerAdapterNew adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.globalCallback.openColumnSettings(AskFragment.REQUEST_CODE_COLUMN_SETTINGS, false);
    }
}
