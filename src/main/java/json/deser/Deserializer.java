package json.deser;

import json.parser.JsonParser;

import java.lang.reflect.Type;

/**
 * 反序列化接口
 */
public interface Deserializer {

    /**
     * 反序列化接口
     */
    <T> T deserialize(JsonParser parser, Type type, Object fieldName);

    /**
     * Each implementation returns a fixed token code: 2 for SqlTime, 0 for Jsonp.
     */
    int getFastMatchToken();
}
