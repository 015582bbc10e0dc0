/*
 * Shows a full-screen modal list of strings over the window of a given view. showPopupWindow
 * inflates the modal layout and opens it as a focusable PopupWindow centred on screen. It then
 * fills the popup's RecyclerView through a CustomModalAdapter, which receives the list, the
 * selected item, the AppInterface and the popup itself. The cross image gets a click handler built
 * from the popup, and dismissOnClick closes the popup it is given.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.CustomModalAdapter
import com.valbeto.screambox.interface_.AppInterface
import layout.LayoutParamsFactory
import java.util.ArrayList

class CustomModalView {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun dismissOnClick(popup: PopupWindow, v: View?) {
            popup.dismiss()
        }
    }
    private lateinit var adapter: CustomModalAdapter
    private var mContext: Context? = null

    fun showPopupWindow(
        view: View,
        context: Context,
        modelList: ArrayList<String>,
        selectedItem: String,
        appInterface: AppInterface
    ) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupWindow = inflater.inflate(R.layout.custom_modal_view_layout, null)

        mContext = context

        // The final true makes the popup focusable, so it takes key and touch focus while it is
        // open.
        val popupWin =  PopupWindow(popupWindow, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,true)
        popupWin.showAtLocation(view, Gravity.CENTER, 0, 0)

        // The !! throws NullPointerException if the inflated layout lacks either of these ids.
        val recyclerViewList = popupWindow.findViewById<RecyclerView>(R.id.rec_modal)!!
        val crossView = popupWindow.findViewById<ImageView>(R.id.cross)!!
        // Each call creates a new popup and a new adapter; the field keeps only the latest
        // adapter.
        adapter = CustomModalAdapter(context,modelList, selectedItem, appInterface,popupWin)
        LayoutParamsFactory.applyLayoutManager(recyclerViewList, 1)
        recyclerViewList.adapter = adapter

        crossView.setOnClickListener(ComponentClickListener(popupWin, 9))

    }
}
