/*
 * Shows a full-screen dialog where the user filters a list of time zone names, taps one to pick
 * it, and saves it to the server. onActivityCreated subscribes a consumer to the application's
 * timezone subject and wires the back, save and search listeners. The inner adapter renders
 * timeZones and marks each row whose text contains searchQuery. Tapping a row stores its name in
 * searchQuery, which saveSelection later matches against the values of settings.options to find
 * the id it sends through the Retrofit service. Both an unmatched name and a failed request report
 * through showError.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.databinding.TimezoneSettingsDialogBinding
import ai.cuddle.models.TimezoneSettings
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class TimezoneSettingDialog : DialogFragment() {

    lateinit var binding: TimezoneSettingsDialogBinding

    /**
     * Holds the map that saveSelection searches: its keys are the ids sent to the server and its
     * values are the names compared with searchQuery.
     */
    var settings: TimezoneSettings? = null
    var timeZones: MutableList<String>? = ArrayList()
    /**
     * Holds the name of the last tapped row, not the typed search text, which lives only in
     * searchEditText.
     */
    var searchQuery: String = ""
    var selectedTimeZone: String = ""
    var loading: Boolean = false
    /**
     * Built over the same list object as timeZones, so it shows that list until a search assigns a
     * filtered copy; timeZones starts as a non-null ArrayList, so the !! holds here.
     */
    var adapter: TimeZoneAdapter = TimeZoneAdapter(timeZones!!)
    private var timezoneDisposable: Disposable? = null

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton

        // Disposes any earlier subscription before subscribing again, so a repeated call leaves
        // only one consumer attached to timezoneSubject.
        timezoneDisposable?.dispose()
        timezoneDisposable = AskApplication.timezoneSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(TimezoneSettingConsumer(this, 0))

        binding.backArrow.setOnClickListener { dismiss() }

        binding.saveBtn.setOnClickListener {
            saveSelection()
        }

        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Matches by case-insensitive prefix, so typing "eu" keeps "Europe/Paris" but drops
            // "America/Europe"; a search with no hits shows an empty list, and empty text restores
            // the full timeZones list.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if (text != null && text.isNotEmpty()) {
                    val list = timeZones?.filter {
                        it.startsWith(text, true)
                    }
                    if (list != null && list.isNotEmpty()) {
                        adapter.timeZones = list
                    } else {
                        adapter.timeZones = mutableListOf()
                    }

                } else {
                    adapter.timeZones = timeZones!!
                }
                adapter.notifyDataSetChanged()
            }

        })

        binding.searchMagIcon.setOnClickListener {
            binding.errorPanel.visibility = View.GONE
        }
    }

    fun saveSelection() {

        val retrofit = Utility.createRetrofit()
        val retroFitService = retrofit.create(IAskService::class.java)

        binding.saveBtn.isEnabled = true
        (binding.progressBar as ImageView).visibility = View.VISIBLE
        binding.progressBar.playAnimation()
        binding.saveBtn.text = ""
        loading = true
        // Takes the first key whose value contains searchQuery ignoring case, so with options
        // {"x": "Asia/Tokyo"} and searchQuery "tokyo" the id is "x"; no match gives "", while an
        // empty searchQuery matches every value and yields the first key in map order.
        val selectedTZId = settings?.options?.filterValues {
            it.contains(searchQuery, true)
        }?.keys?.toList()?.firstOrNull() ?: ""

        // An unmatched name never reaches the network; this branch hides the progress indicator
        // and restores the button label itself.
        if (selectedTZId.isEmpty()) {
            showError()
            (binding.progressBar as ImageView).visibility = View.GONE
            binding.saveBtn.text = AskApplication.appContext.getString(R.string.GENERAL_SAVE_CTA)
            loading = false
        } else {
            retroFitService.saveTimezone(Utility.getUserId(context), selectedTZId, Utility.getUserId(context))
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                // Hands the server response to a new consumer built with 1,
                                // whereas the subscription in onActivityCreated uses 0.
                                TimezoneSettingConsumer(this, 1).accept(it)
                            },
                            {
                                // Restores the progress indicator and button label the same way as
                                // the unmatched-name branch.
                                showError()
                                (binding.progressBar as ImageView).visibility = View.GONE
                                binding.saveBtn.text = AskApplication.appContext.getString(R.string.GENERAL_SAVE_CTA)
                                loading = false
                            },
                            {
                                // Runs on completion; the success handler itself leaves loading
                                // unchanged.
                                loading = false
                            })
        }
    }

    /**
     * Slides the error panel in over 250 ms, keeps it up for 5 seconds, then slides it out and
     * hides it once that animation ends.
     */
    fun showError() {
        val slideIn = AnimationUtils.loadAnimation(AskApplication.appContext, R.anim.slide_left_in)
        slideIn.duration = 250
        binding.errorPanel.visibility = View.VISIBLE
        binding.errorPanel.startAnimation(slideIn)
        // Only onFinish acts; over the 5000 ms span onTick fires every 1000 ms but does nothing.
        object : CountDownTimer(5000, 1000) {
            override fun onFinish() {
                val slideIn = AnimationUtils.loadAnimation(AskApplication.appContext, R.anim.slide_left_out)
                binding.errorPanel.startAnimation(slideIn)
                // Hide the panel once it has slid out
                slideIn.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        binding.errorPanel.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }
                })
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }.start()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = TimezoneSettingsDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        timezoneDisposable?.dispose()
        timezoneDisposable = null
        super.onDestroyView()
    }

    inner class TimeZoneAdapter(var timeZones: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return TimeZoneHolder(LayoutInflater.from(AskApplication.appContext).inflate(R.layout.timezone_list_item, null))
        }

        override fun getItemCount(): Int {
            return timeZones.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val holder = holder as TimeZoneHolder
            // Any row containing searchQuery gets the selection mark, so every row is marked while
            // searchQuery is empty, and a longer name that contains the chosen one is marked too.
            if (timeZones[position].contains(searchQuery, true)) {
                AskApplication.getTokens()?.let { pallet ->
                    holder.selectionImage.setColorFilter(Utility.parseColorString(pallet.iconInteractive))
                }
                holder.selectionImage.visibility = View.VISIBLE
            } else {
                holder.selectionImage.visibility = View.INVISIBLE
            }

            holder.timeZoneText.text = timeZones[position]
            holder.itemView.setOnClickListener {
                // Clearing the search text fires onTextChanged with empty text, which restores the
                // full list before this refresh redraws the marks.
                searchQuery = timeZones[position]
                binding.searchEditText.setText("")
                notifyDataSetChanged()
            }
        }
    }

    private inner class TimeZoneHolder(view: View) : RecyclerView.ViewHolder(view) {
        var timeZoneText: TextView = view.findViewById<TextView>(R.id.timezoneText)
        var selectionImage: ImageView = view.findViewById<ImageView>(R.id.selectionImg)
    }
}
