/*
 * Shows a full-screen dialog listing a main-metric explore entry and business-object entries, each
 * built as a CuratedAnalysisBOListItemView inside boListPanel, which the user can narrow with a
 * text search. The companion create sets the query, list, source and callbacks on a new instance
 * before it is shown. onCreateView binds the layout, and onViewCreated wires the close,
 * search-button and keyboard listeners and then draws the default list. Each search clears the
 * panel and either redraws the default list for empty text or calls filterSearch. The main entry
 * runs mainExploreCallback and then dismisses, while business-object entries hand
 * boCuratedAnalysisCallback to their item view.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.custom.curatedanalysis.CuratedAnalysisBOListItemView
import ai.cuddle.databinding.CuratedAnalysisBoSelectionDialogFragmentBinding
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query
import ai.cuddle.salespulse.R
import ai.cuddle.utils.AnswerInterpretationUtils

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

class CuratedAnalysisBOSelectionDialog: DialogFragment() {

    /**
     * Set in onCreateView and read with !! everywhere, so anything that touches the panel must run
     * only after the view exists.
     */
    var binding: CuratedAnalysisBoSelectionDialogFragmentBinding? = null
    /**
     * A single params object, full width and wrap-content height, is shared by every item view
     * that is added.
     */
    private val layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )

    private lateinit var query: Query // main metric description to correspond to the answer
    private var showExploreSection = false
    var exploreEnabled = false // whether the main explore item is enabled
    lateinit var mainExploreCallback: () -> Unit
    lateinit var boCuratedAnalysisCallback: (Attribute) -> Unit
    lateinit var boList: List<Attribute>
    private lateinit var source: String

    companion object {
        /**
         * These values live only in fields, not in fragment arguments, so an instance the system
         * re-creates lacks them; onViewCreated handles that case. exploreEnabled defaults to true
         * here, unlike the field's false.
         */
        fun create(
            query: Query,
            boList: List<Attribute>,
            source: String,
            mainExploreCallback: () -> Unit,
            boCuratedAnalysisCallback: (Attribute) -> Unit,
            exploreEnabled: Boolean = true
        ): CuratedAnalysisBOSelectionDialog {
            return CuratedAnalysisBOSelectionDialog().apply {
                this.query = query
                this.boList = boList
                this.source = source
                this.exploreEnabled = exploreEnabled
                this.mainExploreCallback = mainExploreCallback
                this.boCuratedAnalysisCallback = boCuratedAnalysisCallback
            }
        }
    }

    /**
     * item is a String description, the whole List<Attribute> or a single Attribute, and the item
     * view decides how to show it. The view is appended to the panel's end, so the order of calls
     * sets the display order. It falls back to the application context when the fragment has none.
     */
    private fun addCuratedAnalysisItems(
        title: String,
        item: Any,
        itemEnabled: Boolean = true,
        callback: () -> Unit,
        boCallback: (Attribute) -> Unit = {}
    ) {
        val context = context ?: AskApplication.getAppContext()
        val view = CuratedAnalysisBOListItemView(context).apply {
            this.itemEnabled = itemEnabled
            this@apply.title = title
            this@apply.item = item
            this.callback = callback
            this.boCallback = boCallback
            this.source = this@CuratedAnalysisBOSelectionDialog.source
            layoutParams = this@CuratedAnalysisBOSelectionDialog.layoutParams
        }
        binding!!.boListPanel.addView(view)
    }

    /**
     * Only appends views and does not clear the panel; EditorActionListener clears it first. For
     * example, with filter "reg", an attribute whose business objects are labelled "Region" and
     * "Product" is added as a copy holding only "Region".
     */
    fun filterSearch(filterString: String) {
        // main explore item
        val mainDescription = AnswerInterpretationUtils.describeQuery(query)

        // bo explore items
        val boFilteredList: MutableList<Attribute> = mutableListOf()

        // get filtered bo list
        boList.forEach {
            // The match is case-insensitive, and labels that are null, or attributes with no
            // business objects, never match.
            val filteredFilters = it.businessObjects?.filter {
                (it.label?.lowercase()?.contains(filterString.lowercase()) == true)
            } ?: listOf()
            if(filteredFilters.isNotEmpty()) {
                // add a copy of the attribute holding only the matching business objects to boFilteredList
                filteredFilters.forEach { filters ->
                    filters.filterValue = filters.label
                }

                val copyOfAttribute = it.copy(businessObjects = filteredFilters)
                copyOfAttribute.businessObjects = filteredFilters
                boFilteredList.add(copyOfAttribute)
            }
        }

        // add main metric view
        if(mainDescription.lowercase().contains(filterString.lowercase())) {
            addCuratedAnalysisItems(
                title = getString(R.string.CURATED_META_DEFAULT_EXPLORE_SECTION_TITLE),
                item = mainDescription,
                itemEnabled = exploreEnabled,
                callback = {
                    mainExploreCallback.invoke()
                    dismiss()
                }
            )
        }

        // add bo views
        boFilteredList.forEach {
            addCuratedAnalysisItems(
                title = getString(R.string.CURATED_META_EXPLORE_ENTITIES_IN_SECTION_TITLE, it.label),
                item = it,
                callback = {
                    dismiss()
                },
                boCallback = boCuratedAnalysisCallback
            )
        }
    }

    /**
     * Clears the panel, then adds the main entry, one entry holding the whole boList, and one
     * entry per attribute, so three attributes give five entries.
     */
    private fun loadDefaultView() {
        binding!!.boListPanel.removeAllViews()

        // main explore item
        val mainDescription = AnswerInterpretationUtils.describeQuery(query)


        // add main metric view
        addCuratedAnalysisItems(
            title = getString(R.string.CURATED_META_DEFAULT_EXPLORE_SECTION_TITLE),
            item = mainDescription,
            itemEnabled = exploreEnabled,
            callback = {
                mainExploreCallback.invoke()
                dismiss()
            }
        )

        // add clickable attribute item
        addCuratedAnalysisItems(
            title = getString(R.string.CURATED_META_EXPLORE_ATTRIBUTE_SECTION_TITLE),
            item = boList,
            callback = {
                dismiss()
            },
            boCallback = boCuratedAnalysisCallback
        )

        // add bo views
        boList.forEach {
            addCuratedAnalysisItems(
                title = getString(R.string.CURATED_META_EXPLORE_ENTITIES_IN_SECTION_TITLE, it.label),
                item = it,
                callback = {
                    dismiss()
                },
                boCallback = boCuratedAnalysisCallback
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton
        dialog?.setCancelable(true)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the root layout's own layout params are not applied from a
        // container.
        val viewGroup = inflater.inflate(R.layout.curated_analysis_bo_selection_dialog_fragment, null, false)
        binding = CuratedAnalysisBoSelectionDialogFragmentBinding.bind(viewGroup)
        return viewGroup
    }

    /**
     * Runs once the dialog window exists and stretches it to fill the screen in both directions.
     */
    override fun onStart() {
        super.onStart()
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.setLayout(width, height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::query.isInitialized) { dismiss(); return } // re-created by the system without its query and callbacks
        binding!!.closeDialogImg.setOnClickListener(DialogClickListener(this, 0))
        binding!!.searchCuratedAnalysisBO.setOnClickListener(DialogClickListener(this, 1))
        binding!!.searchText.setOnEditorActionListener(EditorActionListener(this))
        loadDefaultView()
    }

    /**
     * what picks the action: 0 closes the dialog, 1 starts a search, and any other value does
     * nothing.
     */
    private class DialogClickListener(val dialog: CuratedAnalysisBOSelectionDialog, private val what: Int):
        View.OnClickListener {

        override fun onClick(v: View) {
            when(what) {
                0 -> dialog.dismiss()
                // run the search as if it was submitted from the keyboard
                1 -> dialog.binding!!.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
                else -> return
            }
        }
    }

    private class EditorActionListener(val dialog: CuratedAnalysisBOSelectionDialog): TextView.OnEditorActionListener {

        /**
         * The action id is ignored, so any editor action runs the search. Returning true marks the
         * action as handled. Null or empty text restores the default list.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            val inputText = dialog.binding!!.searchText.text
            dialog.binding!!.boListPanel.removeAllViews()

            if(inputText.isNullOrEmpty()) {
                // load default view
                dialog.loadDefaultView()
            } else {
                // search and load the views
                dialog.filterSearch(filterString = inputText.toString())
            }

            return true
        }
    }
}
