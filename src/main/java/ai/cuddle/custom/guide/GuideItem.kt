/*
 * Builds a single guide row by inflating guide_view, looking up its four required children one at
 * a time and wrapping them in a GuideViewBinding whose root becomes this layout's only child. If
 * any child is absent, construction fails with an exception naming that view's resource ID, so a
 * finished instance always holds a binding. After construction, bind() fills in the title, date
 * and image and makes the whole row clickable.
 */
package ai.cuddle.custom.guide

import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.databinding.GuideViewBinding
import ai.cuddle.salespulse.R
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings

class GuideItem @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    intVal: Int = 0
) : ConstraintLayout(context, null) {
    /**
     * Null only while init runs, because init throws if the binding cannot be built.
     */
    var binding: GuideViewBinding? = null

    /**
     * Throws on a null binding; every caller runs after init has set it.
     */
    private fun requireBinding(): GuideViewBinding {
        return this.binding!!
    }

    init {
        // Inflated with attachToRoot false, so the root is added by hand at the end, once every
        // child lookup has succeeded.
        var view: View = LayoutInflater.from(context).inflate(R.layout.guide_view, this, false);
        // id of the last looked up view, reported when that view is missing
        var missingId = R.id.dateText
        // Lookups are nested so each runs only if the one before it found its view. For example,
        // if img is absent, missingId is R.id.img when the checks stop.
        var dateText: TextView? = ViewBindings.findChildViewById(view, R.id.dateText)
        if (dateText != null) {
            missingId = R.id.guideline7
            var guideline: Guideline? = ViewBindings.findChildViewById(view, R.id.guideline7)
            if (guideline != null) {
                missingId = R.id.img
                var img: ImageView? = ViewBindings.findChildViewById(view, R.id.img)
                if (img != null) {
                    missingId = R.id.titleText
                    var titleText: TextView? = ViewBindings.findChildViewById(view, R.id.titleText)
                    if (titleText != null) {
                        this.binding = GuideViewBinding(
                            (view as ConstraintLayout),
                            dateText,
                            guideline,
                            img,
                            titleText
                        );
                        this.addView(requireBinding().root)
                    }
                }
            }
        }
        // Binding is still null here only when one of the nested lookups returned null.
        if (this.binding == null) {
            var resources: Resources = view.getResources();
            throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(missingId)))
        }
    }

    /**
     * Each call overwrites the earlier text, image and listener. function0 runs through
     * ViewClickDispatcher when the row's root is clicked.
     */
    fun bind(titleText: String, date: String, drawable: Drawable, function0: Function0<Unit>) {
        this.requireBinding().titleText.setText(titleText);
        this.requireBinding().dateText.setText(date);
        this.requireBinding().img.setImageDrawable(drawable);
        this.requireBinding().root.setOnClickListener(ViewClickDispatcher(function0));
    }
}
