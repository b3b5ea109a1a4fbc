package probe;

import android.text.TextUtils;

import app.device.AppInfo;
import app.device.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对指定类是否存在进行探测，支持系统类加载器与宿主应用类加载器。
 */
public class ClassLoadProbe extends BaseProbe {

    public int logLevel = 0;
    public String shellCmd;

    public final Map<String,String> primitiveCodes = new HashMap<>();


    @Override
    public JSONObject execute(JSONObject param) {
        logLevel = readLogLevel(param);
        shellCmd = readShell(param);
        JSONArray sysResult = probeSys(readParams(param).optJSONObject("sys"));
        JSONArray appContextResult = probeAppContext(readParams(param).optJSONObject("app_ctx"));

        if (readOpType(param,OP_ANY) == OP_ANY){
            // any：任一子项命中即认为成功
            buildResult(
                    readParams(param).has("sys") && sysResult != null ||
                            readParams(param).has("app_ctx") && appContextResult != null,
                    sysResult,appContextResult,logLevel,shellCmd);
        }else {
            // all：所有子项都命中才认为成功
            buildResult(
                    readParams(param).has("sys") && sysResult != null&&
                            readParams(param).has("app_ctx")&&appContextResult != null,
                    sysResult,appContextResult,logLevel,shellCmd);
        }
        return output;
    }

    public final JSONArray keepAppCtxIfEnabled(boolean enabled,JSONArray appContextResult,String shellCommand){
        if (enabled){
            return appContextResult;
        }
        return null;
    }

    public final JSONArray keepSysIfEnabled(boolean enabled,JSONArray sysResult,String shellCommand){
        if (enabled) {
            return sysResult;
        }
        return null;
    }


    public final JSONArray probeAppContext(JSONObject appContextMap){
        if (appContextMap == null){
            return null;
        }
        int opType = readOpType(appContextMap,OP_ANY);
        String shellCommand = readShell(appContextMap);
        JSONArray keyWords = appContextMap.optJSONArray("keywords");
        if (keyWords == null || keyWords.length() == 0) {
            keyWords = defaultKeywords;
        }
        ClassLoader appClassLoader = AppInfo.getContext().getClassLoader();
        JSONArray classDetected = new JSONArray();
        for (int i = 0; i < keyWords.length(); i++) {
            // 使用宿主应用类加载器尝试加载类
            if (loadClassByName(appClassLoader,keyWords.optString(i),false) != null) {
                if (shouldReport(logLevel,!TextUtils.isEmpty(shellCmd) || !TextUtils.isEmpty(shellCommand))) {
                    // 记录命中的类名，后续写入详情
                    classDetected.put(keyWords.opt(i));
                }
                if (opType == OP_ANY) {
                    return keepAppCtxIfEnabled(true, classDetected, shellCommand);
                }
            }else if (opType == OP_ALL){
                return null;
            }
        }
        if (opType == OP_ALL) {
            return keepAppCtxIfEnabled(true,classDetected,shellCommand);
        }
        return null;
    }

    public final JSONArray probeSys(JSONObject sysMap){
        if (sysMap == null){
            return null;
        }
        JSONArray classDetected = new JSONArray();
        int opType = readOpType(sysMap, OP_ANY);
        String shellCommand = readShell(sysMap);
        JSONArray keyWords = sysMap.optJSONArray("keywords");
        if (keyWords == null || keyWords.length() == 0) {
            keyWords = defaultKeywords;
        }
        ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
        for (int i = 0; i < keyWords.length(); i++) {
            // 使用系统类加载器尝试加载类
            if (loadClassByName(systemClassLoader, keyWords.optString(i), false) != null) {
                if (shouldReport(logLevel,!TextUtils.isEmpty(shellCmd) || !TextUtils.isEmpty(shellCommand))) {
                    // 记录命中的类名，后续写入详情
                    classDetected.put(keyWords.opt(i));
                }
                if (opType == OP_ANY) {
                    return keepSysIfEnabled(true, classDetected, shellCommand);
                }
            }else if(opType == OP_ALL){
                return null;
            }
        }
        if (opType == OP_ALL){
            return keepSysIfEnabled(true,classDetected,shellCommand);
        }
        return null;
    }

    public final Class<?> loadClassByName(
            ClassLoader classLoader,
            String name,
            boolean initialize){

        if (primitiveCodes.size() == 0){
            registerPrimitives();
        }
        Class<?> reflectClass = null;
        try {
            if (primitiveCodes.containsKey(name)) {
                String typeName = "[" + primitiveCodes.get(name);
                Class<?> primitiveArrayCls = Class.forName(typeName, initialize, classLoader);
                reflectClass = primitiveArrayCls.getComponentType();
            } else {
                String internalClassName = toJvmName(name);
                reflectClass = Class.forName(internalClassName, initialize, classLoader);
            }

        } catch (ClassNotFoundException e) {
            // 可能是内部类，需要用 $ 符号分割后再尝试一次
            int lastDotIndex = name.lastIndexOf('.');
            if (lastDotIndex != -1) {
                try {
                    String innerClassName = name.substring(0, lastDotIndex)
                            + '$' + name.substring(lastDotIndex + 1);
                    reflectClass = loadClassByName(classLoader, innerClassName, initialize);
                } catch (Throwable ex) {
                    // 递归加载出现异常时视为未找到，返回 null
                }
            }
        }
        return reflectClass;
    }


    /**
     * 将 Java 写法的类名（含 [] 数组写法）转换为 Class.forName 可用的 JVM 名称。
     */
    public final String toJvmName(String className) {
        String name = StringUtils.removeWhitespace(className);
        if (name == null) {
            throw new NullPointerException("className must not be null.");
        }
        // for array
        if (name.endsWith("[]")) {
            StringBuilder classNameBuffer = new StringBuilder();
            while (name.endsWith("[]")) {
                name = name.substring(0, name.length() - 2);
                classNameBuffer.append("[");
            }

            String abbreviation = primitiveCodes.get(name);
            if (abbreviation != null) {
                classNameBuffer.append(abbreviation);
            } else {
                // 对象数组：L类名;
                classNameBuffer.append("L").append(name).append(";");
            }
            name = classNameBuffer.toString();
        }
        return name;
    }

    public final void registerPrimitives(){
        // 建立 Java 基本类型到 JVM 描述符的映射，便于处理数组形式的类名
        registerPrimitive("int", "I");
        registerPrimitive("boolean", "Z");
        registerPrimitive("float", "F");
        registerPrimitive("long", "J");
        registerPrimitive("short", "S");
        registerPrimitive("byte", "B");
        registerPrimitive("double", "D");
        registerPrimitive("char", "C");
    }

    public final void registerPrimitive(String primitiveName, String code) {
        primitiveCodes.put(primitiveName, code);
    }

    public final JSONObject buildSnapshot(JSONArray sysDetected,JSONArray appContextDetected){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sys",sysDetected);
            jsonObject.put("app_ctx",appContextDetected);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public final JSONObject buildResult(boolean isDetected, JSONArray sysDetected,JSONArray appContextDetected,int logLevel, String shellCommand){
        if (output == null) {
            output = new JSONObject();
        }
        try {
            output.putOpt("r", isDetected ? 1 : 0);
            if (shouldReport(logLevel,!TextUtils.isEmpty(shellCommand))){
                JSONObject jsonObject = buildSnapshot(sysDetected, appContextDetected);
                output.put("d", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putSignature(shellCommand,buildSnapshot(sysDetected, appContextDetected).toString());
        return output;
    }
}
