package ValneTra;

/**
 * Builds an HCP packet carrying a dynamic-parameters record, parses it back and reads the record,
 * then reads and prints a link-statistics record.
 */
public class Example
{
    public static void main(String[] args)
    {
        DynamicParameters params = new DynamicParameters();
        params.setVPI((byte) 8);
        params.setVCI((short) 35);

        HCPPacket out = new HCPPacket();
        out.SetFields(new byte[] {0, 1, 2, 3, 4, 5}, new byte[] {10, 11, 12, 13, 14, 15},
                (byte) 1, (byte) 2, (byte) 0, (byte) 0, (byte) 0, (byte) 0, params.toByte());

        HCPPacket in = new HCPPacket(out.makePacket());
        in.print();
        new DynamicParameters(in.getData());

        ATMStat sent = new ATMStat("day", "days");
        sent.setLinkUpTime(90061);
        sent.setRXCellCount(1000);
        ATMStat stat = new ATMStat("day", "days");
        stat.makeATMParams(sent.toByte());
        stat.print();
        System.out.println("Link up: " + stat.getLinkUpTimeStr());
    }
}
