/*
 * Holds only the callback for a radio button checked within a group.
 */
package ai.cuddle.custom

import android.widget.RadioButton

class CustomRadioGroup {
    interface IOnCustomRadioGroupListener {
        fun onChecked(callingGroup: CustomRadioGroup?, selectedRadioButton: RadioButton?)
    }
}
