/*
 * Describes a named type as an ordered list of TypeComponent members plus string hints, serialized
 * on an MCOP Buffer as name, contents, hints. Each definition class, this one included, parses a
 * fixed hex description into a TypeDef for its TypeInfo. This Buffer constructor's read order is
 * therefore the format those strings rely on.
 */
package org.dorleVik.mcop.core;

import java.util.ArrayList;

import org.dorleVik.mcop.Buffer;
import org.dorleVik.mcop.Demarshaller;
import org.dorleVik.mcop.MCOP;
import org.dorleVik.mcop.Type;
import org.dorleVik.mcop.TypeInfo;

public final class TypeDef extends Type {
	public String name;
	public final ArrayList<TypeComponent> contents = new ArrayList<TypeComponent>();
	public final ArrayList<String> hints = new ArrayList<String>();
	
	public final static Demarshaller<TypeDef> DEMARSHALLER = new Demarshaller<TypeDef>() {
		public TypeDef read(Buffer buf) { return new TypeDef(buf); }
	};
	/**
	 * Runs this class's own Buffer constructor during static setup; DEMARSHALLER is declared first
	 * so it is already set when passed here.
	 */
	private final static TypeInfo<TypeDef> TYPE =
		new TypeInfo<TypeDef>(new TypeDef(new Buffer(
		"0000000E417274733A3A54797065446566000000000300000007737472696E6700000000056E616D6500000000000000000F2A54797065436F6D706F6E656E740000000009636F6E74656E74730000000000000000082A737472696E67000000000668696E7473000000000000000000")),
		DEMARSHALLER,TypeDef.class
	);
	public static TypeInfo<TypeDef> getTypeInfo() { return TYPE; }

	public TypeDef() {}
	public TypeDef(String name) {
		this.name = name;
	}
	public TypeDef(String name,ArrayList<TypeComponent> contents,ArrayList<String> hints) {
		this.name = name;
		MCOP.copySeq(contents,this.contents);
		MCOP.copySeq(hints,this.hints);
	}
	public TypeDef(Buffer buf) {
		name = buf.readString();
		// Each content entry is read by TypeComponent's demarshaller, advancing the shared buffer
		// one component at a time.
		MCOP.readSeq(buf,contents,TypeComponent.DEMARSHALLER);
		MCOP.readSeq(buf,hints);
	}
	public TypeDef(TypeDef obj) {
		name = obj.name;
		MCOP.copySeq(obj.contents,contents);
		MCOP.copySeq(obj.hints,hints);
	}
	public void writeType(Buffer buf) {
		buf.writeString(name);
		MCOP.writeSeq(buf,contents);
		MCOP.writeSeq(buf,hints);
	}
	public boolean equals(Object _o) {
		if (!(_o instanceof TypeDef)) return false;
		TypeDef obj = (TypeDef)_o;
		return
		MCOP.equals(name, obj.name) &&
		MCOP.equals(contents, obj.contents) &&
		MCOP.equals(hints, obj.hints);
	}
	/**
	 * Like equals, covers name, contents and hints, so two definitions differing only in hint
	 * order can still differ in hash.
	 */
	public int hashCode() {
		return
		MCOP.hashCode(name) +
		MCOP.hashCode(contents) +
		MCOP.hashCode(hints);
	}
	public String toString() {
		return "TypeDef[" +name +"," +MCOP.seqToString(contents) +"," +MCOP.seqToString(hints) +"]";
	}
	
	/**
	 * Appends a member at the end; writeType emits contents in list order.
	 */
	public TypeDef contentsAdd(TypeComponent _o) { contents.add(_o); return this; }
	public TypeDef hintsAdd(String _o) { hints.add(_o); return this; }
	
	public TypeDef name(String _o) { name = _o; return this; }
	
	public String toHex() { Buffer buf = new Buffer(); writeType(buf); return buf.toString(); }
	public static TypeDef fromHex(String hex) { return new TypeDef(new Buffer(hex)); }
}
