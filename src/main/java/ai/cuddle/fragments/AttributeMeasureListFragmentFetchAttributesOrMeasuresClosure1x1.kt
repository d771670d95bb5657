/*
 * Handles the reply to the attributes request of an AttributeMeasureListFragment. It ignores a
 * reply that arrives after the fragment is detached, stops and hides the progress bar, then fills
 * the column list with an AttributesListAdapter whose taps go to the fragment's onItemSelected.
 */
package ai.cuddle.fragments

import ai.cuddle.adapters.AttributesListAdapter
import ai.cuddle.models.datadiscovery.Attribute
import android.view.View
import retrofit2.Call
import retrofit2.Response

/** Shows the fetched attributes, or the load error. */
class AttributeMeasureListFragmentFetchAttributesOrMeasuresClosure1x1(private val fragment: AttributeMeasureListFragment) :
    (Call<List<Attribute>>, Response<List<Attribute>>) -> Unit {

    override fun invoke(call: Call<List<Attribute>>, response: Response<List<Attribute>>) {
        if (!fragment.isAdded) return // answered after its screen went (re-created on a rotation)
        val binding = fragment.binding
        binding.progressBar.cancelAnimation()
        binding.progressBar.visibility = View.GONE
        // Only an HTTP 2xx status counts as success; any other, such as 404 or 500, shows the load
        // error.
        if (response.isSuccessful) {
            binding.columnRecyclerView.adapter = AttributesListAdapter(response.body(), fragment.requireContext()) { fragment.onItemSelected?.invoke(it) }
        } else {
            AttributeMeasureListFragment.showLoadError(fragment, "attributes")
        }
    }
}
