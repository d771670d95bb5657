package ai.cuddle.adapters;

import android.view.View;

/** Click listeners that do nothing: parts of the detail card that are not clickable there. */
enum NoOpClickListeners implements View.OnClickListener {
    CHART, DATE_TITLE, CARD_TITLE;

    @Override
    public void onClick(View view) {
    }
}
