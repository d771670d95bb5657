/*
 * Keeps three onboarding flags as local boolean preferences, keyed by the constants below. Flags
 * read as false by default. They are set to true from the per-type onboarding states in the user
 * config and cleared together on logout. Loading from the config never sets a flag back to false,
 * so only the logout reset drops earlier values. Requests built here always give the source as
 * mobile.
 */
package ai.cuddle.models.onboarding

import ai.cuddle.AskApplication
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.utils.Utility

object OnboardingHelper {

    /**
     * Each key is both the preference name and the onboarding type looked up in the config's state
     * map.
     */
    val AUTO_SUGGEST = "autoSuggest"
    val CARDOPTIONUPDATE1 = "CardOptionUpdate1"
    val AUTO_ANALYSIS = "autoAnalysis"

    /**
     * Check if Onboarding is set or not
     */
    fun checkIfOnboardingSet(key: String): Boolean {
        // A key that was never written reads as false.
        return Utility.getBooleanPreference(AskApplication.appContext, key, false)
    }

    /**
     * Create request for Onboarding
     */
    fun createMobileOnlyOnboardingRequest(key: String): SetOnboardingRequest {
        return SetOnboardingRequest(
                userID = Utility.getUserId(AskApplication.appContext),
                type = key,
                source = "mobile")
    }

    fun resetOnboardingFlagsOnLogout() {
        Utility.putBooleanPreference(AskApplication.appContext, AUTO_SUGGEST, false)
        Utility.putBooleanPreference(AskApplication.appContext, CARDOPTIONUPDATE1, false)
        Utility.putBooleanPreference(AskApplication.appContext, AUTO_ANALYSIS, false)
    }

    /**
     * Setup local flags for autoSuggest, CardOption, autoAnalysis
     */
    fun setOnboardingFlagsFromUserConfig(userConfig: UserConfig) {
        if (userConfig.onBoardingStates != null) {

            // Auto-suggest also counts a "universal" entry. For example, states {autoSuggest:
            // {universal: ...}} fail the first test and set the flag in the else branch.
            if (userConfig.onBoardingStates?.containsKey(AUTO_SUGGEST) == true
                    && userConfig.onBoardingStates!![AUTO_SUGGEST]?.containsKey("mobile") == true) {
                Utility.putBooleanPreference(AskApplication.appContext, AUTO_SUGGEST, true)
            } else if (userConfig.onBoardingStates!![AUTO_SUGGEST]?.containsKey("universal") == true) {
                Utility.putBooleanPreference(AskApplication.appContext, AUTO_SUGGEST, true)
            }

            // The other two types count only a "mobile" entry.
            if (userConfig.onBoardingStates?.containsKey(CARDOPTIONUPDATE1) == true
                    && userConfig.onBoardingStates!![CARDOPTIONUPDATE1]?.containsKey("mobile") == true) {
                Utility.putBooleanPreference(AskApplication.appContext, CARDOPTIONUPDATE1, true)
            }

            if (userConfig.onBoardingStates?.containsKey(AUTO_ANALYSIS) == true
                    && userConfig.onBoardingStates!![AUTO_ANALYSIS]?.containsKey("mobile") == true) {
                Utility.putBooleanPreference(AskApplication.appContext, AUTO_ANALYSIS, true)
            }
        }
    }

}
