/*
 * fastjson serializer that writes a springfox Json object's value() straight into the output,
 * unquoted and unescaped, so already-serialized JSON is embedded as-is; other object types fail
 * the cast.
 */
package jsonwriter;

import java.io.IOException;
import java.lang.reflect.Type;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import springfox.documentation.spring.web.json.Json;

public class JsonValueWriter implements ObjectSerializer {

    public static final JsonValueWriter INSTANCE = new JsonValueWriter();

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type type, int flags) throws IOException {
        serializer.getWriter().write(((Json) object).value());
    }
}
