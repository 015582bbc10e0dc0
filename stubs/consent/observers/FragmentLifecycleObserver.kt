// Stand-in for the consent SDK's core (README, "Stand-ins"): the TV SDK list's observer of the SDK
// details that it shows (kind 4, as the vendor list's FocusRestoreLifecycleObserver kind 4): when
// the details resume, the list's buttons give up the focus.
package observers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvSdkListFragment

class FragmentLifecycleObserver(private val fragment: TvSdkListFragment, private val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            fragment.btnSdkListReject.clearFocus()
            fragment.btnSdkListAccept.clearFocus()
            fragment.btnSdkListConfirm.clearFocus()
        }
    }
}
