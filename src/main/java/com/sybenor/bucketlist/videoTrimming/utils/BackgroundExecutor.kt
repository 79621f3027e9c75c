package com.sybenor.bucketlist.videoTrimming.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A class used to provide a dynamic thread pool that runs tasks on multiple threads from the pool
 * and offers multiple methods to handle task life cycle events.
 */
object BackgroundExecutor {
    /**
     * Default executor.
     */
    val defaultExecutor = Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors())
    /**
     * The executor used to run tasks.
     */
    val executor: ScheduledExecutorService = defaultExecutor

    /** A list of running tasks. */
    private val tasks = ArrayList<Task>()

    /**
     * Cancels (and perhaps interrupts) the execution of running tasks with an empty group tag. If
     * the task hasn't been submitted it is removed from the running tasks list.
     *
     *
     * **Note:** The [Task.finish] method will be called for all the
     * cancelled tasks that haven't started yet.
     */
    @Synchronized
    fun cancelAll() {
        // Walks backwards so removeAt(i) does not shift entries not yet visited.
        var i = tasks.size - 1
        while (i >= 0) {
            val task = tasks[i]
            if ("" == task.groupTag) {
                val future = task.future
                if (future != null) {
                    future.cancel(true)
                    // The task is marked started so a later run() returns at once. If it had not
                    // started, finish runs here; if it had, its own finally calls finish.
                    if (!task.started.getAndSet(true)) task.finish()
                } else if (!task.scheduled) tasks.removeAt(i)
            }
            i--
        }
    }

    /**
     * Executes a task of the appropriate type based on the fields set on the [Task].
     *
     * @param task The task to run on background.
     */
    @Synchronized
    fun execute(task: Task) {
        var future: Future<*>? = null
        //Do not execute if the tag is unique and a task is waiting; the task is only queued
        var waiting = false
        if (task.uniqueTag != null) {
            // A second task with the same uniqueTag is only queued, with no future. The earlier
            // task's finish submits it.
            for (t in tasks) if (t.scheduled && task.uniqueTag == t.uniqueTag) {
                waiting = true
                break
            }
        }
        if (waiting && task.delayMs > 0) task.scheduledTimeMs = System.currentTimeMillis() + task.delayMs
        if (!waiting) {
            task.scheduled = true
            if (task.delayMs > 0) {
                if (executor !is ScheduledExecutorService) {
                    throw IllegalArgumentException("The executor set does not support scheduling")
                }
                future = executor
                    .schedule(task, task.delayMs, TimeUnit.MILLISECONDS)
            } else {
                if (executor is ExecutorService) {
                    future = (executor as ExecutorService).submit(task)
                } else {
                    executor.execute(task)
                }
            }
        }
        // Only tagged tasks are tracked. A queued task keeps a null future until finish hands it
        // to execute.
        if ((task.groupTag != null || task.uniqueTag != null) && !task.started.get()) {
            task.future = future
            tasks.add(task)
        }
    }

    /**
     * A class that represents a background task with additional features.
     */
    abstract class Task constructor(val groupTag: String?, val uniqueTag: String?) :
        Runnable {
        /**
         * Ensures doWork runs at most once, even if cancelAll marks the task before a thread
         * reaches run().
         */
        val started = AtomicBoolean()

        var scheduledTimeMs: Long = 0
        var delayMs: Long = 0

        /**
         * Returns a boolean indicating if this task is scheduled or not.
         * @return whether this task is scheduled or not.
         */
        var scheduled = false
        var future: Future<*>? = null

        /**
         * Run on background.
         */
        abstract fun doWork()

        /**
         * The actual finish callback. Called always after the doWork.
         */
        fun finish() {
            // Untagged tasks were never added to the list, so there is nothing to remove or hand
            // off.
            if (groupTag == null && uniqueTag == null) return
            currentTag.set(null) // Clear tag right away
            synchronized(BackgroundExecutor::class.java) {
                //Remove from running tasks list
                tasks.remove(this)
                if (uniqueTag != null) {
                    var nextTask: Task? = null
                    // Takes the earliest queued task with the same uniqueTag. The loop breaks
                    // immediately so removeAt does not disturb the iteration.
                    for (i in 0 until tasks.size) {
                        if (uniqueTag == tasks[i].uniqueTag) {
                            nextTask = tasks.removeAt(i)
                            break
                        }
                    }
                    if (nextTask != null) {
                        // recalculate the remaining delay of a delayed task
                        if (nextTask.delayMs != 0L) {
                            nextTask.delayMs = Math.max(0L, nextTask.scheduledTimeMs - System.currentTimeMillis())
                        }
                        // execute marks it scheduled and submits it now that the earlier holder of
                        // the tag is gone.
                        execute(nextTask)
                    }
                }
            }
        }

        override fun run() {
            // Returns without calling finish, because whoever set started first is responsible for
            // finish.
            if (started.getAndSet(true)) return
            try {
                // The tag is cleared again in finish, but only for tagged tasks.
                currentTag.set(uniqueTag)
                doWork()
            } finally {
                finish()
            }
        }

    }
    /**
     * Tag of the task running on the current thread.
     */
    private val currentTag = ThreadLocal<String>()
}
