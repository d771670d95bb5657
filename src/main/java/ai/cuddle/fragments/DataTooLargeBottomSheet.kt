/*
 * Bottom sheet telling the user that only rowLimit rows are shown out of originalRows. The caller
 * sets both counts before the view is created, the counts are written into the message text once,
 * and taps on the "got it" button go to a ViewClickDispatcher wrapping this sheet.
 */
package ai.cuddle.fragments

import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.databinding.FragmentDataTooLargeBottomsheetBinding
import ai.cuddle.salespulse.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DataTooLargeBottomSheet: BottomSheetDialogFragment() {

    private lateinit var binding: FragmentDataTooLargeBottomsheetBinding
    /**
     * Read only in onViewCreated, so later changes do not update the shown text; if unset, both
     * counts stay 0.
     */
    var rowLimit = 0
    var originalRows = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDataTooLargeBottomsheetBinding.bind(
            inflater.inflate(
                R.layout.fragment_data_too_large_bottomsheet, container, false
            )
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Argument order matters: rowLimit 1000 and originalRows 5000 pass "1000" then "5000" into
        // the string's placeholders.
        val dataTooBigMessage = getString(
            R.string.ASK_CARD_LARGE_DATA_MESSAGE_ALERT_MESSAGE, rowLimit.toString(),
            originalRows.toString()
        )
        binding.dataTooLargeMessageText.text = dataTooBigMessage
        binding.gotItButton.setOnClickListener(ViewClickDispatcher(this))
    }

    companion object
}
