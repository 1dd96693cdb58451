package zaltevo.v0711api02.jrpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static zaltevo.v0711api02.jrpc.OneCallServer.LOOPBACK;
import static zaltevo.v0711api02.jrpc.OneCallServer.accepted;
import static zaltevo.v0711api02.jrpc.OneCallServer.xdr;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class RPCClientTest
{
    private static final int PROGRAM = 0x20000101;
    private static final int VERSION = 1;

    private RPCClient m_Client;

    /** An XDR int argument or result. */
    private static class IntValue implements XDRType
    {
        int m_Value;

        IntValue(int value)
        {
            m_Value = value;
        }

        public void xdrEncode(XDROutputStream xdr)
        {
            xdr.putInt(m_Value);
        }

        public void xdrDecode(XDRInputStream xdr) throws RPCError
        {
            m_Value = xdr.getInt();
        }
    }

    @After
    public void closeClient() throws IOException
    {
        if (m_Client != null)
            m_Client.close();
    }

    @Test
    public void callSendsHeaderAndArgumentsAndDecodesAReplyInTwoFragments() throws Exception
    {
        OneCallServer server = new OneCallServer(xid -> new byte[][] {
            xdr(xid, 1, 0, 0, 0), xdr(0, 42) });
        IntValue result = new IntValue(0);

        connect(server, 2000).call(3, new IntValue(7), result);

        assertEquals(42, result.m_Value);
        byte[] call = server.getCall();
        assertArrayEquals(xdr(0, 2, PROGRAM, VERSION, 3, 0, 0, 0, 0, 7),
                          Arrays.copyOfRange(call, 4, call.length));
    }

    @Test(expected = IOException.class)
    public void nothingListeningIsAnIOException() throws Exception
    {
        ServerSocket closed = new ServerSocket(0, 1, LOOPBACK);
        closed.close();
        m_Client = new RPCClient(LOOPBACK, closed.getLocalPort(), PROGRAM, VERSION, 2000);
    }

    @Test(expected = IOException.class, timeout = 10000)
    public void serverThatNeverAnswersTimesOut() throws Exception
    {
        connect(new OneCallServer(xid -> null), 300).call(0, null, null);
    }

    @Test
    public void replyToAnotherXidIsABadReply() throws Exception
    {
        assertEquals("BAD_REPLY", errorOf(xid -> new byte[][] { accepted(xid + 1, 0) }));
    }

    @Test
    public void unavailableProcedureIsProcUnavail() throws Exception
    {
        assertEquals("PROC_UNAVAIL", errorOf(xid -> new byte[][] { accepted(xid, 3) }));
    }

    @Test
    public void deniedMessageIsAnAuthError() throws Exception
    {
        assertEquals("AUTH_ERROR", errorOf(xid -> new byte[][] { xdr(xid, 1, 1, 1, 1) }));
    }

    private RPCClient connect(OneCallServer server, int timeoutMillis) throws IOException
    {
        m_Client = new RPCClient(LOOPBACK, server.getPort(), PROGRAM, VERSION, timeoutMillis);
        return m_Client;
    }

    /** The RPCError message of a void call answered by replier. */
    private String errorOf(OneCallServer.Replier replier) throws IOException
    {
        try
        {
            connect(new OneCallServer(replier), 2000).call(0, null, null);
        }
        catch (RPCError e)
        {
            return e.getMessage();
        }
        fail("the call succeeded");
        return null;
    }
}
