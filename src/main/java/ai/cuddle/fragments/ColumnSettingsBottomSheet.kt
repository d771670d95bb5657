/*
 * Shows a bottom sheet of actions for one table column, built from the `settings` object the
 * caller assigns before the view is created. The view setup fills `b` with a list of options. It
 * also puts any saved query into `h`. Each text change in `h` runs `filterColumns`, which rebuilds
 * `matchedColumns` and shows the distinct matches in `e` through `SalesRepsSearchAdapter`. While
 * resumed, the sheet listens on the default EventBus, and a `ColumnSearchClickEvent` switches it
 * from the option list to search mode. The search editor action in the companion saves the query
 * and matches back into `settings`, posts a `TableCommandEvent` and closes the sheet.
 */
package ai.cuddle.fragments

import ai.cuddle.adapters.ColumnSettingsAdapter
import ai.cuddle.custom.DividerDecorator
import ai.cuddle.databinding.FragmentColumnSettingsBinding
import ai.cuddle.databinding.FragmentMeasureinterpretationListDialogItemBinding
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.models.tableSettings.columnSettings.Column
import ai.cuddle.models.tableSettings.columnSettings.ColumnSettings
import ai.cuddle.salespulse.R
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class ColumnSettingsBottomSheet : BottomSheetDialogFragment() {
    /**
     * Assigned in `onCreateView`, so any use before the view exists throws because the property is
     * lateinit.
     */
    lateinit var binding: FragmentColumnSettingsBinding

    /**
     * Set in `onAttach` only when the host context implements `IGlobalCallback`, and cleared in
     * `onDetach`. `ColumnSettingsAdapter` receives it as it is when the view is built, so it can
     * be null there.
     */
    private var callback: IGlobalCallback? = null

    /**
     * Must be non-null before `onViewCreated` runs, and its `search.list` must be non-null before
     * any filtering, because both places use `!!` and throw otherwise.
     */
    var settings: ColumnSettings? = null

    /**
     * Replaced with a fresh list on every `filterColumns` call. A column matching several query
     * words appears once per word, so readers call `distinct()` for display and counting.
     */
    private var matchedColumns: ArrayList<Column> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for `DialogFragment` to apply
        // it.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {


        val viewRoot =  FragmentColumnSettingsBinding.inflate(inflater, container, false)
        binding = viewRoot
        return binding.root
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        // With a null settings or label, Kotlin's `toString()` on null gives the text "null", and
        // the hint becomes "Search null".
        binding.i.text = settings?.column?.label.toString()
        binding.h.hint = "Search " + settings?.column?.label


        binding.b.apply {
            // Options are search, ascending sort, descending sort, one pivot entry when the pivot
            // type matches and reset. That gives five entries for a pivot type of "row" and four
            // when the type is null or unmatched.
            adapter = ColumnSettingsAdapter(
                arrayListOf<Pair<String, Int>>().apply {
                    add("Search for " + settings?.column?.label to R.drawable.ic_search_grey)
                    add(
                        this@ColumnSettingsBottomSheet.resources.getString(R.string.TABLE_COLUMN_OPTION_SORT_OPTION_ASCN_TITLE) to R.drawable.ic_table_colum_drawable_sortup
                    )
                    add(
                        this@ColumnSettingsBottomSheet.resources.getString(R.string.TABLE_COLUMN_OPTION_SORT_OPTION_DESCN_TITLE) to R.drawable.ic_table_column_drawable_sortdown
                    )
                    // The comparison ignores case. A null type matches neither branch, so no pivot
                    // option is added.
                    when {
                        settings?.pivot?.type.equals(
                            "ROW", ignoreCase = true
                        ) -> add(
                            this@ColumnSettingsBottomSheet.resources.getString(R.string.TABLE_COLUMN_OPTION_ROW_TO_COL_OPTION_TITLE) to R.drawable.ic_table_column_drawable_pivot
                        )
                        settings?.pivot?.type.equals(
                            "COLUMN", ignoreCase = true
                        ) -> add(this@ColumnSettingsBottomSheet.resources.getString(R.string.TABLE_COLUMN_OPTION_COL_TO_ROW_OPTION_TITLE) to R.drawable.ic_table_column_drawable_pivot)
                    }
                    add(this@ColumnSettingsBottomSheet.resources.getString(R.string.RESET_TO_DEFAULT_CTA) to R.drawable.bookmark_trash)
                }, settings!!, callback, this@ColumnSettingsBottomSheet
            )
            addItemDecoration(
                DividerDecorator(
                    this@ColumnSettingsBottomSheet.context
                )
            )
        }

        // This runs before the `TextWatcher` is attached, so the restored query does not trigger
        // `filterColumns` or the styling of `d`.
        if (!settings?.search?.text.isNullOrEmpty()) {
            binding.h.setText(settings?.search?.text)

        }


        binding.c.setOnClickListener { dismiss() }

        binding.h.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit, including deletions, so the match count and list in `e`
            // always follow the current text.
            override fun afterTextChanged(s: Editable) {

                filterColumns(s.toString())
                // `filterColumns` has just made `g` visible. An empty query hides it again, while
                // a non-empty one leaves it shown and restyles `d`.
                if (s.toString().isEmpty()) {
                    binding.g.visibility = View.INVISIBLE
                } else {
                    binding.d.setBackgroundDrawable(
                        context?.resources?.getDrawable(R.drawable.timezone_save_button_enable_background)
                    )
                    binding.d.setTextColor(Color.parseColor("#ffffff"))
                    binding.d.gravity = Gravity.CENTER

                }
            }

        })


    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IGlobalCallback) {
            callback = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onResume() {
        super.onResume()
        // The guard avoids registering twice across resumes. `onStop` unregisters, so events are
        // received only between resume and stop.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }


    /**
     * EventBus delivers this on the main thread, which the view changes below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchClicked(alternateVisEvent: ColumnSearchClickEvent) {
        binding.h.isFocusableInTouchMode = true
        binding.h.requestFocus()

        binding.j.text = resources.getString(R.string.GENERAL_SEARCH_CTA)

        val imm: InputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.h, InputMethodManager.SHOW_IMPLICIT)


        // Hides the option list in `b` and shows `f` in its place. Nothing shown here switches
        // them back before the sheet closes.
        binding.b.visibility = View.GONE
        binding.f.visibility = View.VISIBLE
        // On the search action, stores the query and its matches and posts them, then closes the sheet
        binding.h.setOnEditorActionListener { v, actionId, event -> onSearchEditorAction(this, v, actionId, event) }
        binding.e.addItemDecoration(DividerDecorator(context))
        binding.c.visibility = View.VISIBLE
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back-press cancelling is turned off first, then touching outside is enabled on the
        // dialog. The later call applies on top of the first.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);

    }

    // Collects the columns whose label contains any whitespace-separated word of the query
    private fun filterColumns(query: String) {
        // For query "net sales" with columns "Net Sales" and "Gross Sales", the words are "net"
        // and "sales". The list becomes [Net Sales, Net Sales, Gross Sales], which is three raw
        // entries and two distinct. An empty query splits to one empty word, and it matches every
        // column whose label is non-null.
        matchedColumns = ArrayList<Column>()
        query.split("\\s+".toRegex()).forEach { children ->
            (settings?.search?.list!!).forEach { columns ->

                if (columns.label?.lowercase(Locale.getDefault())?.contains(children.lowercase()) == true) {
                    matchedColumns.add(columns)

                }

            }
        }
        binding.g.visibility = View.VISIBLE
        // The count shown is the distinct size. The spacing choice tests the raw size, which is 1
        // only when a single word matched a single column.
        if (matchedColumns.size == 1) {
            binding.g.text =
                matchedColumns.distinct().size.toString() + "   " + resources.getString(R.string.TABLE_COLUMN_SEARCH_MATCHED_RESULT_COUNT)
        } else {
            binding.g.text =
                matchedColumns.distinct().size.toString() + "  " + resources.getString(R.string.TABLE_COLUMN_SEARCH_MATCHED_RESULT_COUNT)
        }
        // An empty query puts the full search list in the adapter but hides `e`.
        if (query.isNotEmpty()) {
            binding.e.adapter = SalesRepsSearchAdapter(
                matchedColumns.distinct()
            )
            binding.e.visibility = View.VISIBLE

        } else {
            binding.e.adapter = SalesRepsSearchAdapter(
                settings?.search?.list
            )
            binding.e.visibility = View.GONE

        }


    }


    inner class ViewHolder(binding: FragmentMeasureinterpretationListDialogItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val label: TextView = binding.text

        init {

            label.setOnClickListener {
            }
        }
    }

    inner class SalesRepsSearchAdapter(
        val columns: List<Column>?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        /**
         * A null list shows no rows.
         */
        override fun getItemCount(): Int = columns?.size ?: 0

        /**
         * The cast holds because `onCreateViewHolder` only creates this class's `ViewHolder`.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ViewHolder).let { it.label.text = columns?.get(position)?.label }

        }


        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            return ViewHolder(
                FragmentMeasureinterpretationListDialogItemBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )
        }

    }


    companion object {
        // The search action of onSearchClicked's editor listener, for EditorActionListener
        fun onSearchEditorAction(sheet: ColumnSettingsBottomSheet, v: TextView?, actionId: Int, event: KeyEvent?): Boolean = with(sheet) {
            // `with(sheet)` resolves `binding`, `settings` and the private `filterColumns` against
            // the given sheet. Only the IME search action does anything here.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!binding.h.text.isBlank()) {
                    // Filters again so `matchedColumns` reflects the final text before it is
                    // stored.
                    filterColumns(binding.h.text.toString())
                    settings?.search?.text = binding.h.text.toString()
                    // Replaces the searchable list with the matches, duplicates included, so later
                    // filtering on this settings object looks only within them.
                    settings?.search?.list = matchedColumns


                    if (settings != null) {
                        EventBus.getDefault().post(TableCommandEvent(0, settings!!))
                    }
                } else {
                    // A blank query resets `e` to the stored list and hides it, without changing
                    // the settings or posting anything.
                    binding.e.adapter = SalesRepsSearchAdapter(
                        settings?.search?.list
                    )
                    binding.e.visibility = View.GONE

                }
                // Closes the sheet after a search action, whether or not the query was blank.
                dismiss()
            }


            // Returns true for every action, so the editor treats all of them as handled.
            true
        }
    }


}
