/*
 * Contract for fastjson-based readers: deserialize builds a value from the parser for the
 * requested type.
 */
package json.deser;

import com.alibaba.fastjson.parser.DefaultJSONParser;

import java.lang.reflect.Type;

/**
 * 反序列化接口
 */
public interface Deserializer {

    /**
     * 反序列化接口
     */
    <T> T deserialize(DefaultJSONParser parser, Type type, Object fieldName);

    int getFastMatchToken();
}
