/*
 * A process-wide relay of Event objects. passEvent pushes into one shared PublishSubject and
 * events exposes it, so subscribers get only the events sent after they subscribe.
 */
package com.drasalor.booksalonandspa.rxBus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class EventBus {

    companion object {
        private val subject = PublishSubject.create<Event>()

        fun passEvent(event: Event) {
            try {
                subject.onNext(event)
            }catch (e:Exception){
                e.printStackTrace()
            }

        }

        val events: Observable<Event>
            get() = subject
    }
}
