package ai.cuddle

import android.os.CountDownTimer

/** A CountDownTimer that starts as soon as it is made; subclasses act in onFinish. */
abstract class ICustomCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    init {
        start()
    }

    override fun onTick(millisUntilFinished: Long) {}
}
