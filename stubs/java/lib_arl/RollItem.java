/*
 * Stand-in for the lib_arl carousel module (lib_arl.AutoRollLayout and its items), which is not
 * served: a carousel item made from an image URL and its caption.
 */
package lib_arl;

public class RollItem implements IRollItem {
    private final String imageUrl;
    private final String title;

    public RollItem(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
