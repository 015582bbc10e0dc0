/*
 * Routes one view click to one of several handlers, chosen by the type fixed at construction.
 * Types 0, 1 and 2 cast owner and data to the matching adapter or view holder and pass on the
 * position. Type 3 and every other value cast data to a JSONObject, copy it into a Bundle under
 * SUBGROUP_ARRAY, and show the owner's B or C member under the tag OT_PC_DETAILS. Each cast throws
 * ClassCastException if owner or data does not match what its type expects.
 */
package com.valbeto.screambox.adapter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.a_2
import com.valbeto.screambox.player.SubTitleAdapter
import com.lansano.otpublishers.headless.Internal.Helper.e_2
import com.lansano.otpublishers.headless.UI.adapter.k_2
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.h_2
import org.json.JSONObject

// Shared click listener; type selects which handler runs.
class ClickDispatcher(
  val owner: Any,
  val position: Int,
  val data: Any,
  val type: Int
): View.OnClickListener {

  /**
   * Fixes type 0 and reorders the arguments into the primary order of owner, position and data.
   */
  constructor(owner: CustomModalAdapter.ViewHolder, data: CustomModalAdapter, position: Int) : this(owner, position, data, 0)

  override fun onClick(view: View) {
    when (type) {
      0 -> CustomModalAdapter.ViewHolder.handleItemClick( owner as CustomModalAdapter.ViewHolder,  data as CustomModalAdapter, position, view)
      1 -> (owner as SubscriptionAdapter).onSubscriptionClicked(data as SubscriptionAdapter.ViewHolder, position)
      2 -> SubTitleAdapter.ViewHolder.onLanguageSelected(owner as SubTitleAdapter, position, data as SubTitleAdapter.ViewHolder, view)
      3 -> {
        val handler = owner as k_2
          // Runs only while B is not yet added, so a second tap while it is shown does nothing.
          if (!handler.B.isAdded) {
            val args = Bundle()
            var vendorsList = data as JSONObject
            args.putString("SUBGROUP_ARRAY", vendorsList.toString())
            // PARENT_POSITION is set only when the JSON has a SubGroups key.
            if (vendorsList.has("SubGroups")) args.putInt("PARENT_POSITION", position)
            args.putString("sdkLevelOptOutShow", handler.G.H)
            handler.B.setArguments(args)
            val transaction = a_2((handler.z as FragmentActivity).supportFragmentManager)
            transaction.l(handler.B)
            handler.B.show(transaction, "OT_PC_DETAILS")

          }
        }
      else -> {
        val handler = owner as h_2
        val data = data as JSONObject

        // If C is null, the Bundle is still built, but each later step checks C again, so nothing
        // is shown.
        if (handler.C == null || !handler.C.isAdded) {
          val args = Bundle()
          args.putString("SUBGROUP_ARRAY", data.toString())
          if (!e_2.f0(data.optJSONArray("children"))) {
            args.putInt("PARENT_POSITION", position)
          }
          if (handler.C != null) handler.C.setArguments(args)
          if (handler.C != null) handler.C.v = h_2.H
          if (handler.C != null) {
            val transaction = a_2((handler.v as FragmentActivity).getSupportFragmentManager())
            transaction.l(handler.C)
            handler.C.show(transaction, "OT_PC_DETAILS")
          }
        }
      }
    }
  }

}
