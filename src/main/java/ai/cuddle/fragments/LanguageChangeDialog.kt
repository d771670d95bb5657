/*
 * Shows a bottom sheet that offers Vietnamese and English and passes the user's choice, together
 * with the caller-supplied previous language, to the hosting context. The host must implement
 * OnLanguageChangeInteractionListener, which onAttach checks. onViewCreated builds the list and
 * subscribes ResultCallback.userProjectsLanguageChange to AskApplication.userProjectsSubject.
 * onDetach drops the listener and disposes that subscription.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.ResultCallback
import ai.cuddle.adapters.LanguageChangeAdapter
import ai.cuddle.databinding.DialogProjectChangeBinding
import ai.cuddle.models.language.Language
import ai.cuddle.salespulse.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.Disposable

class LanguageChangeDialog : BottomSheetDialogFragment() {
    private var listener: OnLanguageChangeInteractionListener? = null
    private lateinit var binding: DialogProjectChangeBinding
    /**
     * Set this before the user taps an item, because the selection callback reads it and an unset
     * lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var oldLanguage: Language
    /**
     * Assigned in onViewCreated and disposed in onDetach.
     */
    private lateinit var userProjectSubscriber: Disposable

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host context that does not implement the listener makes attaching fail with a
        // RuntimeException.
        if (context is OnLanguageChangeInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnProjectChangeInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogProjectChangeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Once this is null, the safe call in the adapter callback skips notifying anyone.
        listener = null
        userProjectSubscriber.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.projectsList.layoutManager = LinearLayoutManager(context)
        userProjectSubscriber =
            AskApplication.userProjectsSubject.subscribe(
                ResultCallback.userProjectsLanguageChange
            )
        // The list shows Vietnamese first and English second, with display names taken from string
        // resources.
        val languages = ArrayList<Language>()
        val english = Language("en", resources.getString(R.string.english))
        languages.add(Language("vi", resources.getString(R.string.vietnamis)))
        languages.add(english)

        val adapter = LanguageChangeAdapter(
            languages
        ) { selectedLanguage ->
            listener?.onLanguageChanged(selectedLanguage, oldLanguage)
            dismiss()
        }
        binding.projectsList.adapter = adapter

        binding.switchTitle.text = getString(R.string.APP_LANG_PREFERENCE)

        AppCompatDelegate.getApplicationLocales().get(0)
    }

    interface OnLanguageChangeInteractionListener {
        fun onLanguageChanged(newLanguage: Language, oldLanguage: Language)
    }

    companion object {
    }
}
