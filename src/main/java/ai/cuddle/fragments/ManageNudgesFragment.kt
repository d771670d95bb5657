/*
 * Shows a list of followed items and lets the user follow or unfollow them by swiping, through an
 * overflow menu, or from option selections. The host context must implement the listener
 * interface, which onAttach checks. onCreateView builds the binding, and onActivityCreated then
 * wires clicks, the popup menu, the status bar, swipe handling and a subscription to
 * AskApplication.userConfigSubject. Follow and unfollow requests go through
 * IAskService.sendFollowRequest on the io scheduler, and their results arrive on the main thread.
 * The user-config subscription is kept in disposable, replaced on each onActivityCreated and
 * disposed in onDetach.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.ResultCallback
import ai.cuddle.RxActions
import ai.cuddle.activities.InteractiveTextColorUtil
import ai.cuddle.adapters.FollowingAdapter
import ai.cuddle.adapters.UnFollowingAdapter
import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.databinding.FragmentManageNudgesBinding
import ai.cuddle.models.follow.Follow
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.models.follow.ManageNudgesOverflowMenu
import ai.cuddle.models.follow.UnFollowRequest
import ai.cuddle.models.user.info.FollowingQuery
import ai.cuddle.redesigncomponents.CuddleButtonLayout
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.CustomMenuItem
import ai.cuddle.utils.Utility
import ai.cuddle.utils.showDialogSafely
import ai.cuddle.views.ManageNudgesView

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.airbnb.lottie.LottieAnimationView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

/**
 * isFollowingList starts at the constructor value, false by default, and onActivityCreated
 * overwrites it from saved state. Because the class implements the overflow-menu click listener,
 * menu selections come back through onOptionsClicked.
 */
@StabilityInferred(parameters = 0)
class ManageNudgesFragment(var isFollowingList: Boolean = false) : Fragment(), ManageNudgesView,
    ManageNudgesOverflowMenu.OnManageNudgesOverFlowItemClickListener {
    /**
     * Holds only the userConfigSubject subscription; follow and unfollow request subscriptions are
     * not stored here.
     */
    protected var disposable: Disposable? = null
    /**
     * Indexed by adapter position in onOptionsClicked; a null list yields a null item for the
     * listener, but the position must still be within bounds.
     */
    var followingList: ArrayList<FollowingQuery>? = null
    var allowFollowList: ArrayList<FollowingQuery>? = null
    /**
     * Assigned in onAttach from the host context.
     */
    var interactionListener: OnManageNudgesFragmentInteractionListener? = null
    private val textPaint: Paint = Paint()
    private val linePaint: Paint = Paint()
    private val sizeSmall = Utility.dpToPxFromSystem(24)
    private val sizeLarge = Utility.dpToPxFromSystem(40)
    private val paddingPx: Float = Utility.dpToPxFromSystem(16).toFloat()
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentManageNudgesBinding
    /**
     * Read from the MAX_FOLLOW_COUNT preference in onActivityCreated; stays 0 when the preference
     * is absent.
     */
    var maxFollowCount:Int = 0
    internal var followingAdapter: FollowingAdapter?= null
    var unFollowingAdapter: UnFollowingAdapter? = null
    /**
     * Request code 911 and the target fragment let the menu dialog reach this fragment. The dialog
     * is shown only while an activity is attached, since supportFragmentManager is reached through
     * activity?.
     */
    override fun showOverflowMenu(
        list: ArrayList<CustomMenuItem>,
        permission: FollowPermission,
        followId: String?,
        position: Int
    ) {
        ManageNudgesOverflowMenu.newInstance(list, permission, followId, position, context).apply {
            setTargetFragment(this@ManageNudgesFragment, 911)
            this@ManageNudgesFragment.activity?.supportFragmentManager?.let {
                showDialogSafely(it, "NUDGES_OVERFLOW_MENU")
            }
        }
    }

    override fun onFollowClicked(followId: String?) {
        // The !! throws NullPointerException when followId is null.
        followUser(followId!!)
    }

    /**
     * A service instance is created on every call. retry(3) resubscribes after an error up to
     * three times, giving at most four attempts. Only the final outcome reaches the consumer,
     * which gets mode 1, or the error callback.
     */
    fun followUser(followId:String){
        Utility.createRetrofitWithAnswerConverter().create(IAskService::class.java)
            .sendFollowRequest(
                UnFollowRequest(
                    "follow",
                    Utility.getUsername(context),
                    Utility.getUserId(context),
                    Follow(followId)
                )
            )
            .subscribeOn(Schedulers.io())
            .retry(3)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NudgesConfigConsumer(this@ManageNudgesFragment,1), ResultCallback.manageNudgesFollowError, RxActions.followComplete)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A saved value overrides the constructor argument; without the key, the current value
        // stays.
        savedInstanceState?.let { isFollowingList = it.getBoolean("isFollowingList", isFollowingList) }
        val tokens = AskApplication.getTokens()
        // The interactive color is applied only when tokens are available.
        tokens?.let { InteractiveTextColorUtil.applyInteractiveColor(binding.emptyStateLearnMore) }
        interactionListener?.onScreenOpened("MANAGE_NUDGES_FRAGMENT")
        // Falls back to the application context when the fragment has none.
        val mContext = context ?: AskApplication.appContext

        // Popup anchored to the learn-more icon with a single item; ViewClickDispatcher handles
        // the icon's taps.
        val moreCtaMenu = PopupMenu(mContext, binding.labelLearnMore)
        moreCtaMenu.menu.add(R.string.LEARN_MORE_CTA_TITLE)
        moreCtaMenu.setOnMenuItemClickListener(PopupItemClickListener(this))
        // DEFAULT_VALUE is used when no maximum has been stored.
        maxFollowCount = Utility.getIntPreference(context, "MAX_FOLLOW_COUNT", DEFAULT_VALUE)
        binding.trackboardTitleText.text = context?.getString(R.string.BUSINESS_AREAS_YOU)
        val currentApiVersion: Int = Build.VERSION.SDK_INT
        activity?.let {
            it.window?.statusBarColor = Color.WHITE }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. It gives dark icons on the white bar
        // set above, and assigning it replaces any other visibility flags.
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            activity?.window?.decorView?.systemUiVisibility =View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // The integer tells one shared listener type which control was tapped: 0 back, 1
        // empty-state learn more, 2 ask a question.
        binding.backArrow.setOnClickListener(ManageNudgesClickListener(this, 0))
        binding.labelLearnMore.setOnClickListener(ViewClickDispatcher(moreCtaMenu))
        binding.emptyStateLearnMore.setOnClickListener(ManageNudgesClickListener(this, 1))
        binding.askAQuestionToFollowMore.setOnClickListener(ManageNudgesClickListener(this, 2))
        // Disposing first keeps repeated onActivityCreated calls from stacking subscriptions on
        // the subject.
        disposable?.dispose()
        // Config updates go to NudgesConfigConsumer in mode 0. With ON_ERROR_MISSING, an error is
        // passed to RxJavaPlugins as OnErrorNotImplementedException.
        disposable = AskApplication.userConfigSubject.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(
            NudgesConfigConsumer(this, 0), Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION
        )
        // Swiping a row left or right on the following list is handled by SwipeToUnFollowCallback.
        val itemTouchHelper = ItemTouchHelper(SwipeToUnFollowCallback(this, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT))
        itemTouchHelper.attachToRecyclerView(binding.followingList)
    }


    /**
     * The host activity must implement this interface, or onAttach throws.
     */
    interface OnManageNudgesFragmentInteractionListener {
        fun onNudgeItemSelected(
            followingQuery: FollowingQuery?,
            followPermission: FollowPermission,
            items: ArrayList<Any>?,
            isFollowingList: Boolean
        )

        fun onSelectedUserChanged(username: String?)

        fun onScreenOpened(screenName: String)

        fun onBackClicked()

        fun onOverflowMenuRequested(
            list: ArrayList<CustomMenuItem>,
            position: Int,
            followPermission: FollowPermission,
            username: String?
        )

        fun onPermissionDenied(followPermission: FollowPermission, maxFollowCount: String?)

        fun onNudgesLoaded()

        fun onDismissRequested()

        fun onLoadingChanged(loading: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails fast when attached to a context that cannot receive callbacks.
        if (context is OnManageNudgesFragmentInteractionListener) {
            interactionListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without attaching; the fragment manager adds the view to the container.
        val root = inflater.inflate(R.layout.fragment_manage_nudges, container, false)
        // Finds a required child view, failing with the resource name when it is missing
        fun <T : View> requireChild(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val answerCardFollowImage: RelativeLayout = requireChild(R.id.answer_card_follow_image)
        val askAQuestion: CuddleButtonLayout = requireChild(R.id.ask_a_question)
        val askAQuestionText: TextView = requireChild(R.id.ask_a_question_text)
        val askAQuestionToFollowMore: RelativeLayout = requireChild(R.id.ask_a_question_to_follow_more)
        val backArrow: ImageView = requireChild(R.id.backArrow)
        val dividerYouCanFollow: View = requireChild(R.id.divider_you_can_follow)
        val emptyStateLearnMore: TextView = requireChild(R.id.empty_state_learn_more)
        val followUnfollowListLayout: LinearLayout = requireChild(R.id.follow_unfollow_list_layout)
        val followUnfollowListScroll: NestedScrollView = requireChild(R.id.follow_unfollow_list_scroll)
        val followingBusinessAreaLabel: TextView = requireChild(R.id.following_business_area_label)
        val followingListView: RecyclerView = requireChild(R.id.following_list)
        val labelLearnMore: ImageView = requireChild(R.id.label_learn_more)
        val labelPrevFollowed: TextView = requireChild(R.id.label_prev_followed)
        val notFollowingEmptyState: NestedScrollView = requireChild(R.id.not_following_empty_state)
        val notFollowingMaxcount: TextView = requireChild(R.id.not_following_maxcount)
        val nudgeIllustration: LottieAnimationView = requireChild(R.id.nudge_illustration)
        val previouslyFollowedList: RecyclerView = requireChild(R.id.previously_followed_list)
        val progressBarFollowing: ProgressBar = requireChild(R.id.progress_bar_following)
        val relativeLayout3: RelativeLayout = requireChild(R.id.relativeLayout3)
        val trackboardTitleText: TextView = requireChild(R.id.trackboardTitleText)
        val youCanFollow: TextView = requireChild(R.id.you_can_follow)

        // The cast throws ClassCastException if the layout root is not a LinearLayout. The
        // arguments must follow the binding constructor's parameter order.
        binding = FragmentManageNudgesBinding(root as LinearLayout, answerCardFollowImage, askAQuestion,
        askAQuestionText, askAQuestionToFollowMore, backArrow, dividerYouCanFollow, emptyStateLearnMore,
        followUnfollowListLayout, followUnfollowListScroll, followingBusinessAreaLabel, followingListView,
        labelLearnMore, labelPrevFollowed, notFollowingEmptyState, notFollowingMaxcount, nudgeIllustration,
        previouslyFollowedList, progressBarFollowing, relativeLayout3, trackboardTitleText, youCanFollow)

        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onActivityCreated under the same key.
        outState.putBoolean("isFollowingList", isFollowingList)
    }

    override fun onDetach() {
        super.onDetach()
        // Stops config updates once the fragment leaves its host.
        if (disposable != null) {
            disposable!!.dispose()
        }
    }

    override fun onOptionsClicked(
        followPermission: FollowPermission,
        optionSelected: String,
        followId: String?,
        position: Int
    ) {
        val mContext = context
        // The option text is matched against localized strings. If context is null, every
        // comparison is against null, so nothing happens. Follow and unfollow labels share one
        // branch, so followPermission, not the label, picks the action.
        if (optionSelected == mContext?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW) ||
            optionSelected == mContext?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)
        ) {
            // For example, ALLOW_FOLLOW sends a follow, while FOLLOWING_ALREADY sends an unfollow.
            if (followPermission === FollowPermission.ALLOW_FOLLOW) {
                followUser(followId!!)
                AnalyticsHelper.logSegmentedEvent("Follow", AnalyticsHelper.pairsToMap(
                    Pair("From", "manage_item_overflow")))
                AnalyticsHelper.trackEvent("Followed", AnalyticsHelper.pairsToJson(
                    Pair("From", "Manage List Overflow")))
            } else if (followPermission === FollowPermission.FOLLOWING_ALREADY) {
                // Unfollow with the same retry and threading as followUser. The consumer gets the
                // position and followId so it can act on that row.
                Utility.createRetrofitWithAnswerConverter().create(IAskService::class.java).sendFollowRequest(
                        UnFollowRequest("unfollow", Utility.getUsername(context),
                            Utility.getUserId(context), Follow(followId!!))).subscribeOn(Schedulers.io())
                    .retry(3)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(UnfollowResponseConsumer(position, this, followId), ResultCallback.manageNudgesUnfollowError,
                        RxActions.unfollowCompleteAlt)
                AnalyticsHelper.logSegmentedEvent("Unfollow",
                    AnalyticsHelper.pairsToMap(Pair("From", "manage_item_overflow")))
                AnalyticsHelper.trackEvent("Unfollowed", AnalyticsHelper.pairsToJson(
                    Pair("From", "Manage List Overflow")))
            } else if (followPermission === FollowPermission.DENY_FOLLOW_MAX_COUNT) {
                // Reads the preference again instead of maxFollowCount; a stored 10 is passed as
                // "10", and a missing value as "0".
                interactionListener?.onPermissionDenied(FollowPermission.DENY_FOLLOW_MAX_COUNT, Utility.getIntPreference(context,
                    "MAX_FOLLOW_COUNT", DEFAULT_VALUE).toString())
            } else if (followPermission === FollowPermission.DENY_FOLLOW) {
                interactionListener?.onPermissionDenied(FollowPermission.DENY_FOLLOW, Utility.getIntPreference(context,
                    "MAX_FOLLOW_COUNT", DEFAULT_VALUE).toString())
            }
        } else if (optionSelected == mContext?.getString(R.string.MANAGE_NUDGES_SCREEN_BOTTOM_SHEET_REMOVE_INTEREST)) {
            // Also an unfollow request, but with its own callbacks and no analytics events.
            Utility.createRetrofitWithAnswerConverter().create(IAskService::class.java).sendFollowRequest(
                    UnFollowRequest("unfollow", Utility.getUsername(context),
                        Utility.getUserId(context), Follow(followId!!))).subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ResultCallback.manageNudgesFollowResponse, ResultCallback.manageNudgesRemoveInterestError,
                    RxActions.unfollowComplete)
        } else if (optionSelected == mContext?.getString(R.string.MORE_DETAILS)) {
            // items is passed as null. The list is chosen by permission: allowFollowList for
            // ALLOW_FOLLOW, followingList for FOLLOWING_ALREADY.
            if (followPermission === FollowPermission.ALLOW_FOLLOW) {
                interactionListener?.onNudgeItemSelected(
                    allowFollowList?.get(position),
                    FollowPermission.ALLOW_FOLLOW,
                    null, isFollowingList
                )
            } else if (followPermission === FollowPermission.FOLLOWING_ALREADY) {
                interactionListener?.onNudgeItemSelected(
                    followingList?.get(position),
                    FollowPermission.FOLLOWING_ALREADY,
                    null, isFollowingList
                )
            }
        }
    }

    companion object {
        /**
         * Fallback for the MAX_FOLLOW_COUNT preference reads.
         */
        private const val DEFAULT_VALUE = 0
    }
}
