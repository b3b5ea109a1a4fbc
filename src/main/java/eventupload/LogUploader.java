/*
 * Uploads event records given as JSON strings, merging them with records cached from earlier
 * failed uploads. uploadEvents reads the stored level and, unless it is -2, passes a Runnable to
 * a_2.a. That task builds a bounded queue in buildQueue, encodes and posts it through buildPayload
 * and postPayload, then empties the cache when the response carries code 0, or writes the queue
 * back through persistQueue otherwise. The cache is one encoded JSON array string kept through
 * LogCache; the level goes through c_2 under the key key_c_l_l_v.
 */
package eventupload;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.d.g_2;

import java.net.URLEncoder;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogUploader extends cn.com.chinatelecom.account.api.c.a_2 {

    public static final String TAG = "c";

    public static String encodeQueue(Context context, Queue<String> queue) {
        return buildPayload(context, queue);
    }

    public static Queue<String> createQueue(Context context, List<String> list, int level) {
        return buildQueue(context, list, level);
    }

    public static void clearCache(Context context) {
        writeEmptyCache(context);
    }

    public static void saveLevel(Context context, int level) {
        try {
            cn.com.chinatelecom.account.api.d.c_2.a(context, "key_c_l_l_v", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日志级别: -2 关闭, -1 只上报失败的event, 0 全部上报
     */
    public static void setLevel(Context context, String level) {
        int l;
        // Any unrecognised string maps to 0, the same as ALL.
        switch (level) {
            case "OFF":
                l = -2;
                break;
            case "ERROR":
                l = -1;
                break;
            case "ALL":
            default:
                l = 0;
                break;
        }
        saveLevel(context, l);
    }

    public static void uploadEvents(Context context, List<String> list) {
        int l = loadLevel(context);
        // At level -2 nothing is queued or posted, and cached records stay as they are until a
        // call made under another level.
        if (l == -2) {
            return;
        }
        uploadAsync(context, list, l);
    }


    public static void saveQueue(Context context, Queue<String> queue, int l) {
        persistQueue(context, queue, l);
    }

    public static int loadLevel(Context context) {
        int l = 0;
        try {
            // A failing read falls back to 0, so uploads then include every record.
            l = cn.com.chinatelecom.account.api.d.c_2.b(context, "key_c_l_l_v", 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return l;
    }

    public static String postPayload(Context context, String payload) {
        return UploadClient.post(context, g_2.c(), payload);
    }

    public static String buildPayload(Context context, Queue<String> queue) {
        JSONArray array = new JSONArray();
        // Captured while the array is still empty, so if the encoding below throws, the string
        // "[]" is what gets posted.
        String encodedCont = array.toString();
        if (!queue.isEmpty()) {
            for (String item : queue) {
                try {
                    JSONObject json = new JSONObject(item);
                    array.put(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (array.length() <= 0) {
            // With no parsable items nothing is posted and "" is returned, which uploadAsync
            // treats as a failed upload.
            return "";
        }
        final String json = array.toString();
        if (!TextUtils.isEmpty(json)) {
            try {
                encodedCont = URLEncoder.encode(Helper.guulam(context, json), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return postPayload(context, encodedCont);
    }

    public static void uploadAsync(final Context context, final List<String> list, final int l) {

        // 异步执行入队与上报
        cn.com.chinatelecom.account.api.c.a_2.a(new Runnable() {
            @Override
            public void run() {
                try {
                    // 将event存入队列
                    Queue<String> queue = createQueue(context, list, l);

                    // 队列非空
                    if (!queue.isEmpty()) {
                        boolean success = false;
                        final String response = encodeQueue(context, queue);
                        int code = -1;
                        JSONObject json = null;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                json = new JSONObject(response);
                                code = json.getInt("code");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Success needs a non-empty JSON response whose code is 0; an empty
                        // response, an unparsable body or a missing code leaves code at -1.
                        if (json != null && code == 0) {
                            success = true;
                        }
                        if (success) {
                            clearCache(context);
                            queue.clear();
                        } else {
                            // The failed batch is written back, filtered and limited by
                            // persistQueue, for the next upload to pick up.
                            saveQueue(context, queue, l);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void persistQueue(final Context context, final Queue<String> queue, final int l) {
        JSONArray array = new JSONArray();
        if (queue != null && !queue.isEmpty()) {
            int count = 0;

            for (String item : queue) {
                try {
                    JSONObject json = new JSONObject(item);
                    // At level -1 only records with a non-zero rt are kept; a record without rt
                    // throws and is dropped but still counts toward the limit below.
                    if (l == -1) {
                        int rt = json.getInt("rt");
                        if (rt != 0) {
                            array.put(json);
                        } else {
                            // 跳过的event不计数
                            continue;
                        }
                    } else {
                        array.put(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                count++;
                // Stops after the eleventh counted record, so at most 11 records are cached.
                if (count > 10) {
                    break;
                }
            }
        }
        String encodedData = "";
        if (array.length() > 0) {
            try {
                encodedData = Helper.eneulret(array.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If nothing survived or encoding failed, LogCache is not written and keeps whatever it
        // held.
        if (!TextUtils.isEmpty(encodedData)) {
            LogCache.save(context, encodedData);
        }
    }

    /**
     * 构建列队
     *
     * @param context Context
     * @param list    List of String
     * @param l       level
     * @return Queue 列队
     */
    public static synchronized Queue<String> buildQueue(final Context context, final List<String> list, final int l) {
        ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<String>();

        // 访问缓存, 将缓存的event写入队列
        final String cacheStr = LogCache.load(context);
        if (!TextUtils.isEmpty(cacheStr)) {
            byte[] dehex = Helper.dneulret(cn.com.chinatelecom.account.api.a.c_2.a(cacheStr));
            String cachStr = new String(dehex);
            try {
                JSONArray cacheArray = new JSONArray(cachStr);
                int len = cacheArray.length();
                for (int i = 0; i < len; i++) {
                    // Reads at most the first 11 cached records, indices 0 to 10.
                    if (i > 10) {
                        break;
                    }
                    JSONObject json = cacheArray.getJSONObject(i);
                    if (json != null) {
                        queue.add(json.toString());
                    }
                }
                // 清空缓存
                LogCache.save(context, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 从list里筛选数据, 将event写入队列
        if (l == -1) {
            for (final String item : list) {
                try {
                    JSONObject json = new JSONObject(item);
                    int rt = json.getInt("rt");
                    if (rt != 0) {
                        queue.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (l == 0) {
            queue.addAll(list);
        }
        // Polls from the head, where cached records sit, so the oldest go first: 11 cached plus 5
        // new make 16, and six polls leave the last 5 cached and all 5 new.
        while (queue.size() > 10) {
            queue.poll();
        }
        return queue;
    }

    public static void writeEmptyCache(final Context context) {

        LogCache.save(context, "");
    }

}
