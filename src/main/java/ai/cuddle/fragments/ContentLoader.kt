/*
 * Supplies an Observable source that captures one view of a ShowMore fragment as a screenshot,
 * emits the value Utility.saveViewScreenshot returns, and then completes. The public constructors
 * fix the kind to match the fragment type, so the cast in subscribe always matches the target.
 */
package ai.cuddle.fragments

import ai.cuddle.utils.Utility
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Waits a second, then emits the screenshot of the fragment's chart view.
 */
class ContentLoader private constructor(
    val kind: Int,
    val target: Any
) : ObservableOnSubscribe<Any> {

    constructor(fragment: ShowMoreAskFragment) : this(0, fragment)

    constructor(fragment: ShowMoreDiagnosticFragment) : this(1, fragment)

    constructor(fragment: ShowMoreFragment) : this(2, fragment)

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        when (kind) {
            0 -> {
                val f = target as ShowMoreAskFragment
                // Thread.sleep blocks whichever thread runs subscribe for 1000 ms, so the
                // scheduler the subscriber picks decides which thread stalls.
                Thread.sleep(1000)
                emitter.onNext(
                    Utility.saveViewScreenshot(
                        f.context,
                        f.binding.chartPanel
                    )
                )
                emitter.onComplete()
            }
            1 -> {
                // Kind 1 captures screenshotContainer instead of chartPanel, and binding!! throws
                // if the fragment's binding is null.
                val f = target as ShowMoreDiagnosticFragment
                Thread.sleep(1000)
                emitter.onNext(
                    Utility.saveViewScreenshot(
                        f.context,
                        f.binding!!.screenshotContainer
                    )
                )
                emitter.onComplete()
            }
            else -> {
                val f = target as ShowMoreFragment
                Thread.sleep(1000)
                emitter.onNext(
                    Utility.saveViewScreenshot(
                        f.context,
                        f.binding.chartPanel
                    )
                )
                emitter.onComplete()
            }
        }
    }
}
