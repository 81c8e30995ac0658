package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg's ExecuteCallback (not served here): told, on the main thread, how an
 * execution ended.
 */
public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
