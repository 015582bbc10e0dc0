/*
 * Runs one of twenty-nine numbered actions, chosen by opcode, when run() is invoked. Each action
 * casts target and payload to the types that branch expects and calls into them. The three values
 * are fixed at construction but are not checked until run(), so a mismatched type fails only then,
 * as a cast error. Most branches forward a single call. The player-state branch (4) and the
 * message branch (5) carry their own bookkeeping and ordering.
 */
package app.dispatch

import activation.ActivationResult

import analytics.StringEvent

import common.ValueHolder

import events.EventDispatcher
import events.TokenProcessor

import extractor.TrackData

import fonts.FontCallback

import images.BitmapReceiver

import listeners.StateListener

import media.Format
import media.Timeline

import mediautil.Diagnostics
import mediautil.IntSource
import mediautil.ValueConsumer

import navigation.BackDispatcher
import navigation.HostActivity

import player.ComponentListener
import player.PlaybackFailure
import player.PlaybackState
import player.PlayerImpl
import player.PlayerMessage
import player.PlaylistTimeline
import player.SourceHolder
import player.StateUpdate

import playerevents.PlayerEventListener

import playlist.PlaylistCallback
import playlist.PlaylistItem
import playlist.PlaylistSource

import refs.OwnerRef

import render.DispatchTask
import render.EventData
import render.RendererImpl

import sessions.SessionReference

import source.PeriodId
import source.SourceController
import source.SourceEvent

import states.StateHolder

import sync.UpdateHandler

import syncmodel.UpdateItem

import tracking.PlaylistEntry

import viewsupport.IntCallback

import work.WorkRegistry
import work.WorkToken

import worktasks.TaskGate
import worktasks.WorkCommands

import android.app.job.JobParameters
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler

import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.utils.Threads
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.recyclerview.widget.RecyclerView

import com.valbeto.screambox.view.fragment.ActivateDeviceFragment
import com.valbeto.screambox.view.fragment.SearchFragment
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.journeyapps.barcodescanner.camera.CameraInstance
import com.journeyapps.barcodescanner.camera.CameraParametersCallback
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.O_2

import java.util.Arrays
import java.util.UUID
import java.util.concurrent.CountDownLatch

import org.json.JSONObject

import retrofit2.Response

/**
 * Deferred action that, when run, performs the work selected by [opcode] on [target] with [payload].
 */
class SwitchRunnable2(val opcode: Int, val target: Any?, val payload: Any?) :
    Runnable {
    /**
     * Dispatch depends only on opcode. Any value outside 0..28, including a negative one, falls to
     * the back-invoker registration at the end.
     */
    override fun run() {
        when (opcode) {
            0 -> (target as SuccessCallback).onSuccess(
                payload as SuccessPayload
            )

            // The processor is read from the holder only when this runs, so it is whatever value
            // the holder has at that moment.
            1 -> ((target as ValueHolder).value as TokenProcessor).process(
                payload as WorkToken,
                3
            )

            2 -> {
                // The value is sampled at run time and then forwarded, so the callback gets the
                // value current at execution, not the one current when this object was built.
                val value = (target as IntSource).currentValue()
                (payload as IntCallback).onValue(value)
            }

            // Every element must be a StateListener. Each one is called in list order, and the
            // holder's state is read again for each listener. An empty list does nothing.
            3 -> for (listener in target as List<*>) {
                (listener as StateListener).onState((payload as StateHolder).state)
            }

            4 -> {
                val player = target as PlayerImpl
                val update = payload as StateUpdate
                // Counts down the outstanding operations acknowledged by this update. For example,
                // with 3 pending, an update of 2 leaves 1 and nothing is applied; the next update
                // of 1 reaches 0 and applies the state.
                player.pendingOperations -= update.operationCount
                // A reason carried by any update in the batch is kept, and the pending-change flag
                // stays set until the final update clears it.
                if (update.hasReason) {
                    player.pendingReason = update.reason
                    player.hasPendingChange = true
                }
                if (player.pendingOperations == 0) {
                    val timeline = (update.info as PlaybackState).timeline
                    // Going from a non-empty timeline to an empty one drops the masked index and
                    // position, since they pointed into entries that no longer exist.
                    if (!player.state.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingIndex = -1
                        player.maskingPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        val asList = Arrays.asList(
                            *(timeline as PlaylistTimeline).timelines
                        )
                        // The playlist timeline holds one child timeline per source holder. The
                        // counts must match before child i is assigned to holder i by position.
                        Diagnostics.check(asList.size == player.holders.size)
                        for (i in asList.indices) {
                            (player.holders[i] as SourceHolder).timeline = asList[i] as Timeline
                        }
                    }
                    var changed = false
                    // Keeps this initial value unless a position change is detected below.
                    var newPositionUs = -9223372036854775807L
                    if (player.hasPendingChange) {
                        // A change is reported unless both the period id and the start position
                        // equal what the player holds. For example, the same period with start
                        // 5000 against a discontinuity of 0 counts as a change.
                        changed = if ((update.info as PlaybackState).periodId == player.state.periodId &&
                            (update.info as PlaybackState).startPositionUs == player.state.discontinuityPositionUs
                        ) false else true
                        if (changed) {
                            // For an empty timeline or an ad period the start position is used as
                            // is. Otherwise the period's offset is added, for example offset
                            // 1000000 plus start 250000 gives 1250000.
                            newPositionUs = if (timeline.isEmpty() || (update.info as PlaybackState).periodId.isAd()) (update.info as PlaybackState).startPositionUs else {
                                val periodId: PeriodId = (update.info as PlaybackState).periodId
                                val startPositionUs: Long = (update.info as PlaybackState).startPositionUs
                                val uid = periodId.uid
                                val period = player.period
                                // The return value is ignored; the offset is read from the
                                // player's own period object passed in here.
                                timeline.getPeriod(uid, period)
                                period.offsetUs + startPositionUs
                            }
                        }
                    }
                    // The flag is cleared here, but pendingReason is not reset before it is passed
                    // on.
                    player.hasPendingChange = false
                    player.updateState(
                        update.info as PlaybackState,
                        1,
                        changed,
                        player.pendingReason,
                        newPositionUs,
                        -1,
                        false
                    )
                }
            }

            5 -> {
                val message = payload as PlayerMessage
                try {
                    // A message canceled after it was posted is not delivered; its flag is read
                    // under the message's lock.
                    if (synchronized(message) { message.isCanceled }) return
                    // markProcessed is in a finally block, so a delivered message is marked
                    // processed even when its handler throws. A canceled message returns before
                    // this point and is never marked.
                    try {
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        message.markProcessed(true)
                    }
                } catch (e: PlaybackFailure) {
                    // A playback failure is logged and rethrown unchecked, so it propagates out of
                    // run() on whichever thread runs it.
                    Diagnostics.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }

            // The false argument tells the platform that no reschedule is wanted.
            6 -> (target as JobInfoSchedulerService).jobFinished(
                payload as JobParameters,
                false
            )

            7 -> {
                val dispatcher = target as EventDispatcher
                // The analytics collector is reached through the dispatcher's listener, which must
                // be a ComponentListener.
                val collector = (dispatcher.listener as ComponentListener).player.analyticsCollector
                val eventTime = collector.newEventTime()
                // The same event time is used both for the send and inside the wrapped string
                // event.
                collector.send(eventTime, 1012, StringEvent(eventTime, payload as String, 1))
            }

            8 -> {
                val dispatcher = ((target as OwnerRef).owner as RendererImpl).eventDispatcher
                val handler = dispatcher.handler as Handler?
                if (handler != null) {
                    handler.post(DispatchTask(dispatcher, payload as EventData, 1))
                }
            }

            9 -> {
                val registry = target as WorkRegistry
                val fragmentUuid: UUID = payload as UUID
                // The registry command takes the id in the UUID's standard string form.
                val fragmentUuidString = fragmentUuid.toString()
                WorkCommands.runForId(registry, fragmentUuidString)
            }

            10 -> (target as FontCallback).onTypeface(payload as Typeface)
            11 -> {
                val reference = target as SessionReference
                val manager = reference.manager
                // A session is acquired only while the manager has active users and this reference
                // is not released. Otherwise the reference is neither given a session nor added.
                if (manager.activeCount != 0 && !reference.released) {
                    // The manager must have a looper whenever its active count is non-zero, or the
                    // non-null assertion throws.
                    val looper = manager.looper!!
                    val dispatcher = reference.dispatcher
                    val format: Format = payload as Format
                    reference.session = manager.acquire(
                        looper,
                        dispatcher,
                        format,
                        false
                    )
                    // The reference joins the manager's collection only after its session has been
                    // set.
                    manager.references.add(reference)
                }
            }

            12 -> {
                val ownerRef = (target as PlaylistCallback).ownerRef
                // The tracker entry is looked up by the item's URI and must exist for reload(true)
                // to run.
                val uri = (payload as PlaylistItem).uri
                ((ownerRef.owner as PlaylistSource).tracker.entries.get(uri) as PlaylistEntry).reload(true)
            }

            13 -> {
                val entry = target as PlaylistEntry
                // The pending flag is cleared first, so the load starts with the entry no longer
                // marked pending.
                entry.loadPending = false
                entry.load(payload as Uri)
            }

            14 -> BitmapReceiver.deliver(target as BitmapReceiver, payload as Bitmap)
            15 -> {
                // The roles are reversed here: the listener is the target and the player is the
                // payload.
                val listener = target as PlayerEventListener
                (payload as PlayerImpl).addListener(listener)
            }

            16 -> {
                val runnable: Runnable = payload as Runnable
                val gate = target as TaskGate
                try {
                    // The gate is notified in a finally block, so it hears of completion even when
                    // the task throws, and the exception still propagates.
                    runnable.run()
                } finally {
                    gate.onTaskDone()
                }
            }

            // Branches 17 through 25 each pass target and payload, cast, to one call.
            17 -> Threads.a(
                target as Runnable,
                payload as CountDownLatch
            )

            18 -> DualSurfaceProcessor.g(target as DualSurfaceProcessor, payload as SurfaceRequest)
            19 -> DualSurfaceProcessor.f(target as DualSurfaceProcessor, payload as SurfaceOutput)
            20 -> (target as ValueConsumer).accept(payload as SourceEvent)
            21 -> (target as SourceController).handleTrackData(payload as TrackData)
            22 -> (target as UpdateHandler).handle(payload as UpdateItem)
            23 -> ActivateDeviceFragment.handleActivation(
                target as ActivationResult,
                payload as ActivateDeviceFragment
            )

            24 -> SearchFragment.handleSearch(
                target as SearchFragment,
                payload as String
            )

            25 -> CameraInstance.d(
                target as CameraInstance,
                payload as CameraParametersCallback
            )

            26 -> {
                // The response body must be a String. A null body leaves the fragment unchanged.
                val response: Response<*> = payload as Response<*>
                val fragment = (target as com.lansano.otpublishers.headless.UI.TVUI.fragments.B_2).w as com.lansano.otpublishers.headless.UI.TVUI.fragments.E_2
                try {
                    if (response.body() != null) {
                        val json = JSONObject(response.body() as String)
                        val details = fragment.i(com.lansano.otpublishers.headless.UI.TVUI.datautils.e_2.a(), json)
                        fragment.U.x = details
                        fragment.b0_3 = 1
                    }
                } catch (e: Exception) {
                    com.google.android.gms.internal.play_billing.a_2.r(
                        "Error while fetching IAB Vendor Disclosure details:  ",
                        e, 6, "TV Vendor"
                    )
                }
            }

            27 -> {
                // Here the response is the target and the fragment is the payload, the reverse of
                // branch 26.
                val response = target as Response<*>
                val fragment = payload as com.lansano.otpublishers.headless.cmp.ui.tv.fragments.w_2
                try {
                    if (response.body() != null) {
                        val body = response.body() as String?
                        var details: JSONObject? = null
                        val json: JSONObject? = if (body != null) JSONObject(body) else null
                        if (json != null) {
                            details = fragment.i(fragment.d0, json)
                        }
                        if (details != null) {
                            val adapter = fragment.V
                            if (adapter != null) {
                                adapter.x = details
                            }
                        }
                        // Set whenever the body is non-null and parsing does not throw, even if no
                        // details were produced or the adapter is null.
                        fragment.a0 = 1
                    }
                } catch (e: Exception) {
                    com.google.android.gms.internal.play_billing.a_2.r(
                        "Error while fetching IAB Vendor Disclosure details:  ",
                        e, 6, "TV Vendor"
                    )
                }
            }

            28 -> {
                val list = target as RecyclerView
                val fragment = payload as O_2
                val layoutManager = list.layoutManager
                // Focus moves only if the list has a layout manager and q yields a view for
                // fragment.e0. The accessibility event is sent after the focus request.
                if (layoutManager != null) {
                    val view = layoutManager.q(fragment.e0)
                    if (view != null) {
                        view.requestFocus()
                        view.sendAccessibilityEvent(8)
                    }
                }
            }

            else -> HostActivity.`_access$addObserverForBackInvoker`(target as HostActivity, payload as BackDispatcher)
        }
    }
}
