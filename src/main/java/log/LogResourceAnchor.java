/*
 * Empty marker type; its private constructor forbids any instance.
 */
package log;

/**
 * Anchor class: log4j.config is loaded relative to this package.
 */
public final class LogResourceAnchor {
    private LogResourceAnchor() {
    }
}
