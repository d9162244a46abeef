/*
 * Holds a module as a name plus ordered lists of enum, type and interface definitions and string
 * hints. The Buffer constructor reads these five fields in one fixed order, and writeType writes
 * them in that same order. toHex and fromHex wrap those two for hex-string use. equals, hashCode
 * and toString cover the same fields, and the chaining adders let a module be built in one
 * expression.
 */
package org.dorleVik.mcop.core;

import java.util.ArrayList;

import org.dorleVik.mcop.Buffer;
import org.dorleVik.mcop.Demarshaller;
import org.dorleVik.mcop.MCOP;
import org.dorleVik.mcop.Type;
import org.dorleVik.mcop.TypeInfo;

public final class ModuleDef extends Type {
	public String moduleName;
	public final ArrayList<EnumDef> enums = new ArrayList<EnumDef>();
	public final ArrayList<TypeDef> types = new ArrayList<TypeDef>();
	public final ArrayList<InterfaceDef> interfaces = new ArrayList<InterfaceDef>();
	public final ArrayList<String> hints = new ArrayList<String>();

	/**
	 * Lets MCOP.readSeq and other generic readers build a ModuleDef from a buffer by handing it to
	 * the Buffer constructor.
	 */
	public final static Demarshaller<ModuleDef> DEMARSHALLER = new Demarshaller<ModuleDef>() {
		public ModuleDef read(Buffer buf) { return new ModuleDef(buf); }
	};
	/**
	 * Static fields initialize in textual order, so DEMARSHALLER must stay declared above this
	 * line or it would still be null when passed here; the hex text is parsed by the TypeDef
	 * Buffer constructor.
	 */
	private final static TypeInfo<ModuleDef> TYPE =
		new TypeInfo<ModuleDef>(new TypeDef(new Buffer(
		"00000010417274733A3A4D6F64756C65446566000000000500000007737472696E67000000000B6D6F64756C654E616D650000000000000000092A456E756D4465660000000006656E756D730000000000000000092A547970654465660000000006747970657300000000000000000E2A496E74657266616365446566000000000B696E74657266616365730000000000000000082A737472696E67000000000668696E7473000000000000000000")),
		DEMARSHALLER,ModuleDef.class
	);
	public static TypeInfo<ModuleDef> getTypeInfo() { return TYPE; }

	public ModuleDef() {}
	public ModuleDef(String moduleName) {
		this.moduleName = moduleName;
	}
	public ModuleDef(String moduleName,ArrayList<EnumDef> enums,ArrayList<TypeDef> types,ArrayList<InterfaceDef> interfaces,ArrayList<String> hints) {
		this.moduleName = moduleName;
		MCOP.copySeq(enums,this.enums);
		MCOP.copySeq(types,this.types);
		MCOP.copySeq(interfaces,this.interfaces);
		MCOP.copySeq(hints,this.hints);
	}
	/**
	 * Reads name, enums, types, interfaces, hints in exactly the order writeType writes them;
	 * reordering either side breaks parsing.
	 */
	public ModuleDef(Buffer buf) {
		moduleName = buf.readString();
		MCOP.readSeq(buf,enums,EnumDef.DEMARSHALLER);
		MCOP.readSeq(buf,types,TypeDef.DEMARSHALLER);
		MCOP.readSeq(buf,interfaces,InterfaceDef.DEMARSHALLER);
		MCOP.readSeq(buf,hints);
	}
	public ModuleDef(ModuleDef obj) {
		moduleName = obj.moduleName;
		MCOP.copySeq(obj.enums,enums);
		MCOP.copySeq(obj.types,types);
		MCOP.copySeq(obj.interfaces,interfaces);
		MCOP.copySeq(obj.hints,hints);
	}
	public void writeType(Buffer buf) {
		buf.writeString(moduleName);
		MCOP.writeSeq(buf,enums);
		MCOP.writeSeq(buf,types);
		MCOP.writeSeq(buf,interfaces);
		MCOP.writeSeq(buf,hints);
	}
	public boolean equals(Object _o) {
		if (!(_o instanceof ModuleDef)) return false;
		ModuleDef obj = (ModuleDef)_o;
		return
		MCOP.equals(moduleName, obj.moduleName) &&
		MCOP.equals(enums, obj.enums) &&
		MCOP.equals(types, obj.types) &&
		MCOP.equals(interfaces, obj.interfaces) &&
		MCOP.equals(hints, obj.hints);
	}
	/**
	 * Sums per-field hashes with int wraparound; equals compares the same fields, so equal modules
	 * hash alike. Mutating a public field after storing the object in a hash-based collection
	 * changes its hash.
	 */
	public int hashCode() {
		return
		MCOP.hashCode(moduleName) +
		MCOP.hashCode(enums) +
		MCOP.hashCode(types) +
		MCOP.hashCode(interfaces) +
		MCOP.hashCode(hints);
	}
	public String toString() {
		return "ModuleDef[" +moduleName +"," +MCOP.seqToString(enums) +"," +MCOP.seqToString(types) +"," +MCOP.seqToString(interfaces) +"," +MCOP.seqToString(hints) +"]";
	}

	/**
	 * Each adder appends and returns this, so new ModuleDef("m").hintsAdd("a").hintsAdd("b") ends
	 * with hints [a, b].
	 */
	public ModuleDef enumsAdd(EnumDef _o)      { enums.add(_o); return this; }
	public ModuleDef typesAdd(TypeDef _o)      { types.add(_o); return this; }
	public ModuleDef interfacesAdd(InterfaceDef _o) { interfaces.add(_o); return this; }
	public ModuleDef hintsAdd(String _o) { hints.add(_o); return this; }

	public ModuleDef moduleName(String _o) { moduleName = _o; return this; }

	public String toHex() { Buffer buf = new Buffer(); writeType(buf); return buf.toString(); }
	public static ModuleDef fromHex(String hex) { return new ModuleDef(new Buffer(hex)); }
}
