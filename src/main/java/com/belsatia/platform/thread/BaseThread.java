/*
 * Base for tasks that return a success flag, carrying a name for log lines and a wait limit in
 * seconds (default 10) that ThreadManager.submit reads.
 */
package com.belsatia.platform.thread;

import java.util.concurrent.Callable;

public abstract class BaseThread implements Callable<Boolean> {

    private long timeOut  = 10;

    private String name;

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
