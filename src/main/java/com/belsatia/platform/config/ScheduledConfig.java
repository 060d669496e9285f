/*
 * Gives @Scheduled methods a pool of spring.scheduled.threadNum threads, four by default, in place
 * of Spring's single-threaded default scheduler. The same pool is exposed as a bean and shut down
 * when the context closes.
 */
package com.belsatia.platform.config;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

/**
 * 功能描述：为@Scheduled定时任务配置多线程的调度线程池
 */
@Configuration
@EnableScheduling
public class ScheduledConfig implements SchedulingConfigurer {
    @Value("${spring.scheduled.threadNum:4}")
    private Integer threadNum;

    @Override
    public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {
        // Inside a @Configuration class this call returns the taskExecutor bean, so the scheduler
        // and the bean are one pool.
        taskRegistrar.setScheduler(taskExecutor());
    }

    @Bean(destroyMethod = "shutdown")
    public Executor taskExecutor() {
        return Executors.newScheduledThreadPool(threadNum, new SchedThreadFactory());
    }

    /**
     * @Description 实现ThreadFactory接口，实现newThread方法自定义线程
     */
    private static class SchedThreadFactory implements ThreadFactory {
        /**
         * Static, so the count is shared across factory instances: threads are named
         * SchedThreadPool-1, SchedThreadPool-2 and so on.
         */
        private static AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "SchedThreadPool-" + threadNumber.getAndIncrement());
            // Non-daemon threads keep the JVM running until the pool is shut down.
            thread.setDaemon(false);
            return thread;
        }
    }
}
