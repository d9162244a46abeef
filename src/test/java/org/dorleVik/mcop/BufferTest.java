/*
 * Exercises Buffer marshalling and the core type definitions built on it. Values come back in the
 * order they were written, because reads take bytes off the front. Listeners see the hex of the
 * unread bytes after each write and each read. Each core type's embedded TypeDef, and a whole
 * ModuleDef, must survive a hex round trip.
 */
package org.dorleVik.mcop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.dorleVik.mcop.core.AttributeDef;
import org.dorleVik.mcop.core.EnumComponent;
import org.dorleVik.mcop.core.EnumDef;
import org.dorleVik.mcop.core.InterfaceDef;
import org.dorleVik.mcop.core.MethodDef;
import org.dorleVik.mcop.core.ModuleDef;
import org.dorleVik.mcop.core.ParamDef;
import org.dorleVik.mcop.core.TypeComponent;
import org.dorleVik.mcop.core.TypeDef;
import org.junit.Test;

public class BufferTest {

	@Test
	public void readsBackWhatWasWritten () {
		// The é is two UTF-8 bytes, so the string's length long is 103 (102 bytes plus the zero).
		// The 130 bytes written in all outgrow the 64-byte array twice: 127 bytes are needed at
		// the string bytes, growing it to 128, and the last two bytes grow it to 256.
		String longText = new String (new char[100]).replace ('\0', 'x') + "\u00e9";
		Buffer b = new Buffer ();
		b.writeLong (7);
		b.writeLong (-2);
		// The high half is negative and the low half is 5, which checks that the two longs are
		// joined in order.
		b.writeLongLong (-3L << 40 | 5);
		b.writeBoolean (true);
		b.writeFloat (1.5f);
		b.writeString (longText);
		b.writeBytes (new byte[] {1, -1});
		assertEquals (7, b.readLong ());
		assertEquals (-2, b.readLong ());
		assertEquals (-3L << 40 | 5, b.readLongLong ());
		assertEquals (true, b.readBoolean ());
		assertEquals (1.5f, b.readFloat (), 0f);
		assertEquals (longText, b.readString ());
		assertArrayEquals (new byte[] {1, -1}, b.readBytes (2));
		// Every byte has been read, and toString shows only bytes between start and end, so it is
		// empty.
		assertEquals ("", b.toString ());
	}

	@Test
	public void hexEndOfBufferAndListeners () {
		Buffer b = new Buffer ();
		final List<String> heard = new ArrayList<String> ();
		b.addListener (new BufferListener () {
			public void bytesWritten (Buffer buffer) {
				heard.add (buffer.toString ());
			}
		});
		// writeString makes three writes, each notifying: the length 3 (two bytes plus the zero),
		// the bytes 61 62, then the zero byte.
		b.writeString ("ab");
		assertEquals ("00000003616200", b.toString ());
		assertEquals (3, b.readLong ());
		// The three notifications from writeString are followed by one from readLong, which leaves
		// 616200.
		assertEquals ("[00000003, 000000036162, 00000003616200, 616200]", heard.toString ());
		// reads take bytes off the front, and room is made again after them
		b.writeBytes (new byte[100]);
		// At this point start is 4 and end is 7 in the 64-byte array, so 107 bytes do not fit.
		// Growth makes max(128, 103) bytes and copies only the 3 unread bytes, and 103 bytes print
		// as 206 hex digits.
		assertEquals (206, b.toString ().length ());
		// Hex digits pair up into bytes, and 00 00 00 1f read big-endian is 31.
		assertEquals (31, new Buffer ("0000001f").readLong ());
		try {
			// Three bytes are one short of a long, so readLong throws EndOfBufferException.
			new Buffer ("000000").readLong ();
			fail ();
		} catch (EndOfBufferException e) {
		}
	}

	/**
	 * Renders a TypeDef as its name followed by each component's type and name, to compare against
	 * one line of text.
	 */
	private static String fields (TypeDef t) {
		StringBuffer buf = new StringBuffer (t.name);
		for (TypeComponent c : t.contents)
			buf.append (' ').append (c.type).append (' ').append (c.name);
		return buf.toString ();
	}

	@Test
	public void coreTypesDecodeTheirEmbeddedTypeDefs () {
		TypeInfo<?>[] infos = {ModuleDef.getTypeInfo (), EnumDef.getTypeInfo (), EnumComponent.getTypeInfo (),
			TypeDef.getTypeInfo (), TypeComponent.getTypeInfo (), InterfaceDef.getTypeInfo (),
			MethodDef.getTypeInfo (), ParamDef.getTypeInfo (), AttributeDef.getTypeInfo ()};
		// A leading * marks a sequence type, as sequence<long> becoming *long in the IDL test
		// shows.
		String[] expected = {
			"Arts::ModuleDef string moduleName *EnumDef enums *TypeDef types *InterfaceDef interfaces *string hints",
			"Arts::EnumDef string name *EnumComponent contents *string hints",
			"Arts::EnumComponent string name long value *string hints",
			"Arts::TypeDef string name *TypeComponent contents *string hints",
			"Arts::TypeComponent string type string name *string hints",
			"Arts::InterfaceDef string name *string inheritedInterfaces *MethodDef methods *AttributeDef attributes *string defaultPorts *string hints",
			"Arts::MethodDef string name string type MethodType flags *ParamDef signature *string hints",
			"Arts::ParamDef string type string name *string hints",
			"Arts::AttributeDef string name string type AttributeType flags *string hints"};
		for (int i = 0; i < infos.length; i++) {
			assertEquals (expected[i], fields (infos[i].typeDef));
			// Each definition must decode from its own hex to an equal TypeDef and be named Arts::
			// plus the struct class's simple name.
			assertEquals (infos[i].typeDef, TypeDef.fromHex (infos[i].typeDef.toHex ()));
			assertEquals ("Arts::" + infos[i].structClass.getSimpleName (), infos[i].typeDef.name);
		}
		// Pins the exact bytes of ParamDef's definition, so any change in field order or string
		// encoding shows here.
		assertEquals ("0000000F417274733A3A506172616D446566000000000300000007737472696E67000000000574797065"
			+ "000000000000000007737472696E6700000000056E616D650000000000000000082A737472696E67000000000668696E7473000000000000000000",
			ParamDef.getTypeInfo ().typeDef.toHex ());
	}

	@Test
	public void moduleSurvivesHexRoundTrip () {
		// The module reaches each nested kind, so a round trip runs every decoder. These are an
		// enum with a value, a struct with a sequence field and a hint, and an interface with a
		// method, a parameter and an attribute.
		ModuleDef mod = new ModuleDef ("demo")
			.enumsAdd (new EnumDef ("demo::Color").contentsAdd (new EnumComponent ("RED", 3)))
			.typesAdd (new TypeDef ("demo::Point").contentsAdd (new TypeComponent ("*long", "xs")).hintsAdd ("h"))
			.interfacesAdd (new InterfaceDef ("demo::Canvas")
				.methodsAdd (new MethodDef ("draw", "long", 2).signatureAdd (new ParamDef ("string", "label")))
				.attributesAdd (new AttributeDef ("count", "long", 0x10)));
		ModuleDef copy = ModuleDef.fromHex (mod.toHex ());
		assertEquals (mod, copy);
		// Equal copies must also hash alike.
		assertEquals (mod.hashCode (), copy.hashCode ());
	}
}
