package app.jsonp;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;

import app.serializer.JsonSerializer;
import app.serializer.ObjectSerializer;
import app.serializer.SerializeWriter;

@Deprecated
public class JsonpWrapper implements ObjectSerializer {
    public static final String COMMENT_START = "/**/";

    public static final int BROWSER_SECURE_MASK = SerializerFeature.BrowserSecure.mask;

    public String functionName;

    public Object value;

    public JsonpWrapper(Object value) {
        this.value = value;
    }


    @Override
    public void write(JsonSerializer serializer, Object fieldName, Type fieldType,
                      int features) throws IOException {
        SerializeWriter out = serializer.out;
        if (functionName == null) {
            serializer.write(value);
            return;
        }
        if ((features & BROWSER_SECURE_MASK) != 0
                || out.isEnabled(BROWSER_SECURE_MASK)) {
            out.write(COMMENT_START);
        }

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
