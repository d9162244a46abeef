/*
 * Describes one method (a name, a type string, an int flags word, a signature of ParamDef entries
 * and hint strings) and converts it to and from the MCOP wire format. InterfaceDef decodes its
 * methods list through DEMARSHALLER here, and this class decodes each signature entry through
 * ParamDef.DEMARSHALLER. A ParamDef layout change therefore reaches both. The field order in
 * writeType and the Buffer constructor must match for toHex and fromHex to round-trip.
 */
package org.dorleVik.mcop.core;

import java.util.ArrayList;

/*
 * MethodDef is in module Arts
 */

public final class MethodDef extends org.dorleVik.mcop.Type {
    public String name;
    public String type;
    public int flags;
    /**
     * A final list of ParamDef; fill it with signatureAdd or through the constructors.
     */
    public final ArrayList<ParamDef> signature = new ArrayList<ParamDef>();
    public final ArrayList<String> hints = new ArrayList<String>();
    /**
     * Must come before TYPE: static initializers run top to bottom and TYPE reads this field.
     */
    public static final org.dorleVik.mcop.Demarshaller<MethodDef> DEMARSHALLER =
        new org.dorleVik.mcop.Demarshaller<MethodDef>() {
            public MethodDef read(org.dorleVik.mcop.Buffer buffer) {
                return new MethodDef(buffer);
            }
        };
    private static final org.dorleVik.mcop.TypeInfo<MethodDef> TYPE =
        new org.dorleVik.mcop.TypeInfo<MethodDef>(
        new org.dorleVik.mcop.core.TypeDef(
        new org.dorleVik.mcop.Buffer("00000010417274733A3A4D6574686F64446566000000000500000007737472696E6700000000056E616D65000000000000000007737472696E6700000000057479706500000000000000000B4D6574686F64547970650000000006666C61677300000000000000000A2A506172616D446566000000000A7369676E61747572650000000000000000082A737472696E67000000000668696E7473000000000000000000")), DEMARSHALLER, MethodDef.class);

    public static org.dorleVik.mcop.TypeInfo<MethodDef> getTypeInfo() {
        return TYPE;
    }

    public MethodDef() {
    }

    /**
     * Signature and hints start empty here.
     */
    public MethodDef(String name, String type, int flags) {
        this.name = name;
        this.type = type;
        this.flags = flags;
    }

    public MethodDef(String name, String type, int flags, ArrayList<ParamDef> signature, ArrayList<String> hints) {
        this.name = name;
        this.type = type;
        this.flags = flags;
        org.dorleVik.mcop.MCOP.copySeq(signature, this.signature);
        org.dorleVik.mcop.MCOP.copySeq(hints, this.hints);
    }

    /**
     * Reads name, type, flags, signature and hints, exactly writeType's order. flags takes the
     * readLong result straight into the int field.
     */
    public MethodDef(org.dorleVik.mcop.Buffer _b) {
        name = _b.readString();
        type = _b.readString();
        flags = _b.readLong();
        org.dorleVik.mcop.MCOP.readSeq(_b, signature, ParamDef.DEMARSHALLER);
        org.dorleVik.mcop.MCOP.readSeq(_b, hints);
    }

    public MethodDef(MethodDef _s) {
        name = _s.name;
        type = _s.type;
        flags = _s.flags;
        org.dorleVik.mcop.MCOP.copySeq(_s.signature, signature);
        org.dorleVik.mcop.MCOP.copySeq(_s.hints, hints);
    }

    public void writeType(org.dorleVik.mcop.Buffer _b) {
        _b.writeString(name);
        _b.writeString(type);
        _b.writeLong(flags);
        org.dorleVik.mcop.MCOP.writeSeq(_b, signature);
        org.dorleVik.mcop.MCOP.writeSeq(_b, hints);
    }

    /**
     * The cheaper field checks run first and && stops at the first mismatch, so the signature
     * lists are only compared when name, type and flags agree.
     */
    public boolean equals(Object _b) {
        if (!(_b instanceof MethodDef)) {
            return false;
        }
        MethodDef _bs = (MethodDef) _b;
        return org.dorleVik.mcop.MCOP.equals(name, _bs.name) &&
               org.dorleVik.mcop.MCOP.equals(type, _bs.type) &&
               (flags == _bs.flags) &&
               org.dorleVik.mcop.MCOP.equals(signature, _bs.signature) &&
               org.dorleVik.mcop.MCOP.equals(hints, _bs.hints);
    }

    /**
     * flags goes straight into the sum, e.g. two definitions that differ only in flags 1 and 2
     * hash exactly one apart.
     */
    public int hashCode() {
        return (org.dorleVik.mcop.MCOP.hashCode(name) +
               org.dorleVik.mcop.MCOP.hashCode(type) + flags +
               org.dorleVik.mcop.MCOP.hashCode(signature) +
               org.dorleVik.mcop.MCOP.hashCode(hints));
    }

    public String toString() {
        return "MethodDef[" + name + "," + type + "," + flags + "," + org.dorleVik.mcop.MCOP.seqToString(signature) + "," + org.dorleVik.mcop.MCOP.seqToString(hints) + "]";
    }

    public MethodDef signatureAdd(ParamDef _il) {
        signature.add(_il);
        return this;
    }

    public MethodDef hintsAdd(String _il) {
        hints.add(_il);
        return this;
    }

    public MethodDef name(String _is) {
        name = _is;
        return this;
    }

    public MethodDef type(String _is) {
        type = _is;
        return this;
    }

    /**
     * Like the other setters it returns this for chaining, e.g. new
     * MethodDef().name("m").flags(1).signatureAdd(p).
     */
    public MethodDef flags(int _is) {
        flags = _is;
        return this;
    }

    public String toHex() {
        org.dorleVik.mcop.Buffer _buf = new org.dorleVik.mcop.Buffer();
        writeType(_buf);
        return _buf.toString();
    }

    public static MethodDef fromHex(String s) {
        return new MethodDef(new org.dorleVik.mcop.Buffer(s));
    }
}
