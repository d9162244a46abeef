/*
 * Holds a parameter as a type string, a name string and string hints, read from and written to an
 * MCOP Buffer in that order. toHex and fromHex wrap writeType and the Buffer constructor, and the
 * static TypeInfo pairs the class with its demarshaller.
 */
package org.dorleVik.mcop.core;

import java.util.ArrayList;

import org.dorleVik.mcop.Buffer;
import org.dorleVik.mcop.Demarshaller;
import org.dorleVik.mcop.MCOP;
import org.dorleVik.mcop.Type;
import org.dorleVik.mcop.TypeInfo;

public final class ParamDef extends Type {
	public String type;
	public String name;
	public final ArrayList<String> hints = new ArrayList<String>();
	
	public final static Demarshaller<ParamDef> DEMARSHALLER = new Demarshaller<ParamDef>() {
		public ParamDef read(Buffer buf) { return new ParamDef(buf); }
	};
	private final static TypeInfo<ParamDef> TYPE =
		new TypeInfo<ParamDef>(new TypeDef(new Buffer(
		"0000000F417274733A3A506172616D446566000000000300000007737472696E67000000000574797065000000000000000007737472696E6700000000056E616D650000000000000000082A737472696E67000000000668696E7473000000000000000000")),
		DEMARSHALLER,ParamDef.class
	);
	public static TypeInfo<ParamDef> getTypeInfo() { return TYPE; }

	public ParamDef() {}
	public ParamDef(String type,String name) {
		this.type = type;
		this.name = name;
	}
	public ParamDef(String type,String name,ArrayList<String> hints) {
		this.type = type;
		this.name = name;
		MCOP.copySeq(hints,this.hints);
	}
	/**
	 * The two strings are read singly and only hints as a sequence; this order must match
	 * writeType.
	 */
	public ParamDef(Buffer buf) {
		type = buf.readString();
		name = buf.readString();
		MCOP.readSeq(buf,hints);
	}
	public ParamDef(ParamDef obj) {
		type = obj.type;
		name = obj.name;
		MCOP.copySeq(obj.hints,hints);
	}
	public void writeType(Buffer buf) {
		buf.writeString(type);
		buf.writeString(name);
		MCOP.writeSeq(buf,hints);
	}
	public boolean equals(Object _o) {
		if (!(_o instanceof ParamDef)) return false;
		ParamDef obj = (ParamDef)_o;
		return
		MCOP.equals(type, obj.type) &&
		MCOP.equals(name, obj.name) &&
		MCOP.equals(hints, obj.hints);
	}
	/**
	 * Because the parts are added, swapping the type and name strings gives the same sum, though
	 * equals still tells the two objects apart.
	 */
	public int hashCode() {
		return
		MCOP.hashCode(type) +
		MCOP.hashCode(name) +
		MCOP.hashCode(hints);
	}
	public String toString() {
		return "ParamDef[" +type +"," +name +"," +MCOP.seqToString(hints) +"]";
	}
	
	public ParamDef hintsAdd(String _o) { hints.add(_o); return this; }
	
	/**
	 * Setters return this for chaining, e.g. new ParamDef().type("long").name("x") sets both
	 * fields in one expression.
	 */
	public ParamDef type(String _o) { type = _o; return this; }
	public ParamDef name(String _o) { name = _o; return this; }
	
	public String toHex() { Buffer buf = new Buffer(); writeType(buf); return buf.toString(); }
	public static ParamDef fromHex(String hex) { return new ParamDef(new Buffer(hex)); }
}
