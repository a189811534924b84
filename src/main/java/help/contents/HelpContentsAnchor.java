/*
 * Empty marker type; its private constructor forbids any instance.
 */
package help.contents;

/**
 * Anchor class: the JavaHelp set is loaded relative to this package.
 */
public final class HelpContentsAnchor {
    private HelpContentsAnchor() {
    }
}
