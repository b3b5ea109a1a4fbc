/*
 * Loads a JSON rule set and runs a probe for each probe entry in each rule, collecting the outputs
 * per group. The rules come from the caller's string if one is given, otherwise from the encrypted
 * cache file in the files dir, otherwise from the encrypted asset of the same name. `load`
 * iterates the groups and calls `evaluateGroup`, which uses `createProbe` to map names to probe
 * classes. The static cache helpers use the same `cipherKey` as the decrypt path.
 */
package env.detect;

import android.text.TextUtils;

import app.device.AppInfo;
import app.device.FileUtils2;

import codec.XzSecCodec;

import config.DebugConfig;

import probe.BaseProbe;
import probe.BuildFieldProbe;
import probe.ClassLoadProbe;
import probe.ContextCountProbe;
import probe.FileListProbe;
import probe.FilesDirProbe;
import probe.HookStackCheck;
import probe.KeywordCheck;
import probe.PackageProcessProbe;
import probe.ProcMapsProbe;
import probe.ProcessDirProbe;
import probe.SelfMapsProbe;
import probe.ShellCheck;
import probe.ThreadStackCheck;

import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleConfig {
    /**
     * Static and shared by every encode and decode here, so the cache file and the asset must both
     * be encrypted with this key.
     */
    public static String cipherKey = "PLACEHOLDER_KEY2";
    /**
     * Set only by a successful `parseRules`, and a failed parse keeps the previous value.
     */
    public JSONObject rulesJson;
    /**
     * Keyed by group name, so iteration is sorted by name. It is never cleared, so repeated `load`
     * calls add to it, and a group evaluated again overwrites its entry.
     */
    public TreeMap<String, String> results = new TreeMap<>();

    public RuleConfig() {
        super();
    }

    /**
     * Returns null when the cache file is missing or decoding throws. The decoded bytes are turned
     * into text with the platform's default charset.
     */
    public static String readCachedRules() {
        try {
            if (FileUtils2.fileExists(AppInfo.getContext().getFilesDir() + "/xzrr.me")) {
                XzSecCodec codec = new XzSecCodec();
                codec.setKey(cipherKey);
                return new String(codec.decode(FileUtils2.readBytes(AppInfo.getContext().getFilesDir() + "/xzrr.me")));
            }
        } catch (Throwable e) {
            if (DebugConfig.enabled) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Does nothing for a null or empty string; otherwise it encrypts the default-charset bytes and
     * overwrites the cache file.
     */
    public static void writeCachedRules(String rules) {
        try {
            if (!TextUtils.isEmpty(rules)) {
                XzSecCodec codec = new XzSecCodec();
                codec.setKey(cipherKey);
                FileUtils2.writeBytes(codec.encode(rules.getBytes()), AppInfo.getContext().getFilesDir() + "/xzrr.me");
            }

            return;
        } catch (Throwable e) {
            if (DebugConfig.enabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" on any failure or a null decode result. `parseRules("")` then fails, so an
     * unreadable source counts as not loaded.
     */
    public final String decryptRules(byte[] data) {
        try {
            XzSecCodec codec = new XzSecCodec();
            codec.setKey(cipherKey);
            data = codec.decode(data);
            if (data != null) {
                return new String(data);
            }
        } catch (Throwable e) {
            if (DebugConfig.enabled) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Unknown names return null, and `evaluateGroup` skips them, so unrecognized keys inside a
     * rule are ignored.
     */
    public final BaseProbe createProbe(String probeName) {
        switch (probeName) {
            case "self_maps":
                return new SelfMapsProbe();
            case "priv_path":
                return new FilesDirProbe();
            case "stack_trace":
                return new ThreadStackCheck();
            case "same_uid_proc":
                return new PackageProcessProbe();
            case "proc_maps":
                return new ProcMapsProbe();
            case "sh_cmd":
                return new ShellCheck();
            case "same_uid_dir":
                return new ProcessDirProbe();
            case "build_info":
                return new BuildFieldProbe();
            case "clz_loader":
                return new ClassLoadProbe();
            case "ori_pack_name":
                return new ContextCountProbe();
            case "sys_prop":
                return new KeywordCheck();
            case "xp_check":
                return new HookStackCheck();
            case "file_exist":
                return new FileListProbe();
            default:
                return null;
        }
    }

    /**
     * Builds a result object shaped {ruleName: {probeName: result}} and stores it in `results` as
     * a JSON string under `groupName`.
     */
    public final void evaluateGroup(String groupName, JSONObject group) {
        JSONObject groupResult = new JSONObject();
        JSONArray defKeywords = group.optJSONArray("def_keywords");
        JSONArray commonKeywords = group.optJSONArray("common_keywords");
        JSONObject ruleSet = group.optJSONObject("rules");
        // A group without "rules" leaves no entry in `results`.
        if (ruleSet == null) {
            return;
        }

        Iterator<String> ruleNames = ruleSet.keys();
        while (ruleNames.hasNext()) {
            String ruleName = ruleNames.next();
            JSONObject rule = ruleSet.optJSONObject(ruleName);
            JSONObject ruleResult = new JSONObject();
            Iterator<String> probeNames = rule.keys();
            while (probeNames.hasNext()) {
                String probeName = probeNames.next();
                BaseProbe probe = this.createProbe(probeName);
                if (probe == null) {
                    continue;
                }

                try {
                    // Each probe is a new instance that gets the group's default keywords and then
                    // its common keywords before `execute`. That execute call receives the probe's
                    // own config object, which may be null.
                    probe.setDefaultKeywords(defKeywords);
                    probe.onKeywordsSet(commonKeywords);
                    ruleResult.put(probeName, probe.execute(rule.optJSONObject(probeName)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                groupResult.put(ruleName, ruleResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.results.put(groupName, groupResult.toString());
    }

    public final boolean loadFromAsset() {
        try {
            return this.parseRules(this.decryptRules(FileUtils2.readAsset(AppInfo.getContext(), "xzrr.me")));
        } catch (Throwable e) {
            if (DebugConfig.enabled) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * A non-empty caller string takes precedence and is parsed without writing it to the cache.
     * Only when it is empty does the cache file, and then the asset, get used.
     */
    public final boolean loadRules(String config) {
        if (!TextUtils.isEmpty(config)) {
            return this.parseRules(config);
        }

        if (this.loadFromCache()) {
            return true;
        }

        return this.loadFromAsset();
    }

    public final boolean loadFromCache() {
        if (FileUtils2.fileExists(AppInfo.getContext().getFilesDir() + "/xzrr.me")) {
            return this.parseRules(this.decryptRules(FileUtils2.readBytes(AppInfo.getContext().getFilesDir() + "/xzrr.me")));
        }

        return false;
    }

    public final boolean parseRules(String json) {
        try {
            this.rulesJson = new JSONObject(json);
            return true;
        } catch (Throwable e) {
            if (!DebugConfig.enabled) {
                return false;
            }

            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when no source parses. Otherwise every group is evaluated and the shared
     * `results` map is returned.
     */
    public TreeMap<String, String> load(String config) {
        if (!this.loadRules(config)) {
            return null;
        }

        Iterator<String> groupNames = this.rulesJson.keys();
        while (groupNames.hasNext()) {
            String groupName = groupNames.next();
            this.evaluateGroup(groupName, this.rulesJson.optJSONObject(groupName));
        }

        return this.results;
    }
}
