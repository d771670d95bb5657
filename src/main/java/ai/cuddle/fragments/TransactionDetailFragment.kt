/*
 * A bottom sheet that works in one of two modes, chosen in onViewCreated by whether columnMap was
 * set beforehand. With a map, it shows a tab strip and pager with one AttributeMeasureListFragment
 * page per map key, and forwards each add-column event to the host's callbacks. Without one, it
 * wires up a search field and observes the activity-scoped MainViewModel. Results are pushed in
 * through updateSearchResults, which fills the summary texts and rebuilds the expandable
 * SearchViewAdapter. The callbacks come from the host in onAttach, and the view binding exists
 * only between onCreateView and onDestroyView.
 */
package ai.cuddle.fragments

import ai.cuddle.EditorActionListener
import ai.cuddle.activities.LoginLiveDataObserver
import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.custom.CustomDataOnCuddleSearchResult
import ai.cuddle.custom.VoiceDialog
import ai.cuddle.data.viewmodels.MainViewModel
import ai.cuddle.databinding.DataOnCuddleSearchItemBinding
import ai.cuddle.databinding.FragmentTransactionDetailBinding
import ai.cuddle.models.datadiscovery.DataOnCuddleSearchItem
import ai.cuddle.models.datadiscovery.Transaction
import ai.cuddle.salespulse.R
import ai.cuddle.utils.getRotateDrawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TransactionDetailFragment: BottomSheetDialogFragment() {

    /**
     * Set by the caller before the view is created; when it is non-null the sheet uses tab mode.
     * Each key becomes a tab title, and its value is handed to that tab's page.
     */
    var columnMap : Map<String, String>? = null
    /**
     * Dereferenced with !! whenever a tab page is built, so it must be set whenever columnMap is.
     */
    var transactionName : String? = null
    var headerText : String? = null
    /**
     * Searched by name to find the display label for each search-result row.
     */
    var transactions : List<Transaction>? = null
    /**
     * Non-null only between onCreateView and onDestroyView; the many binding!! uses throw if they
     * run outside that window.
     */
    var binding : FragmentTransactionDetailBinding? = null
    var viewModel: MainViewModel? = null
    /**
     * The collapsed-row arrow, which is nav_arrow_up turned 180 degrees. It is built in
     * onViewCreated and stays null until then.
     */
    var rotatedIcon : Drawable? = null
    var callbacks: VoiceDialog.IVoiceDialogCallbacks? = null

    companion object

    class SearchViewHolder(val binding: DataOnCuddleSearchItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Shows one row per key of items, in the map's iteration order. Each row lists that entry's
     * attributes and measures and can be expanded or collapsed.
     */
    inner class SearchViewAdapter(val items: Map<String, DataOnCuddleSearchItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var keys : List<String>
        // positions whose result panel is expanded
        var indices = mutableListOf<Int>()
        /**
         * Every row starts expanded: with three keys, indices begins as [0, 1, 2].
         */
        init {
            keys = items.map { it.key }.toList()
            keys.forEachIndexed { index, _ ->
                indices.add(index)
            }
        }

        override fun getItemCount() = keys.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val item = holder as SearchViewHolder
            val searchItem = items[keys[position]]
            val attributeCount = searchItem?.attributeList?.size ?: 0
            val measureCount = searchItem?.measureList?.size ?: 0
            // The row title gets a count suffix only when the count is positive. For example, 2
            // attributes and 1 measure give "Name (3)", while an entry with none shows the bare
            // name.
            val count = attributeCount + measureCount
            item.binding.transactionName.text = transactions?.find {
                it.name == keys[position]
            }?.displayName.let {
                if(count <= 0) it else "$it ($count)"
            }

            if(searchItem?.attributeList.isNullOrEmpty()) {
                item.binding.attribute.visibility = View.GONE
                item.binding.attributeList.visibility = View.GONE
            } else {
                item.binding.attribute.visibility = View.VISIBLE
                item.binding.attributeList.visibility = View.VISIBLE

                // Holders are recycled, so old child views are removed first; without this,
                // results from an earlier binding would pile up in the list.
                item.binding.attributeList.removeAllViews()
                searchItem?.attributeList?.forEach { attribute->
                    CustomDataOnCuddleSearchResult(item.binding.attributeList.context).apply {
                        title = attribute.displayName
                        // The subtitle is the description, then "; ", then the synonyms joined by
                        // commas. For example, "Net sales" with [rev, income] gives "Net sales;
                        // rev,income", and no description gives just "rev,income".
                        var subTitle = attribute.description?.let { "$it" } ?: ""
                        attribute.synonyms?.let { syns->
                            subTitle = "$subTitle${if (subTitle.isNotEmpty()) "; " else ""}${syns.joinToString(",")}"
                        }
                        this.subTitle = subTitle
                        // Tapping any single result closes the whole sheet.
                        setOnClickListener {
                            dismiss()
                        }
                    }.let {
                        item.binding.attributeList.addView(it, LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT))
                    }
                }
            }

            if(searchItem?.measureList.isNullOrEmpty()) {
                item.binding.measures.visibility = View.GONE
                item.binding.measureList.visibility = View.GONE
            } else {
                item.binding.measures.visibility = View.VISIBLE
                item.binding.measureList.visibility = View.VISIBLE

                // Built the same way as the attribute list above, but from measureList into the
                // measures section.
                item.binding.measureList.removeAllViews()
                searchItem?.measureList?.forEach { measure->
                    CustomDataOnCuddleSearchResult(item.binding.measureList.context).apply {
                        title = measure.displayName
                        var subTitle = measure.description?.let { "$it" } ?: ""
                        measure.synonyms?.let { syns->
                            subTitle = "$subTitle${if (subTitle.isNotEmpty()) "; " else ""}${syns.joinToString(",")}"
                        }
                        this.subTitle = subTitle
                        setOnClickListener {
                            dismiss()
                        }
                    }.let {
                        item.binding.measureList.addView(it, LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT))
                    }
                }
            }

            // The expanded state comes only from indices. An expanded row shows the upward arrow
            // and its result panel, and a collapsed row shows rotatedIcon and hides the panel.
            if(indices.contains(position)) {
                item.binding.transactionName.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    ContextCompat.getDrawable(context!!, R.drawable.nav_arrow_up),  null)
                item.binding.resultPanel.visibility = View.VISIBLE
            }
            else {
                item.binding.transactionName.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    rotatedIcon,  null)
                item.binding.resultPanel.visibility = View.GONE
            }
            // The click toggles the position captured at bind time. On a MutableList<Int>, remove
            // takes the element value rather than an index, so it deletes that position number.
            // notifyItemChanged then rebinds just this row.
            item.binding.transactionName.setOnClickListener {
                if(indices.contains(position))
                    indices.remove(position)
                else
                    indices.add(position)
                this.notifyItemChanged(position)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ) = SearchViewHolder(DataOnCuddleSearchItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false))

        /**
         * Hands off to the base class, which calls the two-argument onBindViewHolder. Payloads are
         * therefore ignored and the row is always fully rebound.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            super.onBindViewHolder(holder as SearchViewHolder, position, payloads)
        }
    }

    /**
     * Supplies one page per column name, and the same names serve as the tab labels.
     */
    inner class ColumnMetaPagerAdapter(fm: FragmentManager, val columnNames : List<String>) :
        FragmentStatePagerAdapter(fm){

        override fun getCount() = columnNames.size

        override fun getPageTitle(position: Int): CharSequence {
            return columnNames[position]  // Set tab titles based on position
        }

        /**
         * Builds the page from this column's columnMap entry and from transactionName, and both
         * must be non-null. An add-column event reaches the host only while callbacks is still
         * set.
         */
        override fun getItem(position: Int): Fragment {
            return AttributeMeasureListFragment.createFragment(
                columnMap!![columnNames[position]]!!, transactionName!!) { attribute, measure, dialog ->
                this@TransactionDetailFragment?.let {
                    it.callbacks?.let { cb->
                        cb.onAddColumn(attribute, measure, dialog)
                    }
                }
            }
        }

    }

    /**
     * Needs a live binding. Non-empty results show the total count plus the explore subtitle. For
     * example, {A: 2 attributes + 1 measure, B: 4 measures} gives 7. Empty results show a
     * no-result message if the field has text, and otherwise hide the summary.
     */
    fun updateSearchResults(searchResults : Map<String, DataOnCuddleSearchItem>) {
        if (searchResults.isNotEmpty()) {
            binding!!.apply {
                searchSummary.visibility = View.VISIBLE
                searchCountMsg.visibility = View.VISIBLE
                exploreMsg.visibility = View.VISIBLE

                searchCountMsg.text = getString(R.string.ASK_SCREEN_ON_BOARDING_SEARCH_DATA_FOUND_RESULT,
                    searchResults?.map { item->
                        var count = 0
                        count += item.value.attributeList?.size ?: 0
                        count += item.value.measureList?.size ?: 0
                        count
                    }?.sum())
                exploreMsg.text = getString(R.string.ASK_SCREEN_ON_BOARDING_SEARCH_DATA_FOUND_RESULT_SUBTITLE)
            }
        } else {
            val txt = binding!!.dataOnCuddleSearch.text
            if(txt.isNotEmpty()) {
                binding!!.apply {
                    searchSummary.visibility = View.VISIBLE
                    searchCountMsg.visibility = View.GONE
                    exploreMsg.visibility = View.VISIBLE

                    exploreMsg.text = getString(
                        R.string.ASK_SCREEN_ON_BOARDING_SEARCH_DATA_NO_RESULT)
                }
            }
            else {
                binding!!.apply {
                    searchSummary.visibility = View.GONE
                }
            }

        }
        // A new adapter is created on every call, so all rows go back to expanded and any earlier
        // collapse choices are lost.
        binding!!.dataSearchView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = SearchViewAdapter(searchResults)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Callbacks are taken only from a host context that implements the interface; otherwise
        // they stay null and add-column events are dropped.
        if( context is VoiceDialog.IVoiceDialogCallbacks)
            callbacks = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The show listener is registered before the layout is inflated. When no dialog exists,
        // the call is skipped.
        dialog?.setOnShowListener(TransactionDetailShowListener(this))
        // Inflated without a parent, and the view is then bound separately.
        val view = inflater.inflate(R.layout.fragment_transaction_detail, null, false)
        binding = FragmentTransactionDetailBinding.bind(view)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Clears the shared search results so that the next time the sheet opens, it does not
        // start from the previous results.
        viewModel?.mutableSearchResults?.value = emptyMap()
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped here so the fragment does not keep a reference to the host after it detaches.
        callbacks = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be ready before any search row is bound; otherwise collapsed rows would show no
        // arrow.
        rotatedIcon = ContextCompat.getDrawable(
            requireContext(), R.drawable.nav_arrow_up)?.getRotateDrawable(180.0f)

        // Scoped to the activity, so the same MainViewModel is shared with the host and with
        // anything else using that activity.
        viewModel = activity?.let { ViewModelProvider(it).get(MainViewModel::class.java) }

        // A non-null columnMap selects tab mode; otherwise the run block sets up search mode.
        columnMap?.let {
            binding!!.apply {
                transactionName.text = headerText
                attrMeasureView.visibility = View.VISIBLE
                searchView.visibility = View.GONE

                tabLayout.setupWithViewPager(pager)
                // The order of the tabs follows the iteration order of the map's keys.
                val columnNames = ArrayList(columnMap?.keys)
                val columnTabAdapter = ColumnMetaPagerAdapter(childFragmentManager,
                    columnNames)
                pager.adapter = columnTabAdapter
            }
        } ?: run {
            binding!!.apply {
                attrMeasureView.visibility = View.GONE
                searchView.visibility = View.VISIBLE

                // Editor actions and cancel clicks go to helper objects that are given this
                // fragment.
                dataOnCuddleSearch.setOnEditorActionListener(
                    EditorActionListener(this@TransactionDetailFragment))
                cancelSearch.setOnClickListener(ViewClickDispatcher(this@TransactionDetailFragment))
                dataOnCuddleSearch.addTextChangedListener(object: TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // The cancel button appears only while the search field holds text.
                        binding!!.cancelSearch.visibility = if(binding!!.dataOnCuddleSearch.text.isEmpty()) View.GONE else View.VISIBLE
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                })
            }
            // Tied to viewLifecycleOwner so that observation stops at onDestroyView, and it is
            // registered only in search mode.
            viewModel?.searchResults?.observe(viewLifecycleOwner, LoginLiveDataObserver(this))
        }
    }

}
