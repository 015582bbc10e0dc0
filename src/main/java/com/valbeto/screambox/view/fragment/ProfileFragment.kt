/*
 * Builds the profile tab in code and routes its actions. onCreateView loads the user's email,
 * status, config URLs and user JSON into fields. initLayout then stacks the avatar, name, wallet
 * card, subscription panel, option list, sign-in line, auth button and footer in a scroll view
 * under a toolbar. Option taps come back through getSelectedItem as label strings, and onClick
 * does the same by view id; each opens an in-app screen or an external link. The auth button
 * either clears stored tokens and logs out, ending at the splash screen, or opens registration,
 * and onResume refreshes the name and avatar.
 */
package com.valbeto.screambox.view.fragment

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.net.toUri
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.OnItemSelected
import com.valbeto.screambox.adapter.ProfileIconAdapter
import com.valbeto.screambox.component.CustomButton
import com.valbeto.screambox.component.CustomImageViewComponent
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.component.SubscriptionInfoLayout
import com.valbeto.screambox.databinding.FragmentProfileBinding
import com.valbeto.screambox.navigation.NavigationSingleton
import com.valbeto.screambox.parser.LogoutParser
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.AppUtils
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.clearAllExternalUserData
import com.valbeto.screambox.utils.clearAllUserData
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.fontLoader
import com.valbeto.screambox.utils.getDeviceCode
import com.valbeto.screambox.utils.getDeviceNumber
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.getUserStatus
import com.valbeto.screambox.utils.hideProgress
import com.valbeto.screambox.utils.linearLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.relativeLayoutMatchWrap
import com.valbeto.screambox.utils.relativeLayoutWrapWrap
import com.valbeto.screambox.utils.replaceSubDevice
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import com.valbeto.screambox.utils.showProgress
import com.valbeto.screambox.utils.somethingWentWrongAlert
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.view.LayoutClasses.HeaderGridLayout
import com.valbeto.screambox.view.activity.AccountActivity
import com.valbeto.screambox.view.activity.ManageProfileActivity
import com.valbeto.screambox.view.activity.NotificationActivity
import com.valbeto.screambox.view.activity.PrivacyPolicyActivity
import com.valbeto.screambox.view.activity.RegistrationActivity
import com.valbeto.screambox.view.activity.SplashActivity
import com.valbeto.screambox.view.activity.SubscriptionActivity
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import org.json.JSONObject
import java.util.ArrayList

/**
 * Acts as its own click listener and as the OnItemSelected callback handed to ProfileIconAdapter,
 * so the adapter reports row taps back here as label strings.
 */
class ProfileFragment : Fragment(), View.OnClickListener, OnItemSelected {

    /**
     * Inflated lazily from the fragment's layoutInflater on first read. The screen returned by
     * onCreateView is built in code, and this binding is read only for rlUserEmail and
     * commonButton.
     */
    private val binding: FragmentProfileBinding by lazy {
        FragmentProfileBinding.inflate(layoutInflater)
    }

    /**
     * imgSrc and userNameTxt are created in initLayout and changed again in onResume and at
     * logout; both are lateinit, so nothing may touch them before onCreateView has run initLayout.
     */
    private lateinit var imgSrc: ShapeableImageView
    private lateinit var userNameTxt: CustomMidTextView
    /**
     * Root container that initLayout fills; onCreateView must assign it before calling initLayout,
     * or the lateinit read throws.
     */
    private lateinit var parentLayout: RelativeLayout
    /**
     * User JSON taken from AppController once in onCreateView; its optional wallet_info object
     * drives the wallet card.
     */
    private var authUserJson: JSONObject? = null
    /**
     * String fields start empty and are filled in onCreateView. Config values pass through
     * toString() on a nullable result, so a missing key arrives as the text "null", which is why
     * later checks compare against both "" and "null".
     */
    private var subCancelAndroid: String = ""
    private var deviceCode: String = ""
    private var deviceNum: String = ""
    private var userName: String = ""
    private var userStatus: String = ""
    private var subscriptionAPI: String = ""
    private var ltrBoxToken: String = ""
    /**
     * Mirrors the last onHiddenChanged value so onResume sends a page-visit event only while the
     * fragment is shown.
     */
    private var isHidden = false

    /**
     * Moves the shared bottom navigation to the home item; both the toolbar back button and the
     * back view id in onClick use it.
     */
    private fun goToBack() {
        NavigationSingleton.navView.selectedItemId = R.id.navigation_home
    }


    /**
     * Builds the whole view tree under parentLayout. Views in innerLayout are chained top to
     * bottom by BELOW rules: avatar, name, wallet card, subscription panel, option list, signed-in
     * text, auth button, logo, version text, powered-by image. Each anchor needs its generated id
     * before the next view's rule reads it, because addRule stores the id number at call time.
     * Reads userName, userStatus, subCancelAndroid, subscriptionAPI and authUserJson, so those
     * must be loaded first.
     */
    private fun initLayout() {
        val isTablet = requireContext().checkTablet()

        // Toolbar layout
        val margin15dp = requireContext().dpToPx(15)
        // Toolbar sits at the top of parentLayout with 15dp left and top margins converted to
        // pixels; the scroll view is anchored below its id.
        val relativeToolBarLayoutParams = relativeLayoutMatchWrap().apply {
            setMargins(margin15dp, margin15dp, 0, 0)
        }
        val toolearLayout = HeaderGridLayout(requireContext())
        toolearLayout.setResource("", "", "", true)
        toolearLayout.id = View.generateViewId()
        toolearLayout.layoutParams = relativeToolBarLayoutParams
        toolearLayout.backBtnClick { goToBack() }

        parentLayout.addView(toolearLayout)

        // Create ScrollView params
        val scrollViewParams = relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, toolearLayout.id)
        }

        // ScrollView
        val scrollView = NestedScrollView(requireContext(), null).apply {
            layoutParams = scrollViewParams
        }

        // Inner RelativeLayout inside ScrollView
        val innerLayoutParams = relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, toolearLayout.id)
        }

        val innerLayout = RelativeLayout(requireContext()).apply {
            layoutParams = innerLayoutParams
        }


        val profileParams = relativeLayoutMatchWrap().apply {
            setMargins(
                resources.getDimensionPixelSize(R.dimen.dimen_10dp),
                resources.getDimensionPixelSize(R.dimen.dimen_30dp),
                resources.getDimensionPixelSize(R.dimen.dimen_10dp),
                0
            )
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            // The avatar is square: 110dp each way on tablets, 90dp on phones, centred
            // horizontally 30dp from the top.
            height = resources.getDimensionPixelSize(if (isTablet) R.dimen.dimen_110dp else R.dimen.dimen_90dp)
            width = resources.getDimensionPixelSize(if (isTablet) R.dimen.dimen_110dp else R.dimen.dimen_90dp)
        }

        // setAllCornerSizes takes pixels, so these corner sizes do not scale with screen density;
        // tablets get 80 and phones 130.
        val radius = if (isTablet) 80f else 130f
        val shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCornerSizes(radius)
            .build()

        // Starts with the generic account drawable; onResume replaces it when the stored profile
        // response has a prof_img entry.
        imgSrc = ShapeableImageView(requireContext()).apply {
            this.shapeAppearanceModel = shapeAppearanceModel
            id = View.generateViewId()
            setImageResource(R.drawable.user_account_icon)
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = profileParams
        }

        innerLayout.addView(imgSrc)

        val userNameParam = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.BELOW, imgSrc.id)
            addRule(RelativeLayout.CENTER_IN_PARENT)
            addRule(RelativeLayout.ALIGN_BASELINE)
            topMargin = resources.getDimensionPixelSize(R.dimen.dimen_25dp)
        }

        // Text stays empty here; onResume fills it with the first name for signed-in users or
        // hides it.
        userNameTxt = CustomMidTextView(requireContext()).apply {
            id = View.generateViewId()
            typeface = AppStyle.openSansSemiBold.fontLoader(requireContext())
            layoutParams = userNameParam
        }

        innerLayout.addView(userNameTxt)


        val walletParam = relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, userNameTxt.id)
            setMargins(
                resources.getDimensionPixelSize(R.dimen.dimen_15dp), resources.getDimensionPixelSize(R.dimen.dimen_15dp),
                resources.getDimensionPixelSize(R.dimen.dimen_15dp), resources.getDimensionPixelSize(R.dimen.dimen_15dp)
            )
        }


        // Wallet card below the name with 15dp margins on every side; its visibility is decided
        // later from wallet_info.
        val walletlayout = RelativeLayout(requireContext()).apply {
            id = View.generateViewId()
            background = getDrawable(requireContext(), R.drawable.wallet_background)
            layoutParams = walletParam
        }

        val headerParams = relativeLayoutWrapWrap().apply {
            topMargin = resources.getDimensionPixelSize(R.dimen.dimen_10dp)
            leftMargin = resources.getDimensionPixelSize(R.dimen.dimen_10dp)
        }

        innerLayout.addView(walletlayout)

        // Card title at the top-left with 10dp margins; the wallet icon and the value row are both
        // anchored to its id.
        val walletHeaderTxt = CustomMidTextView(requireContext()).apply {
            id = View.generateViewId()
            textSize = 18f
            setResource("My Wallet", R.color.white, AppStyle.openSansBold)
            layoutParams = headerParams
        }


        walletlayout.addView(walletHeaderTxt)

        // Create the ImageView
        val imageParams = RelativeLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.dimen_25dp),
            resources.getDimensionPixelSize(R.dimen.dimen_25dp)
        ).apply {
            addRule(RelativeLayout.RIGHT_OF, walletHeaderTxt.id) // Align to right of title
            leftMargin = resources.getDimensionPixelSize(R.dimen.dimen_10dp) // Space between title and icon
            topMargin = resources.getDimensionPixelSize(R.dimen.dimen_10dp)
        }


        val headerImg = ImageView(requireContext()).apply {
            setImageResource(R.drawable.wallet)
            layoutParams = imageParams
        }
        walletlayout.addView(headerImg)


        // Horizontal row inside the card: points column, 1dp divider, balance column. Both columns
        // have width 0 and weight 1, so they split the space left after the divider equally.
        val linearLayout = LinearLayout(requireContext()).apply {
            val layoutParamsLL = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.BELOW, walletHeaderTxt.id) // Place below the wallet header
                setMargins(
                    resources.getDimensionPixelSize(R.dimen.dimen_15dp), // Left
                    resources.getDimensionPixelSize(R.dimen.dimen_8dp),  // Top
                    resources.getDimensionPixelSize(R.dimen.dimen_15dp), // Right
                    resources.getDimensionPixelSize(R.dimen.dimen_15dp)  // Bottom
                )
            }
            layoutParams = layoutParamsLL
            orientation = LinearLayout.HORIZONTAL
        }

        val linearLayout1 = LinearLayout(requireContext()).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                0, // Width (will be divided equally)
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f // Weight (equal distribution)
            )
            orientation = LinearLayout.VERTICAL
        }

        val pointTv = CustomMidTextView(requireContext()).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            text = "0"

            // The text is set to "0" directly and again through setResource, which also applies
            // white and the medium font.
            setResource("0", R.color.white, AppStyle.openSansMedium)

            // getDimension returns pixels, and dividing by density turns that back into a plain
            // number for textSize. For 22sp on a density 2 screen with default font scale: 44 / 2
            // = 22.
            textSize =
                resources.getDimension(R.dimen.dimen_22sp) / resources.displayMetrics.density

        }

        val rewardPoint = CustomMidTextView(requireContext()).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            text = (requireContext().getString(R.string.Reward_Point))
            textSize =
                resources.getDimension(R.dimen.dimen_16sp) / resources.displayMetrics.density
            setTextColor(ContextCompat.getColor( context, R.color.white))
            setTypeface(R.font.open_sans_medium.fontLoader(context))
        }

        linearLayout1.addView(pointTv)
        linearLayout1.addView(rewardPoint)
        // Add a divider (View) in the middle
        val divider = View(requireContext()).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.dimen_1dp), // Divider width
                resources.getDimensionPixelSize(R.dimen.dimen_50dp)
            )
            setBackgroundColor(Color.parseColor("#727778"))
        }

        val linearLayout2 = LinearLayout(requireContext()).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                0, // Width (will be divided equally)
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f // Weight (equal distribution)
            )
            orientation = LinearLayout.VERTICAL
        }

        // Balance value and label align to the end edge of their column, while the points column
        // stays on the start side.
        val balanceTv = CustomMidTextView(requireContext()).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END // Align text to right
            }
            text = "0"
            textSize =
                resources.getDimension(R.dimen.dimen_22sp) / resources.displayMetrics.density
            setTextColor(ContextCompat.getColor( context, R.color.white))
            setTypeface(R.font.open_sans_medium.fontLoader(context))
        }
        val balanceTxt = CustomMidTextView(requireContext()).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END // Align text to right
            }
            text = (requireContext().getString(R.string.wallet_balance_text))
            textSize =
                resources.getDimension(R.dimen.dimen_16sp) / resources.displayMetrics.density
            setTextColor(ContextCompat.getColor( context, R.color.white))
            setTypeface(R.font.open_sans_medium.fontLoader(context))
        }
        linearLayout2.addView(balanceTv)
        linearLayout2.addView(balanceTxt)

        linearLayout.addView(linearLayout1)
        linearLayout.addView(divider)
        linearLayout.addView(linearLayout2)



        walletlayout.addView(linearLayout)


        // Runs only when authUserJson is not null. No wallet_info key, or wallet_info with neither
        // balance nor points, hides the card. With balance only, the points column and divider go
        // and balance gets a dollar prefix, e.g. "12.50" becomes "$12.50". With points only, the
        // balance column and divider go. With both, both columns show. A null authUserJson skips
        // the block and leaves the card at default visibility, showing its zeros.
        authUserJson?.let { walletData ->
            if (walletData.has("wallet_info")) {
                walletlayout.visibility = View.VISIBLE
                val valet = authUserJson?.optJSONObject("wallet_info")
                if (valet!!.has("balance") || valet.has("points")) {

                    if (valet.has("balance") && (valet.has("points") == false)) {
                        divider.visibility = View.GONE
                        linearLayout1.visibility = View.GONE
                        balanceTv.text = "$"+valet.getString("balance")

                    } else if (valet.has("points") && (valet.has("balance") == false)) {
                        divider.visibility = View.GONE
                        linearLayout2.visibility = View.GONE
                        pointTv.text = valet.getString("points")

                    } else {
                        val points = valet.getString("points")
                        balanceTv.text = "$"+valet.getString("balance")
                        pointTv.text = points
                    }
                } else {
                    walletlayout.visibility = View.GONE
                }

            } else {
                walletlayout.visibility = View.GONE
            }
        }


        // Subscription panel below the wallet card; this method sets only its id, margins and
        // visibility.
        val subscriptionView = SubscriptionInfoLayout(requireContext()).apply {
            id = View.generateViewId()
            layoutParams =  relativeLayoutMatchWrap().apply {
                addRule(RelativeLayout.BELOW, walletlayout.id)
                setMargins(resources.getDimensionPixelSize(R.dimen.dimen_15dp), resources.getDimensionPixelSize(R.dimen.dimen_10dp),
                    resources.getDimensionPixelSize(R.dimen.dimen_15dp), resources.getDimensionPixelSize(R.dimen.dimen_10dp))
            }
        }

        // Shown only for an active user (case ignored) with at least one of the stored
        // subscription time, device or image values non-empty; every other case hides it.
        if (userStatus.equals("active", ignoreCase = true)) {
            if ((SharedPreferencesUtil().getSubscriptionTime(requireContext()) == "") &&
                (SharedPreferencesUtil().getSubscriptionDevice(requireContext()) == "") &&
                (SharedPreferencesUtil().getSubscriptionImage(requireContext()) == "")
            ) {
                subscriptionView.visibility = View.GONE
            } else {
                subscriptionView.visibility = View.VISIBLE
            }

        } else {
            subscriptionView.visibility = View.GONE
        }

        innerLayout.addView(subscriptionView)


        // RecyclerView for options
        val listViewParams = relativeLayoutMatchWrap().apply {
            setMargins(
                resources.getDimensionPixelSize(R.dimen.dimen_10dp),
                resources.getDimensionPixelSize(R.dimen.dimen_30dp),
                resources.getDimensionPixelSize(R.dimen.dimen_10dp),
                requireContext().dpToPx(0)
            )
            addRule(RelativeLayout.BELOW, subscriptionView.id)
        }

        val listview = RecyclerView(requireContext()).apply {
            layoutParams = listViewParams
        }

        // Profile menu options
        val profileOptionsArray = ArrayList<String>().apply {

            // A user counts as signed in when userName is neither empty nor the text "null".
            // External users get no Account, subscription or Manage Profile rows. Active users may
            // cancel and others may subscribe, each only when its config URL is present.
            if (userName != "" && userName != "null") {
                if (!AppController.instance!!.externalUserStatus) {
                    add("Account")
                    if (userStatus.equals("active", ignoreCase = true)) {
                        if (subCancelAndroid != "null" && subCancelAndroid != "") add("Cancel Subscription")
                    } else {
                        if (subscriptionAPI != "null" && subscriptionAPI != "") add("Subscription")
                    }

                }

                if (AppController.instance!!.multiProfileFeature && !AppController.instance!!.externalUserStatus) {
                    add("Manage Profile")
                }

            } else {
                // Signed-out users see Subscription only when subscriptionAPI is configured.
                if (subscriptionAPI != "null" && subscriptionAPI != "") add("Subscription")
            }
            add("Notification")

            // Adding "" turns a null config value into the text "null", so the row is skipped both
            // when the key is missing and when its value is the string "null".
            if (AppController.instance?.getDmsConfigData("supportURL") + "" != "null") add("Support & FAQ")

            add("Privacy Policy")
            add("Terms of Service")
            add("Cookies Policy")
            add("About Us")
        }

        // The adapter gets this fragment as its OnItemSelected, so row taps arrive in
        // getSelectedItem.
        val profileAdapter = ProfileIconAdapter(requireContext(), this, false, false)
        profileAdapter.updateList(profileOptionsArray)
        listview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        listview.adapter = profileAdapter
        // listview gets its id here, before signedInParams reads it for its BELOW rule.
        listview.id = View.generateViewId()

        // Signed in text
        val signedInParams = relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, listview.id)
            addRule(RelativeLayout.CENTER_IN_PARENT)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            setMargins(
                resources.getDimensionPixelSize(R.dimen.dimen_10dp),
                resources.getDimensionPixelSize(R.dimen.dimen_10dp),
                resources.getDimensionPixelSize(R.dimen.dimen_10dp),
                resources.getDimensionPixelSize(R.dimen.dimen_5dp),
            )
        }

        val signedInTv = CustomSmallTextView(requireContext()).apply {
            id = View.generateViewId()
            setTypeface(AppStyle.openSansRegular.fontLoader(requireContext()))
            setTextColor(requireContext().getColor(R.color.white))
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            layoutParams = signedInParams

            // Set initial text based on user status
            when {
                AppController.instance!!.externalUserStatus -> visibility =
                    View.INVISIBLE
                userStatus != "" -> {
                    visibility = View.VISIBLE
                    text = "Signed in as $userName"
                }
            }
        }

        innerLayout.addView(signedInTv)

        // Sign Out / Sign Up button
        val buttonParams = relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, signedInTv.id)
            setMargins(
                resources.getDimensionPixelSize(R.dimen.dimen_20dp),
                if (isTablet) resources.getDimensionPixelSize(R.dimen.dimen_20dp) else resources.getDimensionPixelSize(R.dimen.dimen_10dp),
                resources.getDimensionPixelSize(R.dimen.dimen_20dp),
                resources.getDimensionPixelSize(R.dimen.dimen_10dp)
            )
        }

        // Bordered button spanning the width with 20dp side margins; its top margin is 20dp on
        // tablets and 10dp on phones.
        val button = CustomButton(requireContext()).apply {
            id = View.generateViewId()
            setButtonDrawable(
                getDrawable(requireContext(), R.drawable.button_with_border)
            )
            id = View.generateViewId()
            setTextFont(requireContext(), AppStyle.openSansBold)
            layoutParams = buttonParams
            setButtonTextColor(requireContext().getColor(R.color.white))

            // The label decides the click action, since handleAuthButtonClick compares the text
            // with "Sign Out", so the two literals must stay identical. Any non-empty userName,
            // including the text "null", gives Sign Out.
            text = if (userName != "") {
                "Sign Out"
            } else {
                resources.getString(R.string.SIGN_UP_TEXT_SMALL)
            }
        }

        innerLayout.addView(button)

        // Passes the button itself so the handler can read its current label.
        button.setOnClickListener { view -> handleAuthButtonClick(button, view) }


        // Footer of logo, version text and powered-by image follows the button; on tablets the
        // logo is 150dp wide and the footer margins drop to zero.
        val logoParams = relativeLayoutMatchWrap().apply {
            width = resources.getDimensionPixelSize(if (isTablet) R.dimen.dimen_150dp else R.dimen.dimen_90dp)
            addRule(RelativeLayout.BELOW, button.id)
            addRule(RelativeLayout.CENTER_IN_PARENT)
            topMargin = resources.getDimensionPixelSize(if (isTablet) R.dimen.dimen_0dp else R.dimen.dimen_20dp)
        }


        val screamboxLogo = CustomImageViewComponent(requireContext()).apply {
            setDrawable(if (isTablet) R.drawable.screambox_tab_icon else R.drawable.screambox_gray)
            layoutParams = logoParams
            id = View.generateViewId()
        }
        innerLayout.addView(screamboxLogo)

// Version Name TextView
        val versionParams = relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, screamboxLogo.id)
            topMargin = resources.getDimensionPixelSize(if (isTablet) R.dimen.dimen_0dp else R.dimen.dimen_2dp)
        }

        val versionName = CustomSmallTextView(requireContext()).apply {
            id = View.generateViewId()
            text = "V - 3.1.5.20250922"
            setTextColor(requireContext().getColor(R.color.white))
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            layoutParams = versionParams
        }
        innerLayout.addView(versionName)

// PoweredByImg
        val poweredByImgParam = relativeLayoutMatchWrap().apply {
            height = resources.getDimensionPixelSize(R.dimen.dimen_20dp)
            width = resources.getDimensionPixelSize(R.dimen.dimen_200dp)
            addRule(RelativeLayout.BELOW, versionName.id)
            addRule(RelativeLayout.CENTER_IN_PARENT)
            topMargin = resources.getDimensionPixelSize(if (isTablet) R.dimen.dimen_0dp else R.dimen.dimen_8dp)
            bottomMargin = resources.getDimensionPixelSize(if (isTablet) R.dimen.dimen_0dp else R.dimen.dimen_30dp)
        }

        val poweredByView = CustomImageViewComponent(requireContext()).apply {
            setDrawable(R.drawable.powerdby)
            layoutParams = poweredByImgParam
            id = View.generateViewId()
        }
        innerLayout.addView(poweredByView)

        // Added last, but its BELOW rules still place it between the subscription panel and the
        // signed-in text; only its drawing order depends on this position.
        innerLayout.addView(listview)

        // Set content and build view
        scrollView.addView(innerLayout)

        // The scroll view goes into parentLayout once all content is in place; onCreateView then
        // wraps parentLayout.
        parentLayout.addView(scrollView)


    }

    /**
     * Handle authentication button click (Sign Out vs Sign Up)
     */
    private fun handleAuthButtonClick(button: CustomButton, view: View) {
        // Seven stored tokens and ids are cleared before either path runs, so they are gone even
        // if the server logout later fails. External users then clear their own data, log the
        // event and go straight to the splash screen without a server call. Other users go through
        // logoutUser.
        if (button.text == "Sign Out") {
            // Clear user session tokens
            SharedPreferencesUtil().setLBoxdToken(requireActivity(), "")
            SharedPreferencesUtil().setAccessToken(requireActivity(), "")
            SharedPreferencesUtil().setRefreshToken(requireActivity(), "")
            SharedPreferencesUtil().setLetterBoxUserId(requireActivity(), "")
            SharedPreferencesUtil().setLiverampId(requireActivity(), "")
            SharedPreferencesUtil().setAccessTokenYounify(requireActivity(), "")
            SharedPreferencesUtil().setRefreshTokenYounify(requireActivity(), "")

            // Handle external user data clearing or logout
            if (AppController.instance!!.externalUserStatus) {
                clearAllExternalUserData(requireContext())

                userNameTxt.visibility = View.INVISIBLE
                binding.rlUserEmail.visibility = View.GONE
                AnalyticsFirebase.logLogoutEvent()
                binding.rlUserEmail.visibility = View.GONE
                startActivity(Intent(requireContext(), SplashActivity::class.java))
            } else {
                logoutUser()
                // The progress indicator is shown after the request starts. Only a true result in
                // the callback leaves the screen; any other takes the indicator away.
                requireContext().showProgress()
            }
        } else {
            // Navigate to registration page
            AppController.instance!!.navigationThroughApp = true
            val intent = Intent(requireActivity(), RegistrationActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Asks LogoutParser to log out and acts in its callback. On success it hides the name and
     * email row, resets the email toggle and LiveLike id, clears all user data, sends logout
     * events to both analytics and opens the splash screen.
     */
    private fun logoutUser() {
        LogoutParser().callLogoutParser { isLoggedOut ->
            if (isLoggedOut == true) {
                userNameTxt.visibility = View.INVISIBLE
                binding.rlUserEmail.visibility = View.GONE
                SharedPreferencesUtil().setEmailToggle(requireContext(), false)
                SharedPreferencesUtil().setLiveLikeId(requireContext(), "")
                clearAllUserData(requireContext())
                JTVAnalytics.sendLogoutEvent()
                AnalyticsFirebase.logLogoutEvent()
                binding.rlUserEmail.visibility = View.GONE
                startActivity(Intent(requireContext(), SplashActivity::class.java))
            } else {
                // A refused or failed logout takes the progress away and says so; Sign Out can be
                // tapped again.
                hideProgress()
                somethingWentWrongAlert(requireContext())
            }
        }
    }

    /**
     * Analytics and tracking
     */
    private fun sendPageVisitEvent() {
        // Sets the current page to the profile view before sending, so the event is recorded
        // against this screen.
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.PROFILE_VIEW_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Receives the tapped label from ProfileIconAdapter. Each branch matches one label built in
     * initLayout, and an unknown label does nothing. The four policy and info entries open the
     * same PrivacyPolicyActivity and differ only in the name extra carrying the label.
     */
    override fun getSelectedItem(item: String) {
        when (item) {
            "Account" -> {
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(requireActivity(), AccountActivity::class.java)
                intent.putExtra("name", item)
                startActivity(intent)
            }

            "Notification" -> {
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(requireActivity(), NotificationActivity::class.java)
                intent.putExtra("name", item)
                startActivity(intent)
            }

            "Subscription" -> {
                startActivity(Intent(requireActivity(), SubscriptionActivity::class.java))
            }

            "Cancel Subscription" -> {
                // The macro replacements are written back into the field, so a later tap starts
                // from the already substituted URL. The result opens with ACTION_VIEW in whatever
                // app handles it.
                subCancelAndroid = replaceSubscriberID(subCancelAndroid)
                subCancelAndroid = replaceSubDevice(subCancelAndroid)
                subCancelAndroid = replaceSubProfileMacro(subCancelAndroid)

                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = subCancelAndroid.toUri()
                }
                startActivity(intent)
            }

            "Manage Profile" -> {
                AppController.instance!!.navigationThroughApp = true
                startActivity(Intent(requireActivity(), ManageProfileActivity::class.java))
            }

            "Privacy Policy" -> {
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(requireActivity(), PrivacyPolicyActivity::class.java)
                intent.putExtra("name", item)
                startActivity(intent)
            }

            "Terms of Service" -> {
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(requireActivity(), PrivacyPolicyActivity::class.java)
                intent.putExtra("name", item)
                startActivity(intent)
            }

            "Cookies Policy" -> {
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(requireActivity(), PrivacyPolicyActivity::class.java)
                intent.putExtra("name", item)
                startActivity(intent)
            }

            "About Us" -> {
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(requireActivity(), PrivacyPolicyActivity::class.java)
                intent.putExtra("name", item)
                startActivity(intent)
            }

            "Support & FAQ" -> {
                // The support URL is read again at tap time and its profile macro replaced; a null
                // config value becomes the text "null" through the string template. Any exception
                // from building or starting the intent is only printed.
                try {
                    val url = replaceSubProfileMacro("${AppController.instance?.getDmsConfigData("supportURL")}")
                    val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                    startActivity(intent)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Handles taps on views from the inflated binding layout by their ids, mirroring
     * getSelectedItem; a null view or an unknown id does nothing.
     */
    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.accountLL -> {
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(requireActivity(), AccountActivity::class.java)
                intent.putExtra("name", "Account")
                startActivity(intent)
            }

            R.id.notificationLL -> {
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(requireActivity(), NotificationActivity::class.java)
                intent.putExtra("name", "Notification")
                startActivity(intent)
            }

            // Sets isStoreCalling first. It then opens the subscription store for non-active
            // users, or the cancel URL for active ones, with the URL's macros written back into
            // the field as in getSelectedItem.
            R.id.subscriptionLL -> {
                AppController.instance!!.isStoreCalling = true
                if (!userStatus.equals("active", ignoreCase = true)) {
                    startActivity(Intent(requireActivity(), SubscriptionActivity::class.java))
                } else {
                    subCancelAndroid = replaceSubscriberID(subCancelAndroid)
                    subCancelAndroid = replaceSubDevice(subCancelAndroid)
                    subCancelAndroid = replaceSubProfileMacro(subCancelAndroid)

                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = subCancelAndroid.toUri()
                    }
                    startActivity(intent)
                }
            }

            R.id.manageprofileLL -> {
                AppController.instance!!.navigationThroughApp = true
                startActivity(Intent(requireActivity(), ManageProfileActivity::class.java))
            }

            R.id.privacy_policy -> {
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(requireActivity(), PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Privacy Policy")
                startActivity(intent)
            }

            R.id.terms_service -> {
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(requireActivity(), PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Terms of Service")
                startActivity(intent)
            }

            R.id.about_us -> {
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(requireActivity(), PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "About Us")
                startActivity(intent)
            }

            R.id.back -> {
                goToBack()
            }

            // Same label check as handleAuthButtonClick, but read from binding.commonButton; this
            // Sign Out path calls logoutUser without clearing the stored tokens first.
            R.id.commonButton -> {
                if (binding.commonButton.text == "Sign Out") {
                    logoutUser()
                    requireContext().showProgress()
                } else {
                    AppController.instance!!.navigationThroughApp = true
                    val intent = Intent(requireActivity(), RegistrationActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }


    /**
     * Locks portrait and keeps the drawer closed. It loads the fields initLayout depends on and
     * creates parentLayout, and only then calls initLayout, which needs both. The returned view is
     * a vertical LinearLayout wrapping parentLayout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        deviceCode = getDeviceCode()
        deviceNum = getDeviceNumber()
        ltrBoxToken = SharedPreferencesUtil().getLBoxdToken(requireActivity()).toString()
        subCancelAndroid = AppController.instance?.getDmsConfigData("subCancelAndroid").toString()
        subscriptionAPI = AppController.instance?.getDmsConfigData("subscriptionAPI").toString()
        // userName holds the result of getUserEmail; it decides signed-in state, the option rows,
        // the button label and the name refresh in onResume.
        userName = getUserEmail()
        userStatus = getUserStatus()
        authUserJson = AppController.instance?.userData


        // Create the main Linear Layout
        val mainLinearLayout = LinearLayout(requireContext()).apply {
            layoutParams = linearLayoutMatchMatch()
            orientation = LinearLayout.VERTICAL
        }


        // Create the main RelativeLayout
        parentLayout = RelativeLayout(requireContext()).apply {
            layoutParams = relativeLayoutMatchMatch()
            background = getDrawable(requireContext(), R.drawable.mobile_background_gradient)
        }
        initLayout()


        mainLinearLayout.addView(parentLayout)
        return mainLinearLayout
    }


    /**
     * Portrait is requested again on start, on each hide or show, and on resume, so it is
     * reapplied however the fragment comes back.
     */
    override fun onStart() {
        super.onStart()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }


    /**
     * Show and hide changes arrive here rather than through onResume; the state is stored for
     * onResume, and the page-visit event goes out when the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if (hidden == false) {
            sendPageVisitEvent()
        }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Sends the page-visit event only while not hidden, so a hidden fragment resuming with its
     * activity does not count as a visit. On phones it also shows the bottom navigation again.
     */
    override fun onResume() {
        super.onResume()
        if (isHidden == false) {
            sendPageVisitEvent()
        }
        val currentOrientation = getResources().getConfiguration().orientation
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (!requireContext().checkTablet()) {
            NavigationSingleton.navView.visibility = View.VISIBLE
        }
        // For a signed-in user, takes the first name from userHashMap under fname and refreshes
        // the avatar from AppUtils.userProfileResponse. An empty prof_img gives the user profile
        // icon and a non-empty one is loaded with Glide. A missing key or a null response leaves
        // the current image. Otherwise the name view is removed from the layout with GONE.
        if (userName.isNotEmpty() && userName != "null" && userName != "") {
            userNameTxt.text = AppController.instance?.userHashMap!!["fname"]
            userNameTxt.visibility = View.VISIBLE
            val removeResources: JSONObject? = AppUtils.userProfileResponse
            if (removeResources != null) {
                if (removeResources.has("prof_img")) {
                    val imageUrl = removeResources.getString("prof_img")
                    if (imageUrl == "") {
                        imgSrc.setImageDrawable(
                            getDrawable(
                                requireContext(),
                                R.drawable.user_profile_icon
                            )
                        )
                    } else {
                        com.bumptech.glide.Glide.with(requireContext()).load(imageUrl.toUri()).into(imgSrc)
                    }
                }
            }
        } else {

            userNameTxt.visibility =  View.GONE

        }
    }


}
