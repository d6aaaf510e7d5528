/*
 * Checked exception that carries only a message and no cause.
 */
package app.exception;

/**
 * 数据绑定失败
 */
public class BindException extends Exception {
	public BindException(String message) {
		super(message);
	}
}
