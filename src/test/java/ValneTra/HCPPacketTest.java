/*
 * Checks HCP packets made of a 20-byte header followed by data. The header holds two 6-byte IDs,
 * five single-byte fields, a big-endian 2-byte length and a reserved byte. The tests cover
 * parsing, rejection of bad lengths, building with makePacket, and the hex text that print writes.
 */
package ValneTra;

import static org.junit.Assert.*;

import org.junit.Test;

public class HCPPacketTest
{
    private static byte[] header(int length)
    {
        // Length sits at offsets 17–18, high byte first, so header(0x8000) puts 0x80 there.
        return new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 0x21, 0x22, 0x23, 0x24, 0x25,
                (byte) (length >> 8), (byte) length, 0x26};
    }

    @Test
    public void parsesHeaderAndData()
    {
        byte[] bytes = java.util.Arrays.copyOf(header(2), 23);
        bytes[20] = (byte) 0xAA;
        bytes[21] = 0x55;
        // The extra byte 0x77 lies beyond the declared length of 2, so getData must leave it out.
        bytes[22] = 0x77;
        HCPPacket p = new HCPPacket(bytes);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, p.getHostID());
        assertArrayEquals(new byte[] {7, 8, 9, 10, 11, 12}, p.getDeviceID());
        assertEquals(0x21, p.getVersion());
        assertEquals(0x22, p.getCommand());
        assertEquals(0x23, p.getAcknowledgement());
        assertEquals(0x24, p.getArgument1());
        assertEquals(0x25, p.getArgument2());
        assertEquals(2, p.getLength());
        assertEquals(0x26, p.getReserved());
        assertArrayEquals(new byte[] {(byte) 0xAA, 0x55}, p.getData());
    }

    @Test
    public void rejectsLengthBeyondBytesOrNegative()
    {
        HCPPacket p = new HCPPacket();
        byte[] longer = java.util.Arrays.copyOf(header(3), 22);
        // The length says 3, but only 2 data bytes follow. parsePacket returns false, while the
        // constructor throws.
        assertFalse(p.parsePacket(longer));
        assertThrows(IllegalArgumentException.class, () -> new HCPPacket(longer));
        // 0x8000 is negative as a signed short and is rejected, while length 0 gives empty data.
        assertFalse(p.parsePacket(header(0x8000)));
        assertTrue(p.parsePacket(header(0)));
        assertEquals(0, p.getData().length);
    }

    @Test
    public void makePacketTakesLengthFromData()
    {
        HCPPacket p = new HCPPacket();
        p.SetFields(new byte[] {1, 2, 3, 4, 5, 6}, new byte[] {7, 8, 9, 10, 11, 12}, (byte) 0x21,
                (byte) 0x22, (byte) 0x23, (byte) 0x24, (byte) 0x25, (byte) 0x26, new byte[] {0, 0});
        // makePacket ignores this value: it writes the length from the data size, 2, and updates
        // getLength to match.
        p.setLength((short) 99);
        p.setData(new byte[] {(byte) 0xAA, 0x55});
        byte[] expected = java.util.Arrays.copyOf(header(2), 22);
        expected[20] = (byte) 0xAA;
        expected[21] = 0x55;
        assertArrayEquals(expected, p.makePacket());
        assertEquals(2, p.getLength());
    }

    @Test
    public void printsFieldsAsHex()
    {
        byte[] bytes = java.util.Arrays.copyOf(header(2), 22);
        bytes[20] = (byte) 0xAB;
        bytes[21] = 5;
        String text = Output.of(() -> new HCPPacket(bytes).print());
        assertTrue(text.contains("<HOSTID,DEVICEID> = <010203040506,0708090a0b0c>"));
        // Single bytes print as two hex digits and the length as four.
        assertTrue(text.contains("<reserved,Length> = <26,0002>"));
        assertTrue(text.contains("<Data> =ab05"));
    }
}
