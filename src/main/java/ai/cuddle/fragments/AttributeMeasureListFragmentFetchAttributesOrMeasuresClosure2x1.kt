/*
 * Handles the reply to the measures request of an AttributeMeasureListFragment. It ignores a reply
 * that arrives after the fragment is detached, stops and hides the progress bar, then fills the
 * column list with a MeasureListAdapter whose taps go to the fragment's onItemSelected.
 */
package ai.cuddle.fragments

import ai.cuddle.adapters.MeasureListAdapter
import ai.cuddle.models.datadiscovery.Measure
import android.view.View
import retrofit2.Call
import retrofit2.Response

/** Shows the fetched measures, or the load error. */
class AttributeMeasureListFragmentFetchAttributesOrMeasuresClosure2x1(private val fragment: AttributeMeasureListFragment) :
    (Call<List<Measure>>, Response<List<Measure>>) -> Unit {

    /**
     * A 2xx status fills the list; any other status shows the measures load error.
     */
    override fun invoke(call: Call<List<Measure>>, response: Response<List<Measure>>) {
        if (!fragment.isAdded) return // answered after its screen went (re-created on a rotation)
        val binding = fragment.binding
        binding.progressBar.cancelAnimation()
        binding.progressBar.visibility = View.GONE
        if (response.isSuccessful) {
            binding.columnRecyclerView.adapter = MeasureListAdapter(response.body(), fragment.requireContext()) { fragment.onItemSelected?.invoke(it) }
        } else {
            AttributeMeasureListFragment.showLoadError(fragment, "measures")
        }
    }
}
