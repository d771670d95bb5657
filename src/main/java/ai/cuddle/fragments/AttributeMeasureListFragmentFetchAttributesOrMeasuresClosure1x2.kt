package ai.cuddle.fragments

import ai.cuddle.models.datadiscovery.Attribute
import android.view.View
import retrofit2.Call

/** The attributes request failed: hides the loader and offers a retry. */
class AttributeMeasureListFragmentFetchAttributesOrMeasuresClosure1x2(private val fragment: AttributeMeasureListFragment) :
    (Call<List<Attribute>>, Throwable) -> Unit {

    override fun invoke(call: Call<List<Attribute>>, t: Throwable) {
        if (!fragment.isAdded) return // answered after its screen went (re-created on a rotation)
        fragment.binding.progressBar.cancelAnimation()
        fragment.binding.progressBar.visibility = View.GONE
        AttributeMeasureListFragment.showLoadError(fragment, "attributes")
    }
}
