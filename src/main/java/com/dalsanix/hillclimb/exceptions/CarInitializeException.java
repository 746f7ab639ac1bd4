/*
 * Checked exception that carries an optional message and adds nothing else.
 */
package com.dalsanix.hillclimb.exceptions;

public class CarInitializeException extends Exception {
	
	public CarInitializeException(String message) {
		super(message);
	}
	
	public CarInitializeException() {
		super();
	}
	
}
