/*
 * Describes an enum as a name, an ordered list of EnumComponent entries and hint strings, and
 * serializes it for MCOP. Nested components take the same path: writeType passes contents to
 * MCOP.writeSeq, and the Buffer constructor decodes them back with EnumComponent.DEMARSHALLER. The
 * component layout must therefore stay in step with EnumComponent. Copying, equality and hashing
 * cover both lists as well as the name.
 */
package org.dorleVik.mcop.core;

import java.util.ArrayList;

/*
 * EnumDef is in module Arts
 */

public final class EnumDef extends org.dorleVik.mcop.Type {
    public String name;
    /**
     * The field is final and can't be replaced, so the constructors and contentsAdd put entries
     * into this same list.
     */
    public final ArrayList<EnumComponent> contents = new ArrayList<EnumComponent>();
    public final ArrayList<String> hints = new ArrayList<String>();
    public static final org.dorleVik.mcop.Demarshaller<EnumDef> DEMARSHALLER =
        new org.dorleVik.mcop.Demarshaller<EnumDef>() {
            public EnumDef read(org.dorleVik.mcop.Buffer buffer) {
                return new EnumDef(buffer);
            }
        };
    private static final org.dorleVik.mcop.TypeInfo<EnumDef> TYPE =
        new org.dorleVik.mcop.TypeInfo<EnumDef>(new org.dorleVik.mcop.core.TypeDef(
        new org.dorleVik.mcop.Buffer("0000000E417274733A3A456E756D446566000000000300000007737472696E6700000000056E616D6500000000000000000F2A456E756D436F6D706F6E656E740000000009636F6E74656E74730000000000000000082A737472696E67000000000668696E7473000000000000000000")), DEMARSHALLER, EnumDef.class);

    public static org.dorleVik.mcop.TypeInfo<EnumDef> getTypeInfo() {
        return TYPE;
    }

    public EnumDef() {
    }

    /**
     * Leaves contents and hints empty. Add entries with contentsAdd, e.g. new
     * EnumDef("E").contentsAdd(new EnumComponent("A", 0)).
     */
    public EnumDef(String name) {
        this.name = name;
    }

    public EnumDef(String name, ArrayList<EnumComponent> contents, ArrayList<String> hints) {
        this.name = name;
        org.dorleVik.mcop.MCOP.copySeq(contents, this.contents);
        org.dorleVik.mcop.MCOP.copySeq(hints, this.hints);
    }

    /**
     * Contents need EnumComponent.DEMARSHALLER to rebuild each element as an object, while hints
     * use the overload without one for plain strings. The three reads follow writeType's order.
     */
    public EnumDef(org.dorleVik.mcop.Buffer _b) {
        name = _b.readString();
        org.dorleVik.mcop.MCOP.readSeq(_b, contents, EnumComponent.DEMARSHALLER);
        org.dorleVik.mcop.MCOP.readSeq(_b, hints);
    }

    public EnumDef(EnumDef _s) {
        name = _s.name;
        org.dorleVik.mcop.MCOP.copySeq(_s.contents, contents);
        org.dorleVik.mcop.MCOP.copySeq(_s.hints, hints);
    }

    public void writeType(org.dorleVik.mcop.Buffer _b) {
        _b.writeString(name);
        org.dorleVik.mcop.MCOP.writeSeq(_b, contents);
        org.dorleVik.mcop.MCOP.writeSeq(_b, hints);
    }

    /**
     * instanceof also rejects null. The && chain stops at the first differing field, so the lists
     * are only compared when the names match.
     */
    public boolean equals(Object _b) {
        if (!(_b instanceof EnumDef)) {
            return false;
        }
        EnumDef _bs = (EnumDef) _b;
        return org.dorleVik.mcop.MCOP.equals(name, _bs.name) &&
               org.dorleVik.mcop.MCOP.equals(contents, _bs.contents) &&
               org.dorleVik.mcop.MCOP.equals(hints, _bs.hints);
    }

    /**
     * Sums three hashes with wrapping int arithmetic. A change in any single component changes the
     * contents term.
     */
    public int hashCode() {
        return (org.dorleVik.mcop.MCOP.hashCode(name) +
               org.dorleVik.mcop.MCOP.hashCode(contents) +
               org.dorleVik.mcop.MCOP.hashCode(hints));
    }

    public String toString() {
        return "EnumDef[" + name + "," + org.dorleVik.mcop.MCOP.seqToString(contents) + "," + org.dorleVik.mcop.MCOP.seqToString(hints) + "]";
    }

    public EnumDef contentsAdd(EnumComponent _il) {
        contents.add(_il);
        return this;
    }

    public EnumDef hintsAdd(String _il) {
        hints.add(_il);
        return this;
    }

    public EnumDef name(String _is) {
        name = _is;
        return this;
    }

    /**
     * Each call writes into a fresh Buffer, so repeated calls don't build on earlier output.
     */
    public String toHex() {
        org.dorleVik.mcop.Buffer _buf = new org.dorleVik.mcop.Buffer();
        writeType(_buf);
        return _buf.toString();
    }

    public static EnumDef fromHex(String s) {
        return new EnumDef(new org.dorleVik.mcop.Buffer(s));
    }
}
