/*
 * Dialog listing what failed to refresh, in one of two modes chosen when the view is created. With
 * no failed trackboard ids, it shows boardNameList directly. Otherwise it subscribes to the
 * application's user-config subject through a CallbackDispatcher bound to this dialog. That
 * subscription lives only as long as the view.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.adapters.FailedTrackboardsAdapter
import ai.cuddle.databinding.FailedTrackRefreshDialogBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.disposables.Disposable

/**
 * Lists what failed to refresh: the names in [boardNameList] (with a done button when [enableDoneButton]),
 * or else the trackboards of [failedTrackboardIds], named from the user config.
 */
class FailedTrackRefreshDialog : DialogFragment() {
    /**
     * Names shown when failedTrackboardIds is empty.
     */
    var boardNameList: ArrayList<String> = ArrayList()
    /**
     * These fields are read in onViewCreated, so the caller must set them before the dialog's view
     * is created; later changes are not picked up.
     */
    var failedTrackboardIds: List<String> = emptyList()
    var enableDoneButton = false
    lateinit var binding: FailedTrackRefreshDialogBinding
    /**
     * Stays null in the names mode; set only when the user-config subscription is made.
     */
    private var subscription: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FailedTrackRefreshDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.projectsList.layoutManager = LinearLayoutManager(context)
        // The done button is hidden unless enableDoneButton was set; when visible, it just
        // dismisses the dialog.
        binding.doneButton.visibility = if (enableDoneButton) View.VISIBLE else View.GONE
        binding.doneButton.setOnClickListener { dismiss() }
        // The ids list decides the mode: an empty list means the names are already known.
        if (failedTrackboardIds.isEmpty()) {
            binding.projectsList.adapter = FailedTrackboardsAdapter(boardNameList)
        } else {
            subscription = AskApplication.userConfigSubject.subscribe(CallbackDispatcher(this))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the user-config subscription with the view, so it does not outlive the layout it
        // would fill; the safe call covers the names mode where none was made.
        subscription?.dispose()
    }
}
