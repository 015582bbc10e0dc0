/*
 * Hosts a list of subscriptions in a RelativeLayout by wrapping a CustomRecyclerView fed by a
 * SubsAdapter over the given models and click callback, all set up once at construction.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.widget.RelativeLayout
import com.valbeto.screambox.adapter.SubsAdapter
import com.valbeto.screambox.component.CustomRecyclerView
import com.valbeto.screambox.model.SubscriptionDataModel
import java.util.ArrayList

class SubscriptionListLayout(context: Context, modelList: ArrayList<SubscriptionDataModel>, onItemClick: SubsAdapter.OnClickSubscriptionItem) :
    RelativeLayout(context) {

    private val customRecyclerView: CustomRecyclerView
    private val subsAdapter: SubsAdapter

    init {
        customRecyclerView = CustomRecyclerView(context)
        subsAdapter = SubsAdapter(context, modelList, onItemClick)
        // The adapter holds the list passed in, and this class has no setter, so the items shown
        // are fixed for its lifetime.
        customRecyclerView.adapter = subsAdapter
        addView(customRecyclerView)
    }

}
