/*
 * Adapts a single target object to many callback interfaces, choosing behaviour from the int tag
 * that the creator pairs with it. Each interface method casts target (and usually its argument) to
 * the type that branch expects, so a target, tag and method that do not match fail with
 * ClassCastException at the first cast. Most branches are thin forwarders, but handleMethodCall
 * decodes positional argument lists into reply lists for camera host APIs. The get method runs a
 * bounded index backfill loop over collections. No state is shared between calls apart from the
 * two final fields and whatever objects they reference.
 */
package tasks;

import android.database.Cursor;
import android.util.Log;
import android.view.WindowManager;

import analytics.AnalyticsObserver;
import authapi.TokenSource;
import camera.AsyncHostApiImpl;
import camera.CameraApi;
import camera.CameraRegistry;
import camera.FlagHostApiImpl;
import camera.FutureReplyCallback;
import camera.InfoHostApiImpl;
import camera.InstanceStore;
import camera.ListReply;
import camera.OrientationHostApiImpl;
import camera.PairHostApiImpl;
import camera.QueryHostApiImpl;
import camera.ResultReply;
import camera.SizeHostApiImpl;
import camera.ValueHostApiImpl;
import cameracore.CameraHandle;
import camerastate.ControlHandle;
import camerastate.FlagState;
import camerastate.ValueState;
import channel.MessagePipe;
import channel.ReplyCallback;
import collect.ArrayBackedList;
import collect.FixedList;
import compat.ContextHelper;
import concurrent.FutureHelpers;
import concurrent.ObservableFuture;
import crash.NativeComponent;
import crash.NativeComponentProxy;
import events.EventHandler;
import events.EventSource;
import events.InactiveEventSource;
import eventstore.EventDatabase;
import eventstore.StoreMaintenance;
import futures.ResultHolder;
import geometry.Dimensions;
import inject.DeferredValue;
import inject.ValueProvider;
import lazy.LazyRef;
import legacyplayer.LegacyPlayer;
import legacyplayer.LegacyPlayerImpl;
import legacyplayer.PlaybackStatus;
import legacyutil.ListenerList;
import localstore.DocumentsResult;
import localstore.DocumentsView;
import localstore.IndexBackfillTask;
import localstore.IndexStore;
import logging.AppLogger;
import mediacore.FlagBits;
import mediacore.PlaybackParams;
import mediacore.PlayerApi;
import mediacore.TrackBundle;
import mediautil.ListenerRegistry;
import mediautil.ValueConsumer;
import model.Doc;
import model.DocKey;
import model.IndexSpec;
import model.MutableDoc;
import model.ReadOffset;
import mutation.PatchChange;
import mutation.PendingOverlay;
import playback.PlayerState;
import relay.DeferredEventSource;
import runner.DelayedTask;
import sorted.SortedMapView;
import stats.StatsObserver;
import surface.SurfaceHandle;
import sync.SyncGuard;
import tokens.TokenTracker;
import topics.TopicAction;
import topics.TopicQueue;
import tracking.TrackEvents;
import trackselection.TrackPicker;
import util.ResultSupplier;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * The tag is read only by execute, handleMethodCall, invoke and onComponentReady. The other
 * interface methods use target alone and behave the same for every tag.
 */
public final class TaggedCallback implements ResultHolder.Producer, ListenerRegistry.FlagsEvent, ListenerRegistry.Event, ValueConsumer, TrackPicker.Candidate.Factory, SyncGuard.Section, EventDatabase.RowMapper, ListenerList.Event, EventSource, DeferredValue.ReadyHandler, ResultSupplier, Continuation, SuccessContinuation, com.google.firebase.storage.y_2.a_2, MessagePipe.Handler, MessagePipe.ReplySink {
    /**
     * Branch selector. Values with their own branch are 0 (execute), 20–23 and 25–28
     * (handleMethodCall), 3, 4, 5, 10 and 11 (invoke), and 14 (onComponentReady). Any other value
     * falls to the default branch of whichever of those methods runs.
     */
    public final int tag;
    /**
     * Its type is fixed only by the method and branch that read it, so the same field can hold a
     * string topic, a completion source, a map or an API implementation.
     */
    public final Object target;

    public TaggedCallback(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object queue) {
        String topic = (String) this.target;
        TopicQueue topicQueue = (TopicQueue) queue;
        Task<Void> task = topicQueue.enqueue(new TopicAction("S", topic));
        topicQueue.startIfNeeded();
        return task;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        TaskCompletionSource completionSource = (TaskCompletionSource) this.target;
        if (task.isSuccessful()) {
            completionSource.setResult(task.getResult());
        } else {
            completionSource.setException(task.getException());
        }
        return null;
    }

    @Override // channel.MessagePipe.ReplySink
    public final void dispatchEmpty(Object obj) {
        ((ResultReply) this.target).reply(null);
    }

    @Override // mediautil.ValueConsumer
    public final void accept(Object obj) {
        ((TrackEvents.TrackKey) obj).onError((Exception) this.target);
    }

    @Override // eventstore.EventDatabase.RowMapper
    public final Object apply(Object obj) {
        Map rowsById = (Map) this.target;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            // get and put both box the same long, so later rows with the same id find the set
            // created for the first row.
            Set set = (Set) rowsById.get(id);
            if (set == null) {
                set = new HashSet();
                rowsById.put(id, set);
            }
            set.add(new EventDatabase.Entry(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    @Override // trackselection.TrackPicker.Candidate.Factory
    public final ArrayBackedList buildItems(int rendererIndex, TrackBundle group, int[] support) {
        TrackPicker.Settings settings = (TrackPicker.Settings) this.target;
        FixedList.Builder builder = new FixedList.Builder();
        for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
            builder.add(new TrackPicker.AudioCandidate(rendererIndex, group, trackIndex, settings, support[trackIndex]));
        }
        return builder.build();
    }

    @Override // com.google.firebase.storage.y_2.a_2
    public final void d(Object obj, com.google.firebase.storage.v.a_2 snapshot) {
        com.google.firebase.storage.v storageTask = (com.google.firebase.storage.v) this.target;
        OnFailureListener onFailureListener = (OnFailureListener) obj;
        // getClass throws NullPointerException here if target is null, before any other call is
        // made.
        storageTask.getClass();
        com.google.firebase.storage.w_2.c.a(storageTask);
        onFailureListener.onFailure(snapshot.a());
    }

    @Override // futures.ResultHolder.Producer
    public final Object execute(ResultHolder.ResultObserver observer) {
        switch (this.tag) {
            case 0:
                SessionController controller = (SessionController) this.target;
                controller.getClass();
                // The observer travels inside the DelayedTask, which runs later on the
                // controller's executor rather than on the calling thread.
                DelayedTask delayed = new DelayedTask(1, controller, observer);
                controller.executor.execute(delayed);
                return "updateSessionConfigAsync";
            default:
                SurfaceHandle surface = (SurfaceHandle) this.target;
                // The observer is stored while holding surface.lock, so code that reads
                // closeObserver under the same lock sees a consistent value.
                synchronized (surface.lock) {
                    surface.closeObserver = observer;
                }
                return "DeferrableSurface-close(" + surface + ")";
        }
    }

    @Override // events.EventSource
    public final void addListener(EventHandler handler) {
        DeferredEventSource deferred = (DeferredEventSource) this.target;
        synchronized (deferred) {
            EventSource source = deferred.source;
            // While the source is an InactiveEventSource, the handler is also kept in
            // pendingHandlers, and it is registered on the current source in both cases.
            if (source instanceof InactiveEventSource) {
                deferred.pendingHandlers.add(handler);
            }
            source.addListener(handler);
        }
    }

    @Override // channel.MessagePipe.Handler
    public final void handleMethodCall(Object message, ReplyCallback reply) {
        int which = this.tag;
        // Starts as null, so a null id argument reaches getInstance or lookup as null.
        Long instanceId = null;
        Object api = this.target;
        switch (which) {
            case 20:
                CameraApi.SizeHostApi sizeApi = (CameraApi.SizeHostApi) api;
                ArrayList<Object> sizeResult = new ArrayList<>();
                ArrayList sizeArgs = (ArrayList) message;
                // Arguments are read before the try block, so a short list or a wrong element type
                // throws out of this method instead of producing an error reply.
                Number idArg = (Number) sizeArgs.get(0);
                Number widthArg = (Number) sizeArgs.get(1);
                Number heightArg = (Number) sizeArgs.get(2);
                try {
                    // Going through Number accepts either Integer or Long values. For example, an
                    // Integer 640 becomes 640L.
                    Long id = idArg == null ? null : Long.valueOf(idArg.longValue());
                    Long width = widthArg == null ? null : Long.valueOf(widthArg.longValue());
                    Long height = heightArg != null ? Long.valueOf(heightArg.longValue()) : null;
                    SizeHostApiImpl sizeImpl = (SizeHostApiImpl) sizeApi;
                    sizeImpl.proxy.getClass();
                    // Width and height are narrowed to int. A null value throws
                    // NullPointerException, which the catch below turns into an error reply.
                    Dimensions dimensions = new Dimensions(width.intValue(), height.intValue());
                    sizeImpl.instances.addInstance(id.longValue(), dimensions);
                    // A one-element list holding null signals success with no value.
                    sizeResult.add(0, null);
                } catch (Throwable error) {
                    // Replaces the whole result list, so an error reply never mixes with a partial
                    // result.
                    sizeResult = CameraApi.wrapError(error);
                }
                reply.reply(sizeResult);
                return;
            case 21:
                CameraApi.InfoHostApi infoApi = (CameraApi.InfoHostApi) api;
                ArrayList infoResult = new ArrayList();
                Number infoIdArg = (Number) ((ArrayList) message).get(0);
                try {
                    if (infoIdArg != null) {
                        instanceId = Long.valueOf(infoIdArg.longValue());
                    }
                    InfoHostApiImpl infoImpl = (InfoHostApiImpl) infoApi;
                    CameraHandle handle = (CameraHandle) infoImpl.instances.getInstance(instanceId);
                    // If getInstance yields null, requireNonNull throws here and the catch sends
                    // an error reply.
                    Objects.requireNonNull(handle);
                    infoImpl.proxy.getClass();
                    infoResult.add(0, handle.info.value);
                } catch (Throwable error) {
                    infoResult = CameraApi.wrapError(error);
                }
                reply.reply(infoResult);
                return;
            case 22:
                CameraApi.AsyncHostApi asyncApi = (CameraApi.AsyncHostApi) api;
                ArrayList asyncResult = new ArrayList();
                Number asyncIdArg = (Number) ((ArrayList) message).get(0);
                // The reply is deferred: ListReply holds the result list and the channel reply
                // until the future completes.
                ListReply listReply = new ListReply(asyncResult, reply);
                if (asyncIdArg != null) {
                    instanceId = Long.valueOf(asyncIdArg.longValue());
                }
                AsyncHostApiImpl asyncImpl = (AsyncHostApiImpl) asyncApi;
                ControlHandle control = asyncImpl.lookup(instanceId);
                AsyncHostApiImpl.Helper helper = asyncImpl.helper;
                helper.getClass();
                // There is no try block in this branch, so a failure in lookup or begin propagates
                // to the caller rather than becoming an error reply.
                ObservableFuture future = control.begin();
                FutureReplyCallback callback = new FutureReplyCallback(listReply);
                Executor mainExecutor = ContextHelper.getMainExecutor(helper.context);
                // The completion callback runs on the main executor obtained from the helper's
                // context.
                future.addListener(new FutureHelpers.CallbackRunner(future, callback), mainExecutor);
                return;
            case 23:
                CameraApi.ValueHostApi valueApi = (CameraApi.ValueHostApi) api;
                ArrayList<Object> valueResult = new ArrayList<>();
                Number valueIdArg = (Number) ((ArrayList) message).get(0);
                try {
                    if (valueIdArg != null) {
                        instanceId = Long.valueOf(valueIdArg.longValue());
                    }
                    Object instance = ((ValueHostApiImpl) valueApi).instances.getInstance(instanceId);
                    Objects.requireNonNull(instance);
                    valueResult.add(0, Long.valueOf(((ValueState) instance).getValue()));
                } catch (Throwable error) {
                    valueResult = CameraApi.wrapError(error);
                }
                reply.reply(valueResult);
                return;
            case 25:
                CameraApi.OrientationHostApi orientationApi = (CameraApi.OrientationHostApi) api;
                ArrayList<Object> orientationResult = new ArrayList<>();
                try {
                    OrientationHostApiImpl orientationImpl = (OrientationHostApiImpl) orientationApi;
                    orientationImpl.getClass();
                    int rotation = 0;
                    try {
                        // A NullPointerException anywhere in this chain becomes an
                        // IllegalStateException with an explanatory message, and the outer catch
                        // then wraps that exception into the error reply.
                        rotation = ((WindowManager) orientationImpl.host.context.getSystemService("window")).getDefaultDisplay().getRotation();
                    } catch (NullPointerException e) {
                        throw new IllegalStateException("startListeningForDeviceOrientationChange must first be called to subscribe to device orientation changes in order to retrieve default rotation.");
                    }
                    orientationResult.add(0, Long.valueOf(rotation));
                } catch (Throwable error) {
                    orientationResult = CameraApi.wrapError(error);
                }
                reply.reply(orientationResult);
                return;
            case 26:
                CameraApi.FlagHostApi flagApi = (CameraApi.FlagHostApi) api;
                ArrayList<Object> flagResult = new ArrayList<>();
                Number flagIdArg = (Number) ((ArrayList) message).get(0);
                try {
                    if (flagIdArg != null) {
                        instanceId = Long.valueOf(flagIdArg.longValue());
                    }
                    FlagHostApiImpl flagImpl = (FlagHostApiImpl) flagApi;
                    // No requireNonNull check is made here; a null state throws at state.enabled,
                    // and that exception is still caught.
                    FlagState state = (FlagState) flagImpl.instances.getInstance(instanceId);
                    flagImpl.proxy.getClass();
                    flagResult.add(0, Boolean.valueOf(state.enabled));
                } catch (Throwable error) {
                    flagResult = CameraApi.wrapError(error);
                }
                reply.reply(flagResult);
                return;
            case 27:
                CameraApi.PairHostApi pairApi = (CameraApi.PairHostApi) api;
                ArrayList<Object> pairResult = new ArrayList<>();
                ArrayList pairArgs = (ArrayList) message;
                Number firstIdArg = (Number) pairArgs.get(0);
                Number secondIdArg = (Number) pairArgs.get(1);
                try {
                    PairHostApiImpl pairImpl = (PairHostApiImpl) pairApi;
                    // Null id arguments are passed to link as null.
                    pairImpl.link(firstIdArg == null ? null : Long.valueOf(firstIdArg.longValue()), secondIdArg != null ? Long.valueOf(secondIdArg.longValue()) : null);
                    pairResult.add(0, null);
                } catch (Throwable error) {
                    pairResult = CameraApi.wrapError(error);
                }
                reply.reply(pairResult);
                return;
            case 28:
                CameraApi.ResetHostApi resetApi = (CameraApi.ResetHostApi) api;
                ArrayList<Object> resetResult = new ArrayList<>();
                try {
                    // Clears all four collections of the instance store, dropping every registered
                    // instance and reference in one reply.
                    CameraRegistry registry = (CameraRegistry) ((ResetHandler) resetApi).registry;
                    InstanceStore instanceStore = registry.store;
                    instanceStore.instances.clear();
                    instanceStore.identifiers.clear();
                    instanceStore.weakReferences.clear();
                    instanceStore.strongReferences.clear();
                    resetResult.add(0, null);
                } catch (Throwable error) {
                    resetResult = CameraApi.wrapError(error);
                }
                reply.reply(resetResult);
                return;
            default:
                CameraApi.QueryHostApi queryApi = (CameraApi.QueryHostApi) api;
                ArrayList<Object> queryResult = new ArrayList<>();
                ArrayList queryArgs = (ArrayList) message;
                Number queryIdArg = (Number) queryArgs.get(0);
                // This cast runs outside the try block, so a second argument of the wrong type
                // throws out of the method.
                CameraApi.QueryRequest request = (CameraApi.QueryRequest) queryArgs.get(1);
                try {
                    if (queryIdArg != null) {
                        instanceId = Long.valueOf(queryIdArg.longValue());
                    }
                    queryResult.add(0, ((QueryHostApiImpl) queryApi).query(instanceId, request));
                } catch (Throwable error) {
                    queryResult = CameraApi.wrapError(error);
                }
                reply.reply(queryResult);
                return;
        }
    }

    @Override // util.ResultSupplier
    public final Object get() {
        IndexBackfillTask backfiller = (IndexBackfillTask) this.target;
        LazyRef<IndexStore> storeRef = backfiller.indexStore;
        IndexStore indexStore = storeRef.get();
        HashSet processedCollections = new HashSet();
        int maxDocuments = backfiller.maxDocuments;
        int remaining = maxDocuments;
        while (remaining > 0) {
            String collection = indexStore.nextCollectionToBackfill();
            // Stopping on a collection already seen keeps the loop from revisiting the same
            // collection within one run.
            if (collection == null || processedCollections.contains(collection)) {
                break;
            }
            AppLogger.log(1, "IndexBackfiller", "Processing collection: %s", collection);
            IndexStore store = storeRef.get();
            DocumentsView view = backfiller.viewSupplier.get();
            ReadOffset offset = store.getOffset(collection);
            Map<DocKey, MutableDoc> map = view.remoteDocuments.getAll(collection, offset, remaining);
            Map overlays;
            // Overlays are fetched only when the remote documents left room in the budget, and
            // they are limited to what is left. Otherwise an empty map is used.
            if (remaining - map.size() > 0) {
                int batchIdFrom = offset.batchId;
                int limit = remaining - map.size();
                overlays = view.overlays.getOverlays(batchIdFrom, limit, collection);
            } else {
                overlays = new HashMap();
            }
            // Stays -1 when there are no overlays; the later max with offset.batchId then keeps
            // the old batch id.
            int largestBatchId = -1;
            for (PendingOverlay overlay : (Collection<PendingOverlay>) overlays.values()) {
                if (!map.containsKey(overlay.getKey())) {
                    // A key known only from an overlay is filled in with the stored remote
                    // document when the mutation is a patch, and with an invalid document
                    // otherwise.
                    map.put(overlay.getKey(), overlay.getMutation() instanceof PatchChange ? view.remoteDocuments.get(overlay.getKey()) : MutableDoc.invalid(overlay.getKey()));
                }
                largestBatchId = Math.max(largestBatchId, overlay.getBatchId());
            }
            view.populateOverlays(overlays, map.keySet());
            DocumentsResult result = DocumentsResult.of(largestBatchId, view.computeViews(map, overlays, Collections.emptySet()));
            SortedMapView<DocKey, Doc> documents = result.documents;
            store.updateEntries(documents);
            Iterator<Map.Entry<DocKey, Doc>> it = documents.iterator();
            // Starting from the old offset means the new offset is never earlier than the old one.
            ReadOffset latest = offset;
            while (it.hasNext()) {
                ReadOffset candidate = IndexSpec.Offsets.fromDoc(it.next().getValue());
                if (candidate.compareTo(latest) > 0) {
                    latest = candidate;
                }
            }
            Object[] logArgs = new Object[1];
            // The new offset takes the read time and key of the latest document, and the larger of
            // the new and old batch ids.
            ReadOffset newOffset = new ReadOffset(latest.readTime, latest.documentKey, Math.max(result.batchId, offset.batchId));
            logArgs[0] = newOffset;
            AppLogger.log(1, "IndexBackfiller", "Updating offset: %s", logArgs);
            store.updateOffset(collection, newOffset);
            // The budget shrinks by the number of computed documents, not by the number of remote
            // documents fetched.
            remaining -= documents.size();
            processedCollections.add(collection);
        }
        // maxDocuments minus the remaining budget gives the number of documents processed in this
        // run.
        return Integer.valueOf(maxDocuments - remaining);
    }

    @Override // sync.SyncGuard.Section
    public final Object currentState() {
        return ((StoreMaintenance) this.target).perform();
    }

    @Override // mediautil.ListenerRegistry.FlagsEvent
    public final void bindTo(Object obj, FlagBits flags) {
        ((PlayerApi.Listener) obj).onEventsDone();
    }

    @Override // mediautil.ListenerRegistry.Event, legacyutil.ListenerList.Event
    public final void invoke(Object obj) {
        int which = this.tag;
        Object source = this.target;
        switch (which) {
            case 3:
                PlayerState.Session session = (PlayerState.Session) source;
                ((PlayerApi.Listener) obj).onValueChanged(session.this$0.snapshot);
                return;
            case 4:
                ((PlayerApi.Listener) obj).onParametersChanged((PlaybackParams) source);
                return;
            case 5:
                ((AnalyticsObserver) obj).getClass();
                return;
            case 10:
                PlaybackStatus status = (PlaybackStatus) source;
                LegacyPlayer.Listener legacyListener = (LegacyPlayer.Listener) obj;
                // onLoadingUpdate is called before onLoadingChanged receives the current loading
                // flag.
                legacyListener.onLoadingUpdate();
                legacyListener.onLoadingChanged(status.isLoading);
                return;
            case 11:
                LegacyPlayerImpl legacyPlayer = (LegacyPlayerImpl) source;
                ((LegacyPlayer.Listener) obj).onStateInfoChanged(legacyPlayer.stateInfo);
                return;
            default:
                ((StatsObserver) obj).getClass();
                return;
        }
    }

    @Override // inject.DeferredValue.ReadyHandler
    public final void onComponentReady(ValueProvider valueProvider) {
        switch (this.tag) {
            case 14:
                NativeComponentProxy proxy = (NativeComponentProxy) this.target;
                proxy.getClass();
                // The message is written only when debug logging is enabled for this tag.
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
                }
                // The component is stored whether or not the debug message above was written.
                proxy.component.set((NativeComponent) valueProvider.get());
                return;
            default:
                TokenTracker tracker = (TokenTracker) this.target;
                // The provider is assigned and registered under the tracker's monitor, so code
                // synchronized on the tracker sees both steps together.
                synchronized (tracker) {
                    TokenSource tokenSource = (TokenSource) valueProvider.get();
                    tracker.provider = tokenSource;
                    // A null token source leaves provider null and registers nothing.
                    if (tokenSource != null) {
                        tracker.provider.register(tracker.listener);
                    }
                }
                return;
        }
    }
}
