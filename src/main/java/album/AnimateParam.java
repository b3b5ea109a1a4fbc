package album;

/**
 * Where a picture starts from when the media viewer opens it: the bubble's size and place on the
 * screen, how long the move takes, and whether to play it (only on the first load).
 */
public class AnimateParam {
    public final int width;
    public final int height;
    public final int x;
    public final int y;
    public final int duration;
    public final boolean animate;

    public AnimateParam(int width, int height, int x, int y, int duration, boolean animate) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.duration = duration;
        this.animate = animate;
    }
}
