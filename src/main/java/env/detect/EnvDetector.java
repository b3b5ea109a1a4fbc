/*
 * Detects hook frameworks and virtual or cloned app environments from stack traces, loadable
 * classes, library files, process listings and a native package check. `detect` first calls
 * `loadConfig`, which decrypts a bundled JSON asset into `envConfig` once. It then runs the
 * boolean checks in a short-circuit chain and stops at the first true. The config supplies
 * `|`-separated lists under "clz", "lib", "field" and "proc". `scanStackForHook` turns frames into
 * codes 0, 1 and 2, and `detectExposed`, `checkStackTraceHook` and `checkXposedBridge` build on
 * those codes.
 */
package env.detect;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.dortefen.xxzl.security.XzSec;

import app.device.AppInfo;
import app.device.FileUtils2;
import app.device.GzipUtils;
import app.device.ProcessUtils;
import app.device.ShellUtil;
import app.device.StringUtils;

import codec.XzSecCodec;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class EnvDetector {
    /**
     * Null until `loadConfig` parses the asset, and still null if that fails. The config-driven
     * checks then return false: some test for null, and `checkProcessParent` catches the resulting
     * exception.
     */
    public JSONObject envConfig = null;
    /**
     * Maps Java primitive keywords to their one-letter descriptors, for example "int" to "I". The
     * constructor fills it, and both `toDescriptor` and `loadClassOrNested` read it.
     */
    public Map<String, String> primitiveDescriptors = new HashMap<>();

    public EnvDetector() {
        this.addPrimitiveMapping("int", "I");
        this.addPrimitiveMapping("boolean", "Z");
        this.addPrimitiveMapping("float", "F");
        this.addPrimitiveMapping("long", "J");
        this.addPrimitiveMapping("short", "S");
        this.addPrimitiveMapping("byte", "B");
        this.addPrimitiveMapping("double", "D");
        this.addPrimitiveMapping("char", "C");
    }

    /**
     * Returns the first nonzero stack code found across all live threads, then the main thread's
     * stack. If both give 0, it tries loading a bridge class through the system loader, which
     * yields 2. A load failure whose message holds a virtual data path yields 1.
     */
    public final int detectExposed() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            int hookType = this.scanStackForHook(entry.getValue());
            if (hookType != 0) {
                return hookType;
            }
        }

        int mainThreadType = this.scanStackForHook(Looper.getMainLooper().getThread().getStackTrace());
        if (mainThreadType != 0) {
            return mainThreadType;
        }

        try {
            Class<?> bridgeClass = ClassLoader.getSystemClassLoader().loadClass("me.weishu.exposed.ExposedBridge");
            // When the class loads and exposes at least one public field, the result is 2 even if
            // no stack frame matched.
            if (bridgeClass != null) {
                Field[] fields = bridgeClass.getFields();
                if (fields.length > 0) {
                    fields[0].setAccessible(true);
                    return 2;
                }
            }
        } catch (Throwable error) {
            if (error.getMessage().contains("/data/user/0/io.va.exposed/virtual/data/app/")) {
                return 1;
            }
        }

        // Reaching here means every probe failed, so `mainThreadType` is 0.
        return mainThreadType;
    }

    // Returns 2 for frames of Xposed hooked-method handlers, 1 for other hook or virtual environment frames, 0 otherwise.
    public final int scanStackForHook(StackTraceElement[] elements) {
        // If a frame's full text contains any of these names, the method returns 1 at once, before
        // the per-class checks below.
        String[] hookClassNames = new String[]{"de.robv.android.xposed.callbacks.XCallback", "de.robv.android.xposed.callbacks.XC_LoadPackage", "de.robv.android.xposed.IXposedHookLoadPackage", "me.weishu.android.exposed.ExposedBridge.loadModule", "me.weishu.epic.art.entry.Entry", "de.robv.android.xposed.DexposedBridge", "com.lody.virtual.client.hook.delegate", "com.lody.virtual"};
        // A normal stack holds one ZygoteInit frame, and this counter returns 1 when a second one
        // appears.
        int zygoteCount = 0;
        try {
            for (int i = 0; i < elements.length; ++i) {
                StackTraceElement element = elements[i];
                if (StringUtils.containsAny(element.toString(), hookClassNames)) {
                    return 1;
                }

                String clsName = element.getClassName();
                int type;
                // Matches the class name by hash and then by `equals`. When a hash matches but
                // `equals` fails, control falls through to the later cases and ends at the default
                // of -1, so only an exact name gets a type.
                switch (clsName.hashCode()) {
                    case -1491344107:
                        if (clsName.equals("com.saurik.substrate.MS$2")) {
                            type = 1;
                            break;
                        }
                    case 501662536:
                        if (clsName.equals("de.robv.android.xposed.XposedBridge")) {
                            type = 2;
                            break;
                        }
                    case 1291419565:
                        if (clsName.equals("com.android.internal.os.ZygoteInit")) {
                            type = 0;
                            break;
                        }
                    default:
                        type = -1;
                }

                switch (type) {
                    case 0:
                        // Type 0 is ZygoteInit; the second such frame on the same stack returns 1.
                        if (++zygoteCount == 2) {
                            return 1;
                        }
                        break;
                    case 1:
                        // For the MS$2 class, only frames in a method named "invoked" count, and
                        // they return 1.
                        if (element.getMethodName().equals("invoked")) {
                            return 1;
                        }
                        break;
                    case 2:
                        // Inside XposedBridge, "handleHookedMethod" is remapped to 1 and
                        // "handleHookedArtMethod" to 2, and both return 2 below. "main" is
                        // remapped to 0 and returns 1. Any other method name gives -1 and scanning
                        // continues with the next frame.
                        String methodName = element.getMethodName();
                        switch (methodName.hashCode()) {
                            case -1580630325:
                                if (methodName.equals("handleHookedMethod")) {
                                    type = 1;
                                    break;
                                } else {
                                    type = -1;
                                    break;
                                }
                            case 2078094074:
                                if (methodName.equals("handleHookedArtMethod")) {
                                    type = 2;
                                    break;
                                } else {
                                    type = -1;
                                    break;
                                }
                            case 3343801:
                                if (methodName.equals("main")) {
                                    type = 0;
                                    break;
                                }
                            default:
                                type = -1;
                                break;
                        }

                        switch (type) {
                            case 0:
                                return 1;
                            case 1:
                                return 2;
                            case 2:
                                return 2;
                        }
                }
            }
        } catch (Throwable ignored) {
        }

        // Also reached when `elements` is null or a frame throws, because the catch swallows
        // everything.
        return 0;
    }

    /**
     * Resolves a source-style class name into a `Class`, or null when no variant can be found.
     * Primitive names go through a one-dimensional array descriptor and its component type, for
     * example "int" becomes "[I" and then `int.class`. Other names go through `toDescriptor`.
     */
    public Class<?> loadClassOrNested(ClassLoader loader, String className, boolean initialize) {
        try {
            if (this.primitiveDescriptors.containsKey(className)) {
                return Class.forName("[" + this.primitiveDescriptors.get(className), initialize, loader).getComponentType();
            }

            return Class.forName(this.toDescriptor(className), initialize, loader);
        } catch (ClassNotFoundException e) {
            // 46 is the char code of '.'. On `ClassNotFoundException`, the last dot is replaced
            // with '$' and the method recurses, so "a.b.C.D" tries "a.b.C$D", then "a.b$C$D", then
            // "a$b$C$D", and returns null once no dot is left.
            int lastDot = className.lastIndexOf(46);
            if (lastDot != -1) {
                // Retry with the last '.' treated as a nested-class separator.
                try {
                    StringBuilder builder = new StringBuilder();
                    builder.append(className.substring(0, lastDot));
                    builder.append("$");
                    builder.append(className.substring(lastDot + 1));
                    return this.loadClassOrNested(loader, builder.toString(), initialize);
                } catch (Throwable ignored) {
                }
            }

            return null;
        }
    }

    /**
     * Whitespace is removed first. Each trailing "[]" adds one '['. The element type then becomes
     * either its primitive letter or `L<name>;`. For example, "int[][]" becomes "[[I" and
     * "java.lang.String[]" becomes "[Ljava.lang.String;". Non-array names come back unchanged,
     * which `Class.forName` accepts as binary names.
     */
    public final String toDescriptor(String className) {
        className = StringUtils.removeWhitespace(className);
        if (className == null) {
            throw new NullPointerException("className must not be null.");
        }

        if (className.endsWith("[]")) {
            StringBuilder builder = new StringBuilder();
            while (className.endsWith("[]")) {
                className = className.substring(0, className.length() - 2);
                builder.append("[");
            }

            String primitive = this.primitiveDescriptors.get(className);
            if (primitive != null) {
                builder.append(primitive);
            } else {
                builder.append("L");
                builder.append(className);
                builder.append(";");
            }

            return builder.toString();
        }

        return className;
    }

    /**
     * Calling this again with the same type name replaces the earlier descriptor.
     */
    public final void addPrimitiveMapping(String typeName, String descriptor) {
        this.primitiveDescriptors.put(typeName, descriptor);
    }

    /**
     * Reads the static `fieldCache`, `methodCache` and `constructorCache` maps of XposedHelpers by
     * reflection. It returns true when any key, lowercased, contains an entry of the config's
     * "field" list or one of the caller's keywords.
     */
    public final boolean checkCachedHooks(String[] keywords) {
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        try {
            if (this.envConfig == null) {
                return false;
            }

            // Both the config entries and the cache keys are lowercased, but the caller's keywords
            // are compared as given, so only lowercase keywords can match.
            String[] hookStrings = this.envConfig.optString("field").toLowerCase().split("\\|");
            Class<?> xHelperClass = classLoader.loadClass("de.robv.android.xposed.XposedHelpers");
            for (String cacheType : new String[]{"fieldCache", "methodCache", "constructorCache"}) {
                // If any of the three fields is missing, the exception goes to the outer catch and
                // the whole method returns false, even if an earlier cache was scanned without a
                // match.
                Field cacheField = xHelperClass.getDeclaredField(cacheType);

                Set collection;
                int type;
                cacheField.setAccessible(true);
                switch (cacheType.hashCode()) {
                    case 550415016:
                        if (cacheType.equals("fieldCache")) {
                            type = 0;
                            break;
                        }
                        type = -1;
                        break;
                    case -229321816:
                        if (cacheType.equals("constructorCache")) {
                            type = 2;
                            break;
                        }
                        type = -1;
                        break;
                    case -953396447:
                        if (cacheType.equals("methodCache")) {
                            type = 1;
                            break;
                        }
                        type = -1;
                        break;
                    default:
                        type = -1;
                        break;
                }

                // All three caches are read the same way, as a `HashMap` whose key set is scanned.
                // The fields are static, so the receiver passed to `get` is ignored.
                switch (type) {
                    case 0:
                        collection = ((HashMap) cacheField.get(xHelperClass)).keySet();
                        break;
                    case 1:
                        collection = ((HashMap) cacheField.get(xHelperClass)).keySet();
                        break;
                    case 2:
                        collection = ((HashMap) cacheField.get(xHelperClass)).keySet();
                        break;
                    default:
                        collection = null;
                }

                if (collection == null || collection.isEmpty()) {
                    continue;
                }

                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    String hookString = it.next().toString().toLowerCase();
                    if (StringUtils.containsAny(hookString, hookStrings)) {
                        return true;
                    }
                    if (keywords != null && keywords.length > 0 && StringUtils.containsAny(hookString, keywords)) {
                        return true;
                    }
                }
            }
        } catch (Throwable unused) {
            // Ignore exceptions like ClassNotFound
        }

        return false;
    }

    /**
     * Decides whether the app's data path runs through a known virtual container directory. On API
     * 26 and later, the path comes from the kernel's fd link. Below that, it is the data dir plus
     * "/..", which `getAbsolutePath` does not resolve, so only the data dir text is really tested.
     */
    public final boolean checkVirtualDataDir() {
        String[] virtualMarkers = new String[]{"io.va.exposed", "me.weishu.exp"};
        if (Build.VERSION.SDK_INT >= 26) {
            return StringUtils.countContains(VirtualAppProbe.detectByFdLink(), virtualMarkers) > 0;
        }

        int matches = StringUtils.countContains(new File(AppInfo.getContext().getApplicationInfo().dataDir + File.separator + "..").getAbsolutePath(), virtualMarkers);
        return matches > 0;
    }

    /**
     * Loads the config first, then returns true at the first check that fires. Any positive code
     * from `detectExposed` counts here, while `checkXposedBridge` only accepts code 2.
     * `detectExposed` can run up to three times in one call, because `checkProcessParent` also
     * calls it.
     */
    public boolean detect(String[] keywords) {
        this.loadConfig();
        return this.checkVirtualDataDir() || this.checkNativeLibs() || this.checkProcessParent() || this.checkHookClasses() || this.checkAppLockPackage() || this.detectExposed() > 0 || this.checkXposedBridge(keywords);
    }

    public final boolean checkHookClasses() {
        try {
            if (this.envConfig == null) {
                return false;
            }

            // Each name in the "clz" list is looked up without running its static initializers,
            // and the first one that resolves returns true.
            String[] hookClasses = this.envConfig.optString("clz").split("\\|");
            for (String clsName : hookClasses) {
                if (this.loadClassOrNested(ClassLoader.getSystemClassLoader(), clsName, false) != null) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    public boolean checkXposedBridge(String[] hookNames) {
        // Calling `loadConfig` again does nothing once the config is loaded, but it lets this
        // method be called on its own without `detect`.
        this.loadConfig();
        if (this.checkCachedHooks(hookNames)) {
            return true;
        }

        if (this.detectExposed() == 2) {
            return true;
        }

        if (this.checkStackTraceHook() == 2) {
            return true;
        }

        return false;
    }

    // Inspects the current call stack for hooking frameworks.
    public final int checkStackTraceHook() {
        // Throwing and then catching captures the current thread's stack, including any frames a
        // hook framework placed above this call.
        try {
            throw new Exception("blah");
        } catch (Throwable e) {
            return this.scanStackForHook(e.getStackTrace());
        }
    }

    public final boolean checkNativeLibs() {
        try {
            if (this.envConfig == null) {
                return false;
            }

            // Returns true as soon as any path in the "lib" list exists on disk.
            String[] hookLibs = this.envConfig.optString("lib").split("\\|");
            int i = 0;
            while (i < hookLibs.length) {
                if (!FileUtils2.fileExists(hookLibs[i])) {
                    ++i;
                    continue;
                }

                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Passes the package name to the native `getHkM` call. It returns true when the result is
     * non-empty and does not contain the listed package, and false on empty output or any failure.
     */
    public final boolean checkAppLockPackage() {
        try {
            String packageList = XzSec.getHkM(AppInfo.getPackageName2());
            return !TextUtils.isEmpty(packageList) && StringUtils.countContains(packageList, new String[]{"com.sellapk.applock"}) == 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    public final boolean checkProcessParent() {
        // Any nonzero stack code counts here, before the process checks run.
        if (this.detectExposed() != 0) {
            return true;
        }

        try {
            // If `envConfig` or its "proc" object is null, the next line throws, and the catch
            // below returns false.
            JSONObject procJson = this.envConfig.optJSONObject("proc");
            String[] pkgs = procJson.optString("parent").split("\\|");
            String currentPid = ProcessUtils.getProcessPid(AppInfo.getPackageName2());
            int i = 0;
            while (i < pkgs.length) {
                String pkg = pkgs[i];
                // For each "parent" entry, it runs ps filtered by the entry name and the current
                // pid. Any output lines means a matching process line exists, which returns true.
                // Nothing is checked when the pid could not be found.
                if (!TextUtils.isEmpty(currentPid) && !TextUtils.isEmpty(ShellUtil.exec2("ps | grep " + pkg + " | grep " + currentPid))) {
                    return true;
                }

                i++;
            }

            String subProc = procJson.optString("sub");
            // The whole "sub" string is used as a `grep -E` pattern with its dots escaped, so
            // "com.x" matches only a literal "com.x". Any ps output returns true.
            if (TextUtils.isEmpty(ShellUtil.exec2("ps | grep -E \"" + subProc.replace(".", "\\.") + "\""))) {
                return false;
            }

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Decrypts the bundled asset with the fixed key, gunzips it and parses the JSON. A failure at
     * any step leaves `envConfig` null, so the next call tries again.
     */
    public final void loadConfig() {
        if (this.envConfig != null) {
            return;
        }

        try {
            byte[] encrypted = FileUtils2.readAsset(AppInfo.getContext(), "EnvKey.enc");
            XzSecCodec codec = new XzSecCodec();
            codec.setKey("PLACEHOLDER_KEY1");
            String config = GzipUtils.gunzip(codec.decode(encrypted));
            this.envConfig = new JSONObject(config);
        } catch (Throwable ignored) {
            return;
        }
    }
}
