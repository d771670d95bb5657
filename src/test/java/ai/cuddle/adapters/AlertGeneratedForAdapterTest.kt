/*
 * Binds one AlertedGeneratedFor item through AlertGeneratedForAdapter and checks the two text
 * views of the holder. With both values present, the title goes to textView and the subtitle to
 * titleView, which stays visible. With a null title, the subtitle moves into textView and
 * titleView is hidden with GONE.
 */
package ai.cuddle.adapters

import ai.cuddle.adapters.holders.AlertGeneratedForViewHolder
import ai.cuddle.models.AlertedGeneratedFor
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The nudge's "generated for" rows, inflated from res/ through R: title over subtitle, or the subtitle alone. */
@RunWith(RobolectricTestRunner::class)
class AlertGeneratedForAdapterTest {
    private fun bind(item: AlertedGeneratedFor): AlertGeneratedForViewHolder {
        val adapter = AlertGeneratedForAdapter(listOf(item))
        // A plain FrameLayout is enough as the parent for inflation. The single item is then bound
        // at position 0.
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0) as AlertGeneratedForViewHolder
        adapter.onBindViewHolder(holder, 0)
        return holder
    }

    @Test
    fun showsTitleAndSubtitle() {
        val holder = bind(AlertedGeneratedFor(title = "North region", subtitle = "Region"))
        assertEquals("North region", holder.textView.text.toString())
        assertEquals("Region", holder.titleView.text.toString())
        assertEquals(View.VISIBLE, holder.titleView.visibility)
    }

    @Test
    fun withoutTitleShowsSubtitleAlone() {
        val holder = bind(AlertedGeneratedFor(title = null, subtitle = "All regions"))
        assertEquals("All regions", holder.textView.text.toString())
        assertEquals(View.GONE, holder.titleView.visibility)
    }
}
