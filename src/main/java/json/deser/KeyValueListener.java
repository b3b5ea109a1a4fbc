package json.deser;

/**
 * K V 接口
 */
public interface KeyValueListener {

	/**
	 * K V 接口
	 * @param k key
	 * @param v value
	 */
	void accept(String k, Object v);
}
