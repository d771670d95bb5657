/*
 * Holds the application-wide repository, taken from AskApplication when the view model is
 * constructed, so that extension functions on this class can use it.
 */
package ai.cuddle.data.viewmodels

import ai.cuddle.AskApplication
import ai.cuddle.data.source.CuddleRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SplashViewModel : ViewModel() {
    val repository: CuddleRepository = AskApplication.cuddleRepository
    val TAG = "MainViewModel"

    init {
        MutableLiveData<Any>()
    }

}
