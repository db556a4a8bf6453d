// Stand-in for the QuickBlox RTC SDK's media settings (QBRTCMediaConfig).
package app.call2;

public class RtcConfig {
    public enum VideoCodec { VP8, H264 }

    public static boolean openSlEsEnabled = true;
    public static boolean builtInAecEnabled = true;
    public static boolean hardwareAccelerationEnabled = true;
    public static VideoCodec preferredVideoCodec = VideoCodec.VP8;
}
