/*
 * Serializes a value as a JSONP call through fastjson. With no function name it writes the plain
 * JSON value. Otherwise it writes name(value), preceded by an empty comment when the BrowserSecure
 * feature is enabled, either for this write or on the writer.
 */
package app.jsonp;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;

import com.alibaba.fastjson.serializer.JSONSerializable;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;

@Deprecated
public class JsonpWrapper implements JSONSerializable {
    public static final String COMMENT_START = "/**/";

    /**
     * Bit for the BrowserSecure feature, tested against both the features argument and the
     * writer's enabled features.
     */
    public static final int BROWSER_SECURE_MASK = SerializerFeature.BrowserSecure.mask;

    public String functionName;

    public Object value;

    public JsonpWrapper(Object value) {
        this.value = value;
    }


    @Override
    public void write(JSONSerializer serializer, Object fieldName, Type fieldType,
                      int features) throws IOException {
        SerializeWriter out = serializer.out;
        // Without a function name, the output is the same as serializing the value directly.
        if (functionName == null) {
            serializer.write(value);
            return;
        }
        if ((features & BROWSER_SECURE_MASK) != 0
                || out.isEnabled(BROWSER_SECURE_MASK)) {
            out.write(COMMENT_START);
        }

        // For example, the name cb and the value {"a":1} produce cb({"a":1}).
        out.write(functionName);
        out.write('(');
        serializer.write(value);
        out.write(')');
    }

    public String getFunctionName() {
        return functionName;
    }

    public Object getValue() {
        return value;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
