package probe;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.AppInfo;

public class ThreadStackCheck extends BaseProbe {

    public int timeout;
    public String tag;

    @Override
    public JSONObject execute(JSONObject param) {
        int mode = readOpType(param, OP_ANY);
        timeout = readLogLevel(param);
        tag = readShell(param);
        HashMap<String, KeywordProbe> probes = buildProbes();
        JSONObject results = new JSONObject();
        JSONObject modeParam = readParams(param);
        for (Iterator<Map.Entry<String, KeywordProbe>> it = probes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, KeywordProbe> entry = it.next();
            if (!modeParam.has(entry.getKey())) {
                continue;
            }
            JSONObject entryArg = modeParam.optJSONObject(entry.getKey());
            JSONArray keywords = getKeywords(entryArg);
            if (keywords == null || keywords.length() == 0) {
                continue;
            }
            int entryMode = readOpType(entryArg, OP_ANY);
            String entrySignature = readShell(entryArg);
            JSONArray res = entry.getValue().probe(entryMode, keywords, entrySignature);
            if (res != null) {
                if (shouldReport(timeout, !TextUtils.isEmpty(entrySignature) || !TextUtils.isEmpty(tag))) {
                    try {
                        results.put(entry.getKey(), res);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mode == OP_ANY) {
                    return buildResult(true, results);
                }
            } else if (mode == OP_ALL) {
                return buildResult(false, results);
            }
        }
        if (mode == OP_ANY) {
            return buildResult(false, results);
        } else {
            return buildResult(true, results);
        }
    }

    public final HashMap<String, KeywordProbe> buildProbes() {
        HashMap<String, KeywordProbe> probes = new HashMap<>();
        probes.put("main_thread", new KeywordProbe() {
            @Override
            public JSONArray probe(int mode, JSONArray keywords, String signature) {
                return mainThreadStack(mode, keywords, signature);
            }
        });
        probes.put("fake_activity", new KeywordProbe() {
            @Override
            public JSONArray probe(int mode, JSONArray keywords, String signature) {
                return fakeActivityStack(mode, keywords, signature);
            }
        });
        probes.put("all_thread", new KeywordProbe() {
            @Override
            public JSONArray probe(int mode, JSONArray keywords, String signature) {
                return allThreadsStack(mode, keywords, signature);
            }
        });
        probes.put("normal_exception", new KeywordProbe() {
            @Override
            public JSONArray probe(int mode, JSONArray keywords, String signature) {
                return normalExceptionStack(mode, keywords, signature);
            }
        });
        probes.put("appctx_clzloader_exception", new KeywordProbe() {
            @Override
            public JSONArray probe(int mode, JSONArray keywords, String signature) {
                return appCtxClassLoaderStack(mode, keywords, signature);
            }
        });
        probes.put("sys_clzloader_exception", new KeywordProbe() {
            @Override
            public JSONArray probe(int mode, JSONArray keywords, String signature) {
                return sysClassLoaderStack(mode, keywords, signature);
            }
        });
        return probes;
    }

    public final JSONArray normalExceptionStack(int mode, JSONArray keywords, String tag) {
        try {
            throw new Exception("wtf");
        } catch (Throwable t) {
            return matchStack(t.getStackTrace(), mode, keywords, tag);
        }
    }

    // the failing call is only made to capture the stack it runs through
    public final JSONArray fakeActivityStack(int mode, JSONArray keywords, String tag) {
        try {
            Intent fackIntent = new Intent(".fackActivity");
            AppInfo.getContext().startActivity(fackIntent);
            return null;
        } catch (Throwable t) {
            return matchStack(t.getStackTrace(), mode, keywords, tag);
        }
    }

    public final JSONArray mainThreadStack(int mode, JSONArray keywords, String tag) {
        Thread mainThread = Looper.getMainLooper().getThread();
        return matchStack(mainThread.getStackTrace(), mode, keywords, tag);
    }

    public final JSONArray allThreadsStack(int mode, JSONArray keywords, String tag) {
        Map<Thread, StackTraceElement[]> threadStacks = Thread.getAllStackTraces();
        for (Map.Entry<Thread, StackTraceElement[]> entry : threadStacks.entrySet()) {
            JSONArray res = matchStack(entry.getValue(), mode, keywords, tag);
            if (res != null && res.length() > 0) {
                return res;
            }
        }
        return null;
    }

    public final JSONArray appCtxClassLoaderStack(int mode, JSONArray keywords, String tag) {
        try {
            AppInfo.getContext().getClassLoader().loadClass("fackClass");
        } catch (Throwable t) {
            return matchStack(t.getStackTrace(), mode, keywords, tag);
        }
        return null;
    }

    public final JSONArray sysClassLoaderStack(int mode, JSONArray keywords, String tag) {
        try {
            ClassLoader.getSystemClassLoader().loadClass("fackClass");
        } catch (Throwable t) {
            return matchStack(t.getStackTrace(), mode, keywords, tag);
        }
        return null;
    }

    public final JSONArray matchStack(StackTraceElement[] stackTraceElements, int mode, JSONArray keywords, String signature) {
        JSONArray res = new JSONArray();
        for (int i = 0; i < keywords.length(); i++) {
            for (StackTraceElement element : stackTraceElements) {
                if (element.toString().contains(keywords.optString(i))) {
                    hitCount++;
                    if (shouldReport(timeout, !TextUtils.isEmpty(signature) || !TextUtils.isEmpty(tag))) {
                        res.put(element.toString());
                    }
                    if (mode == OP_ANY) {
                        return res;
                    }
                } else if (mode == OP_ALL) {
                    return null;
                }
            }
        }
        if (mode == OP_ALL) {
            return res;
        }
        return null;
    }

    public final JSONArray getKeywords(JSONObject object) {
        JSONArray arrayKeywords = object.optJSONArray("keywords");
        if (arrayKeywords == null || arrayKeywords.length() == 0) {
            arrayKeywords = defaultKeywords;
        }
        return arrayKeywords;
    }

    public final JSONObject buildResult(boolean res, JSONObject results) {
        if (output == null) {
            output = new JSONObject();
        }
        try {
            output.putOpt("r", res ? 1 : 0);
            if (shouldReport(timeout, !TextUtils.isEmpty(tag))) {
                output.put("d", results);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putSignature(tag, results.toString());
        return output;
    }

    public interface KeywordProbe {
        JSONArray probe(int mode, JSONArray keywords, String tag);
    }
}
