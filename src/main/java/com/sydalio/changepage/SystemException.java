/*
 * Checked exception with only a message, raised when sending on a closed socket.
 */
package com.sydalio.changepage;

public class SystemException extends Exception{


	private static final long serialVersionUID = -7428939496430566539L;

	public SystemException(String string) {
		super(string);
	}
}
