/*
 * Runs tasks on one shared pool of 20 threads. submit hands a BaseThread to the pool and blocks
 * the caller until the task finishes or its timeout passes, then logs the outcome; execute queues
 * a Runnable without waiting.
 */
package com.belsatia.platform.thread;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadManager {

    private final static Logger log = LoggerFactory.getLogger(ThreadManager.class);

    private final static ExecutorService pool = Executors.newFixedThreadPool(20);

    public static void submit(BaseThread command) {
        long timeOut = command.getTimeOut();
        String name = command.getName();
        Future<Boolean> future = pool.submit(command);
        try {
            // Waits at most the task's timeout in seconds; a false result logs nothing.
            if (future.get(timeOut, TimeUnit.SECONDS)) {
                log.info("successful execution, thread name = {}, timeOut = {} seconds", name, timeOut);
            }
        } catch (InterruptedException e) {
            log.error("future InterruptedException, thread name = {}, timeOut = {} seconds", name, timeOut);
            // 调用线程被中断：取消任务并恢复中断标志
            future.cancel(true);
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            log.error("future ExecutionException, thread name = {}, timeOut = {} seconds", name, timeOut, e.getCause());
        } catch (TimeoutException e) {
            log.error("future TimeoutException, thread name = {}, timeOut = {} seconds", name, timeOut);
            // Cancel with interruption so a task that ran past its limit stops holding one of the
            // 20 pool threads, which works only if the task responds to interruption.
            future.cancel(true);
        }
    }

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }

}
