/*
 * Gathers several small callbacks in one class: kind picks the behaviour, and the three object
 * slots are reused differently for each kind. As a surface listener, it advances a video encoder
 * session when the encoder's input surface appears, hands the surface to the pending
 * SurfaceRequest and settles the configure future. As a database function, it does one of three
 * things: stores an event row with its context, chunked payload and metadata; reads event rows
 * back into persisted events; or turns drop counts and storage figures into client metrics.
 * execute is the entry point for storage: it runs a kind 3 instance inside the store's transaction
 * and then schedules an upload. The remaining methods dispatch listener events, launch
 * completer-driven work and fill vendor disclosure lists.
 */
package app.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.Logger;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.concurrency.ExceptionHandler;
import app.concurrency.HandlerKey;
import app.eventstore.EventStore;
import app.video.VideoEncoderSession;

import ui.config.Destination;
import ui.config.EventRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MultiTask implements CallbackToFutureAdapter.Resolver, app.persistence.DbFunction, app.eventstore.StoreTask, app.functions.Consumer, app.encoder.SurfaceListener {
    /**
     * Chooses the branch in apply and attachCompleter. onSurface, accept, execute and
     * showVendorDisclosureDetails do not read it.
     */
    public final int kind;
    public final Object owner;
    public final Object callback;
    public final Object input;

    public MultiTask(Object owner, Object callback, Object input, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.input = input;
    }

    /**
     * Reacts to the encoder input surface according to the session's state index. At 0, 2 and 4
     * the surface is not used and the future completes with null. At 1 the surface is given to the
     * request. At 3 the listener is only notified. Any other index throws IllegalStateException.
     */
    @Override
    public void onSurface(Surface surface) {
        VideoEncoderSession videoEncoderSession = (VideoEncoderSession) this.owner;
        switch (app.video.States.indexOf(videoEncoderSession.state)) {
            case 0:
            case 2:
                Logger.d("VideoEncoderSession", "Not provide surface in " + app.video.States.nameOf(videoEncoderSession.state));
                ((CallbackToFutureAdapter.Completer) this.callback).set(null);
                return;
            case 1:
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.input;
                // A request that is already serviced cannot take the surface, so the future
                // completes with null and the session releases itself.
                if (surfaceRequest.isServiced()) {
                    Logger.d("VideoEncoderSession", "Not provide surface, " + java.util.Objects.toString(surfaceRequest, "EMPTY") + " is already serviced.");
                    ((CallbackToFutureAdapter.Completer) this.callback).set(null);
                    videoEncoderSession.release();
                    return;
                }
                // The surface is recorded on the session and offered to the request with a release
                // listener bound to this session. The state index is then set to 4, and the future
                // completes with the session's encoder.
                videoEncoderSession.activeSurface = surface;
                Logger.d("VideoEncoderSession", "provide surface: " + surface);
                app.video.SurfaceReleaseListener releaseListener = new app.video.SurfaceReleaseListener(videoEncoderSession);
                surfaceRequest.provideSurface(surface, videoEncoderSession.executor, releaseListener);
                videoEncoderSession.state = 4;
                ((CallbackToFutureAdapter.Completer) this.callback).set(videoEncoderSession.encoder);
                return;
            case 3:
                // The log calls this state READY. A new surface here is forwarded to the session
                // listener on its executor, but only when both are set, and the future is left
                // untouched.
                if (videoEncoderSession.listener != null && videoEncoderSession.listenerExecutor != null) {
                    videoEncoderSession.listenerExecutor.execute(new app.tasks.DispatchRunnable(9, videoEncoderSession, surface));
                }
                Logger.w("VideoEncoderSession", "Surface is updated in READY state: " + surface);
                return;
            case 4:
                Logger.d("VideoEncoderSession", "Not provide surface in " + app.video.States.nameOf(videoEncoderSession.state));
                ((CallbackToFutureAdapter.Completer) this.callback).set(null);
                return;
            default:
                throw new IllegalStateException("State " + app.video.States.nameOf(videoEncoderSession.state) + " is not handled");
        }
    }

    @Override
    public void accept(Object consumer) {
        app.events.EventListener listener = (app.events.EventListener) consumer;
        listener.onEvent(((app.parser.UiParserHelper) this.owner).target, (app.events.EventInfo) this.callback, (app.events.EventData) this.input);
    }

    /**
     * Database callback that works according to kind. Kind 3 inserts one event, kind 4 maps a
     * cursor of event rows into the stored list, and every other kind turns a cursor of drop
     * counts into client metrics.
     */
    @Override
    public Object apply(Object arg) {
        app.metrics.DropReason reasonToCollectionWhereItemsWereDropped = app.metrics.DropReason.CACHE_FULL;
        switch (this.kind) {
            case 3: {
                Long l;
                SQLiteDatabase db = (SQLiteDatabase) arg;
                EventStore store = (EventStore) this.owner;
                // The current database size is page_count times page_size. For example, 500 pages
                // of 4096 bytes is 2048000 bytes, and that figure is compared with the configured
                // maximum before anything is inserted.
                long evalWhere = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long evalWhere2 = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                app.eventstore.StoreConfig storeConfig = store.config;
                // When the store is full, the event is not written: one drop is recorded as
                // CACHE_FULL for its transport, and -1 is returned in place of a row id.
                if ((evalWhere * evalWhere2) >= storeConfig.maxStorageBytes) {
                    store.recordDropped(1L, reasonToCollectionWhereItemsWereDropped, ((EventRecord) this.callback).transportName);
                    l = -1L;
                } else {
                    Destination destination = (Destination) this.input;
                    // Reuses the destination's existing context row if there is one. Otherwise it
                    // inserts a new row with next_request_ms 0 and the extras Base64-encoded with
                    // flag 0 (DEFAULT), and that row's id becomes the event's context_id.
                    Long aLong = EventStore.findContextId(db, destination);
                    long contextId;
                    if (aLong != null) {
                        contextId = aLong.longValue();
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("backend_name", destination.backendName);
                        contentValues.put("priority", Integer.valueOf(app.priorities.PriorityMapping.toValue(destination.priority)));
                        contentValues.put("next_request_ms", 0);
                        byte[] extras = destination.extras;
                        if (extras != null) {
                            contentValues.put("extras", Base64.encodeToString(extras, 0));
                        }
                        contextId = db.insert("transport_contexts", null, contentValues);
                    }
                    byte[] bytes = ((EventRecord) this.callback).payload.bytes;
                    // A payload of up to maxBlobBytes is stored inline in the events row. A larger
                    // payload leaves an empty array there, and its bytes go to event_payloads.
                    boolean inline = ((long) bytes.length) <= storeConfig.maxBlobBytes;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("context_id", Long.valueOf(contextId));
                    contentValues.put("transport_name", ((EventRecord) this.callback).transportName);
                    contentValues.put("timestamp_ms", Long.valueOf(((EventRecord) this.callback).timestampMs));
                    contentValues.put("uptime_ms", Long.valueOf(((EventRecord) this.callback).uptimeMs));
                    contentValues.put("payload_encoding", ((EventRecord) this.callback).payload.encoding.name);
                    contentValues.put("code", ((EventRecord) this.callback).code);
                    contentValues.put("num_attempts", 0);
                    contentValues.put("inline", Boolean.valueOf(inline));
                    contentValues.put("payload", inline ? bytes : new byte[0]);
                    long insert = db.insert("events", null, contentValues);
                    // Payloads above the blob limit are stored as numbered chunks.
                    if (!inline) {
                        // The chunk count rounds up. For example, 2500 bytes with a 1000-byte
                        // limit gives ceil(2.5) = 3 chunks, covering 0-1000, 1000-2000 and
                        // 2000-2500, with sequence_num 1 to 3 so that they can be rejoined in
                        // order.
                        int length = (int) Math.ceil((double) bytes.length / storeConfig.maxBlobBytes);
                        for (int i = 0; i < length; i++) {
                            int i2 = i * storeConfig.maxBlobBytes;
                            // The end index is clamped to the payload length, so the last chunk
                            // comes out shorter instead of reading past the array. The sum is
                            // widened to long before the comparison.
                            byte[] chunk = Arrays.copyOfRange(bytes, i2, ((long) (i2 + storeConfig.maxBlobBytes)) < ((long) bytes.length) ? i2 + storeConfig.maxBlobBytes : bytes.length);
                            ContentValues contentValues2 = new ContentValues();
                            contentValues2.put("event_id", Long.valueOf(insert));
                            contentValues2.put("sequence_num", Integer.valueOf(i + 1));
                            contentValues2.put("bytes", chunk);
                            db.insert("event_payloads", null, contentValues2);
                        }
                    }
                    // Each metadata entry becomes its own event_metadata row, keyed by the new
                    // event id.
                    for (Map.Entry entry : Collections.unmodifiableMap(((EventRecord) this.callback).metadata).entrySet()) {
                        ContentValues contentValues3 = new ContentValues();
                        contentValues3.put("event_id", Long.valueOf(insert));
                        contentValues3.put("name", (String) entry.getKey());
                        contentValues3.put("value", (String) entry.getValue());
                        db.insert("event_metadata", null, contentValues3);
                    }
                    // This row id is the value that execute receives back from runInTransaction.
                    l = insert;
                }
                return l;
            }
            case 4: {
                // Reads each row as follows: 0 is the event id, 1 the transport name, 2 and 3 two
                // long fields, 4 the encoding name, 5 the inline payload, 6 an optional code and 7
                // the inline flag. Each row becomes a PersistedEvent for the stored destination
                // and is appended to the list held in callback.
                Cursor cursor = (Cursor) arg;
                EventStore store = (EventStore) this.owner;
                store.getClass();
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    boolean inline = cursor.getInt(7) != 0;
                    ui.config.ColorPair builder = new ui.config.ColorPair(0);
                    builder.metadata = new HashMap();
                    String transportName = cursor.getString(1);
                    // A null transport name aborts with NullPointerException, and any rows already
                    // read stay in the list.
                    Objects.requireNonNull(transportName, "Null transportName");
                    builder.provider = transportName;
                    builder.helper = cursor.getLong(2);
                    builder.config = cursor.getLong(3);
                    if (inline) {
                        String encodingName = cursor.getString(4);
                        // A missing encoding name falls back to EventStore.DEFAULT_ENCODING, both
                        // here and in the chunked branch.
                        app.encoding.PayloadEncoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new app.encoding.PayloadEncoding(encodingName);
                        byte[] blob = cursor.getBlob(5);
                        builder.store = new ui.config.EncodedData(encoding, blob);
                    } else {
                        String encodingName = cursor.getString(4);
                        app.encoding.PayloadEncoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new app.encoding.PayloadEncoding(encodingName);
                        // Chunks are fetched by event id and ordered by sequence_num, so joining
                        // them restores the bytes that kind 3 wrote. For example, chunks of 1000,
                        // 1000 and 500 bytes land at offsets 0, 1000 and 2000 of a 2500-byte
                        // array.
                        Cursor query = store.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                        byte[] payload;
                        try {
                            ArrayList chunks = new ArrayList();
                            int totalLength = 0;
                            while (query.moveToNext()) {
                                byte[] part = query.getBlob(0);
                                chunks.add(part);
                                totalLength += part.length;
                            }
                            payload = new byte[totalLength];
                            int offset = 0;
                            for (int index = 0; index < chunks.size(); index++) {
                                byte[] chunk = (byte[]) chunks.get(index);
                                System.arraycopy(chunk, 0, payload, offset, chunk.length);
                                offset += chunk.length;
                            }
                        } finally {
                            // The chunk cursor is closed even if reading a blob throws.
                            query.close();
                        }
                        builder.store = new ui.config.EncodedData(encoding, payload);
                    }
                    // Column 6 is left unset when it is NULL, so an absent code stays absent
                    // instead of becoming 0.
                    if (!cursor.isNull(6)) {
                        builder.source = Integer.valueOf(cursor.getInt(6));
                    }
                    app.eventstore.PersistedEvent persistedEvent = new app.eventstore.PersistedEvent(eventId, (Destination) this.input, builder.build());
                    ((List) this.callback).add(persistedEvent);
                }
                return null;
            }
            default:
                Cursor cursor = (Cursor) arg;
                EventStore store = (EventStore) this.owner;
                store.getClass();
                // callback must be a mutable map. It groups DroppedLog entries by log source, and
                // the list for a source is created the first time that source appears.
                Map map = (Map) this.callback;
                while (cursor.moveToNext()) {
                    String logSource = cursor.getString(0);
                    int reasonCode = cursor.getInt(1);
                    app.metrics.DropReason reasonToCollectionWhereItemsWereDropped2 = app.metrics.DropReason.REASON_UNKNOWN;
                    // Reason 0 and any unlisted code both become REASON_UNKNOWN, and unlisted
                    // codes are also logged. Codes 1 to 6 map to the named reasons, with 2 reusing
                    // the CACHE_FULL value declared at the top.
                    switch (reasonCode) {
                        case 0:
                            break;
                        case 1:
                            reasonToCollectionWhereItemsWereDropped2 = app.metrics.DropReason.MESSAGE_TOO_OLD;
                            break;
                        case 2:
                            reasonToCollectionWhereItemsWereDropped2 = reasonToCollectionWhereItemsWereDropped;
                            break;
                        case 3:
                            reasonToCollectionWhereItemsWereDropped2 = app.metrics.DropReason.PAYLOAD_TOO_BIG;
                            break;
                        case 4:
                            reasonToCollectionWhereItemsWereDropped2 = app.metrics.DropReason.MAX_RETRIES_REACHED;
                            break;
                        case 5:
                            reasonToCollectionWhereItemsWereDropped2 = app.metrics.DropReason.INVALID_PAYLOD;
                            break;
                        case 6:
                            reasonToCollectionWhereItemsWereDropped2 = app.metrics.DropReason.SERVER_ERROR;
                            break;
                        default:
                            com.bumptech.glide.d_2.t("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", Integer.valueOf(reasonCode));
                            reasonToCollectionWhereItemsWereDropped2 = app.metrics.DropReason.REASON_UNKNOWN;
                            break;
                    }
                    long count = cursor.getLong(2);
                    if (!map.containsKey(logSource)) {
                        map.put(logSource, new ArrayList());
                    }
                    ((List) map.get(logSource)).add(new app.metrics.DroppedLog(count, reasonToCollectionWhereItemsWereDropped2));
                }
                // Adds one SourceMetrics per log source to the entries list of the ConsentStore
                // held in input.
                for (Map.Entry entry2 : (java.util.Set<Map.Entry>) map.entrySet()) {
                    int defaultCount = app.metrics.SourceMetrics.DEFAULT_COUNT;
                    ArrayList metricsList = new ArrayList();
                    String transportName = (String) entry2.getKey();
                    List list = Collections.unmodifiableList((List) entry2.getValue());
                    app.metrics.SourceMetrics sourceMetrics = new app.metrics.SourceMetrics(transportName, list);
                    ((ArrayList) ((app.consent.util.ConsentStore) this.input).entries).add(sourceMetrics);
                }
                long now = store.clock.getTime();
                SQLiteDatabase database = store.getDatabase();
                // The last upload time is read inside its own transaction and converted by a
                // TimeWindowReader that is given the current clock time.
                database.beginTransaction();
                app.metrics.TimeWindow timeWindow;
                try {
                    timeWindow = (app.metrics.TimeWindow) EventStore.withCursor(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]), new app.eventstore.TimeWindowReader(now));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                ((app.consent.util.ConsentStore) this.input).primary = timeWindow;
                long evalWhere3 = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long evalWhere4 = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                // Storage use is measured as page_count times page_size, and the limit reported
                // next to it is StoreConfig.DEFAULT.maxStorageBytes.
                long maxStorage = app.eventstore.StoreConfig.DEFAULT.maxStorageBytes;
                app.metrics.StorageMetrics storageMetrics = new app.metrics.StorageMetrics(evalWhere3 * evalWhere4, maxStorage);
                ((app.consent.util.ConsentStore) this.input).details = new app.metrics.GlobalMetrics(storageMetrics);
                ((app.consent.util.ConsentStore) this.input).name = (String) store.nameSupplier.get();
                // The ConsentStore fields filled above are read back here to build the result, so
                // all four must be set before this line.
                app.metrics.ClientMetrics clientMetrics = new app.metrics.ClientMetrics((app.metrics.TimeWindow) ((app.consent.util.ConsentStore) this.input).primary, Collections.unmodifiableList((ArrayList) ((app.consent.util.ConsentStore) this.input).entries), (app.metrics.GlobalMetrics) ((app.consent.util.ConsentStore) this.input).details, (String) ((app.consent.util.ConsentStore) this.input).name);
                return clientMetrics;
        }
    }

    /**
     * Resolver behaviour chosen by kind. The returned value becomes the future's debug tag.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.kind) {
            case 0: {
                // One AtomicBoolean is shared by the cancellation listener and the task run on the
                // executor held in owner. callback holds the tag string that is returned.
                AtomicBoolean stopped = new AtomicBoolean(false);
                final FlagRunnable cancelListener = new FlagRunnable(stopped, 0);
                completer.addCancellationListener(cancelListener, DirectExecutor.INSTANCE);
                GuardedRunnable task = new GuardedRunnable(stopped, completer, (app.callback.ClickAction) this.input, 0);
                Executor executor = (Executor) this.owner;
                executor.execute(task);
                return (String) this.callback;
            }
            case 1: {
                HandlerKey key = HandlerKey.INSTANCE;
                app.context.TaskContext coroutineContext = (app.context.TaskContext) this.owner;
                // The exception handler stored in the task context is looked up by HandlerKey and
                // wrapped as a cancellation listener. Only then is the block launched, in a scope
                // built from the same context, with callback as the start mode. The launch result
                // serves as the tag.
                ExceptionHandler coroutineExceptionHandler = (ExceptionHandler) coroutineContext.get(key);
                completer.addCancellationListener(new app.listeners.HandlerRunnable(coroutineExceptionHandler, 4), DirectExecutor.INSTANCE);
                app.scope.ContextScope scope = app.concurrency.Scopes.scopeOf(coroutineContext);
                CompleterBlock block = new CompleterBlock((app.callback.InfoClickCallback) this.input, completer, null);
                return app.concurrency.Scopes.launch(scope, null, (app.concurrency.StartMode) this.callback, block, 1);
            }

            case 6: {
                // Kind 6 uses the default processor and every remaining kind the dual processor.
                // Each receives owner, the dynamic range in callback, the map in input and the
                // completer.
                Map map = (Map) this.input;
                return DefaultSurfaceProcessor.i((DefaultSurfaceProcessor) this.owner, (DynamicRange) this.callback, map, completer);
            }

            default: {
                Map map = (Map) this.input;
                return DualSurfaceProcessor.i((DualSurfaceProcessor) this.owner, (DynamicRange) this.callback, map, completer);
            }
        }
    }

    /**
     * Fills the vendor detail views of the fragment in owner from a disclosures object. input
     * holds the labels JSON used for the domains heading. Visibility values 8 and 0 are View.GONE
     * and View.VISIBLE.
     */
    public void showVendorDisclosureDetails(JSONObject jsonObjectDisclosures) {
        JSONObject jsonObject = (JSONObject) this.input;
        com.lansano.otpublishers.headless.UI.fragment.H_2 fragment = (com.lansano.otpublishers.headless.UI.fragment.H_2) this.owner;
        com.lansano.otpublishers.headless.UI.adapter.t_2 disclosureFilterListAdapter = new com.lansano.otpublishers.headless.UI.adapter.t_2(
                jsonObjectDisclosures, fragment.V, fragment.t0, (JSONObject) this.callback, fragment.u0);
        try {
            if (com.lansano.otpublishers.headless.Internal.Helper.e_2.g0(jsonObjectDisclosures))
                fragment.R.setVisibility(8);

            // The disclosure list is shown only when this check passes and the disclosures array
            // is non-empty.
            if (!com.lansano.otpublishers.headless.Internal.Helper.e_2.g0(jsonObjectDisclosures)
                    && jsonObjectDisclosures.has("disclosures")
                    && jsonObjectDisclosures.getJSONArray("disclosures").length() > 0) {
                fragment.R.setVisibility(0);
                fragment.O.setVisibility(0);
                fragment.f0.setLayoutManager(new LinearLayoutManager(1));
                fragment.f0.setAdapter(disclosureFilterListAdapter);
            }
            // Domains default to an empty array when the key is absent.
            JSONArray vendorDomains = new JSONArray();
            if (jsonObjectDisclosures.has("domains")) {
                vendorDomains = jsonObjectDisclosures.getJSONArray("domains");
            }
            if (!com.lansano.otpublishers.headless.Internal.Helper.e_2.f0(vendorDomains)) {
                fragment.R.setVisibility(0);
                fragment.P.setVisibility(0);
                fragment.P.setText(jsonObject.optString("PCVLSDomainsUsed"));
                app.adapter.DomainListAdapter vendorDomainFilterListAdapter = new app.adapter.DomainListAdapter(
                        vendorDomains, jsonObject, fragment.t0, fragment.u0);
                fragment.Q.setLayoutManager(new LinearLayoutManager(1));
                fragment.Q.setAdapter(vendorDomainFilterListAdapter);
            }
        } catch (JSONException e) {
            // A JSONException is logged and ends the method, so any views already changed keep
            // their new state.
            com.bumptech.glide.f_2.g("showVendorDisclosureDetails: ", e, 6, "VendorDetail");
        }
    }

    /**
     * Stores one event for a destination. It logs the call at debug level when that level is
     * enabled, inserts the event in a transaction through a kind 3 MultiTask, then schedules the
     * destination. The returned row id is only null-checked, so a store-full result of -1 is still
     * followed by scheduling.
     */
    @Override
    public Object execute() {
        app.uploader.EventUploader uploader = (app.uploader.EventUploader) this.owner;
        EventStore store = (EventStore) uploader.store;
        store.getClass();
        Destination destination = (Destination) this.callback;
        app.encoding.PriorityLevel priority = destination.priority;
        EventRecord event = (EventRecord) this.input;
        String transportName = event.transportName;
        String tag = "TRuntime." + "SQLiteEventStore";
        // Log.isLoggable with 3 (Log.DEBUG) guards the building of the message string.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + priority + ", name=" + transportName + " for destination " + destination.backendName);
        }
        Long l = (Long) store.runInTransaction(new MultiTask(store, event, destination, 3));
        // Throws NullPointerException if the transaction returned no id.
        l.getClass();
        uploader.scheduler.schedule(destination, 1, false);
        return null;
    }
}
