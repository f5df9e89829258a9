/*
 * Decodes and encodes a 42-byte big-endian block of link and device settings, and turns coded byte
 * values into display strings through the static label arrays. makeDynamicParams reads the fields
 * in a fixed order and logs them through print. toByte writes the same order back, and only VPI
 * and VCI can be changed before re-encoding. The 41st byte is read into DeviceOperatingMode when
 * HCPRevision is at least 3 and into RTCCActivate otherwise, so both directions apply the same
 * test. The String getters check the raw value against the array bounds and return "Unknown" for
 * anything outside them.
 */
package ValneTra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DynamicParameters
{
    private byte VPI;
    private short VCI;
    
    private byte EncapType;
    
    private byte FCS;
    
    private byte DSLMode;
    private byte SWMode;
    
    private int DSPRevision;
    private int FWRevision;
    private int  HCPRevision;

    private byte AutoConfig;
    private byte CheckWF5;
    private byte LinkDropType;
    private int FPGAVer;
    /**
     * Four raw address bytes that getGatewayIP passes to Utils.makeIPStr.
     */
    private byte[] GatewayIPAddress = new byte[4];

    private byte[] VendorVersion = new byte[6];
    private byte[] reserved = new byte[4];
    /**
     * Both start at 0 because each parse fills only one of RTCCActivate and DeviceOperatingMode,
     * and the other keeps its earlier value.
     */
    private byte RTCCActivate = 0;
    private byte DeviceOperatingMode = 0;
    private byte EthernetOperatingMode;

    /**
     * The label arrays are indexed directly by the coded byte, so the position of an entry is its
     * code; inserting or reordering entries changes the label each value shows.
     */
    public static final String[] FCSArr =
    {
        "None",
        "Send and Receive",
        "Receive only"
    };

    public static final String[] EncapTypeArr =
    {
        "LLC",
        "VC"
    };

    public static final String[] DSLModeArr =
    {
        "Reserved",			//00
        "G.DMT",			//01
        "T1.413", 			//02
        "Multimode",		//03
        "Use CMVs",			//04                                                        
        "Test Signal Mode",	//05
        "Quiet Mode"		//06
    };

    public static final String[] AutoConfigArr =
    {
        "Auto-Config ON",
        "Auto-Config OFF"
    };

    /**
     * Codes 0 and 2 both map to "Reserved".
     */
    public static final String[] LinkDropTypeArr =
    {
        "Reserved",
        "Use PF4",
        "Reserved",
        "Do not use PF4"
    };

    static final String[] OnOffArr =
    {
        "Off",
        "On"
    };

    public static final String[] DeviceOperatingModeArr =
    {
        "Bridge",
        "Routed DHCP",
        "Routed Static"
    };

    public static final String[] EthernetOperatingModeArr =
    {
        "100Mb/s, Half-Duplex",
        "100Mb/s, Full-Duplex",
        "10Mb/s, Half-Duplex",
        "10Mb/s, Full-Duplex",
        "Auto-Negotiation"
    };

    /**
     * Reads the fields in layout order. If the packet ends before a readByte, readShort or
     * readInt, EOFException is caught and false is returned, with earlier fields already
     * overwritten. The array reads do not throw on a short packet. On success the values are
     * printed before true is returned.
     */
    public boolean makeDynamicParams(byte[] packet)
    {
        try
        {
            DataInputStream d_in = new DataInputStream(new ByteArrayInputStream(packet));
            
            VPI = d_in.readByte();
            VCI = d_in.readShort();
            EncapType = d_in.readByte();
            FCS = d_in.readByte();
            DSLMode = d_in.readByte();
            SWMode = d_in.readByte();
            DSPRevision = d_in.readInt();
            FWRevision = d_in.readInt();
            HCPRevision = d_in.readInt();
            AutoConfig = d_in.readByte();
            CheckWF5 = d_in.readByte();
            LinkDropType = d_in.readByte();
            FPGAVer = d_in.readInt();
            d_in.read(GatewayIPAddress,0,4);
            d_in.read(VendorVersion,0,6);
            d_in.read(reserved,0,4);
            // HCPRevision is compared as a signed int, so a revision word with its top bit set
            // counts as negative and selects RTCCActivate.
            if (HCPRevision >= 3)
                DeviceOperatingMode = d_in.readByte();
            else
                RTCCActivate = d_in.readByte();
            EthernetOperatingMode = d_in.readByte();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return false;
        }
        
        print();
        return true;
    }

    public int getVPI()
    {
        return Utils.unsignedByte(VPI);
    }

    public int getVCI()
    {
        return Utils.unsignedShort(VCI);
    }

    /**
     * The revision getters pass the value from Utils.unsignedInt to Utils.HexString and return
     * text, not a number.
     */
    public String getDSPRevision()
    {
        return Utils.HexString( Utils.unsignedInt(DSPRevision));
    }

    public int getSWMode()
    {
        return Utils.unsignedByte(SWMode);
    }

    public String getFWRevision()
    {
        return Utils.HexString(Utils.unsignedInt(FWRevision));
    }

    public String getHCPRevision()
    {
        return Utils.HexString(Utils.unsignedInt(HCPRevision));
    }

    public String getFPGAVer()
    {
        return Utils.HexString(Utils.unsignedInt(FPGAVer));
    }

    public String getVendorVersion()
    {
        return Utils.makeStrFromArray(VendorVersion);
    }

    /**
     * Bytes are signed, so raw values 0x80 to 0xFF arrive negative. The lower-bound check sends
     * them to "Unknown" instead of to an out-of-range array index.
     */
    public String getFCS()
    {
        if (FCS < 0 || FCS > 2)
            return "Unknown";
        else
            return FCSArr[FCS];
    }

    public byte getDSLModeValue()
    {
        return DSLMode;
    }

    public String getDSLMode()
    {
        if (DSLMode < 0 || DSLMode > 6)
            return "Unknown";
        else
            return DSLModeArr[DSLMode];
    }

    public String getLinkDropType()
    {
        if (LinkDropType < 0 || LinkDropType > 3)
            return "Unknown";
        else
            return LinkDropTypeArr[LinkDropType];
    }

    public String getAutoConfig()
    {
        if (AutoConfig < 0 || AutoConfig > 1)
            return "Unknown";
        else
            return AutoConfigArr[AutoConfig];
    }

    public byte getAutoConfigValue()
    {
        return AutoConfig;
    }

    public  String getGatewayIP()
    {
        return Utils.makeIPStr(GatewayIPAddress);
    }

    /**
     * Tests the two valid codes directly instead of a range; any other value, including a negative
     * byte, gives "Unknown".
     */
    public String getEncapType()
    {
        if (EncapType == 0 || EncapType == 1)
            return EncapTypeArr[EncapType];
        else
            return "Unknown";
    }

    /**
     * True only when the byte is exactly 1; 0 and every other value give false.
     */
    public boolean getCheckWF5()
    {
        return (CheckWF5 == 1);
    }

    /**
     * Filled only when HCPRevision is 3 or more. Otherwise it keeps 0, which
     * getDeviceOperatingMode shows as "Bridge".
     */
    public byte getDeviceOperatingModeValue()
    {
        return DeviceOperatingMode;
    }

    public String getDeviceOperatingMode()
    {
        if (DeviceOperatingMode < 0 || DeviceOperatingMode > 2)
            return "Unknown";
        else
            return DeviceOperatingModeArr[DeviceOperatingMode];
    }

    /**
     * Read only when HCPRevision is below 3. Otherwise this byte is not read and keeps its earlier
     * value, which is 0 for a new object.
     */
    public boolean getRTCCActivate()
    {
        return (RTCCActivate == 1);
    }

    public byte getEthernetOperatingModeValue()
    {
        return EthernetOperatingMode;
    }

    public String getEthernetOperatingMode()
    {
        if (EthernetOperatingMode < 0 || EthernetOperatingMode > 4)
            return "Unknown";
        else
            return EthernetOperatingModeArr[EthernetOperatingMode];
    }

    /**
     * Logs only some of the decoded settings; the revisions, modes and vendor version are left
     * out.
     */
    void print()
    {
        Utils.println("VPI/VCI : " + this.getVPI() + "/" + this.getVCI());
        Utils.println("Encapsulation Type : " + this.getEncapType());
        Utils.println("Frame Sequence Check : " + this.getFCS());
        Utils.println("DSL Line Type : " + this.getDSLMode());
        Utils.println("Auto Config : " + this.getAutoConfig());
        Utils.println("Link Drop Type : " + this.getLinkDropType());
        Utils.println("F5 CC : " + this.getCheckWF5());
        Utils.println("Gateway IP : " + this.getGatewayIP());
    }

    void setVPI(byte vpi)
    {
        VPI = vpi;
    }

    void setVCI(short vci)
    {
        VCI = vci;
    }

    /**
     * Writes the fields in the order makeDynamicParams reads them and applies the same HCPRevision
     * test to choose the 41st byte. A parsed block therefore re-encodes to the same 42-byte
     * layout, with any VPI or VCI change applied. Returns null if the stream reports an
     * IOException.
     */
    byte[] toByte()
    {
        ByteArrayOutputStream b_out = new ByteArrayOutputStream();
        DataOutputStream d_out = new DataOutputStream(b_out);
        try
        {
            d_out.writeByte(VPI);
            d_out.writeShort(VCI);
            d_out.writeByte(EncapType);
            d_out.writeByte(FCS);
            d_out.writeByte(DSLMode);
            d_out.writeByte(SWMode);
            d_out.writeInt(DSPRevision);
            d_out.writeInt(FWRevision);
            d_out.writeInt(HCPRevision);
            d_out.writeByte(AutoConfig);
            d_out.writeByte(CheckWF5);
            d_out.writeByte(LinkDropType);
            d_out.writeInt(FPGAVer);
            d_out.write(GatewayIPAddress,0,4);
            d_out.write(VendorVersion,0,6);
            d_out.write(reserved,0,4);
            if (HCPRevision >= 3)
                d_out.writeByte(DeviceOperatingMode);
            else
                d_out.writeByte(RTCCActivate);
            d_out.writeByte(EthernetOperatingMode);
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
     * Leaves every field at its default. toByte then writes 42 bytes with HCPRevision 0, so the
     * 41st byte comes from RTCCActivate.
     */
    public DynamicParameters()
    {
    }
    
    /**
     * A failed parse is only logged, not thrown, so the object may hold a partly filled set of
     * values.
     */
    public DynamicParameters(byte[] packet)
    {
        if (!makeDynamicParams(packet))
        {
            Utils.println("ERROR-- Dynamic parameters : Initialization failed");
        }
    }

}
