/*
 * Handles the two buttons of the language-change confirmation dialog, chosen by action: 0 applies
 * the dialog's new language as the app locale, records it in preferences, logs analytics and
 * dismisses, while any other value only logs the refusal and dismisses.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.utils.Utility
import android.app.LocaleManager
import android.os.Build
import android.os.LocaleList
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale
import kotlin.Pair

class LanguageChangeConfirmClickListener(private val dialog: LanguageChnageComfirmationDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 ->
                {
                    with(dialog) {
                        // Both choices send this same event name, told apart by the Option
                        // Selected property.
                        AnalyticsHelper.trackEvent("Language Changed Popup Shown",
                            AnalyticsHelper.pairsToJson(Pair("Option Selected", "yes"))
                        )
                        val language =newLanguage


                        // From Android 13 the platform LocaleManager sets the app locales
                        // directly; older versions go through AppCompatDelegate, which takes the
                        // same language tag as a list.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            (AskApplication.appContext?.getSystemService(LocaleManager::class.java) as LocaleManager)
                                .applicationLocales = LocaleList(language?.id?.let { Locale.forLanguageTag(it) })
                        else
                            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language?.id))
                        // A flag noting the change and the new language tag are stored in the
                        // app's preferences.
                        Utility.putBooleanPreference(AskApplication.appContext,"LANGUAGE_CHANGE",true)
                        Utility.putStringPreference(AskApplication.appContext, "LANGUAGE", language?.id)
                            // The source language is always reported as the fixed text English,
                            // and the target falls back to empty text when the language has no
                            // name.
                            AnalyticsHelper.trackEvent(
                                "Language Changed",
                                AnalyticsHelper.pairsToJson(
                                    Pair("From language", "English"),
                                    Pair("To language", language?.name ?: "")
                                )
                            )
                        dismiss()
                    }
                }
            else ->
                {
                    with(dialog) {
                        AnalyticsHelper.trackEvent("Language Changed Popup Shown",
                            AnalyticsHelper.pairsToJson(Pair("Option Selected", "no"))
                        )
                        dismiss()
                    }
                }

            }
        }
    }
