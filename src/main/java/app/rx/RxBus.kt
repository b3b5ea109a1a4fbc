package app.rx

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The app's in-process event bus on an RxJava subject: [getDefault] is the shared bus, [subscribe]
 * subscribes to the events of one type.
 */
class RxBus private constructor() {

    val subject = PublishSubject.create<Any>().toSerialized()

    inline fun <reified T : Any> subscribe(noinline onEvent: (T) -> Unit): Disposable =
        subject.ofType(T::class.java).subscribe(onEvent)

    companion object {
        private val instance = RxBus()

        @JvmStatic
        fun getDefault() = instance
    }
}
