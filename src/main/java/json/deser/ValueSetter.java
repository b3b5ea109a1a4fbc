package json.deser;

import com.alibaba.fastjson.parser.deserializer.ParseProcess;

/**
 * set value
 * 设置值接口
 */
public interface ValueSetter extends ParseProcess {
	/**
	 * set value
	 * @param context Json时的解析上下文
	 * @param key key
	 * @param value value
	 */
	void setValue(Object context, String key, Object value);
}
