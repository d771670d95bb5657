/*
 * Shows a vertical list of either attributes or measures for one transaction, loaded from the ask
 * service, and reports the selected name back to its creator. createFragment sets callType,
 * transactionName and the selection callback. callType and transactionName are saved to instance
 * state and read back in onCreate. After the view is created, onViewCreated sets up the list and
 * calls fetchAttributesOrMeasures, which starts the progress animation and enqueues the request
 * that matches callType. Responses and failures go to handler objects that receive this fragment,
 * and showLoadError offers a retry snackbar.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.CallBackWrapper
import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.databinding.FragmentColumnListBinding
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar

class AttributeMeasureListFragment : Fragment() {

    lateinit var binding: FragmentColumnListBinding
    /**
     * Lambda with a receiver: inside it, `this` is the selected name. It stays null until
     * createFragment assigns it.
     */
    var onItemSelected: (String.() -> Unit)? = null
    private val askService = Utility.createRetrofit().create(IAskService::class.java)

    lateinit var callType: String
    lateinit var transactionName: String

    companion object {

        /**
         * The returned lambda puts the selected name in the first or second callback slot based on
         * columnType. For example, with "attributeList" and "Region" it calls callback("Region",
         * null, dialog); any other type gives callback(null, "Region", dialog). The dialog is the
         * parent fragment, looked up when an item is selected and null if that parent is not a
         * DialogFragment.
         */
        @JvmStatic
        fun createFragment(columnType: String, transactionName: String, callback: (String?, String?, DialogFragment?) -> Unit): AttributeMeasureListFragment {
            val fragment = AttributeMeasureListFragment()
            fragment.callType = columnType
            fragment.transactionName = transactionName
            fragment.onItemSelected = {
                val dialog = fragment.parentFragment as? DialogFragment
                if (columnType == "attributeList") callback(this, null, dialog) else callback(null, this, dialog)
            }
            return fragment
        }

        /**
         * Shows an indefinite snackbar on the activity's container view. Its bottom margin is set
         * to the bottom navigation's height so it sits above that bar, and the other margins are
         * kept. RETRY clicks go through a ViewClickDispatcher built on the fragment.
         */
        @JvmStatic
        fun showLoadError(fragment: AttributeMeasureListFragment, columnType: String) {
            val editText = fragment.activity?.findViewById<View>(R.id.container)
            val snackbar = Snackbar.make(
                    editText!!,
                    "Failed to load $columnType",
                    Snackbar.LENGTH_INDEFINITE
            )
            val snackbarLayoutParams = snackbar.view.layoutParams as CoordinatorLayout.LayoutParams
            val marginWithoutBottomNav = snackbarLayoutParams.leftMargin

            val marginWithBottomNav = fragment.activity?.findViewById<BottomNavigationView>(R.id.navigation)?.height

            snackbarLayoutParams.setMargins(
                    marginWithoutBottomNav, snackbarLayoutParams.topMargin,
                    snackbarLayoutParams.rightMargin, marginWithBottomNav !!
            )
            snackbar.view.layoutParams = snackbarLayoutParams
            snackbar.setAction("RETRY", ViewClickDispatcher(fragment))
            snackbar.setActionTextColor(
                    ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.snackbar_action_text_color
                    )
            )
            snackbar.show()
        }
    }

    /**
     * The progress bar is shown before either request starts. If callType is neither
     * "attributeList" nor "measureList", nothing is enqueued.
     */
    fun fetchAttributesOrMeasures() {
        binding.progressBar.visibility = View.VISIBLE
        binding.progressBar.playAnimation()

        if (callType == "attributeList") {
            // Each request sends the transaction name together with the user id read from the
            // application context.
            askService.getAttributeList(transactionName, Utility.getUserId(AskApplication.getAppContext())).enqueue(CallBackWrapper<List<ai.cuddle.models.datadiscovery.Attribute>>().apply {
                onResponse = AttributeMeasureListFragmentFetchAttributesOrMeasuresClosure1x1(this@AttributeMeasureListFragment)
                onFailure = AttributeMeasureListFragmentFetchAttributesOrMeasuresClosure1x2(this@AttributeMeasureListFragment)
            })
        } else if(callType == "measureList") {
            askService.getMeasureList(transactionName, Utility.getUserId(AskApplication.getAppContext())).enqueue(CallBackWrapper<List<ai.cuddle.models.datadiscovery.Measure>>().apply {
                onResponse = AttributeMeasureListFragmentFetchAttributesOrMeasuresClosure2x1(this@AttributeMeasureListFragment)
                onFailure = AttributeMeasureListFragmentFetchAttributesOrMeasuresClosure2x2(this@AttributeMeasureListFragment)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only when the fragment is recreated. Missing keys fall back to "", so both
        // lateinit fields are still set.
        savedInstanceState?.let {
            callType = it.getString("callType", "")
            transactionName = it.getString("transactionName", "")
        }
    }

    /**
     * These keys must match the ones read back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("callType", callType)
        outState.putString("transactionName", transactionName)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_column_list, container, false)
        // binding must be assigned here, before onViewCreated and the fetch use it.
        binding = FragmentColumnListBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.columnRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@AttributeMeasureListFragment.context, RecyclerView.VERTICAL, false)
        }

        // The fetch runs every time the view is created, so the list reloads whenever the view is
        // rebuilt.
        fetchAttributesOrMeasures()
    }
}
