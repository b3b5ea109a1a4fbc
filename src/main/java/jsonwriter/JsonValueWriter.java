package jsonwriter;

import java.io.IOException;
import java.lang.reflect.Type;

import serialization.SerializerContext;
import serialization.ValueSerializer;

import springfox.documentation.spring.web.json.Json;

/**
 * Writes the Json's value() text raw, unquoted, as already-serialized JSON. The object must be a
 * Json.
 */
public class JsonValueWriter implements ValueSerializer {

    public static final JsonValueWriter INSTANCE = new JsonValueWriter();

    @Override
    public void write(SerializerContext serializer, Object object, Object fieldName, Type type, int flags) throws IOException {
        serializer.getWriter().write(((Json) object).value());
    }
}
