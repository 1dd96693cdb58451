package zaltevo.dmv.internal;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Utilities shared by the classes of the zaltevo.dmv.internal packages.
 */
public class InternalUtilities
{
    private InternalUtilities()
    {
    }

    /**
     * Compare two byte arrays.
     *
     * @return true if both are null, or both hold the same bytes.
     */
    public static boolean areByteArraysEqual(byte[] first, byte[] second)
    {
        return java.util.Arrays.equals(first, second);
    }

    /**
     * The addresses of the range the setting AUTO_DISCOVERY_ADDRESS_RANGE
     * names ("first-last"), which the device factories' auto discovery tries.
     */
    public static InetAddress[] getAutoDiscoveryAddresses() throws UnknownHostException
    {
        String[] range = InternalResource.getString("AUTO_DISCOVERY_ADDRESS_RANGE").split("-");
        byte[] first = InetAddress.getByName(range[0].trim()).getAddress();
        byte[] last = InetAddress.getByName(range[1].trim()).getAddress();
        Vector addresses = new Vector();
        for (int i = first[3] & 0xff; i <= (last[3] & 0xff); i++)
        {
            byte[] address = (byte[])first.clone();
            address[3] = (byte)i;
            addresses.addElement(InetAddress.getByAddress(address));
        }
        InetAddress[] array = new InetAddress[addresses.size()];
        addresses.copyInto(array);
        return array;
    }
}
