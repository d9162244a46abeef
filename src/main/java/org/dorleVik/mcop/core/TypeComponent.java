/*
 * Describes one member of a composite type: a type string, a member name and string hints, with
 * the same Buffer layout, hex helpers and value methods as the other definition classes. TypeDef
 * keeps a list of these as its contents and parses them through DEMARSHALLER.
 */
package org.dorleVik.mcop.core;

import java.util.ArrayList;

import org.dorleVik.mcop.Buffer;
import org.dorleVik.mcop.Demarshaller;
import org.dorleVik.mcop.MCOP;
import org.dorleVik.mcop.Type;
import org.dorleVik.mcop.TypeInfo;

public final class TypeComponent extends Type {
	public String type;
	public String name;
	public final ArrayList<String> hints = new ArrayList<String>();
	
	/**
	 * TypeDef passes this to MCOP.readSeq to build each entry of its contents list.
	 */
	public final static Demarshaller<TypeComponent> DEMARSHALLER = new Demarshaller<TypeComponent>() {
		public TypeComponent read(Buffer buf) { return new TypeComponent(buf); }
	};
	private final static TypeInfo<TypeComponent> TYPE =
		new TypeInfo<TypeComponent>(new TypeDef(new Buffer(
		"00000014417274733A3A54797065436F6D706F6E656E74000000000300000007737472696E67000000000574797065000000000000000007737472696E6700000000056E616D650000000000000000082A737472696E67000000000668696E7473000000000000000000")),
		DEMARSHALLER,TypeComponent.class
	);
	public static TypeInfo<TypeComponent> getTypeInfo() { return TYPE; }

	public TypeComponent() {}
	public TypeComponent(String type,String name) {
		this.type = type;
		this.name = name;
	}
	public TypeComponent(String type,String name,ArrayList<String> hints) {
		this.type = type;
		this.name = name;
		MCOP.copySeq(hints,this.hints);
	}
	/**
	 * Reads type, then name, then hints, the order writeType emits; when nested in TypeDef data,
	 * reading starts wherever the enclosing read has left the buffer.
	 */
	public TypeComponent(Buffer buf) {
		type = buf.readString();
		name = buf.readString();
		MCOP.readSeq(buf,hints);
	}
	public TypeComponent(TypeComponent obj) {
		type = obj.type;
		name = obj.name;
		MCOP.copySeq(obj.hints,hints);
	}
	public void writeType(Buffer buf) {
		buf.writeString(type);
		buf.writeString(name);
		MCOP.writeSeq(buf,hints);
	}
	/**
	 * instanceof is false for null, so equals(null) returns false before any field is compared.
	 */
	public boolean equals(Object _o) {
		if (!(_o instanceof TypeComponent)) return false;
		TypeComponent obj = (TypeComponent)_o;
		return
		MCOP.equals(type, obj.type) &&
		MCOP.equals(name, obj.name) &&
		MCOP.equals(hints, obj.hints);
	}
	public int hashCode() {
		return
		MCOP.hashCode(type) +
		MCOP.hashCode(name) +
		MCOP.hashCode(hints);
	}
	public String toString() {
		return "TypeComponent[" +type +"," +name +"," +MCOP.seqToString(hints) +"]";
	}
	
	/**
	 * Appends to the end of hints, so hint order in the output follows call order.
	 */
	public TypeComponent hintsAdd(String _o) { hints.add(_o); return this; }
	
	public TypeComponent type(String _o) { type = _o; return this; }
	public TypeComponent name(String _o) { name = _o; return this; }
	
	public String toHex() { Buffer buf = new Buffer(); writeType(buf); return buf.toString(); }
	public static TypeComponent fromHex(String hex) { return new TypeComponent(new Buffer(hex)); }
}
