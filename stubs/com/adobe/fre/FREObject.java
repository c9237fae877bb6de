/*
 * Stand-in for the AIR runtime's FREObject: holds one ActionScript value, a String, a Number
 * (kept as a double) or a Boolean, and reads it back as a Java type.
 */
package com.adobe.fre;

public class FREObject {

	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(value);
	}

	/** ActionScript's int and Number both arrive as a Number. */
	public static FREObject newObject(double value) {
		return new FREObject(value);
	}

	public String getAsString() throws FRETypeMismatchException {
		return (String) as(String.class);
	}

	public boolean getAsBool() throws FRETypeMismatchException {
		return (Boolean) as(Boolean.class);
	}

	public double getAsDouble() throws FRETypeMismatchException {
		return (Double) as(Double.class);
	}

	/** A Number with a fraction is no int. */
	public int getAsInt() throws FRETypeMismatchException {
		double number = getAsDouble();
		if (number != Math.rint(number) || number < Integer.MIN_VALUE || number > Integer.MAX_VALUE) {
			throw new FRETypeMismatchException(number + " is not an int");
		}
		return (int) number;
	}

	private Object as(Class<?> type) throws FRETypeMismatchException {
		if (!type.isInstance(value)) {
			throw new FRETypeMismatchException(value + " is not a " + type.getSimpleName());
		}
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
