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

class MainActivityListener private constructor(val host: Any, val type : Int) : Consumer<Any?>,
    BottomNavigationView.OnNavigationItemSelectedListener, com.annimon.stream.function.Consumer<Any?> {

    constructor(host: MainActivity, type: Int) : this(host as Any, type)

    constructor(host: SplashActivity.CheckVoiceConfiguration) : this(host as Any, 2)

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        var handled = true
        val e = host as MainActivity
        val fragments = e.supportFragmentManager.fragments
        val askFragmentDef = "ASK_FRAGMENT"
        val dashboardFragmentDef = "MULTI_TRACK_FRAGMENT"
        val diagnosticFragmentDef = "DIAGNOSTIC_FRAGMENT"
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
        if (e.containsStringResource(R.string.title_ask, e.currentTabTitle, true)) {
            Utility.putStringPreference(
                AskApplication.getAppContext(), "ENTERED_QUESTION_SHARED_PREF_KEY",
                e.mainActivityBinding.askInput.text.toString()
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
                if (!e.isNavigating) {
                    CustomFragmentManager.instance.recordTitle(e.currentTabTitle)
                }
                e.isNavigating = false
                e.mainActivityBinding.askInput.setText(
                    Utility.getStringPreference(AskApplication.getAppContext(), "ENTERED_QUESTION_SHARED_PREF_KEY", null)
                )
                if (e.mainActivityBinding.askInput.text!!
                        .length > 0
                ) {
                    e.mainActivityBinding.askActionButton.setImageResource(2131230927)
                    e.mainActivityBinding.askActionButton.setTag("TAG_CANCEL")
                } else if (e.voiceEnabled) {
                    e.mainActivityBinding.askActionButton.setImageResource(2131231033)
                    e.mainActivityBinding.askActionButton.setTag("TAG_VOICE")
                }
                if (e.containsStringResource(
                        R.string.title_ask,
                        e.currentTabTitle,
                        true
                    ) && !e.askFragmentTag.equals(
                        askFragmentDef
                        , false
                    )
                ) {
                    // Re-selecting the tab while deeper in it goes back to its first fragment
                    val fragmentModel = CustomFragmentManager.instance
                        .rewindTo(e.currentTabTitle, 0)
                    if (fragmentModel != null && fragmentModel.fragmentReference
                            .get() != null
                    ) {
                        val transaction = e.supportFragmentManager.beginTransaction()
                        transaction.replace(
                            R.id.askFragmentLayout,
                            fragmentModel.fragmentReference.get() as Fragment,
                            fragmentModel.fragmentTag
                        )
                        transaction.commit()
                    }
                    return true
                } else if (e.containsStringResource(
                        R.string.title_ask,
                        e.currentTabTitle,
                        true
                    ) && e.askFragmentTag.equals(
                        askFragmentDef
                        , false
                    )
                ) {
                    val presenter = e.askPresenter
                    if (presenter != null) {
                        presenter.view.onTabReselected()
                    }
                }
                e.currentTabTitle = e.resources.getString(R.string.title_ask)
                e.mainActivityBinding.askContainer.setVisibility(View.VISIBLE)
                e.mainActivityBinding.dashboardContainer.setVisibility(View.GONE)
                e.mainActivityBinding.diagnosticContainer.setVisibility(View.GONE)
                e.mainActivityBinding.profileContainer.setVisibility(View.GONE)
                e.applyScreenState(if (e.askFragmentTag != null) e.askFragmentTag else askFragmentDef)
                e.logTrackboardName()
            }
            R.id.navigation_dashboard -> {
                AnalyticsHelper.logEvent("Tab_Trackboard_Click")
                AnalyticsHelper.trackEvent(
                    "Tab Selected", AnalyticsHelper.pairsToJson(
                        Pair("Tab name", "Board")
                    )
                )
                if (!e.isNavigating) {
                    CustomFragmentManager.instance.recordTitle(e.currentTabTitle)
                }
                e.isNavigating = false
                if (e.containsStringResource(
                        R.string.title_dashboard,
                        e.currentTabTitle,
                        true
                    ) && !e.trackFragmentTag.equals(
                        dashboardFragmentDef
                        , false
                    )
                ) {
                    CustomFragmentManager.instance.rewindTo(e.currentTabTitle, 0)
                    e.showMultiTrackFragment(5)
                    e.logTrackboardName()
                    Utility.putStringPreference(
                        e,
                        "PREF_TRACKBOARD_NAME",
                        ""
                    )
                } else if (e.containsStringResource(
                        R.string.title_dashboard,
                        e.currentTabTitle,
                        true
                    ) && e.trackFragmentTag.equals(
                        dashboardFragmentDef
                        , false
                    )
                ) {
                    val presenter = e.multiTrackboardPresenter
                    if (presenter != null) {
                        presenter.view.onTabReselected()
                    }
                }
                e.currentTabTitle = e.resources.getString(R.string.title_dashboard)
                e.mainActivityBinding.askContainer.setVisibility(View.GONE)
                e.mainActivityBinding.dashboardContainer.setVisibility(View.VISIBLE)
                e.mainActivityBinding.diagnosticContainer.setVisibility(View.GONE)
                e.mainActivityBinding.profileContainer.setVisibility(View.GONE)
                e.applyScreenState(
                    if (e.trackFragmentTag != null) e.trackFragmentTag else dashboardFragmentDef
                )

                e.logTrackboardShare()

                val userConfig: UserConfig? = e.userConfig
                if (userConfig != null && userConfig.resyncData == true) {
                    e.showResyncDataDialog()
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
                if (!e.isNavigating) {
                    CustomFragmentManager.instance.recordTitle(e.currentTabTitle)
                }
                e.isNavigating = false
                if (e.containsStringResource(
                        R.string.title_diagnostic,
                        e.currentTabTitle,
                        true
                    ) && !e.diagnosticFragmentTag.equals(
                        diagnosticFragmentDef
                        , false
                    )
                ) {
                    val fragmentModel = CustomFragmentManager.instance
                        .rewindTo(e.currentTabTitle, 0)
                    if (fragmentModel != null && fragmentModel.fragmentReference
                            .get() != null
                    ) {
                        val transaction = e.supportFragmentManager.beginTransaction()
                        transaction.replace(
                            R.id.diagnosticFragmentLayout,
                            fragmentModel.fragmentReference.get() as Fragment,
                            fragmentModel.fragmentTag
                        )
                        transaction.commit()
                    }
                    return true
                } else if (e.containsStringResource(
                        R.string.title_diagnostic,
                        e.currentTabTitle,
                        true
                    ) && e.diagnosticFragmentTag.equals(
                        diagnosticFragmentDef
                        , false
                    )
                ) {
                    val presenter = e.diagnosticPresenter
                    if (presenter != null) {
                        presenter.view.onTabReselected()
                    }
                }
                e.currentTabTitle = e.resources.getString(R.string.title_diagnostic)
                e.mainActivityBinding.askContainer.setVisibility(View.GONE)
                e.mainActivityBinding.dashboardContainer.setVisibility(View.GONE)
                e.mainActivityBinding.diagnosticContainer.setVisibility(View.VISIBLE)
                e.mainActivityBinding.profileContainer.setVisibility(View.GONE)
                e.applyScreenState(
                    if (e.diagnosticFragmentTag != null) e.diagnosticFragmentTag else diagnosticFragmentDef
                )
                e.logTrackboardName()
            }
            R.id.navigation_profile -> {
                AnalyticsHelper.logEvent("Tab_Profile_Click")
                AnalyticsHelper.trackEvent(
                    "Tab Selected", AnalyticsHelper.pairsToJson(
                        Pair("Tab name", "Account")
                    )
                )
                if (!e.isNavigating) {
                    CustomFragmentManager.instance.recordTitle(e.currentTabTitle)
                }
                e.isNavigating = false
                e.currentTabTitle = e.resources.getString(R.string.title_profile)
                e.mainActivityBinding.askContainer.setVisibility(View.GONE)
                e.mainActivityBinding.dashboardContainer.setVisibility(View.GONE)
                e.mainActivityBinding.diagnosticContainer.setVisibility(View.GONE)
                e.mainActivityBinding.profileContainer.setVisibility(View.VISIBLE)
                e.applyScreenState("PROFILE_FRAGMENT")
                e.logTrackboardName()
            }
            else -> handled = false
        }
        return handled
    }

    override fun accept(any: Any?) {
        when (type) {
            0 -> {
                val e = host as MainActivity
                e.mainActivityBinding.logoutProgress.setVisibility(View.GONE)
                Toast.makeText(
                    e,
                    "Can not logout at this moment. Please try again",
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                val configuration = any as Setting

                val e = host as SplashActivity.CheckVoiceConfiguration
                if (configuration.name!!.equals("VOICE_URL", ignoreCase = true)) {
                    Utility.putStringPreference(
                        e.splashActivity.applicationContext, "VOICE_URL",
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
                        e.splashActivity.applicationContext, "VOICE_SUBSCRIPTION_KEY",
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
                    try {
                        Utility.putStringPreference(
                            e.splashActivity.applicationContext,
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
