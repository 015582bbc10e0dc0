/*
 * Runs one of many deferred actions chosen by kind and returns that branch's result. Most kinds
 * pass the single target to a static handler on a screen, fragment or library class. Kind 2 stores
 * a work continuation: it rejects cycles, checks the states of its prerequisites, writes each
 * request with its dependencies and tags, marks the continuation enqueued, and then schedules if
 * any request is left at state 1. Kind 3 cancels pending jobs, runs a shared update statement and
 * reschedules. Kind 4 returns a back-stack entry's saved state handle after lifecycle checks.
 */
package app.dispatch2

import android.app.job.JobScheduler
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.W
import androidx.lifecycle.c0_2
import androidx.lifecycle.g0_2
import androidx.lifecycle.q_2
import androidx.navigation.fragment.NavHostFragment
import androidx.work.impl.WorkDatabase
import base.LazyValue
import coil.decode.BitmapFactoryDecoder
import com.bumptech.glide.e_2
import com.valbeto.screambox.player.overlay.EpisodeOverlay
import com.valbeto.screambox.utils.invokePositiveCallback
import com.valbeto.screambox.view.LayoutClasses.EpisodeLayout
import com.valbeto.screambox.view.activity.ChooseProfileImageActivity
import com.valbeto.screambox.view.activity.ForgotPasswordActivity
import com.valbeto.screambox.view.activity.InputPinActivity
import com.valbeto.screambox.view.activity.IntroductionActivity
import com.valbeto.screambox.view.activity.LiveLikeActivity
import com.valbeto.screambox.view.activity.LoginActivity
import com.valbeto.screambox.view.activity.NotificationActivity
import com.valbeto.screambox.view.activity.PrivacyPolicyActivity
import com.valbeto.screambox.view.activity.RegistrationActivity
import com.valbeto.screambox.view.activity.SplashActivity
import com.valbeto.screambox.view.activity.SubscriptionActivity
import com.valbeto.screambox.view.fragment.BuyRentFragment
import com.valbeto.screambox.view.fragment.GenreFragment
import com.valbeto.screambox.view.fragment.HomeFragment
import com.valbeto.screambox.view.fragment.RentedFragment
import com.valbeto.screambox.view.fragment.SearchFragment
import com.valbeto.screambox.view.fragment.ShelfDetailsFragment
import com.valbeto.screambox.view.fragment.WatchListFragment
import functions.ClickAction
import functions.TrackingPixelCallback
import jobs.SystemJobHelper
import jobs.WorkJobSchedulers
import kotlin.jvm.internal.y_2
import lifecycleutil.ViewModelProviders
import model.DependencyRecord
import model.InsertAdapter
import model.TagRecord
import model.WorkSpecRecord
import navgraph.BackStackEntry
import navgraph.UriDeepLink
import navmodel.SavedStateViewModel
import storage.SqlStatement
import work.DataBuilder
import work.WorkData
import work.WorkLogger
import app.util.WorkerConfig
import workimpl.EnqueueContinuation
import workimpl.SchedulerRunner
import workimpl.WorkManagerState
import workutil.EnqueueRunner
import workutil.OptionsController
import java.util.HashSet

/**
 * target must match the cast used by the branch that kind selects; a mismatch throws
 * ClassCastException when invoke() runs.
 */
class WorkerDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : ClickAction {

    /**
     * Kinds outside 0 to 28, including negatives, reach the final branch.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> EpisodeOverlay.resumePlaybackAndDismiss(target as EpisodeOverlay?)
            1 -> y_2.f(target as Array<Any?>?)
            2 -> {
                val continuation = target as EnqueueContinuation
                val tag = EnqueueRunner.TAG
                // Parent ids are copied into a set so each is checked once. A parent that also
                // appears among the continuation's prerequisites is reported as a cycle, and
                // nothing is written.
                val hashSet = HashSet<String>()
                hashSet.addAll(continuation.parentIds)
                val prerequisites = EnqueueContinuation.prerequisitesOf(continuation)
                val iter = hashSet.iterator()
                while (iter.hasNext()) {
                    if (prerequisites.contains(iter.next())) {
                        throw IllegalStateException("WorkContinuation has cycles ($continuation)")
                    }
                }
                hashSet.removeAll(continuation.parentIds)
                val workManager = continuation.workManager
                val workDatabase = workManager.database
                val schedulerConfig: WorkerConfig = workManager.configuration
                var needsScheduling = false
                // The matching k() sits in the outer finally, so it runs even when an insert
                // throws. p() is reached only when the whole body completes.
                workDatabase.c()
                try {
                    // Runs before the prerequisite lookup, with the database, configuration and
                    // continuation.
                    OptionsController.process(workDatabase, schedulerConfig, continuation)
                    val prerequisiteIds = EnqueueContinuation.prerequisitesOf(continuation).toTypedArray()
                    val now = System.currentTimeMillis()
                    val hasPrerequisites = prerequisiteIds.isNotEmpty()
                    var allSucceeded = true
                    var hasCancelled = false
                    var hasFailed = false
                    var prerequisitesExist = true

                    // Each prerequisite is looked up by id. allSucceeded stays true only while
                    // every state is 3, and states 4 and 6 are recorded separately. Example:
                    // states [3, 6] leave allSucceeded false and hasCancelled true.
                    if (hasPrerequisites) {
                        for (prereqId in prerequisiteIds) {
                            val prereqWorkSpec = workDatabase.u().getWorkSpec(prereqId)
                            if (prereqWorkSpec == null) {
                                WorkLogger.get().log(tag, "Prerequisite $prereqId doesn't exist; not enqueuing")
                                prerequisitesExist = false
                                // Stops at the first missing id. The inserts below are then
                                // skipped, yet the continuation is still marked enqueued.
                                break
                            }
                            val state = prereqWorkSpec.state
                            allSucceeded = allSucceeded and (state == 3)
                            if (state == 4) {
                                hasFailed = true
                            } else if (state == 6) {
                                hasCancelled = true
                            }
                        }
                    }

                    if (prerequisitesExist) {
                        // Always false: this continuation carries no unique name.
                        val hasName = !TextUtils.isEmpty(null)
                        if (hasName && !hasPrerequisites) {
                            workDatabase.u()
                            SqlStatement.create(1, "SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)")
                                .bindString(1, null)
                            throw NullPointerException()
                        }

                        for (enqueuedItem in continuation.requests) {
                            var workSpec = enqueuedItem.workSpec
                            // Precedence is 4 over 6 over 5; continuing the [3, 6] example, every
                            // request gets state 6. Only requests with no prerequisites, or whose
                            // prerequisites are all at 3, get their lastEnqueueTime set to now.
                            if (hasPrerequisites && !allSucceeded) {
                                when {
                                    hasFailed -> workSpec.state = 4
                                    hasCancelled -> workSpec.state = 6
                                    else -> workSpec.state = 5
                                }
                            } else {
                                workSpec.lastEnqueueTime = now
                            }
                            // Checked after the state may have been overwritten, so a request
                            // forced to 4, 6 or 5 never triggers scheduling.
                            if (workSpec.state == 1) {
                                needsScheduling = true
                            }
                            val workSpecDao = workDatabase.u()
                            val hasDelegate = workSpec.input.hasKey("androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME")
                            val hasPackage = workSpec.input.hasKey("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_PACKAGE_NAME")
                            val hasClass = workSpec.input.hasKey("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_CLASS_NAME")
                            // Rewrites a request whose input names a remote package and class but
                            // no delegate. The input is copied, the original worker class name is
                            // added under the delegate key, and the spec is rebuilt with the
                            // delegating worker class and the new data.
                            if (!hasDelegate && hasPackage && hasClass) {
                                val dataBuilder = DataBuilder()
                                dataBuilder.putAll(workSpec.input.values)
                                val workerClassName = workSpec.workerClassName
                                val values = dataBuilder.values as LinkedHashMap<String, Any?>
                                values["androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME"] = workerClassName
                                val newData = WorkData(values)
                                e_2.e0(newData)
                                workSpec = WorkSpecRecord.withWorker(workSpec, "androidx.work.multiprocess.RemoteListenableDelegatingWorker", newData)
                            }
                            val specDatabase = workSpecDao.database
                            specDatabase.b()
                            specDatabase.c()
                            // p() is called only after the insert returns, while k() in finally
                            // runs on both paths. The dependency and tag inserts below use the
                            // same pattern.
                            try {
                                workSpecDao.insertAdapter.insert(workSpec)
                                specDatabase.p()
                            } finally { specDatabase.k() }
                            val workId = enqueuedItem.id
                            // Adds one dependency row per prerequisite, each pairing this
                            // request's id with the prerequisite id, so a request with two
                            // prerequisites writes two rows.
                            if (hasPrerequisites) {
                                for (pre in prerequisiteIds) {
                                    val dependency = DependencyRecord(workId.toString(), pre)
                                    val matDao = workDatabase.f()
                                    val db = matDao.database as WorkDatabase
                                    db.b()
                                    db.c()
                                    try {
                                        (matDao.insertAdapter as InsertAdapter).insert(dependency)
                                        db.p()
                                    } finally { db.k() }
                                }
                            }
                            val roleDao = workDatabase.v()
                            val idStr = workId.toString()
                            // Writes one tag record per tag, all keyed by the same id string.
                            for (role in enqueuedItem.tags) {
                                val rel = TagRecord(role, idStr)
                                val db2 = roleDao.database as WorkDatabase
                                db2.b()
                                db2.c()
                                try {
                                    (roleDao.insertAdapter as InsertAdapter).insert(rel)
                                    db2.p()
                                } finally { db2.k() }
                            }
                            if (hasName) {
                                workDatabase.s()
                                workId.toString()
                                throw NullPointerException()
                            }
                        }
                    }
                    // Set inside the outer block before p(), so an exception thrown earlier leaves
                    // it unchanged.
                    continuation.enqueued = true
                    workDatabase.p()
                } finally {
                    workDatabase.k()
                }
                // Runs after the outer finally, so scheduling happens only when the body finished
                // without throwing.
                if (needsScheduling) {
                    SchedulerRunner.schedule(schedulerConfig, workManager.database, workManager.schedulers)
                }
                Unit
            }
            3 -> {
                val worker = target as WorkManagerState
                val sdkInt = Build.VERSION.SDK_INT
                val tag = SystemJobHelper.TAG
                val context = worker.context
                // On API 34 and up, all jobs of the scheduler returned by forWork are cancelled
                // first. The jobs listed by pendingJobs are then cancelled one by one by id.
                if (sdkInt >= 34) {
                    WorkJobSchedulers.forWork(context).cancelAll()
                }
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val schedulerJobs = SystemJobHelper.pendingJobs(context, jobScheduler)
                // A null or empty list skips the loop.
                if (schedulerJobs != null && !schedulerJobs.isEmpty()) {
                    for (info in schedulerJobs) {
                        SystemJobHelper.cancelJob(jobScheduler, info.id)
                    }
                }
                val workDatabase2 = worker.database
                val workSpecDao = workDatabase2.u()
                val specDatabase = workSpecDao.database
                specDatabase.b()
                val sharedStatement = workSpecDao.updateStatement
                // The statement is borrowed from a shared holder and released in the outer
                // finally, so it is returned even if execution throws. p() is reached only after
                // executeUpdate() returns.
                val statement = sharedStatement.acquire()
                try {
                    specDatabase.c()
                    try {
                        statement.executeUpdate()
                        specDatabase.p()
                    } finally {
                        specDatabase.k()
                    }
                } finally {
                    sharedStatement.release(statement)
                }
                // Rescheduling runs after the update, with the state's configuration, database and
                // schedulers.
                SchedulerRunner.schedule(worker.configuration, workDatabase2, worker.schedulers)
                Unit
            }
            4 -> {
                val navEntry = (target as BackStackEntry).state
                // Both checks throw IllegalStateException with the given message: first when the
                // entry is not attached, then when its lifecycle state is DESTROYED.
                check(navEntry.isAttached) {
                    "You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state)."
                }
                check((navEntry.lifecycleRegistry as androidx.lifecycle.y_2).c != q_2.DESTROYED) {
                    "You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed."
                }
                // The saved state value is read lazily and cast. The view model comes from a
                // provider built on the entry, and its handle is the branch result.
                val value = (navEntry.savedStateLazy as LazyValue<*>).value as c0_2
                (ViewModelProviders.create(navEntry.entry as BackStackEntry, value)
                    .get(SavedStateViewModel::class) as SavedStateViewModel).handle
            }
            5 -> NavHostFragment.k(target as NavHostFragment?)
            // Returns the target unchanged.
            6 -> target
            7 -> {
                val uri = target as String
                // Builds a deep link from the string alone, with null for the other two
                // parameters; a null target fails the non-null cast.
                UriDeepLink(uri, null, null)
            }
            8 -> W.e(target as g0_2?)
            9 -> BitmapFactoryDecoder.a(target as BitmapFactoryDecoder?)
            // Calls a top-level function directly with the target instead of a method on a class.
            10 -> invokePositiveCallback(target as TrackingPixelCallback?)
            11 -> EpisodeLayout.onSpinnerClicked(target as EpisodeLayout?)
            12 -> ChooseProfileImageActivity.handleBackClick(target as ChooseProfileImageActivity?)
            13 -> ForgotPasswordActivity.finishWithNavigation(target as ForgotPasswordActivity?)
            14 -> InputPinActivity.resetPinAndFinish(target as InputPinActivity?)
            15 -> IntroductionActivity.navigateToAppAndFinish(target as IntroductionActivity?)
            16 -> LiveLikeActivity.handleBackNavigation(target as LiveLikeActivity?)
            17 -> LoginActivity.onBackClick(target as LoginActivity?)
            18 -> NotificationActivity.onPermissionSettingsBack(target as NotificationActivity?)
            19 -> PrivacyPolicyActivity.finishFromBackClick(target as PrivacyPolicyActivity?)
            20 -> RegistrationActivity.onHeaderBack(target as RegistrationActivity?)
            21 -> SplashActivity.createBinding(target as SplashActivity?)
            22 -> SubscriptionActivity.inflateBinding(target as SubscriptionActivity?)
            23 -> BuyRentFragment.onHeaderBackClick(target as BuyRentFragment?)
            24 -> GenreFragment.showGenrePopup(target as GenreFragment?)
            25 -> HomeFragment.onMenuClicked(target as HomeFragment?)
            26 -> RentedFragment.onBackClick(target as RentedFragment?)
            27 -> SearchFragment.handleBackClick(target as SearchFragment?)
            28 -> ShelfDetailsFragment.navigateToHome(target as ShelfDetailsFragment?)
            else -> WatchListFragment.onBackButtonClick(target as WatchListFragment?)
        }
    }
}
