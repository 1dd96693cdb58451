package zaltevo.v0711api02.jrpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.junit.Test;

public class XDRStreamTest
{
    private interface Decode
    {
        void from(XDRInputStream in) throws RPCError;
    }

    @Test
    public void primitivesSurviveARoundTrip() throws Exception
    {
        byte[] big = new byte[10001];
        new Random(1).nextBytes(big);
        XDROutputStream out = new XDROutputStream();
        out.putInt(-2);
        out.putLong(0x123456789abcdef0L);
        out.putBoolean(true);
        out.putString("Gr\u00fc\u00dfe");
        out.putFixedOpaque(new byte[] { 1, 2, 3 }, 3);
        out.putVariableOpaque(big);
        out.putBoolean(false);

        byte[] data = bytes(out.getMessage());
        XDRInputStream in = new XDRInputStream(data);
        assertEquals(-2, in.getInt());
        assertEquals(0x123456789abcdef0L, in.getLong());
        assertTrue(in.getBoolean());
        assertEquals("Gr\u00fc\u00dfe", in.getString());
        assertArrayEquals(new byte[] { 1, 2, 3 }, in.getFixedOpaque(3));
        assertArrayEquals(big, in.getVariableOpaque());
        assertEquals(false, in.getBoolean());
        assertEquals(data.length, in.getPosition());
    }

    @Test
    public void opaquesAndStringsArePaddedToFourBytes()
    {
        XDROutputStream out = new XDROutputStream();
        out.putString("abcde");
        out.putFixedOpaque(new byte[] { 9 }, 3);
        out.putFixedOpaque(null, 2);
        out.putVariableOpaque(null);

        assertArrayEquals(new byte[] { 0, 0, 0, 5, 'a', 'b', 'c', 'd', 'e', 0, 0, 0,
                                       9, 0, 0, 0,
                                       0, 0, 0, 0,
                                       0, 0, 0, 0 }, bytes(out.getMessage()));
    }

    @Test
    public void shortDataFailsWithXdrDecode()
    {
        assertDecodeFails(new XDRInputStream(new byte[3]), in -> in.getInt());
        assertDecodeFails(new XDRInputStream(new byte[4]), in -> in.getLong());
        assertDecodeFails(new XDRInputStream(new byte[] { 0, 0, 0, 8, 1, 2, 3, 4 }), in -> in.getVariableOpaque());
        assertDecodeFails(new XDRInputStream(new byte[] { 0, 0, 0, 1, 'a' }), in -> in.getString());
        assertDecodeFails(new XDRInputStream(new byte[] { 1, 2, 3, 4, 5 }), in -> in.getFixedOpaque(5));
        assertDecodeFails(new XDRInputStream(new byte[8], 4, 3), in -> in.getInt());
    }

    /** The message's bytes, read through its buffers as a sender does. */
    private static byte[] bytes(XDRMessageIOV message)
    {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (int i = 0; i < message.getBufferCount(); i++)
        {
            int len = Math.min(message.getBuffer(i).length, message.getMessageSize() - joined.size());
            joined.write(message.getBuffer(i), 0, len);
        }
        byte[] copied = new byte[message.getMessageSize()];
        message.copyData(copied);
        assertArrayEquals(copied, joined.toByteArray());
        return copied;
    }

    private static void assertDecodeFails(XDRInputStream in, Decode decode)
    {
        try
        {
            decode.from(in);
            fail("decoded short data");
        }
        catch (RPCError e)
        {
            assertEquals("XDR_DECODE", e.getMessage());
        }
    }
}
