// Stand-in for the consent SDK's core (README, "Stand-ins"): loads the consent data for a screen
// that opens before it is there; the stand-in's startSDK has already kept it, so loading is done at once.
package dataloader

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

class CmpDataLoader(val context: Context, kind: Int) {
    fun observeData(context: Context, owner: LifecycleOwner, onChange: () -> Unit) = onChange()

    fun loadData(environment: Any?, sdk: OTPublishersHeadlessSDK?, onLoaded: () -> Unit) = onLoaded()
}
