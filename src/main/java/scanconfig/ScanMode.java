/*
 * NORMAL scans at most one frame a throttle delay; UNRESTRICTED scans every frame.
 */
package scanconfig;

public enum ScanMode {
    NORMAL,
    UNRESTRICTED
}
