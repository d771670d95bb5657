/*
 * Shows a bottom sheet dialog whose title and body text come from the fragment's arguments;
 * onCreate reads them and sets the theme, onCreateView inflates the layout, and onViewCreated
 * fills the views and hands the button's clicks to ViewClickDispatcher.
 */
package ai.cuddle.fragments

import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.databinding.FragmentAnalysisDetailBottomSheetBinding
import ai.cuddle.salespulse.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AnalysisDetailBottomSheet : BottomSheetDialogFragment() {
    var title: String? = null
    var text: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

        // Without arguments both fields stay null, so the views later show empty text.
        arguments?.let {
            title = it.getString(ARG_TITLE)
            text = it.getString(ARG_TEXT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            FragmentAnalysisDetailBottomSheetBinding.inflate(inflater, container, false)

        return binding.root
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Relies on binding having been assigned in onCreateView, which the fragment lifecycle
        // runs before this method.
        binding.text.text = text
        binding.title.text = title

        binding.gotItBtn.setOnClickListener(ViewClickDispatcher(this))
    }

    lateinit var binding: FragmentAnalysisDetailBottomSheetBinding
    companion object {
        /**
         * These are the argument keys onCreate reads, so a bundle must use these exact strings.
         */
        private const val ARG_TITLE = "title"
        private const val ARG_TEXT = "text"
    }
}
