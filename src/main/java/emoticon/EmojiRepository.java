package emoticon;

import android.app.Application;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The custom faces (pictures sent as messages) the emoji panel offers beside the emoji: one page
 * per folder under the app's assets/faces, each page the pictures in it. The tree ships none, so
 * the panel shows the emoji page alone.
 */
public class EmojiRepository {
    private static final String FACES = "faces";
    private static final EmojiRepository INSTANCE = new EmojiRepository();
    private final Map<String, List<String>> faceMap = new LinkedHashMap<>();

    public static EmojiRepository getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        faceMap.clear();
        AssetManager assets = application.getAssets();
        try {
            for (String page : assets.list(FACES)) {
                List<String> faces = new ArrayList<>();
                for (String face : assets.list(FACES + "/" + page)) {
                    faces.add("file:///android_asset/" + FACES + "/" + page + "/" + face);
                }
                faceMap.put(page, faces);
            }
        } catch (IOException e) {
            faceMap.clear();
        }
    }

    /** Page name to the pictures' urls, in the order of the folders. */
    public synchronized Map<String, List<String>> getFaceMap() {
        return new LinkedHashMap<>(faceMap);
    }
}
