/*
 * Turns a TextView into a date field. Tapping it opens a date dialog that starts on the date
 * already shown, or on today if the view is empty. Picking a date writes it back to the view and
 * reports it through dateSetCallback. The constructor registers the click listener. onClick builds
 * a new dialog on every tap and applies any bounds. onDateSet formats the chosen day and passes
 * the callback both the text and its epoch milliseconds.
 */
package ai.cuddle.custom

import ai.cuddle.salespulse.R
import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Calendar.getInstance
import java.util.TimeZone

/**
 * Custom Date Picker Component
 */
class CuddleDatePicker(
    private var context: Context,
    private var mView: TextView,
    private var dateSetCallback: (String, Long) -> Unit,
    var minDate: Long = 0,
    var maxDate: Long = 0,
) : View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private var datePickerDialog: DatePickerDialog? = null
    /**
     * One pattern both parses the view's text in onClick and formats it in onDateSet, so any text
     * put in the view elsewhere must follow "MMM dd, yyyy" for the dialog to open on it.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("MMM dd, yyyy")


    init {
        mView.setOnClickListener(this)
        // Without focus, a tap only fires the click listener, so the view behaves as a button
        // rather than a text field.
        mView.isFocusable = false
    }

    override fun onClick(view: View?) {

        val calendar = getInstance(TimeZone.getDefault())
        datePickerDialog = DatePickerDialog(
            context, R.style.DialogTheme, this,
            calendar.get(YEAR), calendar.get(MONTH), calendar.get(DAY_OF_MONTH)
        )

        val textViewText = mView.text
        // When the view is empty, the dialog keeps today's date from the calendar above.
        if(textViewText.length > 0) {
            calendar.time = dateFormat.parse(mView.text.toString())
            datePickerDialog?.updateDate(
                calendar.get(YEAR),
                calendar.get(MONTH), calendar.get(DAY_OF_MONTH)
            )
        }

        // Zero means no bound, and any other value is used as epoch milliseconds, so one bound can
        // be set without the other.
        if(minDate != 0L) {
            datePickerDialog?.datePicker?.minDate = minDate
        }
        if(maxDate != 0L) {
            datePickerDialog?.datePicker?.maxDate = maxDate
        }

        datePickerDialog?.let {
            it.show()
        }
    }


    override fun onDateSet(picker: DatePicker?, year: Int, month: Int, day: Int) {
        // Only year, month and day are overwritten, so the current time of day stays in date.time.
        val calendar = getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        val date = calendar.time
        mView.text = dateFormat.format(date)
        dateSetCallback(mView.text.toString(), date.time)
    }

}
