/*
 * Holds one ATM link statistics record and converts it between a fixed 30-byte big-endian packet
 * and typed values. makeATMParams fills the fields from a received packet, and the getters widen
 * the signed raw fields for display. The package-private setters and toByte build the same 30-byte
 * layout for sending. The two leading bytes are skipped on parse but written on output, so
 * CurrentState comes only from setCurrentState. The day labels given to the constructor are used
 * only by getLinkUpTimeStr.
 */
package ValneTra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

public class ATMStat
{
    private byte    StatInform;

    private byte    CurrentState;
    
    /**
     * Raw 32-bit value as read; getLinkUpTimeStr treats it as seconds and splits it into days,
     * hours, minutes and seconds.
     */
    private int     LinkUpTime;     
    
    /**
     * Each cell count is held as three big-endian bytes, not an int; CellCount and the
     * set*CellCount methods convert between the two forms.
     */
    private byte[]  RXCellArr = new byte[3]; //Received Cell Count
    private byte[]  TXCellArr = new byte[3]; //Transmitted Cell Count
    
    private short   RXOAMCount; //Received OAM Cell Count
    private short   TXOAMCount; //Transmitted OAM Cell Count

    private short   InvalidVPIVCI;

    private byte    BridgeState;

    private short   BridgeAutoTimer;

    private byte    F4LBSegemetRX;
    private byte    F4LBSegemetTX;
    private byte    F4LBEnd2EndRX;
    private byte    F4LBEnd2EndTX;

    private byte    F5LBSegemetRX;
    private byte    F5LBSegemetTX;
    private byte    F5LBEnd2EndRX;
    private byte    F5LBEnd2EndTX;

    private byte    BridgeAutoState;
    
    /**
     * Singular and plural labels that getLinkUpTimeStr chooses between; they are set once by the
     * constructor.
     */
    private String dayStr;
    private String daysStr;

    /**
     * Reads the fields in the fixed order of the 30-byte layout after skipping the first two
     * bytes. If the packet ends before a readInt, readShort or readByte, EOFException is caught
     * and false is returned, but fields read before that point keep their new values. The 3-byte
     * array reads do not throw on a short packet and may fill fewer bytes. Bytes after the 30th
     * are ignored.
     */
    public boolean makeATMParams(byte[] packet)
    {
        try
        {
            DataInputStream d_in = new DataInputStream(new ByteArrayInputStream(packet));
            
            d_in.skip(2); // Stat Inform + Current State

            LinkUpTime  = d_in.readInt();

            d_in.read(RXCellArr,0,3);
            d_in.read(TXCellArr,0,3);

            RXOAMCount  = d_in.readShort();
            TXOAMCount  = d_in.readShort();

            InvalidVPIVCI  = d_in.readShort();

            BridgeState   = d_in.readByte();
            BridgeAutoTimer = d_in.readShort();

            F4LBSegemetRX = d_in.readByte();
            F4LBSegemetTX = d_in.readByte();
            F4LBEnd2EndRX = d_in.readByte();
            F4LBEnd2EndTX = d_in.readByte();

            F5LBSegemetRX = d_in.readByte();
            F5LBSegemetTX = d_in.readByte();
            F5LBEnd2EndRX = d_in.readByte();
            F5LBEnd2EndTX = d_in.readByte();

            BridgeAutoState = d_in.readByte();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    public long getLinkUpTime()
    {
        return Utils.unsignedInt(LinkUpTime);
    }
    
    /**
     * Splits the up time into whole days and a zero-padded H:M:S remainder. For example, 90061
     * seconds gives 1 day with 3661 left, then 1 hour with 61 left, then 1 minute and 1 second,
     * formatted as "1 <dayStr> 01:01:01".
     */
    public String getLinkUpTimeStr()
    {
        long time = getLinkUpTime();
        
        int days = (int) (time / (60 * 60 * 24));
        long remainder = time % (60 * 60 * 24);
        
        int hours = (int) (remainder / (60 * 60));
        remainder = remainder % (60 * 60);
        
        int mins = (int) (remainder / 60);
        int secs = (int) (remainder % 60);
        String hoursString = Utils.LeftPad(String.valueOf(hours),'0',2);
        String minsString = Utils.LeftPad(String.valueOf(mins),'0',2);
        String secsString = Utils.LeftPad(String.valueOf(secs),'0',2);
        
        String daysString;
        // Only exactly one day takes the singular label; zero and more than one use daysStr.
        if (days == 1)
        {
            daysString = days + " " + dayStr;
        }
        else
        {
            daysString = days + " " + daysStr;
        }
        return MessageFormat.format("{0} {1}:{2}:{3}",
                daysString, hoursString, minsString, secsString);
    }

    /**
     * Joins three big-endian bytes into an unsigned 24-bit value from 0 to 16777215. Each byte is
     * masked after shifting because Java sign-extends bytes; without the masks a byte of 0xFF
     * would make the whole result negative. Example: 0x01, 0x02, 0x03 gives 65536 + 512 + 3 =
     * 66051.
     */
    private int CellCount(byte[] bArr)
    {
        return( (bArr[0]<<16 & 0xFF0000) | (bArr[1]<<8 & 0xFF00) | (bArr[2] & 0xFF));
    }

    public int getRXCellCount()
    {
        return CellCount(RXCellArr);
    }

    public int getTXCellCount()
    {
        return CellCount(TXCellArr);
    }

    public int getRXOAMCount()
    {
        return Utils.unsignedShort(RXOAMCount);
    }

    public int getTXOAMCount()
    {
        return Utils.unsignedShort(TXOAMCount);
    }

    public int getInvalidVPIVCI()
    {
        return Utils.unsignedShort(InvalidVPIVCI);
    }

    /**
     * Unlike the other getters, BridgeState and BridgeAutoState are returned as raw signed bytes.
     */
    public byte getBridgeState()
    {
        return BridgeState;
    }

    public int getBridgeAutoTimer()
    {
        return Utils.unsignedShort(BridgeAutoTimer);
    }

    public int getF4LBSegemetRX()
    {
        return Utils.unsignedByte(F4LBSegemetRX);
    }

    public int getF4LBSegemetTX()
    {
        return Utils.unsignedByte(F4LBSegemetTX);
    }

    public int getF4LBEnd2EndRX()
    {
        return Utils.unsignedByte(F4LBEnd2EndRX);
    }

    public int getF4LBEnd2EndTX()
    {
        return Utils.unsignedByte(F4LBEnd2EndTX);
    }

    public int getF5LBSegemetRX()
    {
        return Utils.unsignedByte(F5LBSegemetRX);
    }

    public int getF5LBSegemetTX()
    {
        return Utils.unsignedByte(F5LBSegemetTX);
    }

    public int getF5LBEnd2EndRX()
    {
        return Utils.unsignedByte(F5LBEnd2EndRX);
    }

    public int getF5LBEnd2EndTX()
    {
        return Utils.unsignedByte(F5LBEnd2EndTX);
    }

    public byte getBridgeAutoState()
    {
        return BridgeAutoState;
    }

    /**
     * These setters fill fields for toByte when an outgoing record is built.
     */
    void setBridgeState(byte state)
    {
        BridgeState = state;
    }

    void setAutoTimer(short sec)
    {
        BridgeAutoTimer = sec;
    }

    void setCurrentState(byte state)
    {
        CurrentState = state;
    }

    void setLinkUpTime(int sec)
    {
        LinkUpTime = sec;
    }

    /**
     * Keeps only the low 24 bits of count, most significant byte first. Higher bits are dropped,
     * so 0x01000005 is stored as 0, 0, 5 and reads back as 5.
     */
    void setTXCellCount(int count)
    {
        TXCellArr[0] = (byte) ((count & 0xFF0000)>>16);
        TXCellArr[1] = (byte) ((count & 0xFF00)>>8);
        TXCellArr[2] = (byte) (count & 0xFF);
    }

    void setRXCellCount(int count)
    {
        RXCellArr[0] = (byte) ((count & 0xFF0000)>>16);
        RXCellArr[1] = (byte) ((count & 0xFF00)>>8);
        RXCellArr[2] = (byte) (count & 0xFF);
    }

    /**
     * Writes every field in the order makeATMParams reads them, but also writes StatInform and
     * CurrentState as the first two bytes, giving 30 bytes in all. If the stream reports an
     * IOException, the method returns null.
     */
    byte[] toByte()
    {
        ByteArrayOutputStream b_out = new ByteArrayOutputStream();
        DataOutputStream d_out = new DataOutputStream(b_out);

        try
        {
            d_out.writeByte(StatInform);
            d_out.writeByte(CurrentState);
            
            d_out.writeInt(LinkUpTime);
            d_out.write(RXCellArr,0,3);
            d_out.write(TXCellArr,0,3);
            
            d_out.writeShort(RXOAMCount);
            d_out.writeShort(TXOAMCount);
            d_out.writeShort(InvalidVPIVCI);
            d_out.writeByte(BridgeState);
            d_out.writeShort(BridgeAutoTimer);
            
            d_out.writeByte(F4LBSegemetRX);
            d_out.writeByte(F4LBSegemetTX);
            d_out.writeByte(F4LBEnd2EndRX);
            d_out.writeByte(F4LBEnd2EndTX);
            d_out.writeByte(F5LBSegemetRX);
            d_out.writeByte(F5LBSegemetTX);
            d_out.writeByte(F5LBEnd2EndRX);
            d_out.writeByte(F5LBEnd2EndTX);
            d_out.writeByte(BridgeAutoState);
            d_out.flush();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }

        return b_out.toByteArray();

    }

    /**
     * Logs the values through the getters, so the counts show widened rather than as raw signed
     * bytes.
     */
    void print()
    {
        Utils.println("---- ATM PARAMS ---");
        Utils.println("LINKUPTIME == " + this.getLinkUpTime());
        Utils.println("RXCELLCOUNT == " + this.getRXCellCount() + " -- " +
                        "TXCELLCOUNT == " + this.getTXCellCount());
        Utils.println("RXOAMCELLCOUNT == " + this.getRXOAMCount() + " -- " +
                        "TXOAMCELLCOUNT == " + this.getTXOAMCount());
        Utils.println("Invalid VPI VCI == " + this.getInvalidVPIVCI());
        Utils.println("Bridge state == " + this.getBridgeState() + " -- " +
                        "bridgeAutoTimer == " + this.getBridgeAutoTimer() + " -- " +
                        "bridgeAutoState == " + this.getBridgeAutoState());
        Utils.println("F4LBSegemetRX == " + this.getF4LBSegemetRX() + " -- " +
                        "F4LBSegemetTX == " + this.getF4LBSegemetTX());
        Utils.println("F4End2EndRX == " + this.getF4LBEnd2EndRX() + " -- " +
                        "F4LBEnd2EndTX == " + this.getF4LBEnd2EndTX());
        Utils.println("F5LBSegemetRX == " + this.getF5LBSegemetRX() + " -- " +
                        "F5LBSegemetTX == " + this.getF5LBSegemetTX());
        Utils.println("F5End2EndRX == " + this.getF5LBEnd2EndRX() + " -- " +
                        "F5LBEnd2EndTX == " + this.getF5LBEnd2EndTX());

        Utils.println("---- END OF ATM PARAMS ---");

    }

    /**
     * The statistics stay at their defaults until makeATMParams or the setters run.
     */
    public ATMStat(String dayStr, String daysStr)
    {
        this.dayStr = dayStr;
        this.daysStr = daysStr;
    }
}
