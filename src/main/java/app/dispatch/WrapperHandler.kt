/*
 * Keeps one untyped delegate and a boolean flag and reuses them for many separate jobs. These
 * include stream callbacks, menu open and close, bottom-sheet insets, extractor selection, a
 * flag-set builder, text-rule matching, deferred recycling and remote-data fetch callbacks. What
 * an instance can do depends on the delegate's actual type, because each method casts it to the
 * type it needs. The flag means something different in each method: a one-shot guard for the
 * builder, a re-entry marker for menus and recycling, a closed marker for stream callbacks, and an
 * option for extractors, insets and text matching.
 */
package app.dispatch

import media.FlagSet
import media.Format
import media.MimeChecks

import subtitles.SubtitleExtractor
import subtitles.SubtitleFactory

import mediautil.Diagnostics

import stream.DefaultUserPrefs
import stream.MessageSource
import stream.StreamListener
import stream.StreamUtils

import recycling.RecycleCallback
import recycling.Recyclable

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.N_2
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.l_2

import compat.WindowInsetsWrapper

import source.JpegExtractor

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.Public.Response.OTResponse

import java.io.Closeable
import java.util.ArrayList

import extractor.Extractor
import extractor.HeaderClickListener

import menus.MenuCallback
import menus.MenuModel
import menus.PopupController

import insets.InsetsListener

import viewsupport.RelativePadding

import chunks.ExtractorWrapper

import webm.WebmExtractor

import png.PngExtractor

import fallback.FallbackExtractor

import text.TextRule

import uievents.UiEvent

import eventhub.EventRelay

/**
 * Shared callback object: one [delegate] plus a [released] flag, used by several unrelated callers.
 */
class WrapperHandler() : StreamListener, MenuCallback, InsetsListener, OTCallback {
    /**
     * Each method casts this on use, so a delegate of the wrong type fails only when that method
     * runs.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Public and mutable, while several methods set and clear it around their work; an outside
     * write changes how they behave.
     */
    @JvmField
    var released = false

    constructor(delegate: Any?) : this() {
        this.delegate = delegate
    }

    constructor(delegate: Any?, released: Boolean) : this() {
        this.delegate = delegate
        this.released = released
    }

    constructor(mode: Int) : this() {
        when (mode) {
            // Mode 4 gives the main-looper Handler that dispatch posts to. Any other mode gives an
            // empty SparseBooleanArray for addKey and build.
            4 -> this.delegate = Handler(Looper.getMainLooper(), RecycleCallback(0))
            else -> this.delegate = SparseBooleanArray()
        }
    }

    /**
     * Chains to the single-argument constructor, so the rule becomes the delegate that matchesAt
     * reads.
     */
    constructor(rule: TextRule, released: Boolean) : this(rule) {
        this.released = released
    }

    override fun onMessages(producer: MessageSource?) {
        // Once closed, producers are no longer forwarded. A Closeable producer is closed quietly,
        // and any other producer is dropped.
        if (this.released) {
            if (producer is Closeable) {
                StreamUtils.closeQuietly(producer)
            }
            return
        }
        (this.delegate as StreamListener).onMessages(producer)
    }

    override fun onMenuClosed(action: MenuModel?, killProcess: Boolean) {
        // Guards against re-entry: a nested close during this method returns at once. The flag is
        // cleared at the end so later closes run again.
        if (this.released) {
            return
        }
        this.released = true
        val ctx = this.delegate as N_2
        // Each link in the chain is null-checked. h() runs whenever a presenter exists, and the
        // popup is dismissed only while it is showing.
        val actionMenuView: ActionMenuView? = ctx.a.a.v
        if (actionMenuView != null) {
            val actionMenuPresenter: l_2? = actionMenuView.O
            if (actionMenuPresenter != null) {
                actionMenuPresenter.h()
                val actionMenuPopup: PopupController? = actionMenuPresenter.P
                if (actionMenuPopup != null && actionMenuPopup.isShowing()) {
                    actionMenuPopup.popup.dismiss()
                }
            }
        }
        // The panel-closed notice is sent even when no menu view was found.
        ctx.b.onPanelClosed(108, action)
        this.released = false
    }

    fun addKey(key: Int) {
        // Keys are accepted only before build; afterwards this check fails.
        Diagnostics.check(!this.released)
        (this.delegate as SparseBooleanArray).append(key, true)
    }

    fun build(): FlagSet {
        Diagnostics.check(!this.released)
        // build is one-shot: once the flag is set, any later addKey or build fails its check.
        this.released = true
        return FlagSet(this.delegate as SparseBooleanArray)
    }

    override fun onApplyInsets(view: View, insets: WindowInsetsWrapper, initialPadding: RelativePadding): WindowInsetsWrapper {
        val compatInsets = insets.impl
        val systemInsets = compatInsets.getInsets(7)
        val cutout = compatInsets.getInsets(32)
        val behavior = this.delegate as BottomSheetBehavior<*>
        // The system top inset is stored on the behavior before padding and margins are recomputed
        // from the behavior's options.
        behavior.R = systemInsets.top

        // In right-to-left layouts start and end are swapped, so the left padding takes the end
        // value.
        val isRtl = view.layoutDirection == 1
        var bottom = view.paddingBottom
        var left = view.paddingLeft
        var right = view.paddingRight
        if (behavior.J) {
            val gestureBottom = insets.getBottomInset()
            behavior.Q = gestureBottom
            // For example, a bottom inset of 48 and an initial bottom padding of 16 give a bottom
            // padding of 64.
            bottom = gestureBottom + initialPadding.bottom
        }
        if (behavior.K) {
            // For example, a left-to-right layout with start 8 and a system left inset of 24 gives
            // a left padding of 32.
            left = (if (isRtl) initialPadding.end else initialPadding.start) + systemInsets.left
        }
        if (behavior.L) {
            right = (if (isRtl) initialPadding.start else initialPadding.end) + systemInsets.right
        }
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var changed = false
        if (behavior.N && layoutParams.leftMargin != systemInsets.left) {
            layoutParams.leftMargin = systemInsets.left
            changed = true
        }
        if (behavior.O && layoutParams.rightMargin != systemInsets.right) {
            layoutParams.rightMargin = systemInsets.right
            changed = true
        }
        if (behavior.P && layoutParams.topMargin != systemInsets.top) {
            layoutParams.topMargin = systemInsets.top
            changed = true
        }
        // The layout params are reassigned only when a margin actually changed, which avoids a
        // needless layout request.
        if (changed) {
            view.layoutParams = layoutParams
        }
        // Top padding keeps its current value; only left, right and bottom are recomputed.
        view.setPadding(left, view.paddingTop, right, bottom)
        // Here the flag is an option. When set, it stores the bottom of the type-32 insets and
        // forces behavior.Q() even when the bottom option is off.
        val useGestureInsets = this.released
        if (useGestureInsets) {
            behavior.H = cutout.bottom
        }
        if (behavior.J || useGestureInsets) {
            behavior.Q()
        }
        // The insets are returned as received, so they are not consumed.
        return insets
    }

    /** Picks an extractor for [format] by its MIME type; returns null for text formats when not released. */
    fun createRenderer(
        dataIndex: Int,
        format: Format,
        enableEmsgTrackOutput: Boolean,
        formats: ArrayList<*>?,
        captionsHandler: HeaderClickListener?
    ): ExtractorWrapper? {
        val mediaFormat = format.mimeType
        val extractor: Extractor
        if (MimeChecks.isText(mediaFormat)) {
            if (!this.released) {
                return null
            }
            val factory: SubtitleFactory = this.delegate as SubtitleFactory
            // The factory builds an object for this format, and the subtitle extractor is
            // constructed with it.
            extractor = SubtitleExtractor(factory.create(format), format)
        } else {
            // Prefix matching lets MIME types with parameters still select the WebM extractor,
            // whether video, audio or application.
            extractor = if (mediaFormat != null && (mediaFormat.startsWith("video/webm") || mediaFormat.startsWith("audio/webm") || mediaFormat.startsWith("application/webm") || mediaFormat.startsWith("video/x-matroska") || mediaFormat.startsWith("audio/x-matroska") || mediaFormat.startsWith("application/x-matroska"))) {
                var length = 3
                // The flag lowers the first argument from 3 to 1.
                if (this.released) {
                    length = 1
                }
                WebmExtractor(length, this.delegate as SubtitleFactory)
            } else if (mediaFormat == "image/jpeg") {
                JpegExtractor(1)
            } else if (mediaFormat == "image/png") {
                PngExtractor(0)
            } else {
                var length = 0
                if (enableEmsgTrackOutput) {
                    length = 4
                }
                if (!this.released) {
                    // The bits combine: 4 when emsg output is on, plus 32 when the flag is clear.
                    // For example, emsg on with the flag clear gives 36.
                    length = length or 32
                }
                FallbackExtractor(
                    this.delegate as SubtitleFactory,
                    length,
                    null,
                    null,
                    formats,
                    captionsHandler
                )
            }
        }
        // Every non-null result wraps the chosen extractor with the data index and the original
        // format.
        return ExtractorWrapper(extractor, dataIndex, format)
    }

    fun isReleased(): Boolean {
        return released
    }

    override fun onClosed(flag: Boolean) {
        // Marks the handler closed before forwarding, so producers that reach onMessages
        // afterwards are closed instead of forwarded.
        this.released = true
        (this.delegate as StreamListener).onClosed(flag)
    }

    fun matchesAt(i: Int, sequence: CharSequence?): Boolean {
        // Rejects a null sequence, a negative index, or an index past the end. An index equal to
        // the length is allowed.
        if (sequence == null || i < 0 || sequence.length - i < 0) {
            throw IllegalArgumentException()
        }
        val rule = this.delegate as TextRule?
        if (rule == null) {
            return isReleased()
        }
        // The rule's answer has three outcomes: 0 matches, 1 does not, and any other value falls
        // back to the flag. The flag also decides when no rule is set.
        return when (rule.check(i, sequence)) {
            0 -> true
            1 -> false
            else -> isReleased()
        }
    }

    /**
     * Status is forwarded even after close, unlike onMessages.
     */
    override fun onStatus(code: Int) {
        (this.delegate as StreamListener).onStatus(code)
    }

    /** Recycles [resource] right away unless already recycling or [force] is set; otherwise posts it to the handler. */
    @Synchronized
    fun dispatch(resource: Recyclable, force: Boolean) {
        // Because the method is synchronized, the flag can be set here only by a re-entrant call
        // from inside recycle(). That nested call, or a forced one, is posted to the handler as
        // message 1 and not recycled in place.
        if (!this.released && !force) {
            this.released = true
            resource.recycle()
            this.released = false
        } else {
            (this.delegate as Handler).obtainMessage(1, resource).sendToTarget()
        }
    }

    /**
     * Forwards to the same panel callback, with the same id, that onMenuClosed uses.
     */
    override fun onMenuOpening(menu: MenuModel?): Boolean {
        (this.delegate as N_2).b.onMenuOpened(108, menu)
        return true
    }

    override fun onError(th: Throwable?) {
        // An error also marks the handler closed, the same as onClosed.
        this.released = true
        (this.delegate as StreamListener).onError(th)
    }

    /**
     * Calls loader.a() if a loader exists and logs the failure; no preference is changed.
     */
    override fun onFailure(e: OTResponse) {
        val loader = (this.delegate as com.lansano.otpublishers.headless.cmp.ui.tv.fragments.g_2).E
        if (loader != null) {
            loader.a()
        }
        OTLogger.b(6, "OTCMP", "Failed to fetch PC Data : $e")
    }

    override fun onSuccess(otSuccessResponse: OTResponse) {
        val fragment = this.delegate as com.lansano.otpublishers.headless.cmp.ui.tv.fragments.g_2
        val activity = fragment.y
        // The preference update runs only when the fragment's activity is present. The loader call
        // and the follow-up below run either way.
        if (activity != null) {
            val sharedPreferences = activity.getSharedPreferences("com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0)
            val useCmpDefaultUser = com.bumptech.glide.e_2.a_3

            var iVMultiProfile = false
            var profilePreferences: SharedPreferences? = null
            var profilePreferences2: SharedPreferences? = null

            // When e_2.a_3 is true the multi-profile flag is read from the .OT_CMP_DEFAULT_USER
            // store, otherwise from OTT_DEFAULT_USER. Each branch resolves the active profile's
            // preferences with a different last argument, 0 or 1.
            if (useCmpDefaultUser && com.google.android.gms.internal.play_billing.a_2.v(
                    (if (useCmpDefaultUser) {
                        DefaultUserPrefs(activity, 0, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(activity, 0, "OTT_DEFAULT_USER")
                    }).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE
                )
            ) {
                // A missing profile id defaults to the empty string.
                val activeprofileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.b(3, "OTCMP", "activeprofileId = $activeprofileId")
                profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(activity, sharedPreferences, activeprofileId, 0)
                iVMultiProfile = true
            } else if (com.google.android.gms.internal.play_billing.a_2.v(
                    (if (com.bumptech.glide.e_2.a_3) {
                        DefaultUserPrefs(activity, 0, ".OT_CMP_DEFAULT_USER")
                    } else {
                        DefaultUserPrefs(activity, 0, "OTT_DEFAULT_USER")
                    }).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE
                )
            ) {
                val activeprofileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                profilePreferences2 = com.lansano.otpublishers.headless.Internal.Preferences.a_2(activity, sharedPreferences, activeprofileId, 1)
                iVMultiProfile = true
            }

            // Uses the store from whichever branch ran, or the main preferences when multi-profile
            // is off.
            val consentedSharedPreferences: SharedPreferences? = if (com.bumptech.glide.e_2.a_3 && iVMultiProfile) {
                profilePreferences
            } else if (iVMultiProfile) {
                profilePreferences2
            } else {
                sharedPreferences
            }

            val edit = consentedSharedPreferences!!.edit()
            edit.putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", false)
            // apply() writes the false value in the background, without blocking this callback.
            edit.apply()
        }

        val loader = fragment.E
        if (loader != null) {
            loader.a()
        }
        // The flag picks the follow-up. When set, the display-reason event is posted only if
        // fragment.C is non-null, and then a() and n(1) run; when clear, l(null, false, false)
        // runs.
        if (this.released) {
            val reason = OTUIDisplayReason(210, OTUIDisplayReason.getResponseMessage(210))
            val event = UiEvent(5, 1)
            event.displayReason = reason
            if (fragment.C != null) {
                EventRelay.post(event, fragment.A)
            }
            fragment.a()
            fragment.n(1)
        } else {
            fragment.l(null, false, false)
        }
    }
}
