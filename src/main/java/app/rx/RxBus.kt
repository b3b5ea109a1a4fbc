package m2

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The app's in-process event bus on an RxJava subject: [b] is the shared bus, [c] subscribes to
 * the events of one type.
 */
class e0_2 private constructor() {

    val subject = PublishSubject.create<Any>().toSerialized()

    inline fun <reified T : Any> c(noinline onEvent: (T) -> Unit): Disposable =
        subject.ofType(T::class.java).subscribe(onEvent)

    companion object {
        private val instance = e0_2()

        @JvmStatic
        fun b() = instance
    }
}
