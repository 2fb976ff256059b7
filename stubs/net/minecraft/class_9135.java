// Stand-in for Minecraft 1.21.1 (intermediary names) written for this project's build and tests: only what com.lorvidor uses.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/** Packet codecs of plain values on a netty buffer. */
public final class class_9135 {
    public static final class_9139<ByteBuf, Boolean> field_48547 = class_9139.method_56437(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final class_9139<ByteBuf, Integer> field_48550 = class_9139.method_56437(ByteBuf::writeInt, ByteBuf::readInt);
    public static final class_9139<ByteBuf, Long> field_48551 = class_9139.method_56437(ByteBuf::writeLong, ByteBuf::readLong);
    /** UTF-8 string behind a var-int byte length, at most 32767 characters. */
    public static final class_9139<ByteBuf, String> field_48554 = class_9139.method_56437(class_9135::writeString, class_9135::readString);

    private class_9135() {
    }

    private static void writeString(ByteBuf buf, String value) {
        if (value.length() > 32767) {
            // IllegalArgumentException here, where the game's codec throws netty's
            // EncoderException.
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max 32767)");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            buf.writeByte((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        buf.writeByte(length);
        buf.writeBytes(bytes);
    }

    private static String readString(ByteBuf buf) {
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
        // Unlike the game's codec, the length read is not checked against the limit or against the
        // bytes left in the buffer, and the character count is not checked again after decoding.
        byte[] bytes = new byte[length];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
