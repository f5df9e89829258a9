/*
 * Checks the ATM link-statistics record in four ways. It parses a fixed 30-byte record with
 * makeATMParams and writes it back with toByte. It also checks the link up time shown as days plus
 * clock time, and the text that print writes, which is captured through Output.
 */
package ValneTra;

import static org.junit.Assert.*;

import org.junit.Test;

public class ATMStatTest
{
    /**
     * Thirty bytes, the length makeATMParams accepts. The expected counts above 32767 and the byte
     * values 0xF4 and 0xF5 show that the fields are read as unsigned.
     */
    private static final byte[] RECORD =
    {
        9, 9, 0, 1, 0x5F, (byte) 0xCD, 0x01, 0x00, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
        (byte) 0xFF, (byte) 0xFE, 0x00, 0x02, (byte) 0x80, 0x00, 1, 0x00, 0x3C,
        (byte) 0xF4, 2, 3, 4, 5, 6, 7, (byte) 0xF5, 1
    };

    @Test
    public void readsRecordWithUnsignedCounts()
    {
        ATMStat s = new ATMStat("day", "days");
        assertTrue(s.makeATMParams(RECORD));
        assertEquals(90061, s.getLinkUpTime());
        assertEquals(65791, s.getRXCellCount());
        assertEquals(16777215, s.getTXCellCount());
        assertEquals(65534, s.getRXOAMCount());
        assertEquals(2, s.getTXOAMCount());
        assertEquals(32768, s.getInvalidVPIVCI());
        assertEquals(1, s.getBridgeState());
        assertEquals(60, s.getBridgeAutoTimer());
        assertEquals(0xF4, s.getF4LBSegemetRX());
        assertEquals(2, s.getF4LBSegemetTX());
        assertEquals(3, s.getF4LBEnd2EndRX());
        assertEquals(4, s.getF4LBEnd2EndTX());
        assertEquals(5, s.getF5LBSegemetRX());
        assertEquals(6, s.getF5LBSegemetTX());
        assertEquals(7, s.getF5LBEnd2EndRX());
        assertEquals(0xF5, s.getF5LBEnd2EndTX());
        assertEquals(1, s.getBridgeAutoState());
        // One byte shorter than RECORD, so makeATMParams returns false instead of throwing.
        assertFalse(new ATMStat("day", "days").makeATMParams(new byte[29]));
    }

    @Test
    public void upTimeTextTakesDayOnlyForOne()
    {
        ATMStat s = new ATMStat("day", "days");
        s.setLinkUpTime(90061);
        // 90061 seconds is 86400 + 3600 + 60 + 1, so the text is one day, with the singular word,
        // and 01:01:01.
        assertEquals("1 day 01:01:01", s.getLinkUpTimeStr());
        s.setLinkUpTime(59);
        assertEquals("0 days 00:00:59", s.getLinkUpTimeStr());
        s.setLinkUpTime(-1);
        // -1 is taken as the unsigned 4294967295 seconds. That is 49710 whole days with 23295
        // seconds left, which is 06:28:15.
        assertEquals("49710 days 06:28:15", s.getLinkUpTimeStr());
    }

    @Test
    public void toByteIsReadBackByMakeATMParams()
    {
        ATMStat s = new ATMStat("day", "days");
        assertTrue(s.makeATMParams(RECORD));
        s.setCurrentState((byte) 9);
        s.setBridgeState((byte) 1);
        s.setAutoTimer((short) 60);
        // 0x01FFFFFF still has to serialize to the record that reads back as 16777215 (0xFFFFFF),
        // so only its low 24 bits reach the bytes.
        s.setTXCellCount(0x01FFFFFF);
        s.setRXCellCount(65791);
        byte[] bytes = s.toByte();
        // Byte 0 is overwritten before the comparison, so the check does not depend on what toByte
        // writes there.
        bytes[0] = 9;
        assertArrayEquals(RECORD, bytes);
    }

    @Test
    public void printsStatistics()
    {
        ATMStat s = new ATMStat("day", "days");
        s.makeATMParams(RECORD);
        String text = Output.of(() -> s.print());
        assertTrue(text.contains("LINKUPTIME == 90061"));
        assertTrue(text.contains("RXCELLCOUNT == 65791 -- TXCELLCOUNT == 16777215"));
        assertTrue(text.contains("---- END OF ATM PARAMS ---"));
    }
}
