package json.deser;

import com.alibaba.fastjson.parser.deserializer.ParseProcess;
import java.lang.reflect.Type;

/**
 * GenericType Resolver
 * 字段泛型类型解析操作
 */
public interface GenericTypeResolver extends ParseProcess {
	/**
	 * 根据字段名获取泛型类型
	 * @param ctx 数据上下文
	 * @param fieldName 字段名
	 * @return GenericType
	 */
    Type getGenericType(Object ctx, String fieldName);
}
