/*
 * Empty marker type; the private constructor means no instance can ever be made.
 */
package images;

/**
 * Anchor for the application images: they sit beside this class on the class path, in /images/,
 * and are found through ImagesResourceAnchor.class.getResource(name).
 */
public final class ImagesResourceAnchor {

	private ImagesResourceAnchor() {
	}
}
