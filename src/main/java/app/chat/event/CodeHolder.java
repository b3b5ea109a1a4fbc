/*
 * Mutable box around a single int code, set by the constructor.
 */
package app.chat.event;

public class CodeHolder {
	public CodeHolder(int code) {
		this.code = code;
	}

	public int code;
}
