package ai.cuddle.fragments

import ai.cuddle.models.user.info.RefreshStatusOfUI
import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

// Keeps the latest refresh status in [status] for the caller to read
class RefreshStatusObserver(
    private val status: Ref.ObjectRef<RefreshStatusOfUI>,
    private val kind: Int
) : Observer<RefreshStatusOfUI?> {

    override fun onChanged(value: RefreshStatusOfUI?) {
        if (value != null) status.element = value
    }
}
