package com.bs.ads;

/** ConfigLoader.reportErrorAsync's task: reports the exception to the log. */
public class ErrorReportTask implements Runnable {
    public final Exception exception;

    public ErrorReportTask(Exception exception) {
        this.exception = exception;
    }

    @Override
    public void run() {
        Logger.e(Kre.TAG, exception);
    }
}
