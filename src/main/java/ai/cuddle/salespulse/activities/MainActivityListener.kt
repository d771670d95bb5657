/*
 * Handles the main activity's bottom-navigation tab selection, and also serves as an RxJava and
 * annimon Stream consumer whose work is chosen by the `type` code. A tab selection first saves any
 * typed Ask question if the Ask tab is showing. It then logs analytics and records the tab being
 * left with `CustomFragmentManager`, unless `isNavigating` is set. If the current tab is picked
 * again, the tab rewinds to its first fragment or tells the presenter's view it was reselected.
 * Otherwise it shows only that tab's container and applies the screen state for the tab's current
 * fragment tag. `accept` either reports a failed logout on the main activity or stores known
 * configuration settings during splash.
 */
package ai.cuddle.salespulse.activities

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.framework.fragment.CustomFragmentManager
import ai.cuddle.models.CurrencyFormat
import ai.cuddle.models.config.Setting
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.functions.Consumer

/**
 * `host` is kept as `Any` so one listener class can serve two unrelated hosts, and every use casts
 * it back. Tab selection and type 0 need a `MainActivity` host; any other type needs a
 * `CheckVoiceConfiguration` host.
 */
class MainActivityListener private constructor(val host: Any, val type : Int) : Consumer<Any?>,
    BottomNavigationView.OnNavigationItemSelectedListener, com.annimon.stream.function.Consumer<Any?> {

    constructor(host: MainActivity, type: Int) : this(host as Any, type)

    /**
     * Splash-side listeners always get type 2, so `accept` takes its settings branch for them.
     */
    constructor(host: SplashActivity.CheckVoiceConfiguration) : this(host, 2)

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        var handled = true
        val activity = host as MainActivity
        val fragments = activity.supportFragmentManager.fragments
        // These default tags name each tab's root fragment. A tab whose stored fragment tag equals
        // its default is at its root, so a reselect only notifies the presenter instead of
        // rewinding.
        val askFragmentDef = "ASK_FRAGMENT"
        val dashboardFragmentDef = "MULTI_TRACK_FRAGMENT"
        val diagnosticFragmentDef = "DIAGNOSTIC_FRAGMENT"
        // This block only logs the tags of fragments whose user-visible hint is set; it changes no
        // state.
        if (!fragments.isEmpty()) {
            val visibleFragments: MutableList<Fragment> = ArrayList()
            for (fragment in fragments) {
                if (fragment.userVisibleHint) {
                    visibleFragments.add(fragment)
                }
            }
            for (fragment in visibleFragments) {
                LoggerUtility.log("", "MainActivity --> Current fragment " + fragment.tag)
            }
        }
        // The question typed on the Ask tab is saved before any switch, and the Ask branch
        // restores it below. Reselecting Ask therefore saves the text and then writes the same
        // text back.
        if (activity.containsStringResource(R.string.title_ask, activity.currentTabTitle, true)) {
            Utility.putStringPreference(
                AskApplication.getAppContext(), "ENTERED_QUESTION_SHARED_PREF_KEY",
                activity.mainActivityBinding.askInput.text.toString()
            )
        }
        when (item.itemId) {
            R.id.navigation_ask -> {
                AnalyticsHelper.logEvent("Tab_Ask_Click")
                AnalyticsHelper.trackEvent(
                    "Tab Selected",
                    AnalyticsHelper.pairsToJson(
                        Pair("Tab name", "Ask")
                    )
                )
                // The title of the tab being left is pushed onto the fragment manager's history,
                // except when a programmatic navigation raised `isNavigating`. The flag is cleared
                // right after, so it suppresses only one recording.
                if (!activity.isNavigating) {
                    CustomFragmentManager.instance.recordTitle(activity.currentTabTitle)
                }
                activity.isNavigating = false
                activity.mainActivityBinding.askInput.setText(
                    Utility.getStringPreference(AskApplication.getAppContext(), "ENTERED_QUESTION_SHARED_PREF_KEY", null)
                )
                // Non-empty restored text shows the cancel icon, tagged `TAG_CANCEL`. Empty text
                // shows the voice icon only when voice is enabled, and with voice off the button
                // keeps whatever icon and tag it had.
                if (activity.mainActivityBinding.askInput.text!!
                        .length > 0
                ) {
                    activity.mainActivityBinding.askActionButton.setImageResource(R.drawable.ic_ask_cancel)
                    activity.mainActivityBinding.askActionButton.setTag("TAG_CANCEL")
                } else if (activity.voiceEnabled) {
                    activity.mainActivityBinding.askActionButton.setImageResource(R.drawable.ic_ask_voice)
                    activity.mainActivityBinding.askActionButton.setTag("TAG_VOICE")
                }
                // The branch is taken only when Ask is already the current tab. The null-safe,
                // case-sensitive `equals` treats a null `askFragmentTag` as "not at root", so a
                // null tag also leads to a rewind.
                if (activity.containsStringResource(
                        R.string.title_ask,
                        activity.currentTabTitle,
                        true
                    ) && !activity.askFragmentTag.equals(
                        askFragmentDef
                        , false
                    )
                ) {
                    // Re-selecting the tab while deeper in it goes back to its first fragment
                    val fragmentModel = CustomFragmentManager.instance
                        .rewindTo(activity.currentTabTitle, 0)
                    // The fragment is held through a reference that can return null. When it does,
                    // nothing is replaced, but the method still returns true.
                    if (fragmentModel != null && fragmentModel.fragmentReference
                            .get() != null
                    ) {
                        val transaction = activity.supportFragmentManager.beginTransaction()
                        transaction.replace(
                            R.id.askFragmentLayout,
                            fragmentModel.fragmentReference.get() as Fragment,
                            fragmentModel.fragmentTag
                        )
                        transaction.commit()
                    }
                    // The early return skips the container and screen-state updates below, since
                    // the Ask tab is already the one shown.
                    return true
                } else if (activity.containsStringResource(
                        R.string.title_ask,
                        activity.currentTabTitle,
                        true
                    ) && activity.askFragmentTag.equals(
                        askFragmentDef
                        , false
                    )
                ) {
                    // At the root fragment a reselect is passed on to the view, and only if the
                    // presenter exists. Execution then continues, so the container and screen
                    // state are applied again.
                    val presenter = activity.askPresenter
                    if (presenter != null) {
                        presenter.view.onTabReselected()
                    }
                }
                activity.currentTabTitle = activity.resources.getString(R.string.title_ask)
                activity.mainActivityBinding.askContainer.setVisibility(View.VISIBLE)
                activity.mainActivityBinding.dashboardContainer.setVisibility(View.GONE)
                activity.mainActivityBinding.diagnosticContainer.setVisibility(View.GONE)
                activity.mainActivityBinding.profileContainer.setVisibility(View.GONE)
                // Screen state follows the Ask tab's current fragment, or its root tag when none
                // has been stored yet.
                activity.applyScreenState(if (activity.askFragmentTag != null) activity.askFragmentTag else askFragmentDef)
                activity.logTrackboardName()
            }
            R.id.navigation_dashboard -> {
                AnalyticsHelper.logEvent("Tab_Trackboard_Click")
                AnalyticsHelper.trackEvent(
                    "Tab Selected", AnalyticsHelper.pairsToJson(
                        Pair("Tab name", "Board")
                    )
                )
                if (!activity.isNavigating) {
                    CustomFragmentManager.instance.recordTitle(activity.currentTabTitle)
                }
                activity.isNavigating = false
                // The dashboard rewind does not replace a fragment here and does not return early.
                // It rewinds the history, asks the activity to show the multi-track fragment with
                // 5, logs the board name, and clears `PREF_TRACKBOARD_NAME` by storing an empty
                // string. The shared visibility code below then runs as well.
                if (activity.containsStringResource(
                        R.string.title_dashboard,
                        activity.currentTabTitle,
                        true
                    ) && !activity.trackFragmentTag.equals(
                        dashboardFragmentDef
                        , false
                    )
                ) {
                    CustomFragmentManager.instance.rewindTo(activity.currentTabTitle, 0)
                    activity.showMultiTrackFragment(5)
                    activity.logTrackboardName()
                    Utility.putStringPreference(
                        activity,
                        "PREF_TRACKBOARD_NAME",
                        ""
                    )
                } else if (activity.containsStringResource(
                        R.string.title_dashboard,
                        activity.currentTabTitle,
                        true
                    ) && activity.trackFragmentTag.equals(
                        dashboardFragmentDef
                        , false
                    )
                ) {
                    val presenter = activity.multiTrackboardPresenter
                    if (presenter != null) {
                        presenter.view.onTabReselected()
                    }
                }
                activity.currentTabTitle = activity.resources.getString(R.string.title_dashboard)
                activity.mainActivityBinding.askContainer.setVisibility(View.GONE)
                activity.mainActivityBinding.dashboardContainer.setVisibility(View.VISIBLE)
                activity.mainActivityBinding.diagnosticContainer.setVisibility(View.GONE)
                activity.mainActivityBinding.profileContainer.setVisibility(View.GONE)
                activity.applyScreenState(
                    if (activity.trackFragmentTag != null) activity.trackFragmentTag else dashboardFragmentDef
                )

                activity.logTrackboardShare()

                val userConfig: UserConfig? = activity.userConfig
                // `resyncData` is nullable, so only an explicit true opens the resync dialog. The
                // check runs on every dashboard selection, reselects included.
                if (userConfig != null && userConfig.resyncData == true) {
                    activity.showResyncDataDialog()
                }
            }
            R.id.navigation_diagnostic -> {
                AnalyticsHelper.logEvent("Tab_Diagnostic_Click")
                AnalyticsHelper.trackEvent(
                    "Tab Selected",
                    AnalyticsHelper.pairsToJson(
                        Pair("Tab name", "Insights")
                    )
                )
                if (!activity.isNavigating) {
                    CustomFragmentManager.instance.recordTitle(activity.currentTabTitle)
                }
                activity.isNavigating = false
                // This follows the same pattern as the Ask reselect: a non-root or null diagnostic
                // tag rewinds to index 0, replaces the fragment in `diagnosticFragmentLayout`, and
                // returns true early.
                if (activity.containsStringResource(
                        R.string.title_diagnostic,
                        activity.currentTabTitle,
                        true
                    ) && !activity.diagnosticFragmentTag.equals(
                        diagnosticFragmentDef
                        , false
                    )
                ) {
                    val fragmentModel = CustomFragmentManager.instance
                        .rewindTo(activity.currentTabTitle, 0)
                    if (fragmentModel != null && fragmentModel.fragmentReference
                            .get() != null
                    ) {
                        val transaction = activity.supportFragmentManager.beginTransaction()
                        transaction.replace(
                            R.id.diagnosticFragmentLayout,
                            fragmentModel.fragmentReference.get() as Fragment,
                            fragmentModel.fragmentTag
                        )
                        transaction.commit()
                    }
                    return true
                } else if (activity.containsStringResource(
                        R.string.title_diagnostic,
                        activity.currentTabTitle,
                        true
                    ) && activity.diagnosticFragmentTag.equals(
                        diagnosticFragmentDef
                        , false
                    )
                ) {
                    val presenter = activity.diagnosticPresenter
                    if (presenter != null) {
                        presenter.view.onTabReselected()
                    }
                }
                activity.currentTabTitle = activity.resources.getString(R.string.title_diagnostic)
                activity.mainActivityBinding.askContainer.setVisibility(View.GONE)
                activity.mainActivityBinding.dashboardContainer.setVisibility(View.GONE)
                activity.mainActivityBinding.diagnosticContainer.setVisibility(View.VISIBLE)
                activity.mainActivityBinding.profileContainer.setVisibility(View.GONE)
                activity.applyScreenState(
                    if (activity.diagnosticFragmentTag != null) activity.diagnosticFragmentTag else diagnosticFragmentDef
                )
                activity.logTrackboardName()
            }
            // The profile tab has no reselect handling, and its screen state always uses the fixed
            // `PROFILE_FRAGMENT` tag.
            R.id.navigation_profile -> {
                AnalyticsHelper.logEvent("Tab_Profile_Click")
                AnalyticsHelper.trackEvent(
                    "Tab Selected", AnalyticsHelper.pairsToJson(
                        Pair("Tab name", "Account")
                    )
                )
                if (!activity.isNavigating) {
                    CustomFragmentManager.instance.recordTitle(activity.currentTabTitle)
                }
                activity.isNavigating = false
                activity.currentTabTitle = activity.resources.getString(R.string.title_profile)
                activity.mainActivityBinding.askContainer.setVisibility(View.GONE)
                activity.mainActivityBinding.dashboardContainer.setVisibility(View.GONE)
                activity.mainActivityBinding.diagnosticContainer.setVisibility(View.GONE)
                activity.mainActivityBinding.profileContainer.setVisibility(View.VISIBLE)
                activity.applyScreenState("PROFILE_FRAGMENT")
                activity.logTrackboardName()
            }
            else -> handled = false
        }
        // Returning false for an unknown item id tells `BottomNavigationView` not to show that
        // item as selected.
        return handled
    }

    override fun accept(any: Any?) {
        when (type) {
            // Type 0 is the failure path of a logout call: it hides the logout spinner and shows a
            // toast, and the emitted value is ignored.
            0 -> {
                val activity = host as MainActivity
                activity.mainActivityBinding.logoutProgress.setVisibility(View.GONE)
                Toast.makeText(
                    activity,
                    "Can not logout at this moment. Please try again",
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                // Every other type expects each emitted value to be a `Setting`. A value of
                // another type fails the cast.
                val configuration = any as Setting

                val checkVoiceConfiguration = host as SplashActivity.CheckVoiceConfiguration
                // Names are compared case-insensitively, and a setting whose name matches none of
                // these four keys is ignored. Only this first comparison uses `!!`, so a null name
                // throws here before any later check.
                if (configuration.name!!.equals("VOICE_URL", ignoreCase = true)) {
                    Utility.putStringPreference(
                        checkVoiceConfiguration.splashActivity.applicationContext, "VOICE_URL",
                        configuration.value.toString()
                    )
                    LoggerUtility.logInfo(
                        "", "Config voice url splash  " +
                                configuration.value.toString()
                    )
                } else if (configuration.name.equals(
                        "VOICE_SUBSCRIPTION_KEY",
                        ignoreCase = true
                    )
                ) {
                    Utility.putStringPreference(
                        checkVoiceConfiguration.splashActivity.applicationContext, "VOICE_SUBSCRIPTION_KEY",
                        configuration.value.toString()
                    )
                    LoggerUtility.logInfo(
                        "", "Config subscription url splash"
                    )
                } else if (configuration.name.equals(
                        "DISPLAY_CURRENCY_FORMAT",
                        ignoreCase = true
                    )
                ) {
                    // The currency format is stored as JSON of a `CurrencyFormat` built from the
                    // setting's value. If serialization fails, only the stack trace is printed and
                    // the stored preference stays unchanged.
                    try {
                        Utility.putStringPreference(
                            checkVoiceConfiguration.splashActivity.applicationContext,
                            "DISPLAY_CURRENCY_FORMAT",
                            Utility.createObjectMapper().writeValueAsString(
                                CurrencyFormat(
                                    configuration.value
                                )
                            )
                        )
                    } catch (exception: JsonProcessingException) {
                        exception.printStackTrace()
                    }
                } else if (configuration.name.equals("SUPPORT_EMAIL", ignoreCase = true)) {
                    // Unlike the other keys, the support email is written through the
                    // application-wide context from `AskApplication` rather than the splash
                    // activity's context.
                    Utility.putStringPreference(
                        AskApplication.getAppContext(),
                        "SUPPORT_EMAIL",
                        configuration.value.toString()
                    )
                }
            }
        }
    }
}
