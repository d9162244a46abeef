/*
 * An unchecked exception that can wrap another throwable. Its message is then the wrapped
 * throwable's toString, and each printStackTrace overload prints the wrapped trace in place of its
 * own.
 */
package org.dorleVik.mcop;

import java.io.PrintStream;
import java.io.PrintWriter;

public class MCOPException extends RuntimeException {
	protected Throwable nested;
	public MCOPException (String msg) {
		super (msg);
	}
	public MCOPException (Throwable t) {
		this (t.toString ());
		nested = t;
	}
	public Throwable getNested () {
		return nested;
	}
	public void printStackTrace () {
		if (nested != null)
			nested.printStackTrace ();
		else
			super.printStackTrace ();
	}
	public void printStackTrace (PrintStream ps) {
		if (nested != null)
			nested.printStackTrace (ps);
		else
			super.printStackTrace (ps);
	}
	public void printStackTrace (PrintWriter pw) {
		if (nested != null)
			nested.printStackTrace (pw);
		else
			super.printStackTrace (pw);
	}
}
