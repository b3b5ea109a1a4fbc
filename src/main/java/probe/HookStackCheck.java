package probe;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.AppInfo;

public class HookStackCheck extends BaseProbe {

    public String tag;
    public int mode = OP_ANY;
    public JSONObject hookResults = new JSONObject();
    public JSONObject injectResults = new JSONObject();
    public int failCount = 0;

    @Override
    public JSONObject execute(JSONObject param) {
        tag = readShell(param);
        mode = readOpType(param, OP_ANY);
        JSONObject params = readParams(param);
        // 这里用optJSONArray，防止JSONException
        JSONArray arrayHook = params.optJSONArray("hook");
        if (arrayHook != null && arrayHook.length() > 0) {
            runHooks(arrayHook, false);
        }
        JSONArray arrayInject = params.optJSONArray("inject");
        if (arrayInject != null && arrayInject.length() > 0) {
            runHooks(arrayInject, true);
        }
        buildResult(hasResults(), readLogLevel(param), tag);
        return output;
    }

    public final JSONArray matchStack(StackTraceElement[] stackTraceElements, boolean bInject) {
        JSONArray res = new JSONArray();
        int zygoteInitCount = 0;
        for (StackTraceElement element : stackTraceElements) {
            if (!bInject) {
                switch (element.getClassName()) {
                    case "com.saurik.substrate.MS$2":
                        if (element.getMethodName().equals("invoked")) {
                            res.put(element.toString());
                            return res;
                        }
                        break;
                    case "com.android.internal.os.ZygoteInit":
                        zygoteInitCount++;
                        if (zygoteInitCount == 2) {
                            // 只检测第二次
                            res.put(element.toString());
                            return res;
                        }
                        break;
                    case "de.robv.android.xposed.XposedBridge":
                        if ("main".equals(element.getMethodName())) {
                            res.put(element.toString());
                            return res;
                        }
                        break;
                }
            } else {
                switch (element.getClassName()) {
                    case "de.robv.android.xposed.XposedBridge":
                        switch (element.getMethodName()) {
                            case "handleHookedArtMethod":
                            case "handleHookedMethod":
                                if (bInject) {
                                    res.put(element.toString());
                                    return res;
                                }
                                break;
                        }
                        break;
                }
            }
        }
        return null;
    }

    // the failing call is only made to capture the stack it runs through
    public final JSONArray fakeActivityStack(boolean bInject) {
        try {
            Intent fackIntent = new Intent(".fackActivity");
            AppInfo.getContext().startActivity(fackIntent);
            return null;
        } catch (Throwable t) {
            return matchStack(t.getStackTrace(), bInject);
        }
    }

    public final JSONArray normalExceptionStack(boolean bInject) {
        try {
            throw new Exception("wtf");
        } catch (Throwable t) {
            return matchStack(t.getStackTrace(), bInject);
        }
    }

    public final JSONArray appCtxStack(boolean bInject) {
        try {
            AppInfo.getContext().getClassLoader().loadClass("fackClass");
        } catch (Throwable t) {
            return matchStack(t.getStackTrace(), bInject);
        }
        return null;
    }

    public final JSONArray sysClassLoaderStack(boolean bInject) {
        try {
            ClassLoader.getSystemClassLoader().loadClass("fackClass");
        } catch (Throwable t) {
            return matchStack(t.getStackTrace(), bInject);
        }
        return null;
    }

    public final JSONArray mainThreadStack(boolean bInject) {
        Thread mainThread = Looper.getMainLooper().getThread();
        return matchStack(mainThread.getStackTrace(), bInject);
    }

    public final JSONArray allThreadsStack(boolean bInject) {
        Map<Thread, StackTraceElement[]> threadStacks = Thread.getAllStackTraces();
        for (Map.Entry<Thread, StackTraceElement[]> entry : threadStacks.entrySet()) {
            JSONArray res = matchStack(entry.getValue(), bInject);
            if (res != null && res.length() > 0) {
                return res;
            }
        }
        return null;
    }

    public final HashMap<String, HookProbe> buildProbes() {
        HashMap<String, HookProbe> probes = new HashMap<>();
        probes.put("main_thread", new HookProbe() {
            @Override
            public JSONArray probe(boolean bInject) {
                return mainThreadStack(bInject);
            }
        });
        probes.put("fake_activity", new HookProbe() {
            @Override
            public JSONArray probe(boolean bInject) {
                return fakeActivityStack(bInject);
            }
        });
        probes.put("all_thread", new HookProbe() {
            @Override
            public JSONArray probe(boolean bInject) {
                return allThreadsStack(bInject);
            }
        });
        probes.put("normal_exception", new HookProbe() {
            @Override
            public JSONArray probe(boolean bInject) {
                return normalExceptionStack(bInject);
            }
        });
        probes.put("appctx_clzloader_exception", new HookProbe() {
            @Override
            public JSONArray probe(boolean bInject) {
                return appCtxStack(bInject);
            }
        });
        probes.put("sys_clzloader_exception", new HookProbe() {
            @Override
            public JSONArray probe(boolean bInject) {
                return sysClassLoaderStack(bInject);
            }
        });
        return probes;
    }


    public final boolean hasResults() {
        return (mode == OP_ANY && (hookResults.length() > 0 || injectResults.length() > 0))
            || (mode == OP_ALL && hookResults.length() > 0  && injectResults.length() > 0 && failCount == 0);
    }

    public final void runHooks(JSONArray arrayHook, boolean bInject) {
        HashMap<String, HookProbe> probes = buildProbes();
        for (int i = 0; i < arrayHook.length(); i++) {
            String probeName = arrayHook.optString(i);
            HookProbe probe = probes.get(probeName);
            if (probe == null) {
                // unknown probe
                continue;
            }
            JSONArray res = probe.probe(bInject);
            if (res != null && res.length() > 0) {
                try {
                    if (bInject) {
                        injectResults.put(probeName, res);
                    } else {
                        hookResults.put(probeName, res);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                failCount++;
            }

        }
    }

    public interface HookProbe {
        public JSONArray probe(boolean bInject);
    }

    public final JSONObject buildHookJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("hook", hookResults);
            ret.put("inject", injectResults);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public final JSONObject buildResult(boolean res, int timeout, String signature) {
        if (output == null) {
            output = new JSONObject();
        }
        try {
            output.putOpt("r", res ? 1 : 0);
            if (shouldReport(timeout, !TextUtils.isEmpty(signature))) {
                output.put("d", buildHookJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putSignature(signature, buildHookJson().toString());
        return output;
    }
}
