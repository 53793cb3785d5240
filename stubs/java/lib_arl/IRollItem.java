/*
 * Stand-in for the lib_arl carousel module (lib_arl.AutoRollLayout and its items), which is not
 * served: one item of the carousel, an image and the caption shown over it.
 */
package lib_arl;

public interface IRollItem {
    String getImageUrl();

    String getTitle();
}
