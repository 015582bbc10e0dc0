// Stand-in for the consent SDK's core (README, "Stand-ins"): what a TV screen's accept all, reject
// all, confirm or close does as the TV container closes: stores the states (all given or withheld
// for "… Allow All" / "… Reject All", else the pending changes) and reports the consent event to
// the container's UI listener; a failure is logged at the given level.
package tasks

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvConsentFragment2
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import events.UiEvent

class EventSendTask(
    private val fragment: TvConsentFragment2,
    private val interactionType: String?,
    private val consentEventType: Int,
    private val logLevel: Int
) : Runnable {
    override fun run() {
        runCatching {
            fragment.sdk?.saveConsent(interactionType.orEmpty())
            fragment.eventListener?.sendEvent(UiEvent(consentEventType, 1).apply { this.interactionType = this@EventSendTask.interactionType })
        }.onFailure { OTLogger.log(logLevel, "OTTV", "$interactionType not saved: $it") }
    }
}
