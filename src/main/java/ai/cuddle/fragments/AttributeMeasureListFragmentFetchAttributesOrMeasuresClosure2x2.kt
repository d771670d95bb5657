package ai.cuddle.fragments

import ai.cuddle.models.datadiscovery.Measure
import android.view.View
import retrofit2.Call

/** The measures request failed: hides the loader and offers a retry. */
class AttributeMeasureListFragmentFetchAttributesOrMeasuresClosure2x2(private val fragment: AttributeMeasureListFragment) :
    (Call<List<Measure>>, Throwable) -> Unit {

    override fun invoke(call: Call<List<Measure>>, t: Throwable) {
        if (!fragment.isAdded) return // answered after its screen went (re-created on a rotation)
        fragment.binding.progressBar.cancelAnimation()
        fragment.binding.progressBar.visibility = View.GONE
        AttributeMeasureListFragment.showLoadError(fragment, "measures")
    }
}
