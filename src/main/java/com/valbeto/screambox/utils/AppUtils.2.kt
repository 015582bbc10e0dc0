/*
 * Supplies the app's top-level helper functions: device and user values read from the
 * AppController singleton, URL templating, drawable and layout-params builders, dialogs, JSON
 * conversions, time formatting and a signed bearer token. URL strings pass through a chain of
 * replace functions, and each one swaps one fixed placeholder for a value, usually escaped by
 * encodeURIComponent. A placeholder is gone once it is filled, so when several functions target
 * the same placeholder, the first one to run decides its value. The layout helpers build fresh
 * LayoutParams, run sizes through calculatedLayoutParamsValue and margins and padding through
 * Context.dpToPx, then assign the params to the given view and return it. The only mutable state
 * is the progress dialog, which showProgress must set before hideProgress or isProgress read it,
 * and the extension functions and properties at the end forward to the plain functions of the same
 * name.
 */
package com.valbeto.screambox.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Patterns
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomAlertDialog
import com.valbeto.screambox.model.CustomGridLayoutModel
import com.valbeto.screambox.network.Constants
import com.valbeto.screambox.player.subTitleSupport.SubtitleType
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.UUID

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the single progress dialog shared by showProgress, hideProgress and isProgress. Each
 * showProgress call replaces it, so hideProgress dismisses only the most recently shown one.
 * Reading it before the first showProgress throws UninitializedPropertyAccessException, because it
 * is lateinit.
 */
private lateinit var dialog: Dialog

/**
 * A constant true; no device or server state is consulted.
 */
fun getApplicationState(): Boolean {
    return true
}
/**
 * A fixed version string; replaceAppVersion and replaceApplicationVersion insert it into URLs
 * under two different placeholders.
 */
fun getApplicationVersion(): String {
    return "3.1.5"
}
/**
 * The package name as a literal; replaceMacroInVideoUrl puts it into the app-bundle placeholder of
 * video URLs.
 */
fun getBundleId(): String {
    return "com.valbeto.screambox"
}
/**
 * When AppController.getInstance() is null, the safe call yields null and toString() turns it into
 * the four-letter text "null". Callers therefore get a String, never a Kotlin null, and the same
 * applies to the device category, code, number, token and type getters below that use this
 * pattern.
 */
fun getDeviceAdvertisingId(): String {
    return AppController.getInstance()?.deviceAdvertisingId.toString()
}
fun getDeviceCategory(): String {
    return AppController.getInstance()?.deviceCategory.toString()
}
// Function to return Partner Name dynamically
fun getPartnerName(): String {
    // Both a real null and the stored text "null" count as missing and give "". getUserData is
    // called up to three times, twice for the checks and once for the value. The user getters
    // further down use the same pattern with other keys.
    return if (AppController.getInstance()?.getUserData("partner") != null && AppController.getInstance()?.getUserData("partner") != "null"){
        AppController.getInstance()?.getUserData("partner").toString()
    }else{
        ""
    }
}
// Function to return Tracking Code dynamically
fun getDeviceCode(): String {
    return AppController.getInstance()?.deviceCode.toString()
}
fun getDeviceModel(): String {
    return android.os.Build.MODEL
}
fun getBrand(): String {
    return android.os.Build.MODEL
}
fun getDeviceName(): String {
    return android.os.Build.MODEL
}
fun getDeviceNumber(): String {
    return AppController.getInstance()?.deviceNumber.toString()
}
fun getDeviceToken(): String {
    return AppController.getInstance()?.deviceToken.toString()
}
fun getDeviceType(): String {
    return AppController.getInstance()?.deviceType.toString()
}
/**
 * Returns a new random UUID on every call, so the two getUUID calls in getDummyTransactionToken
 * produce different values.
 */
fun getUUID(): String {
    return UUID.randomUUID().toString()
}
fun getSerial(contentResolver: ContentResolver): String? {
    // Returns the ANDROID_ID secure setting; the platform lookup may return null, hence the
    // nullable return type.
    return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
}
/**
 * Reads ANDROID_ID, stores it on AppController through setDeviceId as a side effect, and returns
 * "12-<id>-<epoch millis>". A null id makes the !! throw NullPointerException before anything is
 * stored, and a missing AppController instance fails the same way.
 */
fun getSessionId(context: Context):String{
    val deviceId = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID
    )
    AppController.getInstance()!!.setDeviceId(deviceId!!)
    // Date().time is milliseconds since the epoch, so two calls within the same millisecond on one
    // device return the same id.
    return "12-$deviceId-" + Date().time
}
fun getDummyTransactionToken():String{
    // Joins UUID, millis, UUID and millis with hyphens and ends with the literal suffix
    // __$'$'__DUMMY. The backslashes in the source only escape the dollar signs inside the Kotlin
    // string.
    return getUUID() + "-" + Date().time + "-" +getUUID() + "-" + Date().time + "__\$'\$'__DUMMY"
}

// Reads the advertising id off the main thread; null when it is unavailable
suspend fun getAdvertisingId(context: Context): String? {
    // getAdvertisingIdInfo is a blocking call, so it runs on the IO dispatcher and the caller
    // suspends until it returns.
    return withContext(Dispatchers.IO) {
        var advertisingId: String? = null
        try {
            val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            advertisingId = advertisingIdInfo.id
        } catch (e: Exception) {
        }
        // Null when the lookup threw, because the empty catch swallows every Exception; callers
        // cannot tell a failure from an absent id.
        advertisingId
    }
}

fun showProgress(context: Context): Dialog {
    // Overwrites the shared reference before building the dialog, so any dialog still showing from
    // an earlier call can no longer be reached through hideProgress.
    dialog = Dialog(context)
    // requestWindowFeature has to come before setContentView, because the platform rejects feature
    // requests once content has been added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    val window = dialog.window
    // A transparent window background leaves only the layout's own content visible around the
    // spinner; window is non-null for a freshly created Dialog.
    window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setContentView(R.layout.progress_dialog_layout)
    val progressBar=dialog.findViewById<ProgressBar>(R.id.progressBar)
    // MULTIPLY tints the indeterminate spinner drawable with appColor. The progressBar id must
    // exist in progress_dialog_layout, or findViewById returns null and this line throws.
    progressBar.indeterminateDrawable.setColorFilter(
        ContextCompat.getColor(context, R.color.appColor),
        PorterDuff.Mode.MULTIPLY
    )
    // Not cancelable, so neither back presses nor outside touches dismiss it; hideProgress is the
    // only way this code closes it.
    dialog.setCancelable(false)
    dialog.show()
    return dialog
}

fun hideProgress() {
    dialog.dismiss()
}

/**
 * Has the same precondition as hideProgress: showProgress must have run at least once.
 */
fun isProgress() = dialog.isShowing

fun isValidEmail(target: CharSequence?): Boolean {
    // A null value is invalid. Otherwise matches() requires the entire text to fit EMAIL_ADDRESS,
    // so surrounding spaces make it fail.
    return if (target == null)
        false
    else
        Patterns.EMAIL_ADDRESS.matcher(target).matches()
}

fun gradientBackground(context: Context): Drawable {
    // Create a new drawable with gradient background and rounded corners
    val gradientDrawable =
        GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                ContextCompat.getColor(
                    context,
                    R.color.bg_start_clr
                ), ContextCompat.getColor(
                    context,
                    R.color.bg_end_clr
                )
            )
        )
    // Draws a 2-pixel white border. setStroke takes pixels, not dp, so the border looks thinner on
    // denser screens; the same applies to the corner radii below.
    gradientDrawable.setStroke(2, ContextCompat.getColor(context, R.color.white))
    // Sets a 10-pixel corner radius on the top-to-bottom gradient between the bg_start_clr and
    // bg_end_clr colours.
    gradientDrawable.setCornerRadius(10f)
    return gradientDrawable
}
fun walletBackground(context: Context): GradientDrawable{
    // Create a new drawable with a solid background and rounded corners
    val gradientDrawable = GradientDrawable()
    // A solid wallet_background fill with 20-pixel corners and no stroke.
    gradientDrawable.shape = GradientDrawable.RECTANGLE
    gradientDrawable.setColor(ContextCompat.getColor(context, R.color.wallet_background))
    gradientDrawable.cornerRadius = 20f
    return gradientDrawable
}

fun outlineTransparentBackground(context: Context): GradientDrawable {
    // Transparent rectangle with an outline and rounded corners
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    drawable.setColor(ContextCompat.getColor(context, R.color.transparent))
    // Draws a 3-pixel outline in wallet_outline_color around a transparent fill, so only the
    // border is visible.
    drawable.setStroke(3, ContextCompat.getColor(context, R.color.wallet_outline_color))
    drawable.cornerRadius = 20f
    return drawable
}

fun ovalSolidGradient(context: Context,width:Int,height:Int): Drawable {
    // An oval shape filled by a radial shader rather than a flat colour.
    val shapeDrawable = ShapeDrawable(OvalShape())
    // Create the radial gradient
    val color1 = ContextCompat.getColor(context, R.color.appColor)
    val color2 = ContextCompat.getColor(context, R.color.circle_gradient)
    // 2.toFloat() binds before the division, so width / 2f is float division: a width of 301 gives
    // a centre of 150.5. The radius is fixed at 250 pixels whatever the size, and CLAMP fills
    // everything beyond it with circle_gradient.
    val gradient = RadialGradient(
        width / 2.toFloat(),
        height / 2.toFloat(),
        250f,
        color1,
        color2,
        Shader.TileMode.CLAMP
    )
    // The shader replaces the paint colour. The oval follows whatever bounds the caller later
    // gives the drawable, while the gradient centre stays at the width and height passed in here.
    shapeDrawable.paint.setShader(gradient)
    return shapeDrawable
}

fun applyButtonSolidGradient(context: Context): Drawable {
    // With TOP_BOTTOM, appColor_gradient sits at the top and fades to appColor at the bottom, with
    // 15-pixel corners.
    val gradientDrawable =
        GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                ContextCompat.getColor(
                    context,
                    R.color.appColor_gradient
                ), ContextCompat.getColor(
                    context,
                    R.color.appColor
                )
            )
        )
    gradientDrawable.shape = GradientDrawable.RECTANGLE
    gradientDrawable.cornerRadius = 15f
    return gradientDrawable
}

fun iconButtonBG(context: Context): Drawable {
    // With BOTTOM_TOP, the first colour, icon_gradient_first, is at the bottom edge.
    val gradient =
        GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
                ContextCompat.getColor(
                    context,
                    R.color.icon_gradient_first
                ), ContextCompat.getColor(
                    context,
                    R.color.icon_gradient_second
                )
            )
        )
    // Uses 9-pixel corners and a 2-pixel icon_border stroke.
    gradient.cornerRadius = 9f
    gradient.setStroke(2, ContextCompat.getColor(context, R.color.icon_border))
    return gradient
}

fun topGradientBG(context: Context): Drawable {
    // The three stops are spread evenly: the start colour at the bottom, the centre colour halfway
    // and the end colour at the top, because the orientation is BOTTOM_TOP.
    val topGradient =
        GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
                ContextCompat.getColor(
                    context,
                    R.color.top_gradient_start_clr
                ), ContextCompat.getColor(
                    context,
                    R.color.top_gradient_center_clr
                ), ContextCompat.getColor(
                    context,
                    R.color.top_gradient_end_clr
                )
            )
        )
    // Square corners; the radius is set explicitly to zero.
    topGradient.cornerRadius = 0f

    return topGradient
}

fun bottomGradientBG(context: Context): Drawable {
    // Builds the same shape as topGradientBG, but with the bottom_gradient colours; the local name
    // topGradient stands as written.
    val topGradient =
        GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
                ContextCompat.getColor(
                    context,
                    R.color.bottom_gradient_start_clr
                ), ContextCompat.getColor(
                    context,
                    R.color.bottom_gradient_center_clr
                ), ContextCompat.getColor(
                    context,
                    R.color.bottom_gradient_end_clr
                )
            )
        )
    topGradient.cornerRadius = 0f

    return topGradient
}

fun productBorder(context: Context): GradientDrawable {
    // No fill colour is set, so only the 3-pixel stroke is drawn and the inside stays see-through.
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE // Shape as a rectangle
    drawable.setStroke(3, ContextCompat.getColor(context, R.color.product_border_clr)) // Border with a width of 3


    drawable.cornerRadius = 20f // Rounded corner radius

    return drawable
}

fun currentProgramCellContainer(context: Context): Drawable {
    // RIGHT_LEFT puts program_cell_start_clr at the right edge and program_cell_end_clr at the
    // left edge.
    val drawable =
        GradientDrawable(
            GradientDrawable.Orientation.RIGHT_LEFT,
            intArrayOf(
                ContextCompat.getColor(context, R.color.program_cell_start_clr),
                ContextCompat.getColor(context, R.color.program_cell_center_clr),
                ContextCompat.getColor(context, R.color.program_cell_end_clr)
            )
        )
    // LINEAR_GRADIENT is GradientDrawable's own default type; setting it here makes the choice
    // explicit.
    drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
    drawable.cornerRadius = 8f
    return drawable
}

fun programCellContainer(context: Context): Drawable {
    // All three stops are program_cell_clr, so the result renders as a solid fill with 8-pixel
    // corners.
    val drawable =
        GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(
                ContextCompat.getColor(context, R.color.program_cell_clr),
                ContextCompat.getColor(context, R.color.program_cell_clr),
                ContextCompat.getColor(context, R.color.program_cell_clr)
            )
        )
    drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
    drawable.cornerRadius = 8f
    return drawable
}

fun getScreenWidth(): Int {
    // Resources.getSystem() reports the whole display in pixels, independent of any app window or
    // its configuration.
    return Resources.getSystem().displayMetrics.widthPixels
}

fun getScreenHeight(): Int {
    return Resources.getSystem().displayMetrics.heightPixels
}

fun getScreenResolution(context: Context): HashMap<String, Int> {
    // Get the WindowManager
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    // Get the default display
    val display = windowManager.defaultDisplay

    // Create a DisplayMetrics object to store the metrics
    val displayMetrics = DisplayMetrics()

    // Get the metrics from the display
    display.getMetrics(displayMetrics)

    // Get the screen width and height in pixels
    val screenWidth = displayMetrics.widthPixels
    val screenHeight = displayMetrics.heightPixels

    // Get the density of the display
    val density = displayMetrics.density
    // Pixels divided by density give dp. For example, 1080 pixels at density 2.625 gives 411.43,
    // stored as 411 because toInt truncates.
    val dpWidth = screenWidth / density
    val dpHeight = screenHeight / density

    // The map uses the keys "width" and "height"; getMaxWidthAndHeight reads both with !!, so the
    // keys must stay the same.
    val screenResolution = HashMap<String,Int>()
    screenResolution["width"] = dpWidth.toInt() // Width in dp (density-independent pixels)
    screenResolution["height"] = dpHeight.toInt() // Height in dp (density-independent pixels)

    return screenResolution
}

/**
 * smallestScreenWidthDp is the shorter screen side and does not change on rotation, so a device
 * counts as a tablet (600 dp or more) in both orientations.
 */
fun checkTablet(context: Context): Boolean {
    val configuration = context.resources.configuration
    val screenLayout = configuration.screenLayout
    // Check if the smallest screen width in dp is greater than or equal to 600dp
    return configuration.smallestScreenWidthDp >= 600
}

/**
 * Uses the same 600 dp rule as checkTablet, returned as the text "tab" or "phone".
 */
fun isTablet(context: Context) : String{
    // Devices with a smallest screen width of 600dp or more count as tablets
    return if (context.resources.configuration.smallestScreenWidthDp >= 600)
        "tab"
    else
        "phone"
}

/**
 * Portrait gives 4 columns on tablets and 3 otherwise. Every other orientation value, including
 * ORIENTATION_UNDEFINED, gives 5.
 */
fun calculateSpanCount(orientation: Int,context: Context): Int {
    // Adjust span count based on device type and orientation
    return when (orientation) {
        Configuration.ORIENTATION_PORTRAIT -> {
            // For portrait layout
            if(checkTablet(context))
            {
                4
            }
            else
            {
                3
            }
        }
        else -> 5 // For landscape layout
    }
}
/**
 * Returns the grid item size in pixels under "width" and "height". The item height is 1.5 times a
 * reduced column width.
 */
fun calculateWidthHeight(orientation: Int,context: Context,activity: Activity): HashMap<String, Int> {
    // Item size based on device width and span count
    when (orientation) {
        Configuration.ORIENTATION_PORTRAIT -> {
            // For portrait layout
            val displayMetrics = DisplayMetrics()
            // On API 30 and up, getRealMetrics reports the full display including system bars. The
            // older path reads the activity's display through getMetrics, which can report a
            // smaller size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.display.getRealMetrics(displayMetrics)
            } else {
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            }
            var width = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels
            // Phones use the shorter side as the width basis. In portrait this changes nothing
            // unless the reported width exceeds the height.
            if (!checkTablet(context)){
                if (width > screenHeight) {
                    width = screenHeight
                }
            }
            // The span count comes from the current configuration's orientation, not from the
            // orientation argument. A phone 1080 pixels wide gives 1080 / 3 = 360, minus 15, so
            // 345; a tablet 1600 pixels wide gives 1600 / 4 = 400 with nothing subtracted.
            val itemWidth = width / calculateSpanCount(context.resources.configuration.orientation,context)-if (!checkTablet(context))15 else 0
            // The height is 1.5 times the column width minus 20 on tablets or 15 on phones. A
            // phone gives (360 − 15) × 1.5 = 517.5, which roundToInt makes 518; a 1600-pixel
            // tablet gives (400 − 20) × 1.5 = 570.
            val itemHeight =((width / calculateSpanCount(context.resources.configuration.orientation,context)-if (checkTablet(context))20 else  15)*1.5).roundToInt()

            val  height_width = HashMap<String, Int>()
            height_width["width"] = itemWidth
            height_width["height"] = itemHeight
            return height_width
        }
        Configuration.ORIENTATION_LANDSCAPE -> {
            // For landscape layout
            val displayMetrics = DisplayMetrics()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.display.getRealMetrics(displayMetrics)
            } else {
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            }
            var width = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels
            // A landscape phone of 2340 × 1080 is capped to a width of 1080, so its items are
            // sized from the short side.
            if (!checkTablet(context)){
                if (width > screenHeight) {
                    width = screenHeight
                }
            }
            // Continuing that phone example: 1080 / 5 = 216, minus 15 gives 201, and the height is
            // 201 × 1.5 = 301.5, which rounds to 302. Tablets subtract 0 for both width and height
            // in landscape.
            val itemWidth = width / calculateSpanCount(context.resources.configuration.orientation,context)-if (checkTablet(context))0 else 15
            val itemHeight = ((width / calculateSpanCount(context.resources.configuration.orientation,context)-if (checkTablet(context))0 else 15)*1.5).roundToInt()
            val  height_width = HashMap<String, Int>()
            height_width["width"] = itemWidth
            height_width["height"] = itemHeight
            return height_width
        }
        else -> {        val  height_width = HashMap<String, Int>()
            // Any orientation other than portrait or landscape yields a 0 × 0 item.
            height_width["width"] = 0
            height_width["height"] = 0
            return height_width
        }

    }
}

fun getQualifiedNavCat(): String {
    // Builds "<category>__$$__<detail>", for example "home" with shelf "Trending" gives
    // "home__$$__Trending". "channel" leads with the channel name, "genres" uses the genre name, a
    // few categories pass through alone, and unknown or null categories give "". Every branch
    // reaches getInstance()!!, which throws if AppController has no instance.
    return when (AppController.getInstance()!!.getNavCategory()) {
        "home" -> "home__\$\$__" + AppController.getInstance()!!.getShelfName()
        "search" -> "search"
        "movies" -> "movies__\$\$__" + AppController.getInstance()!!.getShelfName()
        "watchlist" -> "watchlist__\$\$__" + AppController.getInstance()!!.getShelfName()
        "shows" -> "shows__\$\$__" + AppController.getInstance()!!.getShelfName()
        "livetv" -> "livetv"
        "genres" -> "genres__\$\$__" + AppController.getInstance()!!.getGenreName()
        "rented" -> "rented__\$\$__" + AppController.getInstance()!!.getShelfName()
        "channel" -> AppController.getInstance()!!.getChannelName() + "__\$\$__" + AppController.getInstance()!!.getShelfName()
        "related_shelf" -> "related_shelf"
        "RECO_SEARCH" -> "RECO_SEARCH"
        "JTV_RECOMMENDED" -> "JTV_RECOMMENDED"
        "deeplinking" -> "deeplinking"
        else -> ""
    }
}

/**
 * Returns true for a rental that is rented or bought, paid with status "active", registered with a
 * status that is neither empty nor "free", or any free content. It returns false for an unrented
 * rental, registered with "free" or empty status, and paid with "free" or "registered" status.
 * Everything else falls to true, so paid with status "expired" is playable. Text comparisons
 * ignore case, except the empty-status checks.
 */
fun checkVideoPlayable(subscriberType: String, isRent: Boolean, isBuy: Boolean, userStatus: String): Boolean {
    return if ((subscriberType.equals("rental", true) && (isRent || isBuy))
        || (subscriberType.equals("paid", true) && userStatus.equals("active", true))
        || (subscriberType.equals("registered", true) && !userStatus.equals("") && !userStatus.equals("free", true))
        || subscriberType.equals("free", true)) {
        true
    } else if (subscriberType.equals("rental", true) && !isRent && !isBuy) {
        false
    } else if (subscriberType.equals("registered", true) && (userStatus.equals("free", true) || userStatus.equals(""))) {
        false
    } else if (subscriberType.equals("paid", true) && (userStatus.equals("free", true) || userStatus.equals("registered", true))) {
        false
    } else {
        true
    }
}

/**
 * Applies the same conditions as checkVideoPlayable and starts from "PLAY". Only the three false
 * cases change the label: an unrented rental gives "GET", an unregistered viewer gives "REGISTER
 * TO WATCH", and a non-subscriber of paid content gives "SUBSCRIBE TO WATCH".
 */
fun getButtonLabel(subscriberType: String, isRent: Boolean, isBuy: Boolean, userStatus: String): String {
    var buttonLabel = "PLAY"
    if (!((subscriberType.equals("rental", true) && (isRent || isBuy))
        || (subscriberType.equals("paid", true) && userStatus.equals("active", true))
        || (subscriberType.equals("registered", true) && !userStatus.equals("") && !userStatus.equals("free", true))
        || subscriberType.equals("free", true))) {
        if (subscriberType.equals("rental", true) && !isRent && !isBuy) {
            buttonLabel = "GET"
        } else if (subscriberType.equals("registered", true) && (userStatus.equals("free", true) || userStatus.equals(""))) {
            buttonLabel = "REGISTER TO WATCH"
        } else if (subscriberType.equals("paid", true) && (userStatus.equals("free", true) || userStatus.equals("registered", true))) {
            buttonLabel = "SUBSCRIBE TO WATCH"
        }
    }
    return buttonLabel
}

fun replaceDeviceCustId(url: String): String {
    // Deletes the placeholder by replacing it with an empty string; replaceDeviceUdId does the
    // same for its own placeholder.
    return url.replace("__JTV__DEVICE__CUST__ID__", "", ignoreCase = false)
}

fun replaceDeviceUdId(url: String): String {
    return url.replace("__JTV__DEVICE__UDID__", "", ignoreCase = false)
}
fun replaceSubDevice(url: String): String {
    // With no stored sub device, getUserSubDevice returns "", so the placeholder is replaced by
    // nothing.
    return url.replace("__JTV__SUB__DEVICE__",
        encodeURIComponent(getUserSubDevice()), ignoreCase = false)
}

fun replaceJTVUserID(url: String): String {
    val userUid = getUserUid()
    // getUserUid already maps null and "null" to "", so in practice only an empty uid skips the
    // replacement and leaves the placeholder in the URL.
    return if (userUid != null && !userUid.equals("null") && !userUid.equals("") && userUid.length > 0) {
        url.replace(
            "__JTV__SUBSCRIBER__ID__", encodeURIComponent(getUserUid()),
            ignoreCase = false
        )

    } else {
        url
    }
}

fun replaceStoreType(url: String): String {
    // This function and replaceJTVStoreType fill the same placeholder with different fixed values.
    // Whichever runs first on a URL decides the value, because the placeholder is gone afterwards.
    return url.replace("__JTV__STORE__TYPE__", encodeURIComponent("12"), ignoreCase = false)
}

fun replaceJTVStoreType(url: String): String {
    return url.replace("__JTV__STORE__TYPE__", encodeURIComponent("google"), ignoreCase = false)
}

fun replaceAppVersion(url: String): String {
    return url.replace("__JTV__APP__VER__", encodeURIComponent(getApplicationVersion()), ignoreCase = false)
}

fun replaceChannelName(url: String): String {
    // Fills the channel-name placeholder with a fixed literal, not with a per-channel value.
    return url.replace("__JTV__CHANNEL__NAME__", encodeURIComponent("nightreel"), ignoreCase = false)
}


fun replaceSubID(url: String, sub_id: String): String {
    // An empty id or the text "null" returns the URL untouched, placeholder included.
    return if (!sub_id.equals("null") && !sub_id.equals("") && sub_id.length > 0) {
        url.replace("__JTV__SUBSCRIBER__ID__", encodeURIComponent(sub_id), ignoreCase = false)

    } else {
        url
    }
}

fun replaceSubscriberID(url: String): String {
    // Fills the same subscriber-id placeholder as replaceJTVUserID and replaceSubID, but with the
    // stored username value; the first of them to run on a URL wins.
    return if (getUserEmail() != null && !getUserEmail().equals("null") && !getUserEmail().equals("") && getUserEmail().length > 0) {
        url.replace("__JTV__SUBSCRIBER__ID__", encodeURIComponent(getUserEmail()), ignoreCase = false)
    } else {
        url
    }
}

fun replaceSubUID(url: String, sub_uid: String): String {
    // Has no emptiness check, so an empty sub_uid simply removes the placeholder.
    return url.replace("__JTV__SUB__UID__", encodeURIComponent(sub_uid), ignoreCase = false)
}

fun replaceSearchString(url: String, str: String): String {
    return url.replace("__JTV__SEARCH__STRING__", encodeURIComponent(str), ignoreCase = false)
}

fun replaceSessionID(url: String, session_id: String): String {
    // The value is encoded twice: "a b" becomes "a%20b" and then "a%2520b", so it stays encoded
    // after one extra decoding step. replaceChannelID and replacePauseTime do the same.
    return url.replace("__JTV__SESSION__ID__", encodeURIComponent(encodeURIComponent(session_id)), ignoreCase = false)
}

fun replaceChannelID(url: String, channel_id: String): String {
    return url.replace(
        "__JTV__CHANNEL__ID__", encodeURIComponent(encodeURIComponent(channel_id)),
        ignoreCase = false
    )
}

fun replaceAssetID(url: String, item_id: String): String {
    return url.replace("__JTV__ASSET__ID__", encodeURIComponent(item_id), ignoreCase = false)
}

fun replaceSubscriberType(url: String, sub_type: String): String {
    return url.replace("__JTV__SUBSCRIBER__TYPE__", encodeURIComponent(sub_type), ignoreCase = false)
}

fun replaceAssetType(url: String, assetType: String): String {
    return url.replace("__JTV__ASSET__TYPE__", encodeURIComponent(assetType), ignoreCase = false)
}

fun replaceUsPrivacy(): String {
    // Returns one of two fixed strings. The first needs getAllowTracking() to be exactly true;
    // false, or a missing AppController instance, gives the second.
    return if (AppController.getInstance()?.getAllowTracking() == true) {
        "1YNN"
    } else {
        "1YYN"
    }
}

fun replaceDNTValue(): Int {
    // Returns 0 when tracking is allowed and 1 otherwise, including when AppController has no
    // instance.
    return if (AppController.getInstance()?.getAllowTracking() == true) {
        0
    } else {
        1
    }
}

fun replaceUID(url: String, uid: String): String {
    return url.replace("__JTV__UID__", encodeURIComponent(uid), ignoreCase = false)
}

fun replaceApplicationVersion(url: String): String {
    return url.replace("__JTV__APP__VERSION__", encodeURIComponent(getApplicationVersion()), ignoreCase = false)
}

fun replaceAssetRatingValue(url: String, rating: String): String {
    return url.replace("__JTV__RATE__VALUE__", encodeURIComponent(rating), ignoreCase = false)
}

fun replaceEmailID(url: String, email: String): String {
    // Searches for the bare text EMAIL__ID, without the double-underscore wrapping the other
    // placeholders use.
    return url.replace("EMAIL__ID", encodeURIComponent(email), ignoreCase = false)
}

fun replaceExternalUserToken(url: String): String {
    var url =url
    // Replaces only when the URL is non-empty and a stored external user token exists.
    // getInstance()!! throws when AppController has no instance.
    if (url.length > 0 && AppController.getInstance()!!.getExternalUserToken().length > 0){
        return url.replace("__JTV__USER__TOKEN__", encodeURIComponent(AppController.getInstance()!!.getExternalUserToken()), ignoreCase = false)
    }else{
        return url
    }
}

fun replaceExternalPartner(url: String): String {
    var url = url
    // The gate is the external user token, not the partner name. With a token but no partner, the
    // placeholder becomes "".
    if (url.length > 0 && AppController.getInstance()!!.getExternalUserToken().length > 0){
        return url.replace("__JTV__PARTNER__NAME__", encodeURIComponent(getPartnerName()), ignoreCase = false)
    }else{
        return url
    }
}
fun replaceDeviceType(url:String):String {
    // The third positional argument is ignoreCase = false, so only the exact upper-case
    // placeholder matches; the device helpers below do the same.
    val updateURL = url.replace("__JTV__DEVICE__TYPE__", encodeURIComponent(getDeviceType()),false)
    return updateURL
}

fun replaceDeviceCategory(url:String):String {
    return url.replace("__JTV__DEVICE__CAT__", encodeURIComponent(getDeviceCategory()),false)
}

fun replaceDeviceIDFA(url:String):String {
    return url.replace("__JTV__DEVICE__IDFA__", encodeURIComponent(getDeviceAdvertisingId()),false)
}

fun replaceDeviceNumber(url:String): String {
    val updateURL =  url.replace("__JTV__DEVICE__NUM__",encodeURIComponent(getDeviceNumber()),false)
    return updateURL
}

fun replaceDeviceCode(url:String): String {
val  updateURL = url.replace("__JTV__DEVICE__CODE__", encodeURIComponent(getDeviceCode()),false)
    return updateURL
}

fun replaceDeviceToken(url: String): String {
    return url.replace("__JTV__PUSH__TOKEN__", encodeURIComponent(getDeviceToken()),false)
}

fun replaceFavAssetIDs(url:String,item:String):String{
    return url.replace("__JTV__ASSET__IDS__", encodeURIComponent(item),false)
}

fun replaceLiveLikeId(url:String,livelikeId:String):String{
    // Inserts the id raw, without encodeURIComponent, so characters such as & or spaces enter the
    // URL unescaped. replaceCuePoints and replaceProfileData also insert their values as-is.
    return url.replace("__JTV__LIVELIKE__ACCESS__TOKEN__", livelikeId,false)
}

fun replaceUID_LetterBoxd(url:String,uid:String):String{
    // Targets the bare text USER_UID rather than a double-underscore placeholder.
    return url.replace("USER_UID", encodeURIComponent(uid),false)
}

fun replaceShelfUname(url:String,name:String):String{
    return url.replace("__JTV__SHELF__UNAME__", encodeURIComponent(name),false)
}

fun replaceProfileData(url:String):String{
    val userEmail:String? = getUserEmail()
    return if (userEmail != null && !userEmail.equals("null") && !userEmail.equals("") && userEmail.length > 0) {
        // Inserts the username unencoded, unlike replaceSubscriberID, which escapes the same value
        // for the same placeholder.
        url.replace("__JTV__SUBSCRIBER__ID__", userEmail,false)
    } else {
        url
    }
}


fun replaceDesignType(url:String,type:String):String{
    return url.replace("__JTV__UI__DESIGN__TYPE__", encodeURIComponent(type),false)
}

fun replaceSubProfileMacro(url:String):String{
    var url = url
    if (url.length>0) {
        // Both profile placeholders are filled only when multi-profile is on, the profile id is
        // non-empty and the rating is non-zero. Otherwise both placeholders stay in the URL.
        if (AppController.getInstance()!!.getMultiProfileFeature() && AppController.getInstance()!!.getProfileId().length > 0 && AppController.getInstance()!!.getProfileRating() != 0) {
            url =url.replace("__JTV__PROFILE__ID__", AppController.getInstance()!!.getProfileId(),false)
            url =  url.replace("__JTV__PROFILE__RATING__", AppController.getInstance()!!.getProfileRating().toString(),false)
        }
    }else{
        // An empty URL is returned unchanged, which is the same result the final return would
        // give.
        return url
    }

    return url
}

fun replaceRandomNumber(url:String):String{


    if (!url.equals("null") && !url.equals("")){
        // Inserts the current time in milliseconds. An empty URL or the text "null" is returned as
        // given.
        return url.replace("__JTV__RANDOM__NUMBER__", "" + System.currentTimeMillis(),false)
    }else{
        return url
    }
}

fun replaceCuePoints(cuePoints:String,url:String):String{


    if (url.length>0 && !url.equals("null") && cuePoints.length>0 && !cuePoints.equals("null")){
        // The cue-point text is inserted raw. Either value being empty or "null" leaves the URL
        // unchanged.
        return url.replace("__JTV__MEDIA__CUEPOINTS__", cuePoints,false)
    }else{
        return url
    }
}

fun replaceTrueFalseValue(url:String,status:Boolean):String{
    // Inserts "true" or "false"; encoding leaves both unchanged.
    return url.replace("__JTV__TRUE__FALSE__", encodeURIComponent(status.toString()),false)
}

fun replaceCoppaValue(context: Context): Int {
    // Coppa Value Based on User's Max Age
    var maxAge = 0
    if (!getUserEmail().equals("")) {
        // The !! throws NullPointerException when AppController has no instance or getMaxKidAge
        // returns null.
        val maxKidAge = AppController.getInstance()?.getMaxKidAge()!!
        // Returns 1 for a kid profile. With a max kid age of 12, a profile rating of 7 gives 1 and
        // 13 gives 0, and signed-out users (empty email) get 0 without any rating lookup.
        if (SharedPreferencesUtil().getSelectedProfileAgeRating(context) <= maxKidAge) {
            maxAge = 1
        } else {
            maxAge = 0
        }
    } else {
        maxAge = 0
    }
    return maxAge
}

fun replacePauseTime(url:String,time:String):String{
    return url.replace("__JTV__PAUSE__TIME__", encodeURIComponent(encodeURIComponent(time)),false)
}

fun navigateToActivity(context: Context,activity:Class<*>){
    val intent = Intent(context, activity)
    // NO_ANIMATION suppresses the transition. No NEW_TASK flag is added, so the context passed in
    // should be an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    context.startActivity(intent)
}

fun replaceMacroInVideoUrl(context: Context,videoURL: String,genres:String):String{
        // Computed once and then written into both the upper-case and lower-case COPPA
        // placeholders below.
        val coppaValue = replaceCoppaValue(context)
        var videoURL = videoURL.replace("__JTV__APP__BUNDLE__", encodeURIComponent(getBundleId()),false)
        videoURL = videoURL.replace("__JTV__APP__NAME__", encodeURIComponent("Nightreel"),false)
        videoURL = videoURL.replace("__JTV__STORE__URL__", encodeURIComponent("https://play.google.com/store/apps/details?id=com.valbeto.screambox"),false)
        videoURL = videoURL.replace("__JTV__WEBSITE__URL__", encodeURIComponent(Constants.WEB_URL),false)
        // Inserts the genres text into its placeholder, escaped with encodeURIComponent.
        videoURL = videoURL.replace("__JTV__CONTENT__GENRE__", encodeURIComponent(genres),false)
        // Clears this placeholder to an empty string.
        videoURL = videoURL.replace("__JTV__IAB__ID__", "",false)
        videoURL = videoURL.replace("__JTV__DEVICE__NUM__", encodeURIComponent(getDeviceNumber()),false)
        videoURL = videoURL.replace("__JTV__COPPA__VALUE__", coppaValue.toString(),false)
        // The lower-case spelling needs its own call because replace with ignoreCase = false
        // matches only the exact case.
        videoURL = videoURL.replace("__jtv__coppa__value__", coppaValue.toString(),false)
        return videoURL
}

fun replaceYounifyCreate(url:String,younify_value:Boolean):String{
    var url = url
    // Replaces the bare token younify_create with "true" or "false" wherever it appears.
    url = url.replace("younify_create", encodeURIComponent(younify_value.toString()),false)

    return url
}

fun replaceAssetCustType(url:String,type:String):String{
    return url.replace("__JTV__CUST__TYPE__",  encodeURIComponent(type),false)
}

/**
 * Scales a title image so that it fits the given limits while keeping its aspect ratio. The result
 * is returned under the keys "currentWidth" and "currentHeight".
 */
fun setAssetTitleImage(
    titleImageWidth: Int,
    titleImageHeight: Int,
    maxWidth: Int,
    maxHeight: Int
): HashMap<String,Int> {
    // Calculate width and height while maintaining aspect ratio
    var currentWidth = titleImageWidth.toFloat()
    var currentHeight = titleImageHeight.toFloat()
    // A tall or square image over maxHeight is scaled to maxHeight: 400 × 800 with maxHeight 100
    // becomes 50 × 100. Only one branch runs, so that result is not checked against maxWidth
    // afterwards.
    if (currentHeight >= currentWidth && currentHeight > maxHeight) {
        currentWidth = currentWidth / currentHeight * maxHeight
        currentHeight = maxHeight.toFloat()
    } else if (currentWidth > maxWidth) {
        // A wider image over maxWidth is scaled to maxWidth: 800 × 400 with maxWidth 300 becomes
        // 300 × 150.
        currentHeight = currentHeight / currentWidth * maxWidth
        currentWidth = maxWidth.toFloat()
    }

    //Image Width and height
    val map = HashMap<String,Int>()
    // toInt truncates, so 49.9 becomes 49.
    map["currentHeight"] = currentHeight.toInt()
    map["currentWidth"] = currentWidth.toInt()
    return map
}

fun convertRentTime(timeString: String): String {

    // Expects epoch milliseconds as text. Empty input gives "", and non-numeric input makes toLong
    // throw NumberFormatException.
    if (!timeString.equals("")) {
        val differenceInMillis: Long =
            Math.abs(timeString.toLong() - Date().time)
        val differenceInSeconds = differenceInMillis / 1000
        val differenceInMinutes = differenceInSeconds / 60

        val differenceInHours = differenceInMinutes / 60
        val remainingMinutes = differenceInMinutes % 60

        val differenceInDays = differenceInHours / 24
        val remainingHours = differenceInHours % 24

        if (differenceInDays >= 1) {
            // Calculate the difference in days
            val deltaDays = differenceInDays.toInt()
            val deltaHours: Int = remainingHours.toInt()
            // A day or more shows days plus any hours: "Expires in 1 day 3 hours", while 2 days
            // and 0 hours gives "Expires in 2 days". Minutes are dropped in this branch.
            var daysText = if (deltaDays > 1) "$deltaDays days" else "$deltaDays day"
            val hoursText = if (deltaHours > 0) " $deltaHours hours" else ""
            return "Expires in $daysText$hoursText"
        } else  if (differenceInDays < 1) {
            // Calculate the difference in minutes
            val deltaMinutes = (remainingMinutes).toInt()
            val deltaHours = (remainingHours).toInt()
            // Less than a day: 45 minutes gives "Expires in 45 minutes", and 3 minutes gives
            // "Expires in few minutes". Exactly 5 takes the first branch, "Expires in 5 minutes".
            // 2 hours 10 minutes gives "Expires in 2 hours 10 minutes".
            return if (deltaHours < 1 && deltaMinutes >= 5) {
                "Expires in $deltaMinutes minutes"
            } else if (deltaHours < 1 && deltaMinutes <= 5) {
                "Expires in few minutes"
            } else
                "Expires in $deltaHours hours $deltaMinutes minutes"
        }

    }
    return ""
}

public fun convertPxToDp(context: Context, px: Int): Int {
    // Divides by the horizontal physical dpi over 160, not by the density value. 320 pixels at an
    // xdpi of 480 gives 320 / 3 = 106.67, which roundToInt makes 107.
    val dp: Float = (px / (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    return (dp).roundToInt()
}

fun replaceActivationCode(url:String,code:String):String{
    return url.replace("__JTV__ACTIVATION__CODE__", encodeURIComponent(code),false)
}

fun replaceVastAdUrl(vastAdUrl: String,url:String): String {
    // The whole VAST URL is encoded into the host URL. Either one being empty or "null" returns
    // the URL unchanged.
    if (url.length>0 && !url.equals("null") && vastAdUrl.length>0 && !vastAdUrl.equals("null")){
        return  url.replace("__JTV__VAST_AD_URL__", encodeURIComponent(vastAdUrl),false)
    }else{
        return url
    }

}
fun replacePreRollAdUrl(preRollAdUrl: String, vMapAdUrl: String): String {
    if (vMapAdUrl.length>0 && !vMapAdUrl.equals("null") && preRollAdUrl.length>0 && !preRollAdUrl.equals("null")){
        // The random-number placeholder inside the ad URL is filled first, and the finished ad URL
        // is then encoded into the VMAP URL. The timestamp ends up encoded as part of that value.
        // The mid-roll and post-roll variants follow the same order.
        return  vMapAdUrl.replace("__JTV__PREROLL__VAST__AD__URL__", encodeURIComponent(preRollAdUrl.replace("__JTV__RANDOM__NUMBER__","" + System.currentTimeMillis(),false)),false)
    }else{
        return vMapAdUrl
    }

}

fun replacePostRollAdUrl(postRollAdUrl: String, vMapAdUrl: String): String {
    if (vMapAdUrl.length>0 && !vMapAdUrl.equals("null") && postRollAdUrl.length>0 && !postRollAdUrl.equals("null")){
        return vMapAdUrl.replace("__JTV__POSTROLL__VAST__AD__URL__", encodeURIComponent(postRollAdUrl.replace("__JTV__RANDOM__NUMBER__","" + System.currentTimeMillis(),false)),false)
    }else{
        return vMapAdUrl
    }

}

fun replaceMidRollAdUrl(midRollAdUrl: String, vMapAdUrl: String): String {
    if (vMapAdUrl.length>0 && !vMapAdUrl.equals("null") && midRollAdUrl.length>0 && !midRollAdUrl.equals("null")){
        return  vMapAdUrl.replace("__JTV__MIDROLL__VAST__AD__URL__", encodeURIComponent(midRollAdUrl.replace("__JTV__RANDOM__NUMBER__","" + System.currentTimeMillis(),false)),false)
    }else{
        return vMapAdUrl
    }
}

fun replaceProfileID(url:String):String{
    // getInstance()!! throws when AppController has no instance; the same applies to
    // replaceProfileRating.
    return url.replace("__JTV__PROFILE__ID__", encodeURIComponent(AppController.getInstance()!!.getProfileId()),false)
}
fun replaceProfileRating(url:String):String{
    // Writes the Int rating as decimal text, so a rating of 13 becomes "13".
    return url.replace("__JTV__PROFILE__RATING__", encodeURIComponent(AppController.getInstance()!!.getProfileRating().toString()),false)
}

/**
 * Builds the VMAP XML document as one string. The pre-roll break and the mid-roll breaks come from
 * the cue-point list.
 */
fun generateVmapXml(prerollUrl: String?, midrollUrl: String?, postrollUrl: String?, cuepoints: List<Float>): String {
    // Each ad URL gets its own timestamp, so the pre-roll and mid-roll values can differ by a
    // millisecond.
    val preroll_ad = prerollUrl?.replace("__JTV__RANDOM__NUMBER__","" + System.currentTimeMillis(),ignoreCase = false)
    val midroll_ad = midrollUrl?.replace("__JTV__RANDOM__NUMBER__","" + System.currentTimeMillis(),false)

    var vmapXml = ""
    // Holds the XML declaration and the opening VMAP element; the breaks and the closing tag are
    // appended after it.
    vmapXml += """<?xml version="1.0" encoding="UTF-8"?><vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version="1.0">"""

    // Pre Roll Tag
    if(preroll_ad !=null && preroll_ad.length!=0) {
        // A pre-roll needs both a non-empty URL and a cue point of exactly 0.0f in the list.
        if (cuepoints.contains(0F)) {
            // CDATA lets characters such as & in the ad URL stand without XML escaping. trimIndent
            // strips the shared leading whitespace of the block.
            vmapXml += """
                <vmap:AdBreak timeOffset="start" breakType="linear" breakId="preroll">
                  <vmap:AdSource allowMultipleAds="false" followRedirects="true" id="preroll-ad">
                    <vmap:AdTagURI templateType="vast3"><![CDATA[${preroll_ad}]]></vmap:AdTagURI>
                  </vmap:AdSource>
                </vmap:AdBreak>
            """.trimIndent()
        }
    }
    if(midroll_ad !=null && midroll_ad.length!=0) {
        // Keep only the offsets after the start
        val adBreaksCopy = cuepoints.filter {
            // Keeps only positive offsets, dropping 0 (the pre-roll slot) and negatives. For cue
            // points [0, 600, 1200] this yields midroll-0 at 00:10:00.000 and midroll-1 at
            // 00:20:00.000, and every mid-roll repeats the same ad URL.
            if (it > 0)
                true
            else
                false
        }

        // Loop through each ad break
        adBreaksCopy.forEachIndexed { index, offsetSeconds ->
            // Add mid roll tags between duration
            vmapXml += """
                <vmap:AdBreak timeOffset="${secondsToTimeOffset(offsetSeconds)}" breakType="linear" breakId="midroll-$index">
                  <vmap:AdSource allowMultipleAds="false" followRedirects="true" id="midroll-ad-$index">
                    <vmap:AdTagURI templateType="vast3"><![CDATA[${midroll_ad}]]></vmap:AdTagURI>
                  </vmap:AdSource>
                </vmap:AdBreak>
            """.trimIndent()
        }
    }
    // Closing tag for VMAP
    vmapXml += "</vmap:VMAP>"

    // When no break qualifies, the result is just the header followed by the closing tag.
    return vmapXml
}

/**
 * Example: 3725.5 seconds gives 1 hour, 125.5 % 60 minutes → 2, and 5.5 seconds, so
 * "01:02:05.000". toInt drops the fraction, which leaves the milliseconds at ".000".
 */
fun secondsToTimeOffset(seconds: Float): String {
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val sec = seconds % 60

    return String.format("%02d:%02d:%02d.000", hours.toInt(), minutes.toInt(), sec.toInt())
}

// Function to check if the URL starts with a specific keyword
fun isUrlStartingWithKeyword(url: String, keyword: String): Boolean {
    // The prefix test is case-sensitive, so "HTTP" does not match the keyword "http".
    return url.startsWith(keyword, ignoreCase = false)
}

// Function to check if the file name contains ".m3u8" (case-insensitive)
fun checkExtensionM3u8(fileName: String): Boolean {
    // The leading dot is a regex wildcard, and containsMatchIn searches anywhere in the text.
    // "stream.M3U8?sig=1" matches, as does any other character before "m3u8"; the mp4 and mpd
    // checks below work the same way.
    return Regex(".m3u8", RegexOption.IGNORE_CASE).containsMatchIn(fileName)
}

// Function to check if the file name contains ".mp4" (case-insensitive)
fun checkExtensionMp4(fileName: String): Boolean {
    return Regex(".mp4", RegexOption.IGNORE_CASE).containsMatchIn(fileName)
}

// Function to check if the file name contains ".mpd" (case-insensitive)
fun checkExtensionMpd(fileName: String): Boolean {
    return Regex(".mpd", RegexOption.IGNORE_CASE).containsMatchIn(fileName)
}

fun getDefaultUserAgent(): String? {
    var userAgent = System.getProperty("http.agent")

    userAgent = if (userAgent != null || userAgent != "null") {
        // Builds text of the form "Dalvik/<vm version> (Linux; U; Android <release>; <model>
        // Build/<id>)".
        val result = StringBuilder(64)
        result.append("Dalvik/")
        result.append(System.getProperty("java.vm.version")) // such as 1.1.0
        result.append(" (Linux; U; Android ")
        val version = Build.VERSION.RELEASE // "1.0" or "3.4b5"
        // An empty release string is replaced with "1.0".
        result.append(
            if (version.length > 0) version else "1.0"
        )

        // add the model for the release build
        if ("REL" == Build.VERSION.CODENAME) {
            // The device model is added only when the build codename is "REL" and the model text
            // is non-empty.
            val model = Build.MODEL
            if (model.length > 0) {
                result.append("; ")
                result.append(model)
            }
        }
        val id = Build.ID // "MASTER" or "M4-rc20"
        // " Build/<id>" is appended only for a non-empty Build.ID.
        if (id.length > 0) {
            result.append(" Build/")
            result.append(id)
        }
        result.append(")")
        result.toString()
    } else userAgent

    return userAgent
}


//User Details
fun getUserEmail(): String {
    return if (AppController.getInstance()?.getUserData("username") != null && AppController.getInstance()?.getUserData("username") != "null") {
        AppController.getInstance()?.getUserData("username").toString()
    } else {
        ""
    }
}

fun getUserUid(): String {
    return if (AppController.getInstance()?.getUserData("UId") != null && AppController.getInstance()?.getUserData("UId") != "null") {
        AppController.getInstance()?.getUserData("UId").toString()
    } else {
        ""
    }
}
fun getUserFirstName(): String {
    return if (AppController.getInstance()?.getUserData("fname") != null && AppController.getInstance()?.getUserData("fname") != "null") {
        AppController.getInstance()?.getUserData("fname").toString()
    } else {
        ""
    }
}
fun getUserLastName(): String {
    return if (AppController.getInstance()?.getUserData("lname") != null && AppController.getInstance()?.getUserData("lname") != "null") {
        AppController.getInstance()?.getUserData("lname").toString()
    } else {
        ""
    }
}
fun getUserStatus(): String {
    return if (AppController.getInstance()?.getUserData("status") != null && AppController.getInstance()?.getUserData("status") != "null") {
        AppController.getInstance()?.getUserData("status").toString()
    } else {
        ""
    }
}
fun getUserPlanStatus(): String {
   // A missing plan defaults to "FREE", unlike the sibling getters, which return "".
   return if (AppController.getInstance()?.getUserData("plan") != null && AppController.getInstance()?.getUserData("plan") != "null") {
        AppController.getInstance()?.getUserData("plan").toString()
    } else
    {
       "FREE"
    }
}
fun getUserRegDevice(): String {
    return if (AppController.getInstance()?.getUserData("reg_device") != null && AppController.getInstance()?.getUserData("reg_device") != "null") {
        AppController.getInstance()?.getUserData("reg_device").toString()
    } else {
        ""
    }
}
fun getUserSubDevice(): String {
    return if (AppController.getInstance()?.getUserData("sub_device") != null && AppController.getInstance()?.getUserData("sub_device") != "null") {
        AppController.getInstance()?.getUserData("sub_device").toString()
    } else {
        ""
    }
}

fun clearAllExternalUserData(context: Context){
    // Clears the external-user flag and token in both stored preferences and AppController memory,
    // so a read from either place sees them cleared.
    SharedPreferencesUtil().setExternalUserStatus(context,false)
    SharedPreferencesUtil().setExternalUserToken(context,"")
    AppController.getInstance()!!.setExternalUserToken("")
    AppController.getInstance()!!.setExternalUserStatus(false)
    // From here on, the steps repeat clearAllUserData exactly.
    SharedPreferencesUtil().deleteUser(context)
    AppUtils.watchListData.clear()
    AppController.getInstance()?.clearUserData()
    AppController.getInstance()?.clearUserJsonData()
    SharedPreferencesUtil().deleteUser(context)
    SharedPreferencesUtil().setSelectedProfileID(context, "")
    SharedPreferencesUtil().setSelectedProfileAgeRating(context, 0)
    AppUtils.watchListData.clear()
}

fun clearAllUserData(context: Context){
    // Removes the stored user, empties the in-memory watch list and clears both AppController user
    // stores. It then resets the selected profile id to "" and its age rating to 0.
    SharedPreferencesUtil().deleteUser(context)
    AppUtils.watchListData.clear()
    AppController.getInstance()?.clearUserData()
    AppController.getInstance()?.clearUserJsonData()
    SharedPreferencesUtil().deleteUser(context)
    SharedPreferencesUtil().setSelectedProfileID(context, "")
    SharedPreferencesUtil().setSelectedProfileAgeRating(context, 0)
    AppUtils.watchListData.clear()
}

fun checkFileExtension(fileName: String): String {
    // Find the last occurrence of "."
    if(fileName.length>0) {
        // Returns the text after the last dot, keeping its case: "movie.MP4" gives "MP4". A
        // trailing dot ("name.") or no dot at all gives "".
        val lastDotIndex = fileName.lastIndexOf(".")
        if (lastDotIndex != -1 && lastDotIndex < fileName.length - 1) {
            // Extract the substring after the last "."
            val extractedString = fileName.substring(lastDotIndex + 1)
            return extractedString
        } else {
            return ""
        }
    }else{
        return ""
    }

}

fun getFileExtension(file: String): String {
    return try {
        // With no dot, lastIndexOf returns −1 and the substring starts at 0, so "archive" comes
        // back whole. "a.b.mp4" gives "mp4".
        file.substring(file.lastIndexOf(".") + 1)
    } catch (e: Exception) {
        ""
    }
}

fun checkSubTitleType(subTitleUrl: String) : SubtitleType?{
    var subType: SubtitleType? = null
    val extension: String = File(subTitleUrl).name.substringAfterLast('.', "")
    when {
        extension.equals("srt", true) -> {
            subType = SubtitleType.SRT
        }
        extension.equals("vtt", true) -> {
            subType = SubtitleType.VTT
        }
        extension.equals("ttml", true) -> {
            subType = SubtitleType.TTML
        }
    }
    // Null for any extension other than srt, vtt or ttml, compared case-insensitively.
    return subType
}

fun parseToListOfCustomModel(it: List<Map<String, Any>>?): List<CustomGridLayoutModel>? {
    val gson = GsonBuilder().create()
    val items = mutableListOf<CustomGridLayoutModel>()
    if (it != null) {
        for (item in it) {
            // Each map is turned into JSON and parsed as a CustomGridLayoutModel, so map keys must
            // match the names Gson uses for the model's fields. A null list gives null, and an
            // empty list gives an empty list.
            val jsonString = gson.toJson(item)
            val customItem = gson.fromJson<CustomGridLayoutModel>(
                jsonString,
                CustomGridLayoutModel::class.java
            )
            items.add(customItem)
        }
    } else {
        return null
    }

    return items
}

fun parseJSONToListOfCustomModel(it: JSONArray?): List<CustomGridLayoutModel>? {
    if (it!= null){
        val gson = GsonBuilder().create()
        val items = mutableListOf<CustomGridLayoutModel>()

        // An empty array returns null, unlike parseToListOfCustomModel, which returns an empty
        // list for empty input.
        if (it.length() > 0) {
            for (index in 0 until it.length()) {
                val jsonObject = it.get(index)
                // toString on an org.json value gives its JSON text, which Gson then parses into
                // the model.
                val itemString = jsonObject.toString()

                // Deserialize the JSON string into a CustomGridLayoutModel object
                val customItem = gson.fromJson<CustomGridLayoutModel>(
                    itemString,
                    CustomGridLayoutModel::class.java
                )

                // Add the custom item to the list
                items.add(customItem)
            }
        }else{
            return null
        }
        return items
    }else{
        return null
    }
}

fun convertHeight(context: Context, height: Int?): Int? {
    // Converts dp to pixels, and toInt truncates: 10 dp at density 2.625 gives 26.25, so 26. A
    // null input passes through as null; convertWidth works the same way.
    return if (height == null) {
        null
    } else TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, height.toFloat(),
        context.resources.displayMetrics
    )
        .toInt()
}

fun convertWidth(context: Context, width: Int?): Int? {
    return if (width == null) {
        null
    } else TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, width.toFloat(),
        context.resources.displayMetrics
    )
        .toInt()
}

fun haveNetworkConnection(context: Context): Boolean {
    var haveConnectedWifi = false
    var haveConnectedMobile = false
    // The !! throws NullPointerException if the system returns no connectivity service.
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val netInfo = cm!!.allNetworkInfo
    // A network counts only when its type name is "WIFI" or "MOBILE" and it is connected; other
    // types such as Ethernet do not count.
    for (ni in netInfo) {
        if (ni.typeName.equals("WIFI", ignoreCase = true))
            if (ni.isConnected)
                haveConnectedWifi = true
        if (ni.typeName.equals("MOBILE", ignoreCase = true))
            if (ni.isConnected)
                haveConnectedMobile = true
    }
    return haveConnectedWifi || haveConnectedMobile
}

fun isAppInBackground(context: Context): Boolean {
    // The app is in the foreground only when its own process has foreground importance
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    if (activityManager != null) {
        // A null process list is treated as the app being in the background.
        val runningAppProcesses = activityManager.runningAppProcesses ?: return true
        for (processInfo in runningAppProcesses) {
            // Only a process whose name equals the package name and whose importance is FOREGROUND
            // counts; processes of this app running under other names are not checked.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.processName == context.packageName) {
                return false
            }
        }
    }
    return true
}

fun isPasswordValid(password: String): Boolean {
    /* Password should be minimum 8 characters
     *                 Upper case
     *                 Lower case
     *                 numeric
     *********/
    val passwordPattern = "^(?=.*[A-Z])(?=.*[a-z])(?=.*\\d).{8,}\$"
    // Requires an upper-case letter, a lower-case letter, a digit and at least 8 characters.
    // "Abcdefg1" passes, while "abcdefg1" (no capital) and "Abc1" (too short) fail.
    return password.matches(passwordPattern.toRegex())
}

// Builds a signed HS256 JWT bearer header value
fun createValidJwtToken(key: String, secret: String): String {
    val jwtHeaderJsonStr = """{"alg":"HS256","typ":"JWT"}"""

    // Construct JWT payload JSON string
    val nowMillis = System.currentTimeMillis()
    val nowSeconds = nowMillis / 1000
    // Three hours is 3 × 60 × 60 = 10800 seconds after the current time.
    val expSeconds = nowSeconds + (3 * 60 * 60) // Token expires in 3 hour

    // The key is interpolated without JSON escaping, so it must not contain quotes or backslashes.
    // nbf is set 5 seconds in the past, so a verifier whose clock runs up to 5 seconds behind
    // still accepts the token.
    val jwtPayloadJsonStr = """
        {
          "key": "$key",
          "nbf": ${nowSeconds - 5},
          "exp": $expSeconds
        }
    """.trimIndent()

    // Generate JWT signature
    val encodedHeader = base64UrlEncode(jwtHeaderJsonStr)
    val encodedPayload = base64UrlEncode(jwtPayloadJsonStr)
    val encodedJwtBody = "$encodedHeader.$encodedPayload"
    // The signature covers the exact "header.payload" text that is sent, so the order of encoding,
    // joining and signing matters. The result reads "Bearer header.payload.signature".
    val signature = hmacSha256Base64Url(encodedJwtBody, secret)
    // Generate authorization header value
    return "Bearer $encodedJwtBody.$signature"
}

// base64UrlEncode
fun base64UrlEncode(data: String): String {
    // NO_WRAP prevents line breaks. The replacements switch to the URL-safe alphabet and strip
    // padding, so "ab" encodes to "YWI=" and leaves as "YWI".
    val base64 = Base64.encodeToString(data.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    return base64
        .replace("+", "-")
        .replace("/", "_")
        .replace("=", "")
}

// hmacSha256Base64Url
fun hmacSha256Base64Url(data: String, secret: String): String {
    // The secret's UTF-8 bytes form the HMAC-SHA256 key, and the raw signature bytes are then
    // base64url-encoded the same way as base64UrlEncode.
    val key = SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256")
    val mac = Mac.getInstance("HmacSHA256")
    mac.init(key)
    val signatureBytes = mac.doFinal(data.toByteArray(Charsets.UTF_8))
    val base64Signature = Base64.encodeToString(signatureBytes, Base64.NO_WRAP)
    return base64Signature
        .replace("+", "-")
        .replace("/", "_")
        .replace("=", "")
}

fun getCurrentTime(): Long {
    val currentDate = Date()
    // Seconds since the epoch, truncated from the milliseconds.
    return currentDate.time/1000
}

fun encodeURIComponent(input: String): String {
    return try {
        // "a b*~" becomes "a+b*%7E" from URLEncoder, and the replacements turn that into
        // "a%20b%2A~".
        URLEncoder.encode(input, "UTF-8") // Encode using UTF-8 encoding
            .replace("+", "%20") // Replace '+' with "%20" for spaces
            .replace("*", "%2A") // Replace '*' with its encoded equivalent
            .replace("%7E", "~") // Restore '~' from its encoded form
    } catch (e: UnsupportedEncodingException) {
        throw RuntimeException("UTF-8 encoding not supported", e)
    }
}

fun convertListToJsonArray(list: List<Map<String, Any>>?): JSONArray {
    val jsonArray = JSONArray()

    if (list != null) {
        for (item in list) {
            // Each map becomes one JSONObject in the array. A null list yields an empty array.
            val jsonObject = JSONObject(item)
            jsonArray.put(jsonObject)
        }
    }

    return jsonArray
}

fun convertMapToJSON(map: Map<*, *>): JSONObject {
    return JSONObject(map)
}

fun formatMillisecondsToHMS(milliseconds: Long): String {
    // 3725000 milliseconds gives "01:02:05"; under an hour, 125000 gives "02:05", without an hours
    // field.
    val seconds = milliseconds / 1000
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val remainingSeconds = seconds % 60

    return if (hours != 0L) {
        String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
    } else {
        String.format("%02d:%02d", minutes, remainingSeconds)
    }
}

fun calculateProgress(duration: Double?, pausetime: Double?): Int {
    // The guard avoids division by zero and treats a zero pause time as no progress.
    if (duration == null || duration == 0.0 || pausetime == null || pausetime == 0.0) {
        return 0 // or handle as needed
    }

    // Calculate progress as a percentage
    val relativePosition = pausetime / duration

    // A position at or past the end counts as no progress
    val clampedRelativePosition = if (relativePosition >= 1.0) 0.0 else relativePosition

    // Scale the relative position to a percentage
    val progress = (clampedRelativePosition * 100).toInt()

    // A pause time of 30 out of 120 gives 25. toInt truncates, so 119.9 out of 120 gives 99.
    return progress
}

fun convertToCents(dollars: Double): Int {
    // Multiplying first lets Math.round absorb float error: 19.99 × 100 is 1998.9999…, which
    // rounds to 1999.
    return Math.round(100 * dollars).toInt()
}

fun createVerticalLine(context: Context, color: Int): View {
    val lineView = View(context)
    // The line spans the full parent width and is 1 pixel tall; this needs a LinearLayout parent
    // for the params to apply.
    val params = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, 1
    )
    lineView.layoutParams = params
    lineView.setBackgroundColor(color)
    return lineView
}

fun createHorizontalLine(context: Context, color: Int): View {
    val lineView = View(context)
    // The line is 5 pixels wide and spans the full parent height, using plain ViewGroup params
    // that any parent accepts.
    val params = ViewGroup.LayoutParams(5, ViewGroup.LayoutParams.MATCH_PARENT)
    lineView.layoutParams = params
    lineView.setBackgroundColor(color)
    return lineView
}

fun generateMD5token(tag: String, emailAddress: String, currentTime: String): String {
    return convertToMD5(
        tag + "|" +
                R.string.CUSTOMER_ID +
                "|" + emailAddress + R.string.CUSTOMER_PARTNER_ID + R.string.CUSTOMER_SECRET_KEY + currentTime
    )
}

fun convertToMD5(input: String): String {
    val md5Digest = MessageDigest.getInstance("MD5")
    val md5Bytes = md5Digest.digest(input.toByteArray(StandardCharsets.UTF_8))
    // Signum 1 reads the digest as a positive number. toString(16) drops leading zeros, and
    // padStart restores the full 32 hex characters.
    val md5String = BigInteger(1, md5Bytes).toString(16)
    return md5String.padStart(32, '0') // Make sure the result is always 32 characters long
}

// Calculate layout params
fun calculatedLayoutParamsValue(params: Int, context: Context): Int {
    // Only the size codes -2 and -1 pass through unchanged; every other value, 0 included, is
    // treated as dp. 100 dp at density 2 gives 200 pixels, and 0 stays 0.
    return when (params) {
        -2 -> -2 // WRAP_CONTENT
        -1 -> -1 // MATCH_PARENT
        else -> context.dpToPx(params) // Convert dp to pixels
    }
}

fun convertModelToJSONObject(model: Any): JSONObject {
    val gson = Gson()
    val jsonString = gson.toJson(model)
    // Converts by round trip: Gson writes JSON text, and org.json parses it. The model must
    // serialize to a JSON object, since an array or a bare value makes the JSONObject constructor
    // throw JSONException.
    return JSONObject(jsonString)
}

fun <T> convertJSONObjectToModel(jsonObject: JSONObject, model: Class<T>): T {
    val gson = Gson()
    // Converts back the same way, through the object's JSON text; the field names in the JSON must
    // match the model's serialized names.
    return gson.fromJson(jsonObject.toString(), model)
}

fun convertModelToMap(model: Any): Map<String, Any> {
    val gson = Gson()
    val jsonString = gson.toJson(model)
    // Under Gson's defaults, every JSON number comes back as a Double, so an Int field holding 5
    // appears as 5.0. The cast to Map<String, Any> is unchecked.
    return gson.fromJson(jsonString, Map::class.java) as Map<String, Any>
}

fun convertToGsonJsonObject(jsonObject: JSONObject): JsonObject {
    val jsonString = jsonObject.toString()
    // Re-parses the org.json text into Gson's own tree type; the input must hold a JSON object.
    return JsonParser().parse(jsonString).asJsonObject
}

fun convertIntegersToInteger(map: Map<String, Any>): Map<String, Any> {
    val gson = Gson()

    // The map is rebuilt through Gson's generic Object adapter. Under its default number policy,
    // numbers come out as Double, so 5 becomes 5.0.
    val convertedMap = gson.getAdapter(TypeToken.get(Any::class.java)).fromJsonTree(gson.toJsonTree(map))

    return convertedMap as Map<String, Any>
}



//Convert JsonArray to Arraylist
fun convertJsonToArrayList(jsonString: String?): ArrayList<String>? {
    val gson = Gson()
    // Null input, or the text "null", gives null. The elements' runtime types are whatever Gson
    // parsed, whatever the declared String type says.
    return gson.fromJson(jsonString, ArrayList::class.java) as ArrayList<String>?
}

// Convert Arraylist to JSON String
fun convertArrayListToJson(arrayList: ArrayList<String>): String {
    val gson = Gson()
    return gson.toJson(arrayList)
}

fun getMaxWidthAndHeight(context: Context): HashMap<String, Int>{
    // Works in dp from getScreenResolution. A phone of 411 × 891 dp uses its width, subtracts 50
    // to get 361, and returns maxWidth 271 (361 × 0.75 rounded) with maxHeight 100. A tablet
    // always gets 300 by 50.
    val screenResolution = getScreenResolution(context)
    var maxWidth:Int?
    var maxHeight:Int?
    maxWidth = if (!checkTablet(context) && screenResolution["width"]!!>screenResolution["height"]!!){
         screenResolution["height"]
    } else{
        screenResolution["width"]
    }
    maxWidth = maxWidth!!-50
    maxHeight = if (checkTablet(context)) 50 else 100
    maxWidth = if (checkTablet(context)) 300 else (maxWidth* .75).roundToInt()
    val map = HashMap<String,Int>()
    map["maxHeight"] = maxHeight
    map["maxWidth"] = maxWidth
    return map
}

fun convertTime(timeString: String): String {
    // Expects milliseconds as text. "5400000" gives 90 minutes, which becomes " 1h 30m", and 45
    // minutes alone gives " 45m". Both results start with a space, and zero parts are left out.
    val total_time = timeString.toDouble()
    var res = ""
    val seconds = Math.floor(total_time / 1000)
    var minutes = Math.floor(seconds / 60)
    var hours = Math.floor(minutes / 60)
    minutes = minutes % 60
    val days = Math.floor(hours / 24)
    hours = hours % 24
    if (hours == 0.0) {
        res = ""
    } else {
        res = " " + hours.toInt() + 'h'
    }
    res = if (minutes == 0.0) {
        res
    } else {
        res + ' ' + minutes.toInt() + 'm'
    }

    return (res)
}


fun formatTimestampToDate(timestamp: Long):String{
    // Formats as the English month name, a two-digit day and a four-digit year, in the device's
    // current time zone.
    return DateTimeFormatter.ofPattern("MMMM dd, yyyy", Locale.ENGLISH)
        .withZone(ZoneId.systemDefault())
        .format(Instant.ofEpochMilli(timestamp))
}

fun relativeLayoutMatchWrap(): RelativeLayout.LayoutParams {
    // -2 is WRAP_CONTENT, so these params match the parent's width and wrap the content's height.
    return RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2)
}

fun relativeLayoutMatchMatch(): RelativeLayout.LayoutParams {
    return RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

fun relativeLayoutWrapWrap(): RelativeLayout.LayoutParams {
    return RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

fun relativeLayoutWrapMatch(): ViewGroup.LayoutParams {
    return ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

fun linearLayoutMatchWrap(): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

fun linearLayoutWrapWrap(): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

fun linearLayoutMatchMatch(): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

fun Context.dpToPx(dp: Int): Int {
    // Truncates: 15 dp at density 2.625 is 39.375, so 39 pixels. It would also scale -1 and -2,
    // which is why calculatedLayoutParamsValue keeps those codes away from it.
    val density = resources.displayMetrics.density
    return (dp * density).toInt()
}

// Horizontal LinearLayout

fun linearLayoutHorizontalAlign(
    context: Context,
    childView: LinearLayout,
    width: Int = -2, // Default to wrap_content
    height: Int = -2, // Default to wrap_content
    padLeft: Int = 0,
    padRight: Int = 0,
    padBottom: Int = 0,
    padTop: Int = 0,
    marginLeft: Int = 0,
    marginRight: Int = 0,
    marginTop: Int = 0,
    marginBottom: Int = 0
): LinearLayout{
    // Set the layout parameters using the provided width and height
    childView.layoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(width,context),
        calculatedLayoutParamsValue(height,context)
    ).apply {
        // Each margin passes through dpToPx, so every margin and padding argument of these helpers
        // is in dp.
        setMargins(context.dpToPx(marginLeft), context.dpToPx(marginTop), context.dpToPx(marginRight), context.dpToPx(marginBottom))
    }
    // setPadding takes left, top, right, bottom, while the parameters are declared left, right,
    // bottom, top; callers passing values by position must follow the declaration order.
    childView.setPadding(context.dpToPx(padLeft), context.dpToPx(padTop), context.dpToPx(padRight), context.dpToPx(padBottom))
    childView.orientation = LinearLayout.HORIZONTAL // Set orientation to horizontal
    return childView
}

// Vertical LinearLayout
fun linearLayoutVerticalAlign(
    context: Context,
    childView: LinearLayout,
    width: Int = -2, // Default to wrap_content
    height: Int = -2, // Default to wrap_content
    padLeft: Int = 0,
    padRight: Int = 0,
    padBottom: Int = 0,
    padTop: Int = 0,
    marginLeft: Int = 0,
    marginRight: Int = 0,
    marginTop: Int = 0,
    marginBottom: Int = 0
): LinearLayout {
    childView.layoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(width,context),
        calculatedLayoutParamsValue(height,context)
    ).apply {
        setMargins(context.dpToPx(marginLeft), context.dpToPx(marginTop), context.dpToPx(marginRight), context.dpToPx(marginBottom))
    }
    childView.orientation = LinearLayout.VERTICAL // Set orientation to vertical
    childView.setPadding(context.dpToPx(padLeft), context.dpToPx(padTop), context.dpToPx(padRight), context.dpToPx(padBottom))
    return childView
}

// Center view Vertical LinearLayout
fun linearLayoutVerticalCenterAlign(
    context: Context,
    layout: LinearLayout,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): LinearLayout {
    layout.layoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    layout.orientation = LinearLayout.VERTICAL // Set orientation to vertical
    // Gravity on the layout itself centres its own children, unlike layoutParams.gravity, which
    // positions the view inside its parent.
    layout.gravity = Gravity.CENTER
    layout.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return layout
}

fun linearLayoutAlignBottomLeft(
    context: Context,
    layout: LinearLayout,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0

):LinearLayout{
    // Set the layout parameters using the provided width and height
    val layoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    layout.layoutParams = layoutParams
    // This mutates the params object that was already assigned, so it still applies at the next
    // layout pass.
    layoutParams.gravity = Gravity.START
    layout.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return layout
}


fun linearLayoutCenterAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    // Set the layout parameters using the provided width and height
    val layoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    // layoutParams.gravity takes effect only in a LinearLayout parent, and only on the axis that
    // crosses that parent's orientation.
    layoutParams.gravity = Gravity.CENTER
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun linearLayoutCenterBottomAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0

):View{
    // Set the layout parameters using the provided width and height
    val layoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    // BOTTOM can act only when the parent LinearLayout is horizontal, because layout gravity works
    // on the cross axis.
    layoutParams.gravity = Gravity.BOTTOM
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun linearLayoutBottomAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    // Set the layout parameters using the provided width and height
    val layoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    // Produces the same params as linearLayoutCenterBottomAlign: bottom gravity, with margins and
    // padding in dp.
    layoutParams.gravity = Gravity.BOTTOM
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun linearLayoutNoAlign(
    context: Context,
    childView: View,
    width: Int = -2, // Default to wrap_content
    height: Int = -2, // Default to wrap_content
    padLeft: Int = 0,
    padRight: Int = 0,
    padBottom: Int = 0,
    padTop: Int = 0,
    marginLeft: Int = 0,
    marginRight: Int = 0,
    marginTop: Int = 0,
    marginBottom: Int = 0
): View{
    // Set the layout parameters using the provided width and height
    childView.layoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(width,context),
        calculatedLayoutParamsValue(height,context)
    ).apply {
        setMargins(context.dpToPx(marginLeft), context.dpToPx(marginTop), context.dpToPx(marginRight), context.dpToPx(marginBottom))
    }
    childView.setPadding(context.dpToPx(padLeft), context.dpToPx(padTop), context.dpToPx(padRight), context.dpToPx(padBottom))
    return childView
}

//FrameLayout

fun frameLayoutAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -1, // Default to match_parent
    layoutHeightParam: Int = -1, // Default to match_parent
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0

): View{
    // Both sizes default to MATCH_PARENT and no gravity is set, so the child sits at the frame's
    // top-start corner inside its margins.
    val layoutParams = FrameLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutCenterAlignParentBottom(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    // Set the layout parameters using the provided width and height
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    )

    layoutParams.apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        // ALIGN_PARENT_BOTTOM together with CENTER_HORIZONTAL places the view at the bottom centre
        // of its RelativeLayout parent.
        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        addRule(RelativeLayout.CENTER_HORIZONTAL)
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}
fun relativeLayoutNoAlign(
    context: Context,
    childView: View,
    width: Int = -2, // Default to wrap_content
    height: Int = -2, // Default to wrap_content
    padLeft: Int = 0,
    padRight: Int = 0,
    padBottom: Int = 0,
    padTop: Int = 0,
    marginLeft: Int = 0,
    marginRight: Int = 0,
    marginTop: Int = 0,
    marginBottom: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(width,context),
        calculatedLayoutParamsValue(height,context)
    ).apply {
        setMargins(context.dpToPx(marginLeft), context.dpToPx(marginTop), context.dpToPx(marginRight), context.dpToPx(marginBottom))
    }

    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(padLeft), context.dpToPx(padTop), context.dpToPx(padRight), context.dpToPx(padBottom))
    return childView
}

fun relativeLayoutCenterHorizontalAlignParentBottom(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    // Set the layout parameters using the provided width and height
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        addRule(RelativeLayout.CENTER_HORIZONTAL)
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }

    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutCenterHorizontalAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    // Set the layout parameters using the provided width and height
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.CENTER_HORIZONTAL)

    }

    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutCenterInParentAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.CENTER_IN_PARENT)

    }

    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutBelowCenterInParentAlign(
    context: Context,
    parentId:Int,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        // parentId must be the id of a sibling in the same RelativeLayout, or BELOW has no anchor.
        addRule(RelativeLayout.BELOW, parentId)
        addRule(RelativeLayout.CENTER_IN_PARENT)
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutBelowHorizontalCenterAlign(
    context: Context,
    parentId:Int,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        addRule(RelativeLayout.BELOW, parentId)
        addRule(RelativeLayout.CENTER_HORIZONTAL)
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutBelowVerticalCenterAlign(
    context: Context,
    parentId:Int,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        addRule(RelativeLayout.BELOW, parentId)
        addRule(RelativeLayout.CENTER_VERTICAL)
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutBelowRightOfAlign(
    context: Context,
    belowParentId:Int,
    rightOfId:Int,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        addRule(RelativeLayout.BELOW, belowParentId)
        // Two sibling anchors: the top edge sits below belowParentId and the left edge right of
        // rightOfId.
        addRule(RelativeLayout.RIGHT_OF, rightOfId)
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutBelowAlign(
    context: Context,
    parentId:Int,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        addRule(RelativeLayout.BELOW, parentId)
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutAboveHorizontalCenterAlign(
    context: Context,
    parentId:Int,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        addRule(RelativeLayout.ABOVE, parentId)
        addRule(RelativeLayout.CENTER_HORIZONTAL)
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutAboveAlign(
    context: Context,
    parentId:Int,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        addRule(RelativeLayout.ABOVE, parentId)
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }

    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}
fun relativeLayoutCenterVerticalAboveAlign(
    context: Context,
    parentId:Int,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.CENTER_VERTICAL)
        // ABOVE ties the bottom edge to the sibling parentId, while CENTER_VERTICAL also asks for
        // vertical centring in the parent.
        addRule(RelativeLayout.ABOVE, parentId)

    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutCenterVerticalAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.CENTER_VERTICAL)

    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutCenterVerticalParentLeftAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        addRule(RelativeLayout.CENTER_VERTICAL)
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutCenterVerticalParentRightAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        addRule(RelativeLayout.CENTER_VERTICAL)

    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutLeftOfCenterVerticalAlign(
    context: Context,
    parentId:Int,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.LEFT_OF, parentId)
        addRule(RelativeLayout.CENTER_VERTICAL)
        // With LEFT_OF and ALIGN_PARENT_LEFT together, both horizontal edges are anchored, so the
        // view spans from the parent's left edge to the sibling parentId.
        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    }

    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutRightOfCenterVerticalAlign(
    context: Context,
    parentId:Int,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.RIGHT_OF, parentId)
        addRule(RelativeLayout.CENTER_VERTICAL)
    }

    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutRightOfAlignParentBottom(
    context: Context,
    parentId:Int,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.RIGHT_OF, parentId)
        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    }

    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutParentRightAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    }

    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutParentLeftAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutBelowParentLeftAlign(
    context: Context,
    parentId:Int,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        // Aligns the left edge with the parent and places the top edge under the sibling parentId.
        addRule(RelativeLayout.BELOW, parentId)
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutAlignParentBottom(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutAlignParentBottomLeft(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutAlignParentRight(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

fun relativeLayoutAlignParentBottomCenterHorizontal(
    context: Context,
    childView: View,
    layoutWidthParam: Int = -2, // Default to wrap_content
    layoutHeightParam: Int = -2, // Default to wrap_content
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View{
    val layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        addRule(RelativeLayout.CENTER_HORIZONTAL)
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return childView
}

// constraint layout start end top parent Image View
fun imageViewConstraintStartEndTopParentCenterAlign(
    context: Context,
    parentLayout:ConstraintLayout,
    childView: ImageView,
    layoutWidthParam: Int = -1,
    layoutHeightParam: Int = -1,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
):ImageView{
    // Both sizes default to MATCH_PARENT (-1); the margins and padding are converted from dp.
    val layoutParams = ConstraintLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    childView.layoutParams = layoutParams
    childView.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    // CENTER_CROP fills the view's bounds and crops whatever overflows them.
    childView.scaleType = ImageView.ScaleType.CENTER_CROP
    // The child has to be added before clone, because clone copies constraints only for children
    // already in the layout.
    parentLayout.addView(childView)
    val constraintSet =  ConstraintSet()
    // Fresh ids replace any existing ids on both views, so any earlier lookups by the old ids no
    // longer find them. The ids must be set before clone, because the set keys constraints by id.
    parentLayout.id = View.generateViewId()
    childView.id = View.generateViewId()
    constraintSet.apply {
        clone(parentLayout)
        connect(childView.id, ConstraintSet.START, parentLayout.id, ConstraintSet.START) // Start to parent start
        connect(childView.id, ConstraintSet.END, parentLayout.id, ConstraintSet.END) // End to parent end
        connect(childView.id, ConstraintSet.TOP, parentLayout.id, ConstraintSet.TOP) // Top to parent top
    }
    // applyTo writes the start, end and top constraints onto the child's layout params.
    constraintSet.applyTo(parentLayout)
    parentLayout.setConstraintSet(null)
    parentLayout.requestLayout()
    return childView
}

//constraint layout start end top parent margin
fun constraintLayoutStartEndTopParentAlign(
    context: Context,
    layout: ConstraintLayout,
    layoutWidthParam: Int = -1,
    layoutHeightParam: Int = -1,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
):ConstraintLayout{
    val layoutParams = ConstraintLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
        // The layout's own params tie it to its parent; a ConstraintSet of the layout would only
        // reach the layout's children.
        startToStart = ConstraintLayout.LayoutParams.PARENT_ID // Start to parent start
        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID // End to parent end
        topToTop = ConstraintLayout.LayoutParams.PARENT_ID // Top to parent top
    }
    // This layout's own params are replaced, and any constraints it held before are dropped.
    layout.layoutParams = layoutParams
    layout.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    layout.requestLayout()
    return layout
}

// constraint layout start end top no align

fun constraintLayoutWithNoAlign(
    context: Context,
    layout: ConstraintLayout,
    layoutWidthParam: Int = -1,
    layoutHeightParam: Int = -1,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
):ConstraintLayout{
    val layoutParams = ConstraintLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam,context),
        calculatedLayoutParamsValue(layoutHeightParam,context)
    ).apply {
        setMargins(context.dpToPx(leftMargin), context.dpToPx(topMargin), context.dpToPx(rightMargin), context.dpToPx(bottomMargin))
    }
    // Sets size, margins and padding only; no constraints tie the layout to its parent.
    layout.layoutParams = layoutParams
    layout.setPadding(context.dpToPx(leftPadding), context.dpToPx(topPadding), context.dpToPx(rightPadding), context.dpToPx(bottomPadding))
    return layout
}

// Default Alert callback data

fun customAlertCalling(context: Context,alertMsg:String){
    // Shows no title and no negative text, with "Ok" as the positive label; the positive click
    // just cancels the dialog.
    val alertDialog = CustomAlertDialog(
        context,
        "",
        alertMsg,
        "",
        "Ok"
    )

    alertDialog.positiveClick {
        alertDialog.cancel()
    }
}

fun customAlertCallingWithCallback(context: Context,alertTitle:String,alertMsg:String,positiveText:String,negativeText:String,alertCallback:(String) -> Unit){
    val alertDialog = CustomAlertDialog(
        context,
        alertTitle,
        alertMsg,
        negativeText,
        positiveText
    )

    alertDialog.positiveClick {
        // The positive button passes "positive" to the callback. The negative button only cancels,
        // without calling it.
        alertCallback("positive")
    }

    alertDialog.negativeClick {
        alertDialog.cancel()
    }
}

// Default Alert
fun somethingWentWrongAlert(mContext: Context){
    // Builds a single-button alert that can be dismissed by touching outside it.
    AlertDialogUtils.Builder(mContext)
        .setTitle("Opps! Something went wrong")
        .setMessage("Please try after some time.")
        .setCustomButtonText("Ok")
        .setSingleBtnShow(true)
        .setCancelableOnTouchOutside(true)
        .OnPositiveClicked(object: AlertDialogUtils.AlertDialogListener {
            override fun OnClick() {

            }

        })
        .OnNegativeClicked(object: AlertDialogUtils.AlertDialogListener {
            override fun OnClick() {
            }

        })
        .build()
}

// Callers use these helpers both as plain functions and as extensions of their first argument;
// each line below gives the extension form of the plain function of the same name.
@JvmName("calculateSpanCountExt") fun Int.calculateSpanCount(context: Context): Int = calculateSpanCount(this, context)
/**
 * The Int receiver is the orientation value passed on to calculateWidthHeight.
 */
@JvmName("calculateWidthHeightExt") fun Int.calculateWidthHeight(context: Context, activity: Activity): HashMap<String, Int> = calculateWidthHeight(this, context, activity)
@JvmName("checkTabletExt") fun Context.checkTablet(): Boolean = checkTablet(this)
@JvmName("convertJSONObjectToModelExt") fun <T> JSONObject.convertJSONObjectToModel(model: Class<T>): T = convertJSONObjectToModel(this, model)
@JvmName("formatTimestampToDateExt") fun Long.formatTimestampToDate(): String = formatTimestampToDate(this)
@JvmName("getScreenResolutionExt") fun Context.getScreenResolution(): HashMap<String, Int> = getScreenResolution(this)
@JvmName("getSessionIdExt") fun Context.getSessionId(): String = getSessionId(this)
@JvmName("gradientBackgroundExt") fun Context.gradientBackground(): Drawable = gradientBackground(this)
@JvmName("isAppInBackgroundExt") fun Context.isAppInBackground(): Boolean = isAppInBackground(this)
/**
 * The receiver is nullable, so the call works on null and returns false.
 */
@JvmName("isValidEmailExt") fun CharSequence?.isValidEmail(): Boolean = isValidEmail(this)
@JvmName("linearLayoutCenterAlignExt") fun Context.linearLayoutCenterAlign(childView: View, layoutWidthParam: Int = -2, layoutHeightParam: Int = -2, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): View = linearLayoutCenterAlign(this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding, topPadding, leftMargin, rightMargin, topMargin, bottomMargin)
@JvmName("linearLayoutNoAlignExt") fun Context.linearLayoutNoAlign(childView: View, width: Int = -2, height: Int = -2, padLeft: Int = 0, padRight: Int = 0, padBottom: Int = 0, padTop: Int = 0, marginLeft: Int = 0, marginRight: Int = 0, marginTop: Int = 0, marginBottom: Int = 0): View = linearLayoutNoAlign(this, childView, width, height, padLeft, padRight, padBottom, padTop, marginLeft, marginRight, marginTop, marginBottom)
/**
 * A null or empty receiver gives null, as in the plain function.
 */
@JvmName("parseJSONToListOfCustomModelExt") fun JSONArray?.parseJSONToListOfCustomModel(): List<CustomGridLayoutModel>? = parseJSONToListOfCustomModel(this)
@JvmName("productBorderExt") fun Context.productBorder(): GradientDrawable = productBorder(this)
@JvmName("relativeLayoutAlignParentBottomExt") fun Context.relativeLayoutAlignParentBottom(childView: View, layoutWidthParam: Int = -2, layoutHeightParam: Int = -2, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): View = relativeLayoutAlignParentBottom(this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding, topPadding, leftMargin, rightMargin, topMargin, bottomMargin)
@JvmName("relativeLayoutAlignParentRightExt") fun Context.relativeLayoutAlignParentRight(childView: View, layoutWidthParam: Int = -2, layoutHeightParam: Int = -2, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): View = relativeLayoutAlignParentRight(this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding, topPadding, leftMargin, rightMargin, topMargin, bottomMargin)
@JvmName("relativeLayoutBelowAlignExt") fun Context.relativeLayoutBelowAlign(parentId:Int, childView: View, layoutWidthParam: Int = -2, layoutHeightParam: Int = -2, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): View = relativeLayoutBelowAlign(this, parentId, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding, topPadding, leftMargin, rightMargin, topMargin, bottomMargin)
@JvmName("relativeLayoutCenterInParentAlignExt") fun Context.relativeLayoutCenterInParentAlign(childView: View, layoutWidthParam: Int = -2, layoutHeightParam: Int = -2, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): View = relativeLayoutCenterInParentAlign(this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding, topPadding, leftMargin, rightMargin, topMargin, bottomMargin)
@JvmName("relativeLayoutCenterVerticalAlignExt") fun Context.relativeLayoutCenterVerticalAlign(childView: View, layoutWidthParam: Int = -2, layoutHeightParam: Int = -2, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): View = relativeLayoutCenterVerticalAlign(this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding, topPadding, leftMargin, rightMargin, topMargin, bottomMargin)
@JvmName("relativeLayoutCenterVerticalParentRightAlignExt") fun Context.relativeLayoutCenterVerticalParentRightAlign(childView: View, layoutWidthParam: Int = -2, layoutHeightParam: Int = -2, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): View = relativeLayoutCenterVerticalParentRightAlign(this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding, topPadding, leftMargin, rightMargin, topMargin, bottomMargin)
@JvmName("relativeLayoutLeftOfCenterVerticalAlignExt") fun Context.relativeLayoutLeftOfCenterVerticalAlign(parentId:Int, childView: View, layoutWidthParam: Int = -2, layoutHeightParam: Int = -2, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): View = relativeLayoutLeftOfCenterVerticalAlign(this, parentId, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding, topPadding, leftMargin, rightMargin, topMargin, bottomMargin)
@JvmName("relativeLayoutNoAlignExt") fun Context.relativeLayoutNoAlign(childView: View, width: Int = -2, height: Int = -2, padLeft: Int = 0, padRight: Int = 0, padBottom: Int = 0, padTop: Int = 0, marginLeft: Int = 0, marginRight: Int = 0, marginTop: Int = 0, marginBottom: Int = 0): View = relativeLayoutNoAlign(this, childView, width, height, padLeft, padRight, padBottom, padTop, marginLeft, marginRight, marginTop, marginBottom)
@JvmName("relativeLayoutParentRightAlignExt") fun Context.relativeLayoutParentRightAlign(childView: View, layoutWidthParam: Int = -2, layoutHeightParam: Int = -2, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): View = relativeLayoutParentRightAlign(this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding, topPadding, leftMargin, rightMargin, topMargin, bottomMargin)
@JvmName("relativeLayoutRightOfCenterVerticalAlignExt") fun Context.relativeLayoutRightOfCenterVerticalAlign(parentId:Int, childView: View, layoutWidthParam: Int = -2, layoutHeightParam: Int = -2, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): View = relativeLayoutRightOfCenterVerticalAlign(this, parentId, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding, topPadding, leftMargin, rightMargin, topMargin, bottomMargin)
@JvmName("replaceAssetCustTypeExt") fun String.replaceAssetCustType(type:String): String = replaceAssetCustType(this, type)
@JvmName("replaceAssetIDExt") fun String.replaceAssetID(item_id: String): String = replaceAssetID(this, item_id)
@JvmName("replaceAssetRatingValueExt") fun String.replaceAssetRatingValue(rating: String): String = replaceAssetRatingValue(this, rating)
@JvmName("replaceAssetTypeExt") fun String.replaceAssetType(assetType: String): String = replaceAssetType(this, assetType)
@JvmName("replaceDesignTypeExt") fun String.replaceDesignType(type:String): String = replaceDesignType(this, type)
@JvmName("replaceDeviceCodeExt") fun String.replaceDeviceCode(): String = replaceDeviceCode(this)
@JvmName("replaceDeviceNumberExt") fun String.replaceDeviceNumber(): String = replaceDeviceNumber(this)
@JvmName("replaceExternalPartnerExt") fun String.replaceExternalPartner(): String = replaceExternalPartner(this)
@JvmName("replaceExternalUserTokenExt") fun String.replaceExternalUserToken(): String = replaceExternalUserToken(this)
@JvmName("replaceJTVStoreTypeExt") fun String.replaceJTVStoreType(): String = replaceJTVStoreType(this)
@JvmName("replaceJTVUserIDExt") fun String.replaceJTVUserID(): String = replaceJTVUserID(this)
@JvmName("replaceProfileDataExt") fun String.replaceProfileData(): String = replaceProfileData(this)
@JvmName("replaceProfileIDExt") fun String.replaceProfileID(): String = replaceProfileID(this)
@JvmName("replaceSearchStringExt") fun String.replaceSearchString(str: String): String = replaceSearchString(this, str)
@JvmName("replaceShelfUnameExt") fun String.replaceShelfUname(name:String): String = replaceShelfUname(this, name)
@JvmName("replaceSubProfileMacroExt") fun String.replaceSubProfileMacro(): String = replaceSubProfileMacro(this)
@JvmName("replaceSubUIDExt") fun String.replaceSubUID(sub_uid: String): String = replaceSubUID(this, sub_uid)
@JvmName("replaceSubscriberIDExt") fun String.replaceSubscriberID(): String = replaceSubscriberID(this)
@JvmName("replaceUIDExt") fun String.replaceUID(uid: String): String = replaceUID(this, uid)
@JvmName("showProgressExt") fun Context.showProgress(): Dialog = showProgress(this)
@JvmName("walletBackgroundExt") fun Context.walletBackground(): GradientDrawable = walletBackground(this)
@JvmName("encodeURIComponentExt") fun String.encodeURIComponent(): String = encodeURIComponent(this)
/**
 * A plain two-argument form of the Context.dpToPx extension, exported under its own JVM name.
 */
@JvmName("dpToPxPlain") fun dpToPx(context: Context, dp: Int): Int = context.dpToPx(dp)

// The stored user and device values, read as properties.
@get:JvmName("userEmailValue") val userEmail: String get() = getUserEmail()
/**
 * These properties have getters but no backing field, so each read calls through to AppController
 * again instead of reusing an earlier value.
 */
@get:JvmName("userUidValue") val userUid: String get() = getUserUid()
@get:JvmName("userStatusValue") val userStatus: String get() = getUserStatus()
@get:JvmName("userPlanStatusValue") val userPlanStatus: String get() = getUserPlanStatus()
@get:JvmName("deviceCodeValue") val deviceCode: String get() = getDeviceCode()
@get:JvmName("deviceNumberValue") val deviceNumber: String get() = getDeviceNumber()

/**
 * Loads the font resource this id names; null where it can't be loaded.
 */
fun Int.fontLoader(context: Context): Typeface? = ResourcesCompat.getFont(context, this)

/**
 * A program's length in seconds as whole minutes (1800 gives 30).
 */
fun convertProgramTime(durationSeconds: Int): Int = durationSeconds / 60

/**
 * The labels of the live TV timeline: one "HH:mm" cell every 30 minutes from 00:00 to 23:30, as
 * the guide's time axis starts at midnight.
 */
fun generateLiveTimelinedata(): ArrayList<String> {
    val timeline = ArrayList<String>()
    // Steps through 0 to 1410 minutes in 30-minute steps, giving 48 labels. Minute 90 gives
    // "01:30" and 1410 gives "23:30", and Locale.US keeps the digits ASCII.
    for (minutes in 0 until 24 * 60 step 30) {
        timeline.add(String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60))
    }
    return timeline
}
