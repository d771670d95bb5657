/*
 * Hosts the screen for editing an answer: it inflates a view binding, tints the status bar, and
 * drives a save button whose enabled state decides what Back does. Data arrives as a sticky
 * EditAnswerEvent over EventBus; the subscription is registered in onResume and dropped in
 * onPause, so the event is handled on the first resume after it is posted. The event is handed to
 * a DispatchRunnable posted on the main looper, while saving goes through showMoreTrackPresenter.
 * Text messages passed to onActionMessage decide whether a help sheet, a finish with RESULT_OK or
 * an error snackbar follows.
 */
package ai.cuddle.activities

import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.custom.explore.ExploreDropDownView
import ai.cuddle.databinding.ActivityEditAnswerBinding
import ai.cuddle.dialog.WarningDialog
import ai.cuddle.event.wrapper.EditAnswerEvent
import ai.cuddle.event.wrapper.ExploreAnswerClickEvent
import ai.cuddle.fragments.EditAnswerHelpBottomSheet
import ai.cuddle.fragments.MultiMeasureTrendOptionsBottomSheet
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.Pills
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.models.answer.explore.UserContextRelationVO
import ai.cuddle.models.chart.MultiMeasureCallback
import ai.cuddle.models.onboarding.SetOnboardingRequest
import ai.cuddle.models.query.interpretation.elements.period.AbstractTemporalElement
import ai.cuddle.models.tableSettings.TablePivot
import ai.cuddle.models.tableSettings.columnSettings.ColumnSettings
import ai.cuddle.presenter.ShowMoreTrackPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.utils.CustomMenuItem
import ai.cuddle.utils.showDialogSafely

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.snackbar.Snackbar

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements two callback interfaces so the shared answer UI can talk to this screen; many of the
 * callbacks have empty bodies here and simply ignore the call.
 */
class EditAnswerActivity : AppCompatActivity(), OnShowMoreFragmentInteractionListener, IGlobalCallback {

    /**
     * Assigned in onCreate; every UI method below reads it, so none of them may run before
     * onCreate has set it.
     */
    lateinit var editAnswerActivityBinding: ActivityEditAnswerBinding
    /**
     * Read by the save button and by the warning dialog's save action; as a lateinit it must be
     * assigned before either runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var showMoreTrackPresenter: ShowMoreTrackPresenter

    override fun onDiagnosticAnswerClicked(event: ExploreAnswerClickEvent) {}
    fun onQueryAttributeSelected(
        query: Query?,
        domain: PillsDomain?,
        attribute: Attribute?,
        selection: String
    ) {
    }

    fun onTablePivotSelected(pivot: TablePivot) {
        TODO("Not yet implemented")
    }

    override fun onFragmentShown(fragmentTag: String) {}

    override fun onMoreOptionsClicked(
        domain: AnswerDomain,
        items: List<CustomMenuItem>,
        title: String?,
        subtitle: String?,
        id: String?
    ) {
    }

    fun onAnswerMenuItemsSelected(
        domain: AnswerDomain,
        items: List<CustomMenuItem>,
        title: String?,
        subtitle: String?
    ) {
    }

    override fun onRefreshAnswerView(source: String) {
    }

    override fun setAnswerOptionsVisible(visible: Boolean) {}
    override fun openPeriodicitySelection(
        answerDocId: String,
        periodicityPillList: List<String>,
        selectedItem: String,
        index: Int,
        source: String
    ) {
    }

    override fun openIntervalSelector(
        answerDocId: String,
        periodPillList: List<String>,
        source: String,
        element: AbstractTemporalElement?,
        ancestors: String?,
        previousRollingInterval: Int?
    ) {
    }

    fun onTablePivotChanged(pivot: TablePivot) {
        TODO("Not yet implemented")
    }

    override fun showColumnSettings(settings: ColumnSettings) {
        TODO("Not yet implemented")
    }

    override fun setFromTag(selection: String, selected: Boolean) {}
    override fun showPillsBottomSheet(
        pills: ArrayList<Pills>,
        source: String,
        queryText: String?
    ) {

    }

    override fun setActionsEnabled(editMode: Boolean) {}

    override fun setPillsNavigationVisible(expanded: Boolean) {}

    override fun onExplore(
        alertWraper: AlertWraper,
        showMoreFragmentInteractionListener: OnShowMoreFragmentInteractionListener,
        isUpdate: Boolean?
    ) {
    }

    override fun onVisualisationSelected() {}

    override fun dismissCuratedAnalysisOnboarding() {}

    override fun hideKeyboard() {}

    fun onPositionChanged(position: Int, offset: Int) {}

    override fun onExploreAnswerFeedback(isSelected: Boolean, relation: UserContextRelationVO?) {}

    override fun showOnboarding(onboardingRequest: SetOnboardingRequest) {
    }

    override fun showQueryDropDown(
        ongoingQueries: ArrayList<QueryVO>,
        title: String,
        subtitle: String,
        exploreDropDownViewOngoingQueries: ExploreDropDownView
    ) {
    }

    override fun onContentScrolled(selected: Boolean) {}

    override fun onContentStateChanged(hasContent: Boolean) {}

    override fun setAnswerLoaded(loaded: Boolean) {}

    /**
     * Returns the snackbar after it is already shown, so a caller can still dismiss it or act on
     * it.
     */
    override fun showSnackbar(message: String): Snackbar? =
        Snackbar.make(editAnswerActivityBinding.root, message, Snackbar.LENGTH_LONG).apply { show() }

    override fun showIntervalNotAvailable(message: String) {}

    override fun onIntervalChanged(
        customFrequency: String,
        options: List<String>,
        source: String,
        selectedInterval: AbstractTemporalElement,
        originCard: String?,
        position: Int
    ) {
    }

    override fun onFrequencyChanged(customFrequency: String, options: List<String>, originCard: String?, position: Int, source: String) {}

    override fun onLargeDataLinkClicked(rows: Int, totalRows: Int) {}

    override fun openColumnSettings(requestCode: Int, fromAsk: Boolean) {}

    override fun onCuratedAnalysisClicked() {}

    /**
     * Routed through onActionMessage, so the help sheet opens only when the text equals the "see
     * what can edit" string; any other text matches no branch there and nothing is shown.
     */
    override fun showEditHelp(message: String) {
        onActionMessage(message)
    }

    override fun openBookmarks() {}

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Inflated with no parent; setContentView on the next line makes the root the window's
        // content.
        editAnswerActivityBinding =
            ActivityEditAnswerBinding.inflate(LayoutInflater.from(this), null, false)
        setContentView(editAnswerActivityBinding.root)

        AnalyticsHelper.trackEvent("Edit Answer")
        // The light-status-bar flag switches status bar icons to dark so they stay visible on the
        // white bar colour set next; the assignment replaces any other system UI flags on the
        // decor view.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = ContextCompat.getColor(this@EditAnswerActivity, R.color.white)
        editAnswerActivityBinding.backArrow.setOnClickListener {
            onBackPressed()
        }
        // The screen starts with the save button disabled; onBackPressed reads isButtonEnable, so
        // until enableSaveButton is called Back leaves without a prompt.
        disableSaveButton()
        editAnswerActivityBinding.saveBtn.setOnClickListener {
                showMoreTrackPresenter.saveVisualizationState()
        }
    }

    /**
     * negativeInteraction and isButtonEnable are always switched together here; isButtonEnable is
     * the flag Back checks for unsaved changes.
     */
    override fun disableSaveButton() {
        editAnswerActivityBinding.saveBtn.negativeInteraction = true
        editAnswerActivityBinding.saveBtn.isButtonEnable = false

    }

    override fun enableSaveButton() {
        editAnswerActivityBinding.saveBtn.negativeInteraction = false
        editAnswerActivityBinding.saveBtn.isButtonEnable = true
    }

    /**
     * Sticky, so an event posted before register() in onResume is still delivered on registration;
     * removing it at once stops it from being delivered again after the next pause and resume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun dataFromMainActivityToEdit(editAnswerEvent: EditAnswerEvent) {
        EventBus.getDefault().removeStickyEvent(editAnswerEvent)
        // Posting defers the work to a later pass of the main loop instead of running it inside
        // EventBus delivery.
        Handler(Looper.getMainLooper()).post(DispatchRunnable(editAnswerEvent, this))
    }


    /**
     * Unregistering here pairs with register in onResume; EventBus throws if the same subscriber
     * is registered twice, so the two calls must stay balanced.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    /**
     * Picks the action by comparing the text with localised strings: the help text opens a bottom
     * sheet, the save-success text closes the screen with RESULT_OK, the save-error text shows a
     * styled snackbar, and any other text is ignored.
     */
    override fun onActionMessage(message: String) {
        if (message == this.getString(R.string.EDIT_ANSWER_CONTROLLER_CTA_SEE_WHAT_CAN_EDIT)) {
            EditAnswerHelpBottomSheet().showDialogSafely(
                supportFragmentManager,
                "EDIT_ANSWER_HELP"
            )
        } else if (message == getString(R.string.EDIT_ANSWER_CONTROLLER_SAVING_ACTION_SUCCESS_MESSAGE)) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (message == getString(R.string.EDIT_ANSWER_SAVE_ERROR)) {
            val snackbar = Snackbar.make(
                editAnswerActivityBinding.root,
                message,
                Snackbar.LENGTH_LONG
            )
            val snackBarView = snackbar.view

            snackBarView.setBackground(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.snackbar_bg_drawable
                )
            )

            // The cast is nullable, so if no view with that id exists the size and alignment
            // changes are skipped and the snackbar still shows.
            val textView =
                snackBarView.findViewById(R.id.snackbar_text) as TextView?
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // From API 23 (M) the text is aligned to the start; older versions get vertical-centre
            // gravity instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            } else {
                textView?.gravity = Gravity.CENTER_VERTICAL
            }

            snackbar.show()
        }
    }

    fun onRefresh() {}
    fun onLoadingChanged(loadingRequired: Boolean) {}

    fun onDataLoaded() {
    }

    /**
     * Not sticky, so this only fires while the activity is resumed and registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMultiMeasureTrendCallback(multiMeasureTrendEvent: MultiMeasureCallback) {
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        val prev: Fragment? =
            supportFragmentManager.findFragmentByTag("MULTI_MEASURE_TREND_OPTION")
        if (prev != null) {
            ft.remove(prev)
        }
        // The callback is attached before the sheet is shown so the sheet can report the selection
        // back through the event object.
        val fragment = MultiMeasureTrendOptionsBottomSheet()
        fragment.multiMeasureCallback = multiMeasureTrendEvent
        fragment.showDialogSafely(
            supportFragmentManager,
            "MULTI_MEASURE_TREND_OPTION"
        )
    }

    /**
     * An enabled save button stands for unsaved changes, so Back asks first: the positive action
     * starts a save through the presenter, and the negative one finishes without calling
     * setResult.
     */
    override fun onBackPressed() {
        if (editAnswerActivityBinding.saveBtn.isButtonEnable) {
            WarningDialog({
                showMoreTrackPresenter.saveVisualizationState()
            }, {
                finish()
            }).apply {
                arguments = bundleOf(
                    "title" to getString(R.string.EDIT_ANSWER_CONTROLLER_ALERT_SAVE_CHANGE_TITLE),
                    "message" to getString(R.string.EDIT_ANSWER_CONTROLLER_ALERT_SAVE_CHANGE_MESSAGE),
                    "positive_button" to getString(R.string.EDIT_ANSWER_DIALOG_SAVE),
                    "negative_button" to getString(R.string.ALERT_BTN_CANCEL)
                )
            }
                .showDialogSafely(
                supportFragmentManager,
                "Warning"
            )
        } else {
            // Nothing to save, so the caller gets RESULT_CANCELED before the default Back handling
            // closes the activity.
            setResult(Activity.RESULT_CANCELED)
            super.onBackPressed()
        }
    }
}
