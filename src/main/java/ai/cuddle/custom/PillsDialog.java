/*
 * Sets up a full-screen bottom sheet with no title and no dimming, holding a vertical list of
 * pills from PillsAdapterNew. All setup happens in onCreate, where the dialog registers itself as
 * the adapter's selection listener through onPillSelected. A touch listener on the list closes the
 * dialog when a tap ends on empty list space rather than on an item.
 */
package ai.cuddle.custom;

import ai.cuddle.AskApplication;
import ai.cuddle.adapters.PillsAdapterNew;
import ai.cuddle.models.PillsDomain;
import ai.cuddle.salespulse.R;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet dialog that shows a list of pills.
 *
 * <p>Displays the pills in a RecyclerView and dismisses itself when
 * the user taps outside the list items.</p>
 */
public class PillsDialog extends BottomSheetDialog implements PillsAdapterNew.pillItemSelectedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is requested before setContentView below, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();

        WindowManager.LayoutParams attrs = window.getAttributes();
        // Only the dim-behind bit is cleared, and every other window flag keeps its value, so the
        // screen behind the sheet is not darkened.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(attrs);

        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        setContentView(R.layout.pills_layout);

        RecyclerView slidingDeck = findViewById(R.id.slidingDeck);

        // Selection events come back to this dialog through onPillSelected, and setting
        // selectedPosition to 0 marks the first pill as selected.
        PillsAdapterNew slidingDeckLayoutAdapter = new PillsAdapterNew(null, this);
        slidingDeckLayoutAdapter.selectedPosition = 0;
        // With reverseLayout set to true, the first pill is drawn at the bottom and the list
        // stacks upward.
        slidingDeck.setLayoutManager(new LinearLayoutManager(
                AskApplication.appContext,
                RecyclerView.VERTICAL,
                true
        ));
        slidingDeck.setAdapter(slidingDeckLayoutAdapter);
        slidingDeckLayoutAdapter.notifyDataSetChanged();

        // Dismiss when tapping outside the list
        slidingDeck.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Only the finger-up event decides whether to dismiss, so down and move events
                // still pass through for scrolling and item presses.
                if (e.getAction() != MotionEvent.ACTION_UP) return false;
                View clickedView = rv.findChildViewUnder(e.getX(), e.getY());
                // When the point lies in empty list space, no child is found and the dialog is
                // dismissed; returning true then consumes the tap.
                if (clickedView != null) return false;  // child touch → let it through
                dismiss();
                return true;
            }
            @Override public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {}
            @Override public void onRequestDisallowInterceptTouchEvent(boolean disallow) {}
        });

    }

    @Override
    public void onPillSelected(PillsDomain data, int pos) {

    }

    protected PillsDialog(@NonNull Context context) {
        // A theme resource of 0 leaves the choice of theme to BottomSheetDialog.
        super(context, 0);
    }

    public interface PillDialogCallback {

    }

}
