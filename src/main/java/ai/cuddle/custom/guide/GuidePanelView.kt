/*
 * Hosts a vertical list of guide rows inside the guidesListView container of the inflated
 * guides_panel layout, and fails at construction if that container is missing. render() rebuilds
 * the list from scratch: it makes one GuideItem per Guides entry and gives it an alternating
 * image, a formatted last-modified date and a GuidePanelRenderAction click handler. All rows share
 * one LayoutParams instance with a full-width, wrap-height size and a top margin.
 */
package ai.cuddle.custom.guide

import ai.cuddle.databinding.GuidesPanelBinding
import ai.cuddle.models.configurations.Guides
import ai.cuddle.salespulse.R
import ai.cuddle.utils.dpToPx
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import java.text.SimpleDateFormat
import java.util.Date

class GuidePanelView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {
    var binding: GuidesPanelBinding? = null

    /**
     * Throws on a null binding; init either sets the binding or throws, so this succeeds on any
     * constructed view.
     */
    private fun requireBinding(): GuidesPanelBinding { return this.binding!! }

    init {
        var view: View = LayoutInflater.from(context).inflate(R.layout.guides_panel, this, false);
        var viewById: LinearLayout? = ViewBindings.findChildViewById(view, R.id.guidesListView);
        if (viewById != null) {
            this.binding = GuidesPanelBinding((view as LinearLayout), viewById);
            addView(requireBinding().root);
        } else {
            var resources: Resources = view.getResources();
            throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.guidesListView)))
        }
    }

    fun render(guideList: List<Guides>, context: Context) {
        // A single params object serves every row: match-parent width, wrap-content height and a
        // 24 dp top margin.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 24.dpToPx();
        // Clearing first lets repeated render calls replace the rows instead of appending to them.
        requireBinding().guidesListView.removeAllViews();
        var iIndex = 0;
        for (guide in guideList) {
            // The counter is 1-based and is incremented before use, so the first guide (1, odd)
            // gets guide_1, the second gets guide_2, and so on.
            iIndex = iIndex + 1;
            val guideItemView = GuideItem(context);
            // A guide missing its name, lastModified or url still gets a row added below, but bind
            // is never called on it, so this code sets no text, image or click action for that
            // row.
            if (guide.name != null && guide.lastModified != null && guide.url != null) {
                val checkingSelectedTab = iIndex % 2;
                val guideImage: Drawable? = ContextCompat.getDrawable(context, if (checkingSelectedTab == 0) R.drawable.guide_2 else R.drawable.guide_1);
                // If the drawable cannot be loaded, the row is likewise added without being bound.
                if (guideImage != null) {
                    val title = guide.name!!;
                    // lastModified is converted with toLong and used as epoch milliseconds. The
                    // pattern gives a two-digit day, an abbreviated month and a four-digit year in
                    // the default locale.
                    val date: String = SimpleDateFormat("dd MMM yyyy").format(Date(guide.lastModified!!.toLong()));
                    guideItemView.bind(title,date, guideImage, GuidePanelRenderAction(guide, context))
                }

            }
            guideItemView.setLayoutParams(layoutParams);
            requireBinding().guidesListView.addView(guideItemView);
        }
    }

}
