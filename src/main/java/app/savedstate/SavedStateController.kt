/*
 * Tracks whether a saved-state registry is attached to its lifecycle owner. attach may run only
 * once, while the owner is still INITIALIZED; it calls onAttach and then registers a lifecycle
 * observer.
 */
package app.savedstate

import H4.ConsentPurpose
import H4.PurposeRepository
import H4.o0_2
import androidx.lifecycle.Lifecycle

import java.io.Serializable
import java.util.LinkedHashMap

class SavedStateController {

  var components: Any? = null

  var savedState: Serializable? = null

  var isAttached = false

  var owner: Any? = null

  var onAttach: Any? = null

  var ready = false

  var snapshot: Cloneable? = null

  var restored = false

  fun attach() {
      val owner = this.owner as o2.f_2
    check(owner.lifecycle.currentState == Lifecycle.State.INITIALIZED) {
      "Restarter must be created only during owner's initialization stage"
    }
    // Both checks throw IllegalStateException. isAttached is set last, so if onAttach throws, the
    // controller can still be attached later.
    check(!isAttached) { "SavedStateRegistry was already attached." }

    (onAttach as Q5.a_2).invoke()

    owner.lifecycle.addObserver(X1.f_2(this, 5))
    isAttached = true
  }

  /**
   * Sets restored and starts with an empty savedState map.
   */
  constructor(owner: o2.f_2, callback: k6.c_2) {
    this.owner = owner
    onAttach = callback
    components = m3.f_2(3)
    restored = true

      savedState = LinkedHashMap<Any, Any>()
  }

  constructor() {
      components = o0_2.B
      ready = true
      val initialValue = PurposeRepository.w
      savedState = ConsentPurpose.z
  }

  @Suppress("UNUSED_PARAMETER")
  constructor(marker: Int)
}
