/*
 * Holds one attribute description (a name, a type string, an int flags word and a list of hint
 * strings) and converts it to and from the MCOP wire format through Buffer. writeType and the
 * Buffer constructor handle the four fields in the same order, which is what lets toHex and
 * fromHex round-trip a value. InterfaceDef reads a list of these through DEMARSHALLER. equals,
 * hashCode and toString cover the same four fields, and the setters return this so a value can be
 * built in one expression.
 */
package org.dorleVik.mcop.core;

import java.util.ArrayList;

/*
 * AttributeDef is in module Arts
 */

public final class AttributeDef extends org.dorleVik.mcop.Type {
    public String name;
    public String type;
    public int flags;
    /**
     * The list is final, so the constructors fill it through MCOP.copySeq or readSeq instead of
     * assigning a new list.
     */
    public final ArrayList<String> hints = new ArrayList<String>();
    /**
     * InterfaceDef hands this to MCOP.readSeq to decode each element of its attributes list. It is
     * declared before TYPE because static fields initialize in textual order; TYPE would otherwise
     * receive null.
     */
    public static final org.dorleVik.mcop.Demarshaller<AttributeDef> DEMARSHALLER =
        new org.dorleVik.mcop.Demarshaller<AttributeDef>() {
            public AttributeDef read(org.dorleVik.mcop.Buffer buffer) {
                return new AttributeDef(buffer);
            }
        };
    private static final org.dorleVik.mcop.TypeInfo<AttributeDef> TYPE =
        new org.dorleVik.mcop.TypeInfo<AttributeDef>(
        new org.dorleVik.mcop.core.TypeDef(
        new org.dorleVik.mcop.Buffer("00000013417274733A3A417474726962757465446566000000000400000007737472696E6700000000056E616D65000000000000000007737472696E6700000000057479706500000000000000000E417474726962757465547970650000000006666C6167730000000000000000082A737472696E67000000000668696E7473000000000000000000")), DEMARSHALLER, AttributeDef.class);

    public static org.dorleVik.mcop.TypeInfo<AttributeDef> getTypeInfo() {
        return TYPE;
    }

    public AttributeDef() {
    }

    public AttributeDef(String name, String type, int flags) {
        this.name = name;
        this.type = type;
        this.flags = flags;
    }

    public AttributeDef(String name, String type, int flags, ArrayList<String> hints) {
        this.name = name;
        this.type = type;
        this.flags = flags;
        org.dorleVik.mcop.MCOP.copySeq(hints, this.hints);
    }

    /**
     * Must read the fields in exactly the order writeType writes them, since swapping two reads
     * shifts every later field.
     */
    public AttributeDef(org.dorleVik.mcop.Buffer _b) {
        name = _b.readString();
        type = _b.readString();
        flags = _b.readLong();
        org.dorleVik.mcop.MCOP.readSeq(_b, hints);
    }

    public AttributeDef(AttributeDef _s) {
        name = _s.name;
        type = _s.type;
        flags = _s.flags;
        org.dorleVik.mcop.MCOP.copySeq(_s.hints, hints);
    }

    public void writeType(org.dorleVik.mcop.Buffer _b) {
        _b.writeString(name);
        _b.writeString(type);
        _b.writeLong(flags);
        org.dorleVik.mcop.MCOP.writeSeq(_b, hints);
    }

    public boolean equals(Object _b) {
        if (!(_b instanceof AttributeDef)) {
            return false;
        }
        AttributeDef _bs = (AttributeDef) _b;
        return org.dorleVik.mcop.MCOP.equals(name, _bs.name) &&
               org.dorleVik.mcop.MCOP.equals(type, _bs.type) &&
               (flags == _bs.flags) &&
               org.dorleVik.mcop.MCOP.equals(hints, _bs.hints);
    }

    /**
     * Sums the four field hashes, and int overflow simply wraps. Since equals compares the same
     * fields, equal values give equal sums.
     */
    public int hashCode() {
        return (org.dorleVik.mcop.MCOP.hashCode(name) +
               org.dorleVik.mcop.MCOP.hashCode(type) + flags +
               org.dorleVik.mcop.MCOP.hashCode(hints));
    }

    public String toString() {
        return "AttributeDef[" + name + "," + type + "," + flags + "," + org.dorleVik.mcop.MCOP.seqToString(hints) + "]";
    }

    public AttributeDef hintsAdd(String _il) {
        hints.add(_il);
        return this;
    }

    /**
     * Setters return this, e.g. new AttributeDef().name("a").flags(2).hintsAdd("h").
     */
    public AttributeDef name(String _is) {
        name = _is;
        return this;
    }

    public AttributeDef type(String _is) {
        type = _is;
        return this;
    }

    public AttributeDef flags(int _is) {
        flags = _is;
        return this;
    }

    public String toHex() {
        org.dorleVik.mcop.Buffer _buf = new org.dorleVik.mcop.Buffer();
        writeType(_buf);
        return _buf.toString();
    }

    public static AttributeDef fromHex(String s) {
        return new AttributeDef(new org.dorleVik.mcop.Buffer(s));
    }
}
