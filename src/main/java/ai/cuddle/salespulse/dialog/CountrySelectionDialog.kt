/*
 * Shows a full-screen list of countries read from a string array. When a row is tapped, it hands
 * the choice to DialogClickListener, which picks the environment at the same position in a second
 * array. The view binding is inflated in onCreateView and then used in onActivityCreated, which
 * fills both arrays, shows or hides the header and wires up the list. Rows are built by the inner
 * adapter, and each row holder attaches its own click listener once. Dismissing the dialog in any
 * way also finishes the host activity.
 */
package ai.cuddle.salespulse.dialog

import ai.cuddle.AskApplication
import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.databinding.CountrySelectionItemBinding
import ai.cuddle.databinding.DialogCountrySelectionBinding
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.DialogInterface
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class CountrySelectionDialog : DialogFragment() {

    lateinit var binding:DialogCountrySelectionBinding
    var countries:ArrayList<String>? = null
    var environments:ArrayList<String>? = null

    /**
     * This runs after onCreateView, so binding is already set when it is used here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton

        // countries and environments are read together by index, so entry 2 of country_array is
        // paired with entry 2 of country_env when that row is tapped.
        countries = resources.getStringArray(R.array.country_array).toCollection(ArrayList())
        environments = resources.getStringArray(R.array.country_env).toCollection(ArrayList())

        // The biometric option is offered only when biometric login is enabled and its data is saved
        if (Utility.getBooleanPreference(context, "IS_BIOMETRIC_ENABLED", false) && Utility.getStringPreference(
                context,
                "SAVED_AUTHTYPE_FOR_BIOMETRIC",
                null
            ) != null && Utility.getStringPreference(
                context,
                "SAVED_ENVIRONMENT_FOR_BIOMETRIC",
                null
            ) != null
        ) {
            // The saved environment checked above is written by DialogClickListener each time a
            // country is picked, so the header can appear only after a first selection has been
            // made.
            binding.headerLayout.visibility = View.VISIBLE
            binding.countryTitle.setOnClickListener(
                ViewClickDispatcher(
                    this
                )
            )
        } else {
            binding.headerLayout.visibility = View.GONE
        }

        binding.countryList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.countryList.adapter = CountryAdapter()
        val dividerItemDecoration = DividerItemDecoration(context,
            RecyclerView.VERTICAL)
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(context ?: AskApplication.appContext, R.drawable.add_to_track_for_ask_in_app_notification_drawable)!!)
        binding.countryList.addItemDecoration(dividerItemDecoration)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        binding = DialogCountrySelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // With the dialog gone, the host activity is ended too, whether the dialog was closed by a
        // row tap or dismissed some other way.
        activity?.finish()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    inner class CountryAdapter:RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            // Returns 0 until onActivityCreated has filled countries, so the list stays empty
            // before then.
            return countries?.size ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever builds CountryViewHolder.
            val countryViewHolder = holder as CountryViewHolder
            val countryText = countryViewHolder.countryText
            countryText.text = countries!![position]

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = CountrySelectionItemBinding.inflate(LayoutInflater.from(context),
                parent,
                false)
            return CountryViewHolder(binding)
        }
    }

    inner class CountryViewHolder(binding:CountrySelectionItemBinding):ViewHolder(binding.root) {
        val countryText = binding.countryName
        init {
            // The listener keeps this holder rather than a fixed position. A recycled holder
            // therefore reports the row it shows at the moment of the click.
            itemView.setOnClickListener(
                DialogClickListener(
                    this@CountrySelectionDialog,
                    this@CountryViewHolder
                )
            )
        }
    }
}
