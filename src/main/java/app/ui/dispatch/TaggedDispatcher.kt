/*
 * Routes many single-method callback interfaces through one object: each override casts `target`
 * to the type that callback needs and hands the call on to it. Where one method serves several
 * callbacks, `kind` picks the branch, and any value not listed falls into the `else` branch. The
 * `execute` branches run SQL against an `EventStore` database inside a transaction. Kind 15 passes
 * a new dispatcher of kind 19 as the cursor function, so each row of its count query is handled by
 * `applyCursor`. A `target` of the wrong type fails with `ClassCastException` only when the
 * callback runs.
 */
package app.ui.dispatch

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.j_2
import androidx.concurrent.futures.k_2
import androidx.navigation.ui.NavigationUI
import app.auth.CleanableStore
import app.auth.CursorFunction
import app.auth.EventStore
import app.auth.MetricsStore
import app.dispatch.OptionsController
import app.dispatch.SwitchPayload
import app.dispatch.SwitchRunnable2
import app.storage.Emitter
import app.storage.OnSubscribe
import cea.SeiReader
import cea.TrackOutput
import codecs.CodecInfo
import codecs.CodecSelector
import codecs.EligibilityFunction
import collect.CueCollector
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient
import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers
import com.google.firebase.inappmessaging.internal.injection.modules.ProgrammaticContextualTriggerFlowableModule
import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule
import emitters.BaseEmitter
import framework.FrameworkOpenHelper
import functions.TrackingPixelCallback
import futures.PendingResult
import handlers.TaggedCursorFunction
import holders.ResultHolder
import listeners.ListenerEvent
import app.savedstate.DecodeResult
import media.Format
import media.MediaMetadata
import media.PlayerListener
import media.TrackSelectionParameters
import media.VideoSize
import mediautil.Consumer
import mediautil.ParsableByteArray
import mediautil.ValueConsumer
import menu.NavigationItemSelectedListener
import metrics.ClientMetrics
import metrics.LogEventDropReason
import navigation.NavController
import playback.PlaybackSession
import scheduling.ModelLoader
import scheduling.WorkInitializer
import sqlite.OpenHelper
import sqlite.OpenHelperConfiguration
import sqlite.OpenHelperFactory
import subtitles.CueGroup
import subtitles.CueSampleQueue
import subtitles.EncodedCues
import synchronization.CriticalSection
import text.TextCues
import tracks.OutputHolder
import transport.EventTransport
import transportruntime.EventTransportImpl
import transportruntime.TransportContext

/**
 * Shared callback implementation: [kind] selects the behaviour where a callback has several,
 * and [target] is the object the callback works on.
 */
class TaggedDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : OptionsController,
    OpenHelperFactory,
    Consumer,
    ValueConsumer,
    CriticalSection,
    CursorFunction,
    OnSubscribe,
    ProgramaticContextualTriggers.Listener,
    MetricsLoggerClient.EngagementMetricsLoggerInterface,
    ListenerEvent,
    EligibilityFunction,
    NavigationItemSelectedListener,
    k_2,
    AsyncFunction<Any?, Any?> {

    override fun apply(input: Any?): PendingResult {
        val target = target as TrackingPixelCallback<*, *>
        return ProcessCameraProvider.a(target, input)
    }

    /**
     * Reads each row as column 0 = dropped count and column 1 = transport name, the shape of kind
     * 15's `COUNT(*), transport_name` query. Every row is recorded with reason `MESSAGE_TOO_OLD`.
     * An empty cursor records nothing, and the result is always null.
     */
    override fun applyCursor(input: Any?): Any? {
        val db = input as Cursor
        val target = target as EventStore
        while (db.moveToNext()) {
            val droppedCount = db.getInt(0)
            val transportName = db.getString(1)
            target.recordLogEventDropped(droppedCount, LogEventDropReason.MESSAGE_TOO_OLD, transportName)
        }
        return null
    }

    override fun onNavigationItemSelected(input: MenuItem): Boolean {
        val target = target as NavController
        return NavigationUI.e(target, input)
    }

    /**
     * Kind 3 encodes the group into the target's sample queue. Every other kind simply collects
     * the group.
     */
    override fun accept(input: Any?) {
        val cueGroup = input as CueGroup
        when (kind) {
            3 -> {
                val target = target as CueSampleQueue
                val cues = com.lansano.otpublishers.headless.Internal.Helper.e_2.q0(
                    cueGroup.durationUs,
                    cueGroup.cues
                )
                val sample = EncodedCues(cueGroup.startTimeUs, cues)
                // The sample is queued in `pendingSamples` whether or not the check below writes
                // it out.
                target.pendingSamples.add(sample)
                // Example: with outputStartTimeUs = 1200, a group starting at 1000 and lasting 500
                // ends at 1500 >= 1200, so it is written. The same group lasting 100 ends at 1100
                // and is not written.
                val subscriber = target.outputStartTimeUs
                // With outputStartTimeUs at this value every sample is written. Otherwise only
                // cues starting at or after it, or still shown at it, are written.
                if (subscriber == -9223372036854775807L || cueGroup.startTimeUs >= subscriber ||
                    cueGroup.startTimeUs + cueGroup.durationUs >= subscriber
                ) {
                    target.write(sample)
                }
            }
            else -> {
                val target = target as CueCollector
                target.add(cueGroup)
            }
        }
    }

    /**
     * Kind 26 attaches the completer to a `CameraRepository`. Any other kind attaches it to a
     * `LiveDataObservable`.
     */
    override fun attachCompleter(completer: j_2): Any? {
        return when (kind) {
            26 -> CameraRepository.b(target as CameraRepository, completer)
            else -> LiveDataObservable.a(target as LiveDataObservable<Any?>, completer)
        }
    }

    /**
     * A null or empty database name is rejected before any helper is built. The two `true`
     * arguments are fixed for every helper this factory creates.
     */
    override fun createOpenHelper(configuration: OpenHelperConfiguration): OpenHelper {
        val target = target as Context
        val callback = configuration.callback
        val name = configuration.name
        if (name.isNullOrEmpty()) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup directory."
            )
        }
        return FrameworkOpenHelper(
            target,
            name,
            callback,
            true,
            true
        )
    }

    /**
     * Returns 1 when the codec's MIME type equals the format's sample MIME type or its alternative
     * MIME type, and the codec reports the format as supported. Otherwise it returns 0.
     */
    override fun isEligible(t: Any?): Int {
        val item = t as CodecInfo
        val target = target as Format
        return if ((item.mimeType == target.sampleMimeType || item.mimeType == CodecSelector.alternativeMimeType(target)) &&
            item.isFormatSupported(target, false)
        ) 1 else 0
    }

    /**
     * The target's output array is passed to `SeiReader.consume` together with the timestamp and
     * SEI payload.
     */
    override fun dispatchEvent(timestampUs: Long, sei: ParsableByteArray) {
        val target = (target as OutputHolder).outputs
        SeiReader.consume(
            timestampUs,
            sei,
            target as Array<TrackOutput>
        )
    }

    /**
     * Every database branch calls `endTransaction` in `finally`. If a step throws before
     * `setTransactionSuccessful`, the transaction is rolled back and the exception propagates.
     */
    override fun execute(): Any? {
        return when (kind) {
            14 -> {
                val store = (target as MetricsStore) as EventStore
                val holder = ResultHolder(3)
                val map = HashMap<Any?, Any?>()
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    // A cursor function of kind 5 walks the dropped-event rows, fills `map` and
                    // `holder`, and produces the `ClientMetrics` result.
                    val metrics = EventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        TaggedCursorFunction(store, map, holder, 5)
                    ) as ClientMetrics
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    database.endTransaction()
                }
            }
            15 -> {
                val store = (target as CleanableStore) as EventStore
                // Example: a clock at 10000 and a clean-up age of 3000 give a threshold of 7000,
                // so rows with timestamp_ms below 7000 are counted, then deleted.
                val timeThreshold = store.clock.getTime() - store.config.eventCleanUpAge
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    val args = arrayOf(timeThreshold.toString())
                    // The counting runs before the delete and in the same transaction, so the
                    // drops recorded through `applyCursor` match the rows removed just after.
                    EventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args
                        ),
                        TaggedDispatcher(store, 19)
                    )
                    val deletedRowCount = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    // The branch returns the number of deleted rows.
                    deletedRowCount
                } finally {
                    database.endTransaction()
                }
            }
            16 -> {
                val store = (target as ModelLoader).metricsStore as EventStore
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    // Clearing the dropped-event counters and stamping the upload time share one
                    // transaction, so either both take effect or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=${store.clock.getTime()}"
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }
            else -> {
                val initializer = target as WorkInitializer
                val store = initializer.store as EventStore
                // Every loaded transport context is scheduled in turn with the same arguments, 1
                // and false.
                val transportContexts = store.loadTransportContexts(TaggedFunction(13))
                val iterator = (transportContexts as Iterable<TransportContext>).iterator()
                while (iterator.hasNext()) {
                    initializer.scheduler.schedule(iterator.next(), 1, false)
                }
                null
            }
        }
    }

    override fun invoke(input: Any?) {
        val listener = input as PlayerListener
        // Kinds 6 to 11 pick the listener callback, and any other kind reports a video size
        // change. Kind 6 passes its stored metadata, while kind 9 reads the session player's
        // metadata at call time.
        when (kind) {
            6 -> listener.onMediaMetadataChanged(target as MediaMetadata)
            7 -> listener.onTrackSelectionParametersChanged(target as TrackSelectionParameters)
            8 -> listener.onCues(target as TextCues)
            9 -> listener.onMediaMetadataChanged((target as PlaybackSession).player.mediaMetadata)
            10 -> listener.onMetadata(target as DecodeResult)
            11 -> listener.onCues(target as List<*>)
            else -> listener.onVideoSizeChanged(target as VideoSize)
        }
    }

    override fun logEvent(bytes: ByteArray) {
        val target = (target as EventTransport) as EventTransportImpl
        TransportClientModule.a(target, bytes)
    }

    override fun onEventTrigger(trigger: String) {
        val target = target as Emitter
        ProgrammaticContextualTriggerFlowableModule.a(target, trigger)
    }

    /**
     * The work is posted to the main looper, so `SwitchRunnable2` runs later on the main thread
     * and this method returns at once.
     */
    override fun onSuccess(payload: SwitchPayload) {
        val target = target as OptionsController
        Handler(Looper.getMainLooper()).post(SwitchRunnable2(0, target, payload))
    }

    /**
     * The emitter is cast to `BaseEmitter` before it is handed to the module.
     */
    override fun subscribe(emitter: Emitter) {
        val target = target as ProgrammaticContextualTriggerFlowableModule
        ProgrammaticContextualTriggerFlowableModule.b(target, emitter as BaseEmitter)
    }
}
