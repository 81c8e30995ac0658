package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg's Config (not served here): the return codes that FFmpeg reports.
 */
public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
}
