/*
 * Runs one of many small tasks through a single Runnable: each instance holds a target object and
 * an integer classId, and run() casts the target to the type that id expects and performs that
 * id's work. Ids 0–11 and a few others forward to a method on the target. The rest do the work
 * inline: refreshing adapters, releasing surfaces, stepping animations one frame and reposting the
 * frame callback, loading an emoji font and reporting the outcome under a lock, handling recorder
 * timeouts and retries, and settling a side sheet. Any id other than 0–28 falls to the else
 * branch. A target that does not match its id's type makes the cast throw.
 */
package com.valbeto.screambox.iap

import android.animation.ValueAnimator
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.view.Choreographer
import android.view.View

import androidx.camera.core.Logger
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.Timebase
import androidx.camera.video.internal.compat.quirk.DeactivateEncoderSurfaceBeforeStopEncoderQuirk

import com.valbeto.screambox.player.playerComponent.CustomPlayerComponent
import com.valbeto.screambox.player.playerComponent.LiveTvPlayerControllerComponent
import com.valbeto.screambox.player.playerComponent.PromoControllerComponent
import com.valbeto.screambox.player.playerComponent.TrailerControllerComponent
import com.valbeto.screambox.view.activity.MainActivity
import com.valbeto.screambox.view.activity.SubscriptionActivity
import com.valbeto.screambox.view.fragment.ConfirmPayFragment
import com.valbeto.screambox.view.fragment.LiveTvFragment
import com.valbeto.screambox.view.fragment.SearchFragment
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.firebase.inappmessaging.internal.ForegroundNotifier
import com.google.firebase.installations.FirebaseInstallations
import com.lansano.otpublishers.headless.UI.TVUI.fragments.E_2
import com.lansano.otpublishers.headless.UI.fragment.C_2
import com.lansano.otpublishers.headless.UI.fragment.q_2
import com.lansano.otpublishers.headless.UI.viewmodel.d_2
import com.lansano.otpublishers.headless.UI.viewmodel.e_2
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.O_2
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.w_2

import d.m_2

import j1.l_2

import k1.k_2

import q0.g_2

import r0.o_2

import t.J_2
import t.M_2

import w2.p_2
import w2.s
import w2.z_2

// Runs the task selected by classId against the given target.
class DispatchRunnable(target: Any?, classId: Int) : Runnable {
    /**
     * Chooses the branch in run(); values outside 0–28 reach the else branch, which casts the
     * target to G4.p_2.
     */
    @JvmField
    val classId: Int = classId

    /**
     * Must be an instance of the type that classId's branch casts to; a null target throws in
     * every branch because the casts are non-nullable.
     */
    @JvmField
    val target: Any? = target

    /**
     * Only id 24 catches exceptions; in every other branch a failure propagates to whoever runs
     * this Runnable.
     */
    override fun run() {
        when (classId) {
            0 -> RestorePurchase.querySubscriptionPurchasesTask(target as BillingClientConfig)
            1 -> CustomPlayerComponent.onProgressTickTask(target as CustomPlayerComponent)
            2 -> LiveTvPlayerControllerComponent.onHideActionRunTask(target as LiveTvPlayerControllerComponent)
            3 -> PromoControllerComponent.hideAfterTimeoutTask(target as PromoControllerComponent)
            4 -> TrailerControllerComponent.runHideActionTask(target as TrailerControllerComponent)
            5 -> MainActivity.onBackPressedCallbackTask(target as MainActivity)
            6 -> SubscriptionActivity.btnSubscribeTask(target as SubscriptionActivity)
            7 -> ConfirmPayFragment.btnSubscribeTask(target as ConfirmPayFragment)
            8 -> LiveTvFragment.showCurrentTimeIndicatorTask(target as LiveTvFragment)
            9 -> SearchFragment.addTextChangeFlowTask(target as SearchFragment)
            10 -> ForegroundNotifier.a(target as ForegroundNotifier)
            11 -> FirebaseInstallations.d(target as FirebaseInstallations)
            // b0_3 is set to 2 only after a refresh has happened, so a null adapter leaves both
            // the list and the field untouched.
            12 -> {
                val fragment = target as E_2
                val adapter = fragment.U
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                    fragment.b0_3 = 2
                }
            }
            13 -> {
                val fragment = target as q_2
                // v!! throws if v is null, and w.value must be a d_2 or the cast throws.
                fragment.v!!.a.i.t((fragment.w.value as d_2).j, true)
            }
            14 -> {
                val fragment = target as C_2
                // Same shape as id 13, but the holder comes from j() and the value must be an e_2.
                fragment.j().a.j.t((fragment.w.value as e_2).d, true)
            }
            15 -> {
                val fragment = target as w_2
                val adapter = fragment.V
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                    fragment.a0 = 2
                }
            }
            16 -> {
                val fragment = target as O_2
                // 1 is View.IMPORTANT_FOR_ACCESSIBILITY_YES, which makes D reachable by
                // accessibility services.
                fragment.D.setImportantForAccessibility(1)
            }
            17 -> {
                val executor = target as d.i
                val pending = executor.w
                // The pending task runs at most once per dispatch; w is cleared only after run()
                // returns, so if run() throws, w stays set.
                if (pending != null) {
                    pending.run()
                    executor.w = null
                }
            }
            18 -> m_2.a(target as m_2)
            19 -> (target as CarouselLayoutManager).l0()
            20 -> {
                val counter = target as l_2
                counter.m--
            }
            21 -> {
                val holder = target as k_2
                // Listeners are detached (given null) only when a surface exists, and this happens
                // before the surface and texture are released.
                val surface = holder.C
                if (surface != null) {
                    for (listener in holder.v) {
                        listener.v.k0(null)
                    }
                }
                val surfaceTexture = holder.B
                if (surfaceTexture != null) {
                    surfaceTexture.release()
                }
                if (surface != null) {
                    surface.release()
                }
                // Nulling both fields after the release makes a second run of this id do nothing.
                holder.B = null
                holder.C = null
            }
            22 -> {
                val behavior = target as c1.c_2
                // The nullable cast lets a missing callback skip the call, but x and y must still
                // be an o4.b_2 and a View.
                val callback = behavior.w as o4.c_2?
                if (callback != null) {
                    callback.b(behavior.x as o4.b_2, behavior.y as View, true)
                }
            }
            23 -> {
                // Advances every running animation by one frame
                val frameCallback = (target as q0.c_2).c
                // frameTime becomes each animation's last-frame stamp, while currentTime is
                // compared with delayed start times; both come from uptimeMillis, so they differ
                // by at most the time between the two reads.
                val frameTime = SystemClock.uptimeMillis()
                val handler = frameCallback.w as q0.c_2
                val currentTime = SystemClock.uptimeMillis()
                var index = 0
                // Finished animations are set to null in handler.b rather than removed, so the
                // size stays stable while this index walks the list; nulls are compacted after the
                // loop.
                while (index < handler.b.size) {
                    val animation = handler.b[index] as g_2?
                    if (animation != null) run frame@{
                        // An entry in handler.a marks a delayed start: the animation is skipped
                        // while its start time is at or after now, and the entry is removed once
                        // the time has passed, so later frames skip this check.
                        val delayedStartTimes = handler.a
                        val startTime = delayedStartTimes.get(animation) as Long?
                        if (startTime != null) {
                            // The start delay has not elapsed yet
                            if (startTime >= currentTime) {
                                return@frame
                            }
                            delayedStartTimes.remove(animation)
                        }
                        val lastFrameTime = animation.i
                        // A last-frame time of 0 means this is the animation's first frame: only
                        // the time is recorded and the current value is reported, with no step
                        // computed.
                        if (lastFrameTime == 0L) {
                            animation.i = frameTime
                            animation.c(animation.b)
                        } else {
                            animation.i = frameTime
                            val durationScale = g_2.b().g
                            // Elapsed time is divided by the duration scale. For example, 16 ms at
                            // scale 0.5 becomes a 32 ms step. A scale of 0 gives Int.MAX_VALUE ms,
                            // a very large step.
                            val deltaTime = if (durationScale == 0.0f) 2147483647L else ((frameTime - lastFrameTime) / durationScale).toLong()
                            val finished: Boolean
                            // When o is set, the animation moves straight to its target: a pending
                            // target n is applied first, the value snaps to m.i, velocity becomes
                            // 0 and the animation counts as finished.
                            if (animation.o) {
                                val pendingPosition = animation.n
                                // Float.MAX_VALUE marks "no pending target" in n.
                                if (pendingPosition != Float.MAX_VALUE) {
                                    animation.m.i = pendingPosition.toDouble()
                                    animation.n = Float.MAX_VALUE
                                }
                                animation.b = animation.m.i.toFloat()
                                animation.a = 0.0f
                                animation.o = false
                                finished = true
                            } else {
                                // A pending target splits the step in two: half the delta runs
                                // toward the old target, then the target is switched to n and the
                                // other half runs from the midpoint. For 17 ms, integer division
                                // gives two 8 ms steps.
                                if (animation.n != Float.MAX_VALUE) {
                                    val spring = animation.m
                                    val halfDelta = deltaTime / 2L
                                    val midState = spring.c(animation.b.toDouble(), animation.a.toDouble(), halfDelta)
                                    val finalSpring = animation.m
                                    finalSpring.i = animation.n.toDouble()
                                    animation.n = Float.MAX_VALUE
                                    val endState = finalSpring.c(midState.a.toDouble(), midState.b.toDouble(), halfDelta)
                                    animation.b = endState.a
                                    animation.a = endState.b
                                } else {
                                    val state = animation.m.c(animation.b.toDouble(), animation.a.toDouble(), deltaTime)
                                    animation.b = state.a
                                    animation.a = state.b
                                }
                                // The value is clamped between h and g before the settle test, so
                                // an overshoot past a bound is tested at that bound.
                                animation.b = Math.max(animation.b, animation.h)
                                animation.b = Math.min(animation.b, animation.g)
                                val value = animation.b
                                val velocity = animation.a
                                val force = animation.m
                                // The animation finishes only when both the velocity is below e
                                // and the distance to the target is below d. For example, with
                                // target 1.0, value 0.998, d 0.005 and a small velocity, it snaps
                                // to exactly 1.0 with zero velocity.
                                if (!(Math.abs(velocity) < force.e) || !(Math.abs(value - force.i.toFloat()) < force.d)) {
                                    finished = false
                                } else {
                                    animation.b = animation.m.i.toFloat()
                                    animation.a = 0.0f
                                    finished = true
                                }
                            }
                            // Clamping again covers the skip-to-end path, which bypasses the first
                            // clamp.
                            animation.b = Math.min(animation.b, animation.g)
                            animation.b = Math.max(animation.b, animation.h)
                            // c receives the value on every stepped frame, including the final
                            // snapped one.
                            animation.c(animation.b)
                            // On finish: f is cleared, the animation is removed from the handler's
                            // delayed map and its list slot is nulled (flagging compaction through
                            // handler.f), and i is reset to 0 so a restart is treated as a first
                            // frame.
                            if (finished) {
                                animation.f = false
                                val animationHandler = g_2.b()
                                animationHandler.a.remove(animation)
                                val callbacks = animationHandler.b
                                val position = callbacks.indexOf(animation)
                                if (position >= 0) {
                                    callbacks.set(position, null)
                                    animationHandler.f = true
                                }
                                animation.i = 0L
                                animation.c = false
                                var listenerIndex = 0
                                // Listeners are walked by index, and null entries are skipped.
                                while (listenerIndex < animation.k.size) {
                                    if (animation.k[listenerIndex] != null) {
                                        val listener = animation.k[listenerIndex] as p_2
                                        val currentValue = animation.b
                                        val controller = listener.a
                                        val direction = s.q
                                        val transition = controller.g
                                        // A final value below 1.0 takes the reset path. The first
                                        // child's O is saved and then cleared, and the two F calls
                                        // move the timing to the total duration. After that, the
                                        // end callback f runs, Q is cleared, and y is called on
                                        // the saved O rather than on the transition.
                                        if (currentValue < 1.0f) {
                                            val totalDuration = transition.T
                                            val first = (transition as z_2).P(0)
                                            val previous = first.O
                                            first.O = null
                                            transition.F(-1L, controller.a)
                                            transition.F(totalDuration, -1L)
                                            controller.a = totalDuration
                                            val endCallback = controller.f
                                            if (endCallback != null) {
                                                endCallback.run()
                                            }
                                            transition.Q.clear()
                                            if (previous != null) {
                                                previous.y(previous, direction, true)
                                            }
                                        } else {
                                            transition.y(transition, direction, false)
                                        }
                                    }
                                    listenerIndex++
                                }
                                // Null listener slots are removed back to front so removing one
                                // does not shift the indices still to be checked.
                                for (removeIndex in animation.k.size - 1 downTo 0) {
                                    if (animation.k[removeIndex] == null) {
                                        animation.k.removeAt(removeIndex)
                                    }
                                }
                            }
                        }
                    }
                    index++
                }
                val animations = handler.b
                // handler.f is set only when some slot was nulled this frame, so compaction runs
                // only when needed and the flag is then reset.
                if (handler.f) {
                    for (removeIndex in animations.size - 1 downTo 0) {
                        if (animations[removeIndex] == null) {
                            animations.removeAt(removeIndex)
                        }
                    }
                    // ValueAnimator.unregisterDurationScaleChangeListener exists from API 33; once
                    // no animations remain, the listener is unregistered and its holder is
                    // cleared.
                    if (animations.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        val scaleListenerHolder = handler.h
                        ValueAnimator.unregisterDurationScaleChangeListener(scaleListenerHolder.w as q0.a_2)
                        scaleListenerHolder.w = null
                    }
                    handler.f = false
                }
                // A new frame callback is posted only while animations remain, so the frame loop
                // stops by itself once the list is empty.
                if (animations.size > 0) {
                    val frameProvider = handler.e
                    val nextFrameCallback = q0.b_2(handler.d)
                    (frameProvider.w as Choreographer).postFrameCallback(nextFrameCallback)
                }
            }
            24 -> {
                val loader = target as o_2
                // Lock y guards C; if C is already null when the task starts, no font is loaded at
                // all.
                synchronized(loader.y) {
                    if (loader.C == null) {
                        return
                    }
                }
                try {
                    val fontInfo = loader.d()
                    val resultCode = fontInfo.e
                    // A result code of 2 only enters and leaves the lock, then hits the non-zero
                    // check below; any non-zero code throws with the code in its message and is
                    // reported through N.
                    if (resultCode == 2) {
                        synchronized(loader.y) {}
                    }
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. (" + resultCode + ")")
                    }
                    // Every beginSection is paired with an endSection in a finally block, so the
                    // trace sections close even when loading throws. The repository is the value
                    // of the innermost try.
                    val metadataRepo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = loader.v
                        val fonts = arrayOf(fontInfo)
                        Trace.beginSection(O2.f_2.o0("TypefaceCompat.createFromFontInfo"))
                        val typeface = try {
                            S.e_2.a.I(context, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        val buffer = T4.l_2.e0(loader.v, fontInfo.a)
                        // A missing buffer or typeface throws; the catch below passes the error to
                        // the callback's N.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            O2.n_2(typeface, y2.a_2.K(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // C is read again under the lock because it may have been cleared while the
                    // font loaded.
                    synchronized(loader.y) {
                        val callback = loader.C
                        if (callback != null) {
                            callback.O(metadataRepo)
                        }
                    }
                    // b() runs once on either path. If O itself throws, the catch reports that
                    // error through N and calls b() there instead.
                    loader.b()
                } catch (error: Throwable) {
                    synchronized(loader.y) {
                        val callback = loader.C
                        if (callback != null) {
                            callback.N(error)
                        }
                    }
                    loader.b()
                }
            }
            25 -> {
                val recording = target as y.j_2
                // The wait length appears only in this message; this branch does not measure or
                // set it.
                Logger.d("Recorder", "The source didn't become non-streaming before timeout. Waited 1000ms")
                // The recording is passed to t.w_2.k only when the device has
                // DeactivateEncoderSurfaceBeforeStopEncoderQuirk; otherwise the timeout is only
                // logged.
                if (w.a_2.a.get(DeactivateEncoderSurfaceBeforeStopEncoderQuirk::class.java) != null) {
                    t.w_2.k(recording)
                }
            }
            26 -> {
                val setup = (target as t5.b_2).x as androidx.recyclerview.widget.q_2
                // No retry happens once setup.b is set; otherwise a listener is added to the
                // future from recorder.n() and runs on the recorder's executor e.
                if (!setup.b) {
                    Logger.d("Recorder", "Retry setupVideo #" + setup.c)
                    val recorder = setup.g as t.w_2
                    recorder.n().addListener(D2.d_2(setup, setup.d as SurfaceRequest, setup.e as Timebase, 21), recorder.e)
                }
            }
            27 -> (target as J_2).notifyReset()
            28 -> (target as M_2).k.b(null)
            else -> {
                val settleCallback = target as G4.p_2
                // c is cleared first. If the drag helper reports that it is still settling, a(b)
                // is called again; otherwise, when C equals 2, w(b) is called.
                settleCallback.c = false
                val behavior = settleCallback.e as SideSheetBehavior<*>
                val dragHelper = behavior.D
                if (dragHelper != null && dragHelper.g()) {
                    settleCallback.a(settleCallback.b)
                } else if (behavior.C == 2) {
                    behavior.w(settleCallback.b)
                }
            }
        }
    }
}
