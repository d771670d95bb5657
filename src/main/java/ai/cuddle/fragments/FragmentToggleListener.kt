/*
 * Handles two switches through one listener, whose behaviour is fixed by the constructor used.
 * Variant 0 keeps the biometric preference in step with the switch, but when turning it on without
 * an encrypted password it defers to the fragment's interactionListener. Variant 1 writes the
 * auto-scale flag onto the presenter's pills domain, checks the edit exit when the value differs
 * from the user config, and pushes the state into the web view as JavaScript.
 */
package ai.cuddle.fragments

import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.utils.Utility
import android.webkit.WebView
import android.widget.CompoundButton

/**
 * Listener for biometric toggle in ProfileFragment and auto-scale-Y toggle in ShowMoreFragment
 */
class FragmentToggleListener private constructor(
    private val variant: Int,
    fragment: Any
) : CompoundButton.OnCheckedChangeListener {

    /**
     * The field is typed Any, so the casts in onCheckedChanged rely on variant matching the
     * constructor that stored it.
     */
    private val fragment = fragment

    /**
     * The private primary constructor ties the variant to the fragment type: 0 for ProfileFragment
     * and 1 for ShowMoreFragment.
     */
    constructor(profileFragment: ProfileFragment) : this(0, profileFragment)
    constructor(showMoreFragment: ShowMoreFragment) : this(1, showMoreFragment)

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (variant) {
            0 -> {
                // ProfileFragment biometric toggle
                val f = fragment as ProfileFragment
                // Switching off clears the flag and logs an analytics event tagged From Profile.
                if (!isChecked) {
                    Utility.putBooleanPreference(f.context, "IS_BIOMETRIC_ENABLED", false)
                    AnalyticsHelper.trackEvent(
                        "Biometric Disabled",
                        AnalyticsHelper.pairsToJson(Pair("From", "Profile"))
                    )
                } else if (!Utility.getBooleanPreference(f.context, "IS_BIOMETRIC_ENABLED", false)) {
                    // If the flag is not yet set and the password is not stored encrypted,
                    // onConnectionChanged(false, true) is called and the flag stays false.
                    // Otherwise the flag is set directly.
                    if (!Utility.getBooleanPreference(f.context, "IS_PASSWORD_ENCRYPTED", false)) {
                        f.interactionListener?.onConnectionChanged(false, true)
                    } else {
                        Utility.putBooleanPreference(f.context, "IS_BIOMETRIC_ENABLED", true)
                    }
                } else {
                    Utility.putBooleanPreference(f.context, "IS_BIOMETRIC_ENABLED", true)
                }
            }
            1 -> {
                // ShowMoreFragment auto-scale-Y toggle
                val f = fragment as ShowMoreFragment
                val pills = f.presenter?.currentPillsDomain
                pills?.autoScaleYAxis = isChecked
                var autoSameAsConfig = false
                // This is true only when the new value equals the user-config default. For
                // example, a config of true toggled off gives false, so checkEditFragmentExit
                // runs, and a null presenter also gives false.
                autoSameAsConfig = f.presenter?.currentPillsDomain?.autoScaleYAxisFromUserConfig == isChecked
                if (!autoSameAsConfig) {
                    f.checkEditFragmentExit()
                }
                // The script receives the state as a quoted string, 'TRUE' or 'FALSE', rather than
                // a boolean.
                val mode = if (isChecked) "TRUE" else "FALSE"
                (f.webView as WebView).loadUrl("javascript:autoScaleYAxis(" + "'" + mode + "'" + ");")
            }
        }
    }
}
