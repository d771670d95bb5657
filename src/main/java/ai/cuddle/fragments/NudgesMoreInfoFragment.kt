/*
 * A fragment that lists the alerts (nudges) for one followed item and lets the user follow or
 * unfollow that item from a collapsing toolbar. The host activity is captured as the listener in
 * onAttach, and the view binding is inflated in onCreateView. onActivityCreated then sets the
 * follow button from followPermission, has the presenter initialise and load alerts, wires clicks
 * and builds the list adapter. The presenter answers through the NudgesMoreInfoView methods.
 * Follow, unfollow and can-follow calls run on the io scheduler, and their results return on the
 * main thread to NudgesFragmentCallback with a numeric code.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.MainActivityOffsetListener
import ai.cuddle.ResultCallback
import ai.cuddle.RxActions
import ai.cuddle.activities.InteractiveTextColorUtil
import ai.cuddle.adapters.DiagnosticAdapterMoreInfo
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.custom.DividerDecorator
import ai.cuddle.databinding.FragmentNudgesMoreInfoBinding
import ai.cuddle.models.alert.AlertMinifiedResponse
import ai.cuddle.models.follow.CanFollowRequestWithFollowId
import ai.cuddle.models.follow.DataForCanFollow
import ai.cuddle.models.follow.Follow
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.models.follow.UnFollowRequest
import ai.cuddle.models.user.info.FollowingQuery
import ai.cuddle.presenter.NudgesMoreInfoPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility
import ai.cuddle.views.NudgesMoreInfoView

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.transitionseverywhere.TransitionManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class NudgesMoreInfoFragment : Fragment(), NudgesMoreInfoView {

    /**
     * Set only in onAttach. It is also handed to the adapter, so list items can report back to the
     * host activity.
     */
    var interactionListener: OnNudgesMoreInteractionListener? = null
    /**
     * Nothing in this class assigns the presenter. If it is still null when onActivityCreated
     * runs, serviceInit and loadAlerts are skipped and no alerts arrive.
     */
    var presenter: NudgesMoreInfoPresenter? = null

    var adapter: DiagnosticAdapterMoreInfo? = null
    lateinit var binding: FragmentNudgesMoreInfoBinding
    /**
     * Holds the last list passed to showAlerts. A null value means nothing has arrived yet;
     * onActivityCreated reads it to seed the adapter and decide whether the count is shown.
     */
    var alerts: List<Any>? = null

    /**
     * Read without checks in onActivityCreated and toggleFollow, so it must be assigned before the
     * fragment reaches onActivityCreated; otherwise an UninitializedPropertyAccessException is
     * thrown.
     */
    lateinit var followingQuery: FollowingQuery
    /**
     * Chooses both the initial toolbar button in onActivityCreated and the branch taken in
     * toggleFollow. It must be set before onActivityCreated for the same reason as followingQuery.
     */
    lateinit var followPermission: FollowPermission
    /**
     * Passed to the adapter only when the adapter is constructed, so a later change to this field
     * does not reach the existing adapter.
     */
    var canFollow: Boolean? = null
    /**
     * Keeps the userConfigSubject subscription so that onDestroyView can dispose it.
     */
    private var userConfigDisposable: Disposable? = null

    override fun refreshTheme() {
        applyThemeStyle()
    }

    /**
     * Hides the spinner, then caches the list so an adapter built later starts with it. If the
     * adapter does not exist yet, the list is only cached.
     */
    override fun showAlerts(alertListView: List<Any>) {
        setLoading(false)
        this.alerts = alertListView
        adapter?.items = alertListView
        adapter?.notifyDataSetChanged()
    }

    override fun showNudgesCount(count: Int) {
        // Animates the count appearing inside followDetailPanel. COUNT_NUDGES is formatted with
        // the count, so 5 fills the string's placeholder with 5.
        TransitionManager.beginDelayedTransition(binding.followDetailPanel, null)
        binding.nudgesCount?.visibility = View.VISIBLE
        binding.nudgesCount?.text = context?.getString(R.string.COUNT_NUDGES, count)
    }

    /**
     * Acts on followPermission. ALLOW_FOLLOW sends a "follow" action and FOLLOWING_ALREADY sends
     * "unfollow", both through sendFollowRequest; the two deny states hand off to the host;
     * HIDE_FOLLOW_BUTTON does nothing. The result codes passed to the callback are 3 for follow
     * and 1 for unfollow.
     */
    fun toggleFollow() {
        if (followPermission == FollowPermission.ALLOW_FOLLOW) {
            val followId = followingQuery.followId
            val askPlatformService = Utility.createRetrofitWithAnswerConverter().create(IAskService::class.java)
            // retry(3) resubscribes up to three times after an error, so one tap can send the
            // request up to four times before the error handler runs. followId!! throws if the
            // query has no id.
            askPlatformService.sendFollowRequest(UnFollowRequest("follow", Utility.getUsername(context), Utility.getUserId(context), Follow(followId!!)))
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NudgesFragmentCallback(this, 3), ResultCallback.defaultUnfollowError, RxActions.onFollowComplete, Functions.emptyConsumer())
            // The labels are hidden and the loader animations start before the server replies.
            // showFollowButton and showUnFollowButton hide the loaders again.
            binding.followCollapsedToolbarText.setVisibility(View.INVISIBLE)
            binding.followExpandedToolbarText.setVisibility(View.INVISIBLE)
            binding.unfollowButtonLottie.setVisibility(View.VISIBLE)
            binding.unfollowCollapsedButtonLottie.setVisibility(View.VISIBLE)
            binding.unfollowCollapsedButtonLottie.playAnimation()
            binding.unfollowButtonLottie.playAnimation()

            AnalyticsHelper.logSegmentedEvent("Follow", AnalyticsHelper.pairsToMap(Pair("From", "manage_item_detail")))
            AnalyticsHelper.trackEvent("Followed", AnalyticsHelper.pairsToJson(Pair("From", "Manage Detail")))
        } else if (followPermission == FollowPermission.FOLLOWING_ALREADY) {
            val followId = followingQuery.followId
            val askPlatformService = Utility.createRetrofitWithAnswerConverter().create(IAskService::class.java)
            askPlatformService.sendFollowRequest(UnFollowRequest("unfollow", Utility.getUsername(context), Utility.getUserId(context), Follow(followId!!)))
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NudgesFragmentCallback(this, 1), ResultCallback.nudgesMoreInfoError, RxActions.onUnfollowComplete, Functions.emptyConsumer())
            binding.followCollapsedToolbarText.setVisibility(View.INVISIBLE)
            binding.followExpandedToolbarText.setVisibility(View.INVISIBLE)
            binding.unfollowButtonLottie.setVisibility(View.VISIBLE)
            binding.unfollowCollapsedButtonLottie.setVisibility(View.VISIBLE)
            binding.unfollowCollapsedButtonLottie.playAnimation()
            binding.unfollowButtonLottie.playAnimation()

            AnalyticsHelper.logSegmentedEvent("Unfollow", AnalyticsHelper.pairsToMap(Pair("From", "manage_item_detail")))
            AnalyticsHelper.trackEvent("Unfollowed", AnalyticsHelper.pairsToJson(Pair("From", "Manage Detail")))

        } else if (followPermission == FollowPermission.DENY_FOLLOW) {
            // If the MAX_FOLLOW_COUNT preference is missing, it defaults to 0, so the host
            // receives "0".
            interactionListener?.onFollowDenied(this.followPermission, Utility.getIntPreference(context, "MAX_FOLLOW_COUNT", 0).toString())
        } else if (followPermission == FollowPermission.DENY_FOLLOW_MAX_COUNT) {
            interactionListener?.onFollowDenied(this.followPermission, Utility.getIntPreference(context, "MAX_FOLLOW_COUNT", 0).toString())
        }
    }

    fun applyThemeStyle() {
        // Guards calls made before onCreateView, such as refreshTheme from the presenter, when no
        // binding exists yet.
        if (!this::binding.isInitialized) {
            return
        }
        // The toolbar style depends on whether the expanded follow label is currently visible on
        // screen. Both branches set the same status bar, and only the toolbar background, back
        // arrow and collapsed label differ.
        val isViewVisible = Utility.isViewVisible(this, binding.followExpandedToolbarText)
        if (isViewVisible) {
            binding.toolbar?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.space_dark))
            binding.backArrow.visibility = View.INVISIBLE
            binding.toolbarTitle.visibility = View.INVISIBLE
            binding.followCollapsedToolbarText?.visibility = View.INVISIBLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Assigning systemUiVisibility replaces every other UI flag with only the light
                // status bar flag, so dark icons show on the white bar.
                activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                activity?.window?.statusBarColor = Color.WHITE
            }
        } else {
            binding.toolbar?.let { TransitionManager.beginDelayedTransition(it, null) }
            binding.toolbar?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.backArrow?.visibility = View.VISIBLE
            binding.toolbarTitle?.visibility = View.INVISIBLE
            binding.followCollapsedToolbarText?.visibility = View.VISIBLE

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                activity?.window?.statusBarColor = Color.WHITE
            }
        }
    }

    override fun setLoading(loading: Boolean) {
        // The spinner and the list are mutually exclusive: exactly one of them is visible.
        binding.progressView?.visibility = if (loading) View.VISIBLE else View.GONE
        binding.alertsForBOList?.visibility = if (loading) View.GONE else View.VISIBLE
    }

    override fun onActivityCreated(savedInstance: Bundle?) {
        super.onActivityCreated(savedInstance)

        // Theme tints are applied only when tokens are present. Otherwise the views keep their
        // default colours.
        if(AskApplication.getTokens() != null){
            binding.followExpandedToolbarText?.let { InteractiveTextColorUtil.applyInteractiveColor(it) }
            binding.followCollapsedToolbarText?.let { InteractiveTextColorUtil.applyInteractiveColor(it) }
            //Loader colors
            binding.progressLottie.applyLottieTint()
            binding.unfollowCollapsedButtonLottie.applyLottieTint()
            binding.unfollowCollapsedButtonTickLottie.applyLottieTint()
        }

        when (followPermission) {
            FollowPermission.ALLOW_FOLLOW -> showFollowButton()
            FollowPermission.FOLLOWING_ALREADY -> showUnFollowButton()
            // When the button is hidden, both labels are blanked and the server is asked whether
            // following is allowed. The reply arrives at the callback with code 2.
            FollowPermission.HIDE_FOLLOW_BUTTON -> {
                applyThemeStyle()

                TransitionManager.beginDelayedTransition(binding.toolbar, null)

                binding.followCollapsedToolbarText.text = ""
                binding.followExpandedToolbarText.text = ""

                val askPlatformService = Utility.createRetrofitWithAnswerConverter().create(IAskService::class.java)
                askPlatformService.canFollow(CanFollowRequestWithFollowId("follow", Utility.getUsername(context), Utility.getUserId(context), DataForCanFollow(followingQuery.followId!!)))
                        .subscribeOn(Schedulers.io())
                        .retry(3)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(NudgesFragmentCallback(this, 2), ResultCallback.nudgesMoreInfoCanFollowError, RxActions.onCanFollowComplete, Functions.emptyConsumer())
            }
            else -> {
            }
        }

        // serviceInit is called before loadAlerts for the same followId, so the presenter is
        // prepared before loading begins.
        presenter?.run {
            val followId = followingQuery.followId
            presenter!!.serviceInit(followId!!)
        }

        presenter?.loadAlerts(followingQuery.followId!!)

        interactionListener?.onFragmentAttached("NUDGES_MORE_INFO_FRAGMENT")

        // When the query has no label, the fragment subscribes to user config updates, which
        // arrive at the callback with code 0. The subscription lasts until onDestroyView.
        if (followingQuery.label == null) {
            userConfigDisposable = AskApplication.userConfigSubject.subscribe(NudgesFragmentCallback(this, 0), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        }

        // The listener receives this fragment, so app bar offset changes can drive the toolbar
        // styling.
        binding.appBarLayout?.addOnOffsetChangedListener(MainActivityOffsetListener(this))


        // The label may still be null at this point, which leaves both titles empty.
        binding.nudgeLargeTitle.text = followingQuery.label
        binding.toolbarTitle?.text = followingQuery.label

        // Each listener carries a code from 0 to 3 so the shared click class can tell the two back
        // arrows and the two follow labels apart.
        binding.backArrow.setOnClickListener(NudgesClickListener(this, 0))
        binding.whiteBackArrow.setOnClickListener(NudgesClickListener(this, 1))
        binding.followCollapsedToolbarText.setOnClickListener(NudgesClickListener(this, 2))
        binding.followExpandedToolbarText.setOnClickListener(NudgesClickListener(this, 3))


        binding.alertsForBOList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter gets the cached alerts, which stay null unless showAlerts already ran. It
        // also gets a snapshot of canFollow.
        adapter = DiagnosticAdapterMoreInfo(alerts, interactionListener, presenter, canFollow, followingQuery.followId!!)
        binding.alertsForBOList.adapter = adapter
        binding.alertsForBOList.addItemDecoration(DividerDecorator(context))

        // Uses the cached list for the count. When nothing has loaded, the count stays hidden
        // until showNudgesCount runs.
        if (alerts == null) {
            binding.nudgesCount.visibility = View.INVISIBLE
        } else {
            binding.nudgesCount.visibility = View.VISIBLE
            binding.nudgesCount.text = context?.getString(R.string.COUNT_NUDGES, alerts?.size)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the interaction interface; any other host fails at
        // attach time with a RuntimeException.
        if (context is OnNudgesMoreInteractionListener) {
            interactionListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Every other use of binding depends on this assignment having run first.
        binding = FragmentNudgesMoreInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Disposing here stops config updates from reaching the fragment once its view is gone.
        // Clearing the field lets a later onActivityCreated subscribe again.
        userConfigDisposable?.dispose()
        userConfigDisposable = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Does nothing when the button is hidden. Otherwise it hides all four loader animations, so
     * any pending follow animation ends, then shows both labels reading Follow.
     */
    fun showFollowButton() {
        if (followPermission != FollowPermission.HIDE_FOLLOW_BUTTON) {
            binding.unfollowButtonLottie.visibility = View.GONE
            binding.unfollowCollapsedButtonLottie.visibility = View.GONE
            binding.unfollowCollapsedButtonTickLottie.visibility = View.GONE
            binding.unfollowButtonTickLottie.visibility = View.GONE
            TransitionManager.beginDelayedTransition(binding.toolbar, null)
            TransitionManager.beginDelayedTransition(binding.followExpandedToolbar, null)

            binding.followCollapsedToolbarText.setText(context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW))
            binding.followCollapsedToolbarText.visibility = View.VISIBLE

            // With tokens present, the themed interactive colour is used; without them, the
            // ui_interactive colour resource is used instead.
            if (AskApplication.getTokens() != null) {
                binding.followCollapsedToolbarText?.let { InteractiveTextColorUtil.applyInteractiveColor(it) }
                binding.followExpandedToolbarText?.let { InteractiveTextColorUtil.applyInteractiveColor(it) }
            } else {
                binding.followCollapsedToolbarText.setTextColor(ContextCompat.getColor(requireContext(), R.color.ui_interactive))
                binding.followExpandedToolbarText.setTextColor(ContextCompat.getColor(requireContext(), R.color.ui_interactive))
            }

            binding.followExpandedToolbarText.text = context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW)
            binding.followExpandedToolbarText.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike the other two button methods, this one ignores followPermission and leaves visibility
     * unchanged. It sets both labels to Follow in fixed colours: white for the collapsed label and
     * space_dark for the expanded one.
     */
    fun showGreyedFollowButton() {
        TransitionManager.beginDelayedTransition(binding.toolbar, null)
        TransitionManager.beginDelayedTransition(binding.followExpandedToolbar, null)
        binding.followCollapsedToolbarText.text = context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW)
        binding.followCollapsedToolbarText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        binding.followExpandedToolbarText.text = context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW)
        binding.followExpandedToolbarText.setTextColor(ContextCompat.getColor(requireContext(), R.color.space_dark))
    }

    /**
     * Mirrors showFollowButton, but both labels read the following title, and it likewise does
     * nothing when the button is hidden.
     */
    fun showUnFollowButton() {
        if (followPermission != FollowPermission.HIDE_FOLLOW_BUTTON) {
            binding.unfollowButtonLottie.visibility = View.GONE
            binding.unfollowCollapsedButtonLottie.visibility = View.GONE
            binding.unfollowCollapsedButtonTickLottie.visibility = View.GONE
            binding.unfollowButtonTickLottie.visibility = View.GONE
            TransitionManager.beginDelayedTransition(binding.toolbar, null)
            TransitionManager.beginDelayedTransition(binding.followExpandedToolbar, null)


            binding.followCollapsedToolbarText.text = context?.getString(R.string.ASK_CARD_CTA_FOLLOWING_TITLE)
            binding.followCollapsedToolbarText.visibility = View.VISIBLE
            binding.followExpandedToolbarText.text = context?.getString(R.string.ASK_CARD_CTA_FOLLOWING_TITLE)
            binding.followExpandedToolbarText.visibility = View.VISIBLE

            if (AskApplication.getTokens() != null) {
                binding.followCollapsedToolbarText?.let { InteractiveTextColorUtil.applyInteractiveColor(it) }
                binding.followExpandedToolbarText?.let { InteractiveTextColorUtil.applyInteractiveColor(it) }
            } else {
                binding.followCollapsedToolbarText.setTextColor(ContextCompat.getColor(requireContext(), R.color.ui_interactive))
                binding.followExpandedToolbarText.setTextColor(ContextCompat.getColor(requireContext(), R.color.ui_interactive))
            }
        }
    }

    companion object

    /**
     * The contract the host activity must meet. onAlertClicked is never called in this class; the
     * listener is passed to the adapter, which can use it.
     */
    interface OnNudgesMoreInteractionListener {
        fun onFragmentAttached(fragmentTag: String)

        fun onFollowDenied(followPermission: FollowPermission, maxFollowCount: String?)

        fun onAlertClicked(alert: AlertMinifiedResponse, canFollow: Boolean?)
    }

}
