/*
 * Shows a list of AnalysisResponse items in a vertical RecyclerView through DriversAdapter. The
 * caller must set analyisResponseList before the view is built. The list is saved to the
 * instance-state bundle and read back in onCreate, so a recreated fragment can build the adapter
 * again.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.adapters.DriversAdapter
import ai.cuddle.databinding.FragmentDriverListBinding
import ai.cuddle.models.AnalysisResponse
import ai.cuddle.salespulse.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

class DriverListFragment : Fragment() {

    private lateinit var binding: FragmentDriverListBinding
    /**
     * Reading this before it is assigned or restored throws UninitializedPropertyAccessException.
     */
    lateinit var analyisResponseList: List<AnalysisResponse>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores only when a saved bundle exists; the cast is unchecked because the bundle
        // returns a plain Serializable.
        @Suppress("UNCHECKED_CAST")
        savedInstanceState?.let { analyisResponseList = it.getSerializable("analyisResponseList") as List<AnalysisResponse> }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList because putSerializable needs a Serializable, which the List
        // interface does not promise.
        outState.putSerializable("analyisResponseList", ArrayList(analyisResponseList))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, since the fragment manager attaches the returned root
        // itself.
        binding = FragmentDriverListBinding.bind(
            inflater.inflate(R.layout.fragment_driver_list, container, false)
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets the application context, not this fragment's context.
        val adapter = DriversAdapter(
            AskApplication.getAppContext(), analyisResponseList
        )

        binding.driversList.also {
            it.layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false
            )
            it.adapter = adapter
        }

        adapter.notifyDataSetChanged()
    }

    companion object
}
