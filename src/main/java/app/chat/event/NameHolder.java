/*
 * Mutable box around a single String name, set by the constructor.
 */
package app.chat.event;

public class NameHolder {
	public String name;

	public NameHolder(String name) {
		this.name = name;
	}
}
