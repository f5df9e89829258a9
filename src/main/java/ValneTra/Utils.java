package ValneTra;

/**
 * Static helpers shared by the record classes: console output, unsigned reads of wire fields and
 * text forms of byte arrays.
 */
class Utils
{
    static void print(String str)
    {
        System.out.print(str);
    }

    static void println(String str)
    {
        System.out.println(str);
    }

    static void println()
    {
        System.out.println();
    }

    static int unsignedByte(byte val)
    {
        return val & 0xFF;
    }

    static int unsignedShort(short val)
    {
        return val & 0xFFFF;
    }

    static long unsignedInt(int val)
    {
        return val & 0xFFFFFFFFL;
    }

    static String HexString(long val)
    {
        return Long.toHexString(val);
    }

    /**
     * The bytes as text, ending at the first zero byte if there is one.
     */
    static String makeStrFromArray(byte[] arr)
    {
        int len = 0;
        while (len < arr.length && arr[len] != 0)
        {
            len++;
        }
        return new String(arr, 0, len, java.nio.charset.StandardCharsets.US_ASCII);
    }

    static String makeIPStr(byte[] addr)
    {
        return unsignedByte(addr[0]) + "." + unsignedByte(addr[1]) + "." +
                unsignedByte(addr[2]) + "." + unsignedByte(addr[3]);
    }

    static String LeftPad(String str, char pad, int width)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = str.length(); i < width; i++)
        {
            sb.append(pad);
        }
        return sb.append(str).toString();
    }
}
