/*
 * Runs each call as a separate ffmpeg program on its own thread, with -nostdin placed before the
 * caller's arguments; mobile-ffmpeg instead runs its bundled native FFmpeg libraries inside the
 * app process.
 */
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for mobile-ffmpeg's FFmpeg (not served here). It hands the arguments to the machine's
 * ffmpeg program (system property "ffmpeg.path", "ffmpeg" on the PATH by default), runs it off the
 * main thread and reports its exit code to the callback on the main thread.
 */
public class FFmpeg {
    private static final String TAG = "mobile-ffmpeg";
    private static final AtomicLong nextExecutionId = new AtomicLong(3000);
    private static final Set<Long> unfinished = ConcurrentHashMap.newKeySet();
    private static final Set<Long> cancelled = ConcurrentHashMap.newKeySet();
    private static final Map<Long, Process> running = new ConcurrentHashMap<>();

    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long executionId = nextExecutionId.incrementAndGet();
        unfinished.add(executionId);
        new Thread(() -> {
            int returnCode = run(executionId, arguments);
            new Handler(Looper.getMainLooper()).post(() -> callback.apply(executionId, returnCode));
        }, "ffmpeg-" + executionId).start();
        return executionId;
    }

    /** Ends every execution that has not finished, started or not; each reports RETURN_CODE_CANCEL. */
    public static void cancel() {
        cancelled.addAll(unfinished);
        for (Process process : running.values()) {
            process.destroy();
        }
    }

    private static int run(long executionId, String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("ffmpeg.path", "ffmpeg"));
        command.add("-nostdin");
        Collections.addAll(command, arguments);
        StringBuilder output = new StringBuilder();
        int returnCode;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            running.put(executionId, process);
            if (cancelled.contains(executionId)) {
                process.destroy();
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    output.append(line).append('\n');
                }
            }
            returnCode = process.waitFor();
        } catch (Exception e) {
            output.append(e);
            returnCode = 1;
        } finally {
            running.remove(executionId);
            unfinished.remove(executionId);
        }
        if (cancelled.remove(executionId)) {
            returnCode = Config.RETURN_CODE_CANCEL;
        }
        Log.d(TAG, command + " -> " + returnCode + "\n" + output);
        return returnCode;
    }
}
