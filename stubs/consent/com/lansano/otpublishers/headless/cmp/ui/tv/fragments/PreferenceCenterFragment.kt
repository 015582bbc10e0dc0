// Stand-in for the consent SDK's core (README, "Stand-ins"): the TV preference centre that the
// container (TvConsentFragment2) shows: the data's title and text, the purpose groups (TvItemAdapter;
// a group opens its details, GroupDetailsFragment), the accept all, reject all and confirm buttons
// (ButtonActionLambda hands them to the container), and the links to the vendor list (through the
// container) and to the SDK list (TvSdkListFragment) when the data shows them.
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.TVUI.adapter.TvItemAdapter
import com.lansano.otpublishers.headless.UI.TVUI.datautils.InstancesHolder
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.cmp.UiDataParser
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CmpDataModel
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.ItemChangeListener
import helpers.ButtonStyleUtils
import org.json.JSONArray
import org.json.JSONObject
import prefutils.ColorUtils
import textproperty.ColorValuePair

class PreferenceCenterFragment : Fragment(), ItemChangeListener {
    var eventListener: UiEventListener? = null
    var tvConsentFragment2: TvConsentFragment2? = null
    var sdk: OTPublishersHeadlessSDK? = null
    var recyclerView: RecyclerView? = null
    var adapter: TvItemAdapter? = null
    var firstButton: Button? = null
    /** A purpose's details, when one is open. */
    var consentFragment: TvConsentFragment? = null
    var lastFocusedIndex = 0
    val buttons = ArrayList<Button>()
    var groups = JSONArray()
    var pcData: CmpDataModel? = null
    var pcResponseData = JSONObject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val preferences = context.getSharedPreferences(OTPublishersHeadlessSDK.PREFERENCES, Context.MODE_PRIVATE)
        groups = JSONArray(preferences.getString("OT_CMP_PC_GROUPS", null) ?: "[]")
        pcResponseData = JSONObject(preferences.getString("OT_CMP_PC_DATA", null) ?: "{}")
        val data = UiDataParser(0, context, 1).parsePcResponseData(pcResponseData, false)
        pcData = data
        val property = data.preferenceCenterProperty
        InstancesHolder.getInstance().tvProperty = property
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ColorUtils.parseOrDefault(Color.BLACK, property.backgroundColor))
        }
        addText(root, property.summaryTitle)
        addText(root, property.summaryDescription)
        addText(root, property.headerTitle)
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = TvItemAdapter(groups, context, sdk!!, this@PreferenceCenterFragment, data).also { this@PreferenceCenterFragment.adapter = it }
        }
        root.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        addButton(root, property.acceptAllButtonProperty, 0)
        addButton(root, property.rejectAllButtonProperty, 1)
        addButton(root, property.confirmMyChoiceProperty, 2)
        firstButton = buttons.firstOrNull()
        addLink(root, property.vendorListLinkProperty.source) { tvConsentFragment2?.handleButtonClick(17) }
        addLink(root, property.sdkListLinkProperty.source) { showSdkList() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView!!.post(PreferenceFocusRunnable(this, 1))
    }

    private fun addText(root: LinearLayout, text: ColorValuePair) {
        if (OTUtils.isNullOrEmpty(text.text)) return
        root.addView(TextView(root.context).apply {
            this.text = text.text
            setTextColor(ColorUtils.parseOrDefault(Color.WHITE, text.textColor))
        })
    }

    /** A button of the data; choosing it runs the button's action (ButtonActionLambda kind). */
    private fun addButton(root: LinearLayout, property: ButtonProperty, kind: Int) {
        if (OTUtils.isNullOrEmpty(property.text)) return
        val button = Button(root.context)
        ButtonStyleUtils.applyButtonProperty(property, button)
        button.setOnClickListener { ButtonActionLambda(this, kind).invoke() }
        root.addView(button)
        buttons.add(button)
    }

    private fun addLink(root: LinearLayout, link: ColorValuePair, open: () -> Unit) {
        if (link.visibility != View.VISIBLE || OTUtils.isNullOrEmpty(link.text)) return
        root.addView(Button(root.context).apply {
            text = link.text
            setOnClickListener { open() }
        })
    }

    /** Focuses the button at the index (accept all, reject all, confirm). */
    fun focusButton(index: Int) {
        buttons.getOrNull(index)?.requestFocus()
    }

    /** The SDKs of every group, over the preference centre; its buttons go to the container. */
    fun showSdkList() {
        val headlessSdk = sdk ?: return
        tvConsentFragment2?.currentScreen = 6
        val sdkList = TvSdkListFragment().apply {
            arguments = Bundle().apply { putString("TV_PC_CONTENT", "OT_SDK_LIST") }
            parentListener = tvConsentFragment2
            purposes = OTUtils.extractGroupIds(groups)
            oneTrustSdk = headlessSdk
            eventListener = this@PreferenceCenterFragment.eventListener
        }
        TvSdkListFragment.sdkUiProperties = pcData?.preferenceCenter
        sdkList.show(childFragmentManager, "OT_SDK_LIST")
    }

    /** A group's details (GroupDetailsFragment, in the style and links that the data parser reads for the group), over the preference centre. */
    override fun onItemSelected(position: Int) {
        lastFocusedIndex = position
        UiDataParser(0, requireContext(), 1).parseCategoryData(pcResponseData, groups.getJSONObject(position), pcData!!, true)
        GroupDetailsFragment().apply {
            sdk = this@PreferenceCenterFragment.sdk
            groupObject = groups.getJSONObject(position)
            groupData = pcData
            parentListFragment = this@PreferenceCenterFragment
        }.show(childFragmentManager, "OT_GROUP_DETAILS")
    }

    override fun onItemsChanged() {
        adapter?.notifyDataSetChanged()
    }

    /** A group's details closed: its row shows the stored state and takes the focus again. */
    override fun onConsentChanged(position: Int, consent: Boolean, legInt: Boolean) {
        adapter?.notifyItemChanged(lastFocusedIndex)
        recyclerView?.post(PreferenceFocusRunnable(this, 1))
    }
}
