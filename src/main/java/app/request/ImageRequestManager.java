package app.request;

import app.image.AvatarLoader;
import app.media.DeviceUtil;

/** The app's one image loader. */
public class ImageRequestManager {
    private static ImageRequestManager instance;
    private AvatarLoader imageLoader;

    public static synchronized ImageRequestManager getInstance() {
        if (instance == null) {
            instance = new ImageRequestManager();
        }
        return instance;
    }

    public synchronized AvatarLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new AvatarLoader(DeviceUtil.appContext);
        }
        return imageLoader;
    }
}
