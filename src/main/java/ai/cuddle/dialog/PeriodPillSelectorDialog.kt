/*
 * Shows a full-screen dialog where the user picks a time period: first a granularity row, then an
 * option within it. The dialog then posts a summary text over EventBus and dismisses itself.
 * Before the activity is created, the caller sets documentId, source, pillCount, and either
 * periodicity or applicableGranularities, plus temporalElement. onActivityCreated turns these into
 * five bit masks, restores the earlier choice into selectedOption and builds both lists. A
 * granularity tap calls updateOptions, which refills the periodOptions list shared with the
 * options adapter. submitSelection checks the choice, builds the summary and routes it by source.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.TaskRunnable
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.custom.CuddleDatePicker
import ai.cuddle.databinding.DialogPeriodPillSelectorBinding
import ai.cuddle.event.wrapper.CuratedAnalysisPeriodChange
import ai.cuddle.models.PeriodPills
import ai.cuddle.models.PeriodPillsForAsk
import ai.cuddle.models.query.interpretation.elements.period.AbstractTemporalElement
import ai.cuddle.models.query.interpretation.elements.period.PeriodElement
import ai.cuddle.models.query.interpretation.elements.period.PeriodType
import ai.cuddle.models.query.interpretation.elements.period.RangeTemporalElement
import ai.cuddle.models.query.interpretation.elements.period.SpecificTemporalElement
import ai.cuddle.models.query.interpretation.elements.period.Tense
import ai.cuddle.redesigncomponents.CuddleTextInputLayout
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PeriodPillSelectorDialog : DialogFragment() {
    lateinit var binding: DialogPeriodPillSelectorBinding
    var optionsAdapter: PeriodOptionsAdapter? = null
    /**
     * This single list instance is given to PeriodOptionsAdapter when it is created. updateOptions
     * clears and refills it in place, so the adapter sees new rows without being replaced. Index i
     * of this list is the option tested against bit i of the current granularity's mask.
     */
    val periodOptions: MutableList<PeriodOptions> = mutableListOf()
    /**
     * Formatted dates contain a comma. updateOptions relies on that comma to tell restored custom
     * dates apart from preset labels.
     */
    val dateFormatPattern = "MMM dd, yyyy"
    /**
     * Filled as date rows bind: the start picker is inserted at index 0 and the end picker at
     * index 1.
     */
    var datePickers: MutableList<CuddleDatePicker> = mutableListOf()
    /**
     * Title of the granularity row shown as selected. It is also the key passed to
     * truthTableLogic.isEnabled and compared with "Custom" in submitSelection.
     */
    var selectedGranularity: String? = null
    /**
     * Starts as an empty option so the restore code can fill it in. A granularity tap sets it to
     * null. Tapping an option sets it to that row's own PeriodOptions object, so later changes to
     * that object's value show through this field.
     */
    var selectedOption: PeriodOptions? = PeriodOptions()

    lateinit var documentId: String
    /**
     * Epoch millis of the restored custom start and end dates, used as bounds of the opposite date
     * picker. Both start at 0 and are reset to 0 when the granularity changes.
     */
    var fromDateMillis: Long = 0L
    var toDateMillis: Long = 0L
    /**
     * Nullable, but dereferenced with !! when the summary is posted for the ask and show-more
     * sources, so it must be non-null for those.
     */
    var pillCount: Int? = 0
    /**
     * When set, it alone decides the masks and applicableGranularities in onActivityCreated. When
     * null, the caller-supplied applicableGranularities is used instead.
     */
    var periodicity: PeriodElement.Periodicity? = null
    /**
     * The earlier selection to restore. Its periodType, interval and tense pick a preset option. A
     * range with no periodType restores a custom range. Its dateProperties pick only the
     * granularity when the partial path is taken.
     */
    var temporalElement: AbstractTemporalElement? = null
    /**
     * Decides which event submitSelection posts. It is lateinit, so it must be assigned before the
     * apply path runs.
     */
    lateinit var source: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflation and binding happen here. The rest of the setup waits for
        // onActivityCreated, which reads the fields the caller has set by then.
        val view = inflater.inflate(R.layout.dialog_period_pill_selector, container, false)
        binding = DialogPeriodPillSelectorBinding.bind(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton
        dialog?.setCancelable(true)

        // Masks are cleared first so only the bits set for this periodicity remain. Bit i of a
        // granularity's mask enables the option at index i of that granularity's list: 0
        // this/today, 1 last/yesterday, 2 next/tomorrow, 3 last N, 4 next N. Bits 3 and 4 alone
        // give 24 (binary 11000), which leaves only the count options.
        if (periodicity != null) {
            truthTableLogic.apply {
                yearMask = 0
                quarterMask = 0
                monthMask = 0
                weekMask = 0
                dayMask = 0
            }

            when (periodicity) {
                // Yearly: every granularity gets only bits 3 and 4, so each stays listed but
                // offers only the last N and next N options.
                PeriodElement.Periodicity.YEARLY -> {
                    truthTableLogic.yearMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(3, truthTableLogic.yearMask)
                    )
                    truthTableLogic.monthMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(3, truthTableLogic.monthMask)
                    )
                    truthTableLogic.dayMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(3, truthTableLogic.dayMask)
                    )
                    truthTableLogic.quarterMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(3, truthTableLogic.quarterMask)
                    )
                    truthTableLogic.weekMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(3, truthTableLogic.weekMask)
                    )
                }
                // Quarterly: year gets all five bits (31); quarter, month and day get only the
                // count options (24). Week stays 0, so it is dropped from the list below.
                PeriodElement.Periodicity.QUARTERLY -> {
                    truthTableLogic.yearMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(
                            3,
                            truthTableLogic.setBit(
                                2,
                                truthTableLogic.setBit(1, truthTableLogic.setBit(0, truthTableLogic.yearMask))
                            )
                        )
                    )
                    truthTableLogic.quarterMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(3, truthTableLogic.quarterMask)
                    )
                    truthTableLogic.monthMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(3, truthTableLogic.monthMask)
                    )
                    truthTableLogic.dayMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(3, truthTableLogic.dayMask)
                    )
                }
                // Monthly: year and quarter allow every option, month and day allow only the count
                // options, and week stays 0.
                PeriodElement.Periodicity.MONTHLY -> {
                    truthTableLogic.yearMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(
                            3,
                            truthTableLogic.setBit(
                                2,
                                truthTableLogic.setBit(1, truthTableLogic.setBit(0, truthTableLogic.yearMask))
                            )
                        )
                    )
                    truthTableLogic.quarterMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(
                            3,
                            truthTableLogic.setBit(
                                2,
                                truthTableLogic.setBit(1, truthTableLogic.setBit(0, truthTableLogic.quarterMask))
                            )
                        )
                    )
                    truthTableLogic.monthMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(3, truthTableLogic.monthMask)
                    )
                    truthTableLogic.dayMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(3, truthTableLogic.dayMask)
                    )
                }
                // Weekly: year allows every option, week and day allow only the count options, and
                // quarter and month stay 0 so they are dropped.
                PeriodElement.Periodicity.WEEKLY -> {
                    truthTableLogic.yearMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(
                            3,
                            truthTableLogic.setBit(
                                2,
                                truthTableLogic.setBit(1, truthTableLogic.setBit(0, truthTableLogic.yearMask))
                            )
                        )
                    )
                    truthTableLogic.weekMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(3, truthTableLogic.weekMask)
                    )
                    truthTableLogic.dayMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(3, truthTableLogic.dayMask)
                    )
                }
                // Daily: year, quarter, month and week allow every option, and day allows only the
                // count options.
                PeriodElement.Periodicity.DAILY -> {
                    truthTableLogic.yearMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(
                            3,
                            truthTableLogic.setBit(
                                2,
                                truthTableLogic.setBit(1, truthTableLogic.setBit(0, truthTableLogic.yearMask))
                            )
                        )
                    )
                    truthTableLogic.quarterMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(
                            3,
                            truthTableLogic.setBit(
                                2,
                                truthTableLogic.setBit(1, truthTableLogic.setBit(0, truthTableLogic.quarterMask))
                            )
                        )
                    )
                    truthTableLogic.monthMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(
                            3,
                            truthTableLogic.setBit(
                                2,
                                truthTableLogic.setBit(1, truthTableLogic.setBit(0, truthTableLogic.monthMask))
                            )
                        )
                    )
                    truthTableLogic.weekMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(
                            3,
                            truthTableLogic.setBit(
                                2,
                                truthTableLogic.setBit(1, truthTableLogic.setBit(0, truthTableLogic.weekMask))
                            )
                        )
                    )
                    truthTableLogic.dayMask = truthTableLogic.setBit(
                        4,
                        truthTableLogic.setBit(3, truthTableLogic.dayMask)
                    )
                }
                else -> {
                }
            }
            // Keeps each entry of the types array whose mask has any of bits 0 to 4 set. isEnabled
            // gives 0 for any name other than the five period names, so such entries are dropped
            // along with types whose mask stayed 0. Example: under QUARTERLY the week mask is 0,
            // so week is left out.
            applicableGranularities =
                AskApplication.appContext.resources.getStringArray(R.array.period_selector_types)
                    .filter { type -> (0..4).any { truthTableLogic.isEnabled(it, type) } }
        } else if (applicableGranularities.size < 5) {
            // With no periodicity and fewer than five caller-supplied names, the period of the
            // earlier selection decides how much each granularity may offer.
            val periodType = temporalElement?.periodType
            if (periodType != null) {
                // get applicable partial options by checking truth tables.
                val periods = applicableGranularities
                // Builds title-case names to compare with the entries of applicableGranularities,
                // e.g. DAY becomes "Day".
                val day = PeriodType.DAY.name.lowercase(Locale.getDefault())
                    .replaceFirstChar { it.titlecase(Locale.getDefault()) }
                val week = PeriodType.WEEK.name.lowercase(Locale.getDefault())
                    .replaceFirstChar { it.titlecase(Locale.getDefault()) }
                val month = PeriodType.MONTH.name.lowercase(Locale.getDefault())
                    .replaceFirstChar { it.titlecase(Locale.getDefault()) }
                val quarter = PeriodType.QUARTER.name.lowercase(Locale.getDefault())
                    .replaceFirstChar { it.titlecase(Locale.getDefault()) }
                val year = PeriodType.YEAR.name.lowercase(Locale.getDefault())
                    .replaceFirstChar { it.titlecase(Locale.getDefault()) }

                // Starts with every option enabled, then removes the last N and next N options
                // (bits 3 and 4) from every granularity except year, leaving those masks at 7
                // (binary 00111). The checks below give the bits back only when all the listed
                // names are present.
                truthTableLogic.apply {
                    setAllBits()
                    dayMask = clearBit(4, clearBit(3, dayMask))
                    weekMask = clearBit(4, clearBit(3, weekMask))
                    monthMask = clearBit(4, clearBit(3, monthMask))
                    quarterMask = clearBit(4, clearBit(3, quarterMask))
                }

                // Count options are restored only when the earlier selection's own period is among
                // the applicable names. Example: with Month, Quarter and Year applicable and a
                // MONTH selection, month, quarter and year end at 31 while week and day keep 7.
                if (periods.contains(
                        periodType.name.lowercase(Locale.getDefault())
                            .replaceFirstChar { it.titlecase(Locale.getDefault()) }
                    )
                ) {
                    // Day regains bits 3 and 4 only when the names day, week, month, quarter and
                    // year are all in the list.
                    if (periods.contains(day) && periods.contains(month) && periods.contains(quarter) &&
                        periods.contains(year)
                    ) {
                        if (periods.contains(week) && periods.contains(year)) {
                            truthTableLogic.dayMask = truthTableLogic.setBit(
                                4,
                                truthTableLogic.setBit(3, truthTableLogic.dayMask)
                            )
                        }
                    }

                    // weekly, yearly
                    if (periods.contains(week) && periods.contains(year)) {
                        truthTableLogic.weekMask = truthTableLogic.setBit(
                            4,
                            truthTableLogic.setBit(3, truthTableLogic.weekMask)
                        )
                    }

                    // monthly, quarterly, yearly
                    if (periods.contains(month) && periods.contains(quarter) && periods.contains(
                            year
                        )
                    ) {
                        truthTableLogic.monthMask = truthTableLogic.setBit(
                            4,
                            truthTableLogic.setBit(3, truthTableLogic.monthMask)
                        )
                    }

                    // quarterly, yearly
                    if (periods.contains(quarter) && periods.contains(year)) {
                        truthTableLogic.quarterMask = truthTableLogic.setBit(
                            4,
                            truthTableLogic.setBit(3, truthTableLogic.quarterMask)
                        )
                    }

                    // only yearly
                    if (periods.contains(year)) {
                        truthTableLogic.yearMask = truthTableLogic.setBit(
                            4,
                            truthTableLogic.setBit(3, truthTableLogic.yearMask)
                        )
                    }
                }
            } else {
                // An earlier selection without a period type leaves every option of every
                // granularity enabled.
                truthTableLogic.setAllBits()
            }
        } else {
            // Five or more applicable names: every option of every granularity is enabled.
            truthTableLogic.setAllBits()
        }

        // initialize Adapter
        val granularities =
            resources.getStringArray(R.array.period_selector_types).map { granularity ->
                if (granularity == "Custom" && (periodicity != null || applicableGranularities.size == 5)) {
                    PeriodPillGranularity(title = granularity, isApplicable = true)
                } else {
                    PeriodPillGranularity(
                        title = granularity,
                        isApplicable = applicableGranularities.contains(granularity)
                    )
                }
            }

        // Setting up previous selection
        // DAY -> today / yesterday / tomorrow
        // other periods -> this/last/next period
        // NEXT/LAST -> value with suffix : period(s)
        // Custom -> start and end date strings
        var previousSelectedGranularity: PeriodPillGranularity? = granularities.first()
        // The earlier selection is mapped to a preset option only when a periodicity was given or
        // at least five granularities apply. Otherwise the dateProperties branch below picks just
        // the granularity.
        if (temporalElement != null && (periodicity != null || applicableGranularities.size >= 5)) {
            if (temporalElement?.periodType != null) {
                // Matches the enum name against row titles, ignoring case. If none matches, the
                // result is null and no row is marked selected.
                previousSelectedGranularity = granularities.find { granularity ->
                    granularity.title.equals(
                        temporalElement?.periodType!!.name,
                        true
                    )
                }
                previousSelectedGranularity?.isSelected = true

                // Labels are built the same way updateOptions builds its rows, so the option can
                // be found there again by text. Interval 0 gives the current period and interval 1
                // the next or last one by tense. For DAY these become today, tomorrow or
                // yesterday.
                selectedOption = PeriodOptions()
                // We have a periodType, either it is today/ current period
                // or it has next/previous state
                if (temporalElement?.interval == 0) {
                    selectedOption?.label = resources.getString(
                        R.string.PERIOD_RANGE_THIS_RANGE_TEXT,
                        temporalElement?.periodType!!.name.lowercase(Locale.getDefault())
                    )

                    if (temporalElement?.periodType == PeriodType.DAY) {
                        selectedOption?.label =
                            this.getString(R.string.NUDGE_LIST_SCREEN_SECTION_TODAY_TITLE)
                    }
                } else if (temporalElement?.interval == 1) {
                    if (temporalElement?.tense != null) {
                        if (temporalElement?.tense == Tense.FUTURE) {
                            selectedOption?.label = resources.getString(
                                R.string.PERIOD_RANGE_NEXT_RANGE_TEXT,
                                temporalElement?.periodType!!.name.lowercase(Locale.getDefault())
                            )

                            if (temporalElement?.periodType == PeriodType.DAY) {
                                selectedOption?.label =
                                    this.getString(R.string.PERIOD_RANGE_TOMORROW_TEXT)
                            }
                        } else if (temporalElement?.tense == Tense.PAST) {
                            selectedOption?.label = resources.getString(
                                R.string.PERIOD_RANGE_LAST_RANGE_TEXT,
                                temporalElement?.periodType!!.name.lowercase(Locale.getDefault())
                            )

                            if (temporalElement?.periodType == PeriodType.DAY) {
                                selectedOption?.label =
                                    this.getString(R.string.NUDGE_LIST_SCREEN_SECTION_YESTERDAY_TITLE)
                            }
                        }
                    }
                } else if ((temporalElement?.interval ?: 0) > 1) {
                    // For counts above 1 the label is just the next or last word, with the count
                    // kept apart. Example: interval 3, PAST, MONTH gives the last label, suffix
                    // "months" and value "3". updateOptions matches this by label and suffix and
                    // copies the value into the row.
                    if (temporalElement?.tense != null) {
                        if (temporalElement?.tense == Tense.FUTURE) {
                            selectedOption?.label = resources.getString(R.string.GENERAL_NEXT)
                        } else if (temporalElement?.tense == Tense.PAST) {
                            selectedOption?.label = resources.getString(R.string.GENERAL_LAST)
                        }
                    }
                    selectedOption?.suffix =
                        temporalElement?.periodType!!.name.lowercase(Locale.getDefault()) + "s"
                    selectedOption?.value = temporalElement?.interval.toString()
                }
            } else {
                // we have a custom range selected previously. find that and set the
                // option values
                if (granularities.find { granularity -> granularity.title == "Custom" } != null) {
                    previousSelectedGranularity =
                        granularities.find { granularity -> granularity.title == "Custom" }
                    previousSelectedGranularity?.isSelected = true

                    // get value(s) from previously set custom range
                    if (temporalElement is RangeTemporalElement) {
                        if ((temporalElement as RangeTemporalElement).fromDate != null && (temporalElement as RangeTemporalElement).toDate != null) {
                            val startDate =
                                ((temporalElement as RangeTemporalElement).fromDate as SpecificTemporalElement).value as Map<String, String>
                            val endDate =
                                ((temporalElement as RangeTemporalElement).toDate as SpecificTemporalElement).value as Map<String, String>
                            val format = SimpleDateFormat(dateFormatPattern)
                            val tempCalendar = Calendar.getInstance()
                            if (startDate["year"] != null && startDate["month"] != null && startDate["day"] != null) {
                                tempCalendar.set(
                                    Integer.parseInt(startDate["year"]!!),
                                    Integer.parseInt(startDate["month"]!!) - 1,
                                    Integer.parseInt(startDate["day"]!!)
                                )
                            }
                            // The start date goes into label and the end date into value, both in
                            // the comma-containing pattern. That comma lets updateOptions
                            // recognise them and copy them into the start and end rows.
                            selectedOption?.label = format.format(tempCalendar.time)
                            fromDateMillis = tempCalendar.time.time

                            val endCalendar = Calendar.getInstance()
                            if (endDate["year"] != null && endDate["month"] != null && endDate["day"] != null) {
                                endCalendar.set(
                                    Integer.parseInt(endDate["year"]!!),
                                    Integer.parseInt(endDate["month"]!!) - 1,
                                    Integer.parseInt(endDate["day"]!!)
                                )
                            }

                            selectedOption?.value = format.format(endCalendar.time)
                            toDateMillis = endCalendar.time.time
                        }
                    }
                }
            }
        } else {
            // fewer granularities than the full set are available, so the selection
            // is taken from the date properties
            val dateProperties = temporalElement?.dateProperties

            // Picks the first granularity whose flag is set, checking day, week, month, quarter
            // and year in that order, and falls back to the first row. selectedOption keeps its
            // null label here, so no option row is preselected.
            if (dateProperties != null) {
                previousSelectedGranularity =
                    if (dateProperties.day) granularities.find {
                        it.title.equals(
                            PeriodType.DAY.name,
                            true
                        )
                    } else {
                        if (dateProperties.week) granularities.find {
                            it.title.equals(
                                PeriodType.WEEK.name,
                                true
                            )
                        } else {
                            if (dateProperties.month) granularities.find {
                                it.title.equals(
                                    PeriodType.MONTH.name,
                                    true
                                )
                            } else {
                                if (dateProperties.quarter) granularities.find {
                                    it.title.equals(
                                        PeriodType.QUARTER.name,
                                        true
                                    )
                                } else if (dateProperties.year) granularities.find {
                                    it.title.equals(
                                        PeriodType.YEAR.name,
                                        true
                                    )
                                } else granularities.first()
                            }
                        }
                    }
                previousSelectedGranularity?.isSelected = true
            }
        }
        // This title drives the first updateOptions call below. It is null when a find above
        // matched no row.
        selectedGranularity = previousSelectedGranularity?.title

        // The adapter gets rows whose isSelected is already set, so the restored row is drawn with
        // the selected layout.
        val granularityAdapter = PeriodPillGranularityAdapter(granularities)
        binding.granularityList.adapter = granularityAdapter
        binding.granularityList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        granularityAdapter.notifyDataSetChanged()

        // The adapter keeps the periodOptions instance, so filling that list in updateOptions is
        // enough to supply its rows.
        optionsAdapter = PeriodOptionsAdapter(periodOptions)
        binding.optionList.adapter = optionsAdapter
        binding.optionList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Builds the option rows for the restored granularity and marks the restored option among
        // them.
        if (selectedGranularity != null)
            updateOptions(selectedGranularity!!)

        // Each button gets a PeriodPillClickListener holding this dialog and an integer code: 1
        // for the close image and 2 for the apply button. Inapplicable granularity rows use code
        // 0.
        binding.run {
            closeDialogImg.setOnClickListener(PeriodPillClickListener(this@PeriodPillSelectorDialog, 1))
            applyBtn.setOnClickListener(PeriodPillClickListener(this@PeriodPillSelectorDialog, 2))
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs once the dialog window exists, so the full-screen size is applied to it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Pending countdown that hides the error panel, kept so a newer error can cancel it.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Shows the given message, or the default aggregation error when null, slides the panel in
     * over 250 ms, and starts the slide-out after a 5000 ms countdown. Cancelling the earlier
     * timer first means each new error gets a full five seconds rather than being hidden by an
     * older countdown.
     */
    fun showError(error: String?) {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        if (error != null) {
            binding.errorText.text = error
        } else {
            binding.errorText.text = getString(R.string.DATA_AGGREGATION_ERROR_MESSAGE)
        }
        val slideLeftInAnim = AnimationUtils.loadAnimation(AskApplication.appContext, R.anim.slide_left_in)
        slideLeftInAnim.duration = 250
        binding.errorPanel.visibility = View.VISIBLE
        binding.errorPanel.startAnimation(slideLeftInAnim)
        // Only onFinish does any work; the one-second ticks are ignored.
        countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                val slideLeftOutAnim = AnimationUtils.loadAnimation(AskApplication.appContext, R.anim.slide_left_out)
                binding.errorPanel.startAnimation(slideLeftOutAnim)
                slideLeftOutAnim.setAnimationListener(
                    PeriodPillSelectorDialogShowErrorOnFinishClosure1x1(this@PeriodPillSelectorDialog)
                )
            }
        }
        countDownTimer?.start()
    }

    /**
     * Rebuilds periodOptions for a granularity title and restores selectedOption into it. Titles
     * are compared with the "Custom" literal and with the day, month, week, quarter and year
     * resource strings; an unmatched title leaves the list empty. Row order is fixed so that row
     * index equals the truth-table bit.
     */
    fun updateOptions(selectedType: String) {
        selectedGranularity = selectedType
        periodOptions.clear()
        if (selectedType == "Custom") {
            periodOptions.apply {
                add(PeriodDateOption(this@PeriodPillSelectorDialog.getString(R.string.PERIOD_RANGE_START_DATE_TEXT)))
                add(PeriodDateOption(this@PeriodPillSelectorDialog.getString(R.string.PERIOD_RANGE_END_DATE_TEXT)))
            }
        } else if (selectedType == resources.getString(R.string.PERIOD_RANGE_DAY_TEXT)) {
            periodOptions.apply {
                add(PeriodOptions(this@PeriodPillSelectorDialog.getString(R.string.NUDGE_LIST_SCREEN_SECTION_TODAY_TITLE)))
                add(PeriodOptions(this@PeriodPillSelectorDialog.getString(R.string.NUDGE_LIST_SCREEN_SECTION_YESTERDAY_TITLE)))
                add(PeriodOptions(this@PeriodPillSelectorDialog.getString(R.string.PERIOD_RANGE_TOMORROW_TEXT)))
                // Count rows start with a null value and a suffix of the lower-cased title plus
                // "s", e.g. "days". The suffix is what marks a row as needing a typed number.
                add(
                    PeriodOptions(
                        resources.getString(R.string.GENERAL_LAST),
                        null,
                        "${selectedType.lowercase(Locale.ROOT)}s",
                        false
                    )
                )
                add(
                    PeriodOptions(
                        resources.getString(R.string.GENERAL_NEXT),
                        null,
                        "${selectedType.lowercase(Locale.ROOT)}s",
                        false
                    )
                )
            }
        } else if (selectedType == resources.getString(R.string.PERIOD_RANGE_MONTH_TEXT) ||
            selectedType == resources.getString(R.string.PERIOD_RANGE_WEEK_TEXT) ||
            selectedType == resources.getString(R.string.PERIOD_RANGE_QUATER_TEXT) ||
            selectedType == resources.getString(R.string.PERIOD_RANGE_YEAR_TEXT)
        ) {
            periodOptions.apply {
                add(
                    PeriodOptions(
                        resources.getString(
                            R.string.PERIOD_RANGE_THIS_RANGE_TEXT,
                            selectedType.lowercase(Locale.ROOT)
                        )
                    )
                )
                add(
                    PeriodOptions(
                        resources.getString(
                            R.string.PERIOD_RANGE_LAST_RANGE_TEXT,
                            selectedType.lowercase(Locale.ROOT)
                        )
                    )
                )
                add(
                    PeriodOptions(
                        resources.getString(
                            R.string.PERIOD_RANGE_NEXT_RANGE_TEXT,
                            selectedType.lowercase(Locale.ROOT)
                        )
                    )
                )
                add(
                    PeriodOptions(
                        resources.getString(R.string.GENERAL_LAST),
                        null,
                        "${selectedType.lowercase(Locale.ROOT)}s",
                        false
                    )
                )
                add(
                    PeriodOptions(
                        resources.getString(R.string.GENERAL_NEXT),
                        null,
                        "${selectedType.lowercase(Locale.ROOT)}s",
                        false
                    )
                )
            }
        }

        // Finds the row with the same label, and also the same suffix when selectedOption has one,
        // then copies its value over and marks it selected. Every row has a label, so a null
        // selectedOption, as after a granularity tap, or a null label matches nothing.
        if (selectedType != "Custom") {
            periodOptions.find {
                val labelMatches = it.label.equals(selectedOption?.label)
                if (selectedOption?.suffix != null) {
                    labelMatches && selectedOption?.suffix.equals(it.suffix)
                } else {
                    labelMatches
                }
            }.also { periodOption ->
                periodOption?.value = selectedOption?.value
                periodOption?.selected = true
            }
        } else {
            // Restored custom dates are recognised by the comma from the date pattern in both
            // label and value. They become the values of the start row (index 0) and the end row
            // (index 1).
            if (selectedOption != null && selectedOption?.label != null && selectedOption?.value != null) {
                if (selectedOption!!.label!!.contains(",") && selectedOption!!.value!!.contains(",")) {
                    // Custom set. Display the custom values
                    periodOptions[0].value = selectedOption?.label
                    periodOptions[1].value = selectedOption?.value
                }
            }
        }

        // Posts a TaskRunnable holding this dialog to the option list's queue, so it runs on the
        // main thread after this call returns.
        binding.optionList.post(TaskRunnable(this))
    }

    /**
     * Builds the summary from selectedOption and, when a needed value is missing, shows an error
     * and keeps the dialog open. Otherwise it logs two analytics events, posts the result for the
     * caller's source, and dismisses.
     */
    fun submitSelection() {
        val options = selectedOption
        var summary = options?.label
        // Custom needs both date rows filled. Example: rows holding A and B give the summary "from
        // A to B".
        if (selectedGranularity == "Custom") {
            val startDateText = periodOptions[0].value
            val endDateText = periodOptions[1].value

            if (startDateText == null || endDateText == null) {
                showError(getString(R.string.PERIOD_SELECTOR_MISSING_VALUE_ERROR))
                return
            } else {
                summary = "from $startDateText to $endDateText"
            }
        } else {
            // Pattern : {label} {value} {suffix}, e.g. Next 3 months
            if (selectedOption?.suffix != null) {
                if (selectedOption?.value != null) {
                    summary = "$summary ${selectedOption?.value} ${selectedOption?.suffix}"
                } else {
                    // suffix option without a value
                    showError(getString(R.string.PERIOD_SELECTOR_MISSING_VALUE_ERROR))
                    return
                }
            }
        }
        // Both analytics events fire only after the selection has passed the checks above.
        AnalyticsHelper.trackEvent(
            "Answer Detail",
            AnalyticsHelper.pairsToJson("From" to "Result - Date Range")
        )
        AnalyticsHelper.trackEvent(
            "Analysis Done",
            AnalyticsHelper.pairsToJson("Type" to "Date Range")
        )
        // notify the screen that opened the dialog
        when (source) {
                "SHOW_MORE_ASK_FRAGMENT", "SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT" ->
                        EventBus.getDefault().post(PeriodPills(documentId, source, summary, pillCount!!))
                "SHOW_MORE_TRACK_FRAGMENT" -> EventBus.getDefault().post(PeriodPills(documentId, source, summary, pillCount!!))
                "ASK_FRAGMENT" -> EventBus.getDefault().post(PeriodPillsForAsk(documentId, summary, pillCount!!))
                else -> {
                    // A source not listed above posts CuratedAnalysisPeriodChange only when it
                    // contains CURATED_ANALYSIS and the summary is non-null; any other source
                    // posts nothing.
                    if (source.contains("CURATED_ANALYSIS")) {
                        if (summary != null) {
                            summary?.let { EventBus.getDefault().post(CuratedAnalysisPeriodChange(source, it)) }
                        }
                    }
                }
            }
        // Dismissal follows every path that passed the checks, whether or not an event was posted.
        dismiss()
    }

    /**
     * Called with false on every granularity change and with true once an option row is tapped, so
     * apply stays off until an option in the current granularity is picked.
     */
    fun setConfirmEnabled(value: Boolean) {
        binding.applyBtn.isButtonEnable = value
    }

    /**
     * Set by the caller before onActivityCreated, and replaced there when periodicity is set. Its
     * size picks the path: five or more enables every option, fewer takes the partial path.
     */
    var applicableGranularities = listOf<String>()
    /**
     * The five option masks: onActivityCreated fills them and the options adapter reads them for
     * each row.
     */
    val truthTableLogic = PeriodicityTruthTableLogic()

    /**
     * Shows one row per granularity, using the selected layout for the row whose isSelected is
     * set.
     */
    inner class PeriodPillGranularityAdapter(
        val items: List<PeriodPillGranularity>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val typeOptionSelected = 0
        val typeDateOption = 1

        // Switching granularity drops the current option and the custom date bounds, rebuilds the
        // option rows, and turns apply off until an option is picked. notifyDataSetChanged redraws
        // every row so the selected layout moves to the tapped row.
        fun selectGranularity(position: Int) {
            selectedOption = null
            items.forEach { it.isSelected = false }
            items[position].isSelected = true
            fromDateMillis = 0L
            toDateMillis = 0L
            updateOptions(items[position].title!!)
            setConfirmEnabled(false)
            notifyDataSetChanged()
        }

        // Selection is expressed through the view type, so a change of selection swaps the row's
        // layout.
        override fun getItemViewType(position: Int): Int =
            if (items[position].isSelected) typeOptionSelected else typeDateOption

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                typeOptionSelected ->
                    PeriodGranularitySelectedViewHolder(inflater, parent)
                typeDateOption ->
                    PeriodGranularityViewHolder(inflater, parent)
                else ->
                    PeriodGranularityViewHolder(inflater, parent)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Tapping the already selected row runs selectGranularity again, which clears the
            // current option.
            if (holder is PeriodGranularitySelectedViewHolder) {
                holder.periodText.text = items[position].title
                holder.periodText.setOnClickListener { selectGranularity(position) }
            } else if (holder is PeriodGranularityViewHolder) {
                holder.periodText.text = items[position].title
                // Inapplicable rows are greyed out, and their tap goes to a
                // PeriodPillClickListener with code 0 instead of selecting the granularity.
                if (items[position].isApplicable) {
                    holder.periodText.setTextColor(
                        ContextCompat.getColor(
                            AskApplication.appContext,
                            R.color.custom_date_text_color
                        )
                    )
                    holder.periodText.setOnClickListener { selectGranularity(position) }
                } else {
                    holder.periodText.setTextColor(
                        ContextCompat.getColor(
                            AskApplication.appContext,
                            R.color.text_04
                        )
                    )
                    holder.periodText.setOnClickListener(
                        PeriodPillClickListener(
                            this@PeriodPillSelectorDialog,
                            0
                        )
                    )
                }
            }
        }
    }

    /**
     * isApplicable decides the row colour and whether a tap selects it; isSelected decides the
     * row's layout.
     */
    data class PeriodPillGranularity(var title: String? = null, var isSelected: Boolean = false, var isApplicable: Boolean = true)

    /**
     * One option row. label is the radio text and value the typed count or a formatted date.
     * suffix is the unit shown after the input and also marks a count row. selected is the radio
     * state.
     */
    open class PeriodOptions(
        var label: String? = null,
        var value: String? = null,
        var suffix: String? = null,
        var selected: Boolean = false,
        enabled: Boolean = false
    )

    /**
     * Date row for the custom range. dateText is both the shown caption and the label, and value
     * holds the picked date text.
     */
    class PeriodDateOption(var dateText: String? = null, isChecked: Boolean = false) :
        PeriodOptions(label = dateText)

    /**
     * Holds one mask per granularity; bit i of a mask allows the option at index i of that
     * granularity's rows. Five bits cover the three preset and two count options, and all bits set
     * is 31.
     */
    class PeriodicityTruthTableLogic {
        var yearMask: Int = 0
        var quarterMask: Int = 0
        var monthMask: Int = 0
        var weekMask: Int = 0
        var dayMask: Int = 0

        /**
         * Maps the upper-cased title to its mask, using 0 for any other name, and tests one bit.
         * Infix and binds tighter than !=, so the bit is masked before the comparison. Example:
         * yearMask 24 (binary 11000) gives true for position 3, since 24 and 8 is 8, and false for
         * position 0.
         */
        fun isEnabled(position: Int, periodType: String): Boolean {
            val mask = when (periodType.uppercase(Locale.getDefault())) {
                "YEAR" -> yearMask
                "MONTH" -> monthMask
                "QUARTER" -> quarterMask
                "WEEK" -> weekMask
                "DAY" -> dayMask
                else -> 0
            }
            return mask and (1 shl position) != 0
        }

        /**
         * Sets bits 0 to 4 on every mask, which turns a mask that started at 0 into 31; bits
         * already set stay set.
         */
        fun setAllBits() {
            yearMask = setBit(4, setBit(3, setBit(2, setBit(1, setBit(0, yearMask)))))
            quarterMask = setBit(4, setBit(3, setBit(2, setBit(1, setBit(0, quarterMask)))))
            monthMask = setBit(4, setBit(3, setBit(2, setBit(1, setBit(0, monthMask)))))
            weekMask = setBit(4, setBit(3, setBit(2, setBit(1, setBit(0, weekMask)))))
            dayMask = setBit(4, setBit(3, setBit(2, setBit(1, setBit(0, dayMask)))))
        }

        /**
         * Returns number with the bit at position turned on, e.g. setBit(3, 16) is 24; the caller
         * must store the result.
         */
        fun setBit(position: Int, number: Int): Int {
            return number or (1 shl position)
        }

        /**
         * Returns number with the bit at position turned off, e.g. clearBit(4, 31) is 15.
         */
        fun clearBit(position: Int, number: Int): Int {
            return number and (1 shl position).inv()
        }
    }

    /**
     * Draws periodOptions as radio rows or, for PeriodDateOption entries, as date rows. A row's
     * index is the truth-table bit that can disable it.
     */
    inner class PeriodOptionsAdapter(
        val listOfOptions: List<PeriodOptions>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val typeOption = 0
        val typeDateOption = 1

        /**
         * Marks only the row at position as selected and redraws every row, so the previously
         * checked radio clears.
         */
        fun selectOption(position: Int) {
            listOfOptions.forEachIndexed { index, period ->
                period.selected = index == position
            }
            notifyDataSetChanged()
        }

        /**
         * Date rows are found by their runtime class, so the custom list gets date views and every
         * other list gets radio rows.
         */
        override fun getItemViewType(position: Int): Int =
            if (listOfOptions[position] is PeriodDateOption) typeDateOption else typeOption

        override fun getItemCount(): Int = listOfOptions.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                typeOption ->
                    PeriodNormalOptionsViewHolder(inflater, parent)
                typeDateOption ->
                    PeriodDateOptionsViewHolder(inflater, parent)
                else ->
                    PeriodNormalOptionsViewHolder(inflater, parent)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is PeriodNormalOptionsViewHolder) {
                // Input and suffix are hidden and the start margin is reset first because holders
                // are reused; only rows with a suffix show them again below.
                holder.suffixText.visibility = View.GONE
                holder.inputLayout.visibility = View.GONE
                val option = listOfOptions[position]
                var params = holder.inputLayout.layoutParams as LinearLayout.LayoutParams
                params.setMarginStart(Utility.dpToPxFromSystem(11))
                // When tokens are available, the underline and the checked radio tint come from
                // them, with a fixed colour for the unchecked state. Otherwise only the underline
                // gets the default interactive colour.
                var token = AskApplication.getTokens()
                if (token != null) {
                    holder.inputLayout.setUnderlineColor(Utility.parseColorString(token.uiFocus));
                    var colorStates = arrayOf(
                        intArrayOf(-android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_checked)
                    )
                    var colors = intArrayOf(
                        ContextCompat.getColor(context!!, R.color.space_darker),
                        Utility.parseColorString(token.iconInteractive)
                    )
                    holder.radioButton.buttonTintList = ColorStateList(colorStates, colors)
                } else {
                    holder.inputLayout.setUnderlineColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.ui_interactive
                        )
                    )
                }

                // A suffix marks a count row: the input is shown, filled with any restored value
                // or left empty, and the suffix is shown beside it.
                if (option.suffix != null) {
                    //needs input and text
                    holder.suffixText.visibility = View.VISIBLE
                    holder.inputLayout.visibility = View.VISIBLE
                    holder.inputLayout.setInputType(-5)
                    var value =
                        holder.inputLayout.editTextView
                    value.setText(option.value ?: "")

                    // Compares with the literal text "Next", so this only applies when the
                    // GENERAL_NEXT resource holds that text.
                    if (option.label == "Next") {
                        // narrower margin for the Next label
                        params.setMarginStart(Utility.dpToPxFromSystem(8))
                    }
                    holder.suffixText.text = option.suffix
                    holder.suffixText.setOnClickListener(GotItClickListener(holder))
                }
                holder.radioButton.text = option.label
                holder.radioButton.isChecked = option.selected
                // The click view is shown only for unselected rows; tapping it or the radio
                // selects the row.
                holder.clickView.visibility = if (!option.selected) View.VISIBLE else View.GONE

                // When the granularity's mask lacks the bit for this row index, every view of the
                // row is disabled. For example, under YEARLY only rows 3 and 4 stay enabled. A
                // null selectedGranularity leaves the row enabled.
                if (selectedGranularity?.let { truthTableLogic.isEnabled(position, it) } == false) {
                    holder.clickView.isEnabled = false
                    holder.parentView.isEnabled = false
                    holder.radioButton.isEnabled = false
                    holder.inputLayout.isEnabled = false
                    holder.suffixText.isEnabled = false
                } else {
                    // Listeners are attached only to unchecked rows. Choosing a row stores that
                    // same option object in selectedOption, marks it and enables apply. The text
                    // watcher gets the holder, the option and this dialog.
                    if (!holder.radioButton.isChecked) {
                        holder.radioButton.setOnClickListener {
                            selectedOption = option
                            selectOption(position)
                            setConfirmEnabled(true)
                        }
                        holder.clickView.setOnClickListener {
                            selectedOption = option
                            selectOption(position)
                            setConfirmEnabled(true)
                        }
                        holder.inputLayout.editTextView.addTextChangedListener(
                            PeriodPillSelectorDialogPeriodOptionsAdapterOnBindViewHolderInlinedAddTextChangedListenerDefaultClosure(
                                holder,
                                option,
                                this@PeriodPillSelectorDialog
                            )
                        )
                    }
                    holder.clickView.isEnabled = true
                    holder.parentView.isEnabled = true
                    holder.radioButton.isEnabled = true
                    holder.inputLayout.isEnabled = true
                    holder.suffixText.isEnabled = true
                }
            } else if (holder is PeriodDateOptionsViewHolder) {
                // Shows the caption and any chosen date text, then builds a CuddleDatePicker on
                // the date text view with a callback that holds the option and this dialog.
                val option = listOfOptions[position] as PeriodDateOption
                holder.labelText.text = option.dateText
                holder.dateText.text = option.value
                if (context != null) {
                    val callback = PeriodPillSelectorDialogPeriodOptionsAdapterOnBindViewHolderCuddleDatePickerClosure5x1(
                        option,
                        this@PeriodPillSelectorDialog
                    )
                    val picker = CuddleDatePicker(context!!, holder.dateText, callback)
                    // The start picker may not go past the end date, and the end picker may not go
                    // before the start date. add(1, …) needs a picker already in the list, which
                    // the start row at position 0 supplies when it is bound first.
                    if (option.dateText.equals(getString(R.string.PERIOD_RANGE_START_DATE_TEXT))) {
                        picker.maxDate = toDateMillis
                        datePickers.add(0, picker)
                    } else {
                        picker.minDate = fromDateMillis
                        datePickers.add(1, picker)
                    }
                }
            }
        }
    }

    /**
     * Holds the views of one radio option row: the radio, the count input, the suffix, the click
     * view and the row container.
     */
    class PeriodNormalOptionsViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_period_selector_options, parent, false)) {
        val radioButton: AppCompatRadioButton = itemView.findViewById(R.id.selector)
        val inputLayout: CuddleTextInputLayout = itemView.findViewById(R.id.valueEdit)
        val suffixText: TextView = itemView.findViewById(R.id.suffixText)
        val clickView: LinearLayout = itemView.findViewById(R.id.clickView)
        val parentView: LinearLayout = itemView.findViewById(R.id.parent)
    }

    /**
     * Holds the caption and the tappable date text of one custom date row.
     */
    class PeriodDateOptionsViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_period_selector_date_options, parent, false)) {
        val labelText: TextView = itemView.findViewById(R.id.selector)
        val dateText: TextView = itemView.findViewById(R.id.datePicker)
    }

    /**
     * Uses the same periodText id as the selected layout, so both holders are bound the same way.
     */
    class PeriodGranularityViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.list_item_period_selector_granularity, parent, false)
    ) {
        val periodText: TextView = itemView.findViewById(R.id.periodText)
    }

    class PeriodGranularitySelectedViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.list_item_period_selector_granularity_selected, parent, false)
    ) {
        val periodText: TextView = itemView.findViewById(R.id.periodText)
    }

    companion object
}
