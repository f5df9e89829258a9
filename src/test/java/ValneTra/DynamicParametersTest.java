/*
 * Checks the 42-byte dynamic-parameters record. The tests build records field by field with a
 * big-endian ByteBuffer, read them through the constructor and compare the getters and labels.
 * They also check that toByte reproduces the input, including the offset-40 field that the HCP
 * revision switches. Finally they check that out-of-range label codes give "Unknown" and that a
 * short record prints an error instead of throwing.
 */
package ValneTra;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import org.junit.Test;

public class DynamicParametersTest
{
    /** A 42-byte record; offset 40 holds 2 and offset 41 holds 4. */
    private static byte[] record(int hcpRevision, int fcs)
    {
        ByteBuffer b = ByteBuffer.allocate(42);
        // Offsets follow from the field widths: VPI 0, VCI 1–2, label bytes 3–6, three ints at 7,
        // 11 and 15 (revision at 15), bytes 19–21, FPGA int 22, gateway 26–29, vendor text 30–35,
        // zeros 36–39.
        b.put((byte) 200).putShort((short) 40000).put((byte) 1).put((byte) fcs).put((byte) 3)
                .put((byte) 7).putInt(0x89ABCDEF).putInt(0x00010203).putInt(hcpRevision)
                .put((byte) 1).put((byte) 1).put((byte) 3).putInt(0x12).put(new byte[] {(byte) 192, (byte) 168, 1, (byte) 254})
                .put(new byte[] {'A', 'B', '1', '.', '2', 0}).put(new byte[4]).put((byte) 2).put((byte) 4);
        return b.array();
    }

    private static String printed(byte[] packet)
    {
        return Output.of(() -> new DynamicParameters(packet));
    }

    @Test
    public void readsRecordAndPrintsSummary()
    {
        DynamicParameters d = new DynamicParameters(record(3, 2));
        assertEquals(200, d.getVPI());
        assertEquals(40000, d.getVCI());
        assertEquals("VC", d.getEncapType());
        assertEquals("Receive only", d.getFCS());
        assertEquals("Multimode", d.getDSLMode());
        assertEquals(7, d.getSWMode());
        assertEquals("89abcdef", d.getDSPRevision());
        // Revisions are expected as hex without leading zeros, so 0x00010203 gives "10203".
        assertEquals("10203", d.getFWRevision());
        assertEquals("3", d.getHCPRevision());
        assertEquals("Auto-Config OFF", d.getAutoConfig());
        assertTrue(d.getCheckWF5());
        assertEquals("Do not use PF4", d.getLinkDropType());
        assertEquals("12", d.getFPGAVer());
        assertEquals("192.168.1.254", d.getGatewayIP());
        // The vendor text stops at its zero terminator, so the padding that follows is not part of
        // it.
        assertEquals("AB1.2", d.getVendorVersion());
        assertEquals("Routed Static", d.getDeviceOperatingMode());
        assertEquals("Auto-Negotiation", d.getEthernetOperatingMode());
        String text = printed(record(3, 2));
        assertTrue(text.contains("VPI/VCI : 200/40000"));
        assertTrue(text.contains("Gateway IP : 192.168.1.254"));
    }

    @Test
    public void offset40FollowsHCPRevisionInReadAndWrite()
    {
        // With HCP revision 3, offset 40 is the device operating mode. With revision 2 the same
        // byte is the RTCC flag and the mode reads as 0. Both layouts must come back unchanged
        // from toByte.
        DynamicParameters newer = new DynamicParameters(record(3, 0));
        assertEquals(2, newer.getDeviceOperatingModeValue());
        assertFalse(newer.getRTCCActivate());
        assertArrayEquals(record(3, 0), newer.toByte());

        byte[] old = record(2, 0);
        old[40] = 1;
        DynamicParameters older = new DynamicParameters(old);
        assertTrue(older.getRTCCActivate());
        assertEquals(0, older.getDeviceOperatingModeValue());
        assertArrayEquals(old, older.toByte());
    }

    @Test
    public void labelsOutOfRangeAreUnknown()
    {
        byte[] high = record(3, 3);
        byte[] negative = record(3, -1);
        int[] offsets = {3, 5, 19, 21, 40, 41};
        // Each entry is the first code past the known labels at the matching offset. For example,
        // offset 3 knows 0 and 1, so 2 is the first unknown code.
        int[] firstUnknown = {2, 7, 2, 4, 3, 5};
        for (int i = 0; i < offsets.length; i++)
        {
            high[offsets[i]] = (byte) firstUnknown[i];
            // 0x80, and the FCS value -1, are negative as Java bytes, so the lower bound must also
            // map to "Unknown".
            negative[offsets[i]] = (byte) 0x80;
        }
        for (byte[] packet : new byte[][] {high, negative})
        {
            DynamicParameters d = new DynamicParameters(packet);
            assertEquals("Unknown", d.getFCS());
            assertEquals("Unknown", d.getEncapType());
            assertEquals("Unknown", d.getDSLMode());
            assertEquals("Unknown", d.getAutoConfig());
            assertEquals("Unknown", d.getLinkDropType());
            assertEquals("Unknown", d.getDeviceOperatingMode());
            assertEquals("Unknown", d.getEthernetOperatingMode());
        }
    }

    @Test
    public void writesVPIAndVCIBack()
    {
        DynamicParameters d = new DynamicParameters(record(3, 1));
        d.setVPI((byte) 8);
        d.setVCI((short) 35);
        byte[] expected = record(3, 1);
        expected[0] = 8;
        // VCI 35 is written big-endian, giving a high byte of 0 and a low byte of 35.
        expected[1] = 0;
        expected[2] = 35;
        assertArrayEquals(expected, d.toByte());
    }

    @Test
    public void shortRecordPrintsError()
    {
        // Forty-one bytes is one short of a full record. The constructor reports this on standard
        // output, and no exception escapes Output.of.
        assertTrue(printed(new byte[41]).contains("ERROR-- Dynamic parameters : Initialization failed"));
    }
}
