/*
 * Represents one HCP message and converts it between a byte array and its header fields plus Data.
 * Received bytes pass through the byte[] constructor into parsePacket, which rejects a Length that
 * is negative or longer than the bytes that follow. Outgoing messages are built with SetFields or
 * the setters and serialized by makePacket, which recomputes Length from Data. The getters return
 * the internal arrays themselves, so changes made through them alter the packet.
 */
package ValneTra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;

/**
 * A 20-byte header (two 6-byte IDs, five single bytes, a 2-byte Length and Reserved) followed by
 * Length bytes of Data.
 */
class HCPPacket
{
    static final int MAX_PACKETSIZE = 1044;

    private byte[] HostID = new byte[6];
    private byte[] DeviceID = new byte[6];
    private byte Version;
    private byte Command;
    private byte Acknowledgement;
    private byte Argument1;
    private byte Argument2;
    private short Length;
    private byte Reserved;
    private byte[] Data;

    /**
     * Wraps the bytes given to the parsing constructor at their full length; the default
     * constructor leaves it null.
     */
    DatagramPacket mPacket;

    public HCPPacket()
    {
    }
    
    /**
     * Throws IllegalArgumentException when parsePacket fails, so a packet built here holds a Data
     * array of exactly Length bytes.
     */
    public HCPPacket(byte[] data)
    {
        mPacket = new DatagramPacket(data, data.length);
        if (!parsePacket(data))
        {
            throw new IllegalArgumentException("Malformed HCP packet");
        }
    }
    
    byte[] getHostID()
    {
        return HostID;
    }

    byte[] getDeviceID()
    {
        return DeviceID;
    }

    public byte getVersion()
    {
        return Version;
    }
    
    void setVersion(byte version)
    {
        Version = version;
    }
    byte getCommand()
    {
        return Command;
    }
    byte getAcknowledgement()
    {
        return Acknowledgement;
    }
    byte getArgument1()
    {
        return Argument1;
    }
    byte getArgument2()
    {
        return Argument2;
    }
    short getLength()
    {
        return Length;
    }
    byte getReserved()
    {
        return Reserved;
    }
    byte[] getData()
    {
        return Data;
    }

    void setData(byte[] data)
    {
        Data = data;
    }
    void setCommand(byte command)
    {
        Command = command;
    }
    void setLength(short len)
    {
        Length = len;
    }
    void setReserved(byte reserved)
    {
        Reserved = reserved;
    }
    /**
     * A header shorter than 20 bytes ends in EOFException, and the method returns false. Length is
     * signed, so a stored value of 0x8000 or more reads negative and is rejected. Bytes beyond
     * Length are ignored.
     */
    boolean parsePacket(byte[] packet)
    {
        try
        {
            DataInputStream d_in = new DataInputStream(new ByteArrayInputStream(packet));
            d_in.read(HostID,0,6);
            d_in.read(DeviceID,0,6);
            Version = d_in.readByte();
            Command = d_in.readByte();
            Acknowledgement = d_in.readByte();
            Argument1 = d_in.readByte();
            Argument2 = d_in.readByte();
            Length = d_in.readShort();
            Reserved = d_in.readByte();
            // Checking against available before allocating stops a bad Length from creating an
            // array larger than the remaining input; for a ByteArrayInputStream, available is the
            // exact count of unread bytes.
            if (Length < 0 || Length > d_in.available())
            {
                return false;
            }
            Data = new byte[Length];
            d_in.readFully(Data);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Length is reset from Data.length, so any value from setLength is overwritten. The cast to
     * short turns Data longer than 32767 bytes into a negative Length, which parsePacket rejects.
     * Data must be set first, because a null Data throws NullPointerException, which the
     * IOException catch does not handle. HostID and DeviceID each need at least six bytes.
     */
    byte[] makePacket()
    {
        ByteArrayOutputStream b_out = new ByteArrayOutputStream();
        DataOutputStream d_out = new DataOutputStream(b_out);
        try
        {
            d_out.write(HostID,0,6);
            d_out.write(DeviceID,0,6);
            d_out.writeByte(Version);
            d_out.writeByte(Command);
            d_out.writeByte(Acknowledgement);
            d_out.writeByte(Argument1);
            d_out.writeByte(Argument2);
            Length = (short) Data.length;
            d_out.writeShort(Length);
            d_out.writeByte(Reserved);
            d_out.write(Data);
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
     * Stores the given arrays by reference and derives Length from data, so data must not be null.
     */
    void SetFields(byte[] hostId, byte[] deviceID, byte version, byte command,
                                    byte acknowledgement, byte argument1, byte argument2,byte reserved,byte[] data)
    {
        HostID = hostId; 
        DeviceID = deviceID;
        Version = version;
        Command = command;
        Acknowledgement = acknowledgement;
        Argument1 = argument1;
        Argument2 = argument2;
        Reserved = reserved;
        Data = data;
        Length = (short) data.length;
    }
   
    /**
     * Prints Length bytes of Data, so Length and Data must agree, as they do after parsePacket or
     * SetFields.
     */
    protected void print()
    {
        Utils.println("-----  PACKET");
        Utils.print("<HOSTID,DEVICEID> = <");
        for (int i=0;i < 6;i++)
        {
            Utils.print(ToHex(HostID[i]));
        }
        Utils.print(",");
        for (int i=0;i < 6;i++)
        {
            Utils.print(ToHex(DeviceID[i]));
        }
        Utils.println(">");
        Utils.println("<Version,Commnad> = <" + ToHex(Version) + "," + ToHex(Command) + ">");
        Utils.println("<Acknowledge> = <" + ToHex(Acknowledgement) + ">");
        Utils.println("<Arg1,Arg2> = <" + ToHex(Argument1) + "," + ToHex(Argument2) + ">");
        Utils.println("<reserved,Length> = <" +  ToHex(Reserved) + "," + ToHex(Length) + ">");
        Utils.print("<Data> =");

        for (int i=0;i < Length;i++)
        {
            Utils.print(ToHex(Data[i]));
        }
        Utils.println();
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so (byte)0xAB becomes "ffffffab" and is cut
     * to its last two digits, "ab". A single digit such as 5 is padded to "05".
     */
    private String ToHex(byte val)
    {
        String str;
        int len;

        str = Integer.toHexString(val);
        len = str.length();
        if (len > 2)
        {
            str = str.substring(len-2, len);
        }
        else
        if (len < 2)
        {
            str = "0" + str;
        }
        return str;
    }
    /**
     * Trims to four digits in the same way: (short)-2 gives "fffffffe" and becomes "fffe", while
     * 0x1F is padded to "001f".
     */
    private String ToHex(short val)
    {
        String str;
        int len;

        str = Integer.toHexString(val);
        len = str.length();
        if (len > 4)
        {
            str = str.substring(len-4, len);
        }
        else
        if (len < 4)
        {
            for (int i=0;i < (4 - len);i++)
            {
                str = "0" + str;
            }
        }
        return str;
    }
}
