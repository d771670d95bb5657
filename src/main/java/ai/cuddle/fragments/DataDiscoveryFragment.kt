/*
 * Shows a data-discovery screen whose view comes from an inflated layout binding, and wires up a
 * vertical chip list once the host activity exists. After the view is built, onActivityCreated
 * gives the chip list its layout manager, takes the host activity as the callback target and seeds
 * the chip list with a selected "all transactions" entry.
 */
package ai.cuddle.fragments

import ai.cuddle.AbstractMainActivity
import ai.cuddle.databinding.FragmentDataDiscoveryBinding
import ai.cuddle.fragments.callbacks.IDataDiscoveryCallbacks
import ai.cuddle.salespulse.R
import ai.cuddle.views.DataDiscoverView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

class DataDiscoveryFragment : Fragment(), DataDiscoverView {
    lateinit var binding: FragmentDataDiscoveryBinding
    lateinit var callbacks: IDataDiscoveryCallbacks
    private var alltransactionsList: MutableList<FilterChipItem> = mutableListOf()

    companion object {}
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with attachToRoot false, because the fragment manager adds the
        // returned root to the container itself.
        binding = FragmentDataDiscoveryBinding.bind(inflater.inflate(R.layout.fragment_data_discovery,container,false))
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.dataDiscoveryChips.layoutManager = LinearLayoutManager(context)
        // The host must be an AbstractMainActivity, or the cast throws ClassCastException.
        callbacks = activity as AbstractMainActivity
        putTransactionsTypes(alltransactionsList)
    }

    /**
     * Each call appends one more entry and nothing clears the list first, so running it again on
     * the same instance adds a duplicate "all transactions" chip.
     */
    private fun putTransactionsTypes(alltransactionsList: MutableList<FilterChipItem>) {
        alltransactionsList.add(
            FilterChipItem(
                getString(R.string.data_discovery_all_transactions),
                getString(R.string.data_discovery_all_transactions).uppercase(),
                isSelected = true
            )
        )
    }
}
