/*
 * Base splash activity whose SplashViewModel is created lazily, scoped to the activity, through
 * the viewModels delegate.
 */
package ai.cuddle

import ai.cuddle.data.viewmodels.SplashViewModel

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

abstract class AbstractSplashActivity : AppCompatActivity() {

  val splashViewModel: SplashViewModel by viewModels()
}
