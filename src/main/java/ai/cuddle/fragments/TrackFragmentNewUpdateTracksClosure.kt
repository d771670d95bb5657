/*
 * A one-shot timer that runs its work once, about 100 ms after it is started. When it finishes, it
 * hides the fragment's overlay image and clears it. Unless the inside-view onboarding flag is
 * already set, it then subscribes the fragment to user config updates, delivered on the main
 * thread.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.RxActions
import app.callbacks.DispatchingCallback
import ai.cuddle.utils.Utility

import android.os.CountDownTimer
import android.view.View

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class TrackFragmentNewUpdateTracksClosure(val trackFragmentNewMain: TrackFragmentNew) :
    CountDownTimer(100L, 100L) {
    override fun onFinish() {
        if (trackFragmentNewMain.binding.overlayImage != null) {
            trackFragmentNewMain.binding.overlayImage!!.visibility = View.GONE
            // Setting a null bitmap drops the view's reference to the image it was showing.
            trackFragmentNewMain.binding.overlayImage!!.setImageBitmap(null)
            val clickListener = TrackFragmentClickListener(trackFragmentNewMain, 5)
            if(!Utility.getBooleanPreference(trackFragmentNewMain.context, "ONBOARDING_TRACKBOARD_INSIDE_VIEW",false)){
                // The preference defaults to false, so a missing key also leads to this
                // subscription. The resulting Disposable is stored on the fragment, which owns its
                // lifetime from then on.
                trackFragmentNewMain.disposable = AskApplication.userConfigSubject.observeOn(
                    AndroidSchedulers.mainThread()
                )
                    .subscribeOn(Schedulers.io())
                    .subscribe(DispatchingCallback(trackFragmentNewMain, clickListener),
                        FragmentFunctions.TRACK_UPDATE_ERROR, RxActions.ERROR_HANDLER, Functions.emptyConsumer())
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        //do nothing
    }
}
