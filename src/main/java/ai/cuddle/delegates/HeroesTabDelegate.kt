package ai.cuddle.delegates

import ai.cuddle.models.tracks.Tracks
import ai.cuddle.utils.WidgetUtil
import android.content.Context
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager

/** Draws a chart component of an analysis output (a tracked answer) into a screen's list of views. */
class HeroesTabDelegate {
    fun delegate(
        context: Context,
        component: Tracks,
        components: List<Tracks>,
        filters: Any?,
        container: LinearLayout,
        screenWidth: Int,
        source: String,
        width: Int,
        fonts: Map<String, Any>?,
        supportFragmentManager: FragmentManager
    ) {
        val type = component.answer?.visualisation?.preferredType?.type ?: return
        container.addView(WidgetUtil(type, component, context).render(), LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT))
    }
}
