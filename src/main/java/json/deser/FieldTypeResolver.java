package json.deser;

import com.alibaba.fastjson.parser.deserializer.ParseProcess;
import java.lang.reflect.Type;

/**
 * FieldType Resolver
 * 字段类型解析操作
 */
public interface FieldTypeResolver extends ParseProcess {
	/**
	 * get FieldTYpe
	 * @param object object instance
	 * @param key field name
	 * @return FieldType
	 */
	Type getFieldType(Object object, String key);
}
