/*
 * Shared int constants for message kinds, method kinds, stream and attribute flag bits, and type
 * ids, visible to any class that implements or references this interface.
 */
package org.dorleVik.mcop.core;

public interface CoreConstants {
    public static final int MCOP_MAGIC = 0x4d434f50;
    public static final int mcopMessageInvalid = 0;
    public static final int mcopServerHello = 1;
    public static final int mcopClientHello = 2;
    public static final int mcopAuthAccept = 3;
    public static final int mcopInvocation = 4;
    public static final int mcopReturn = 5;
    public static final int mcopOnewayInvocation = 6;
    public static final int methodOneway = 1;
    public static final int methodTwoway = 2;
    /**
     * These seven values are distinct powers of two, so they can be OR-ed together, e.g. streamIn
     * | streamAsync gives 0x21.
     */
    public static final int streamIn = 1;
    public static final int streamOut = 2;
    public static final int streamMulti = 4;
    public static final int attributeStream = 8;
    public static final int attributeAttribute = 0x10;
    public static final int streamAsync = 0x20;
    public static final int streamDefault = 0x40;
    public static final int tiUnknown = 0;
    public static final int tiVoid = 1;
    public static final int tiLong = 2;
    public static final int tiByte = 3;
    public static final int tiString = 4;
    public static final int tiBoolean = 5;
    public static final int tiFloat = 6;
    /**
     * Ids from 128 up sit apart from the basic ids 0 to 6.
     */
    public static final int tiEnum = 128;
    public static final int tiType = 129;
    public static final int tiInterface = 130;
}
