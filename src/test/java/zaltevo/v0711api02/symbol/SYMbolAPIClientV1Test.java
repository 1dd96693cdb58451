package zaltevo.v0711api02.symbol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static zaltevo.v0711api02.jrpc.OneCallServer.LOOPBACK;
import static zaltevo.v0711api02.jrpc.OneCallServer.accepted;
import static zaltevo.v0711api02.jrpc.OneCallServer.xdr;

import zaltevo.v0711api02.jrpc.OneCallServer;
import zaltevo.v0711api02.jrpc.RPCClient;
import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;

import java.security.MessageDigest;

import org.junit.Test;

public class SYMbolAPIClientV1Test
{
    @Test
    public void discoverControllersCallsTheSymbolProgramWithSymbolAuth() throws Exception
    {
        OneCallServer server = new OneCallServer(xid -> new byte[][] {
            accepted(xid, 0), xdr(DiscoveryResponse.AGENT_TYPE_HOST_AGENT, 0, 0) });
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(LOOPBACK, server.getPort(), false);
        DiscoveryResponse response;
        try
        {
            response = client.discoverControllers();
        }
        finally
        {
            client.close();
        }

        assertEquals(DiscoveryResponse.AGENT_TYPE_HOST_AGENT, response.getAgentType());
        XDRInputStream call = new XDRInputStream(server.getCall(), 4, server.getCall().length - 4);
        assertArrayEquals(new int[] { 0, 2, 0x20000101, 1, 1, 0xaabbcc01 }, new int[] {
            call.getInt(), call.getInt(), call.getInt(), call.getInt(), call.getInt(), call.getInt() });
        assertEquals(0x7f000001, credential(call).getClientIp());
    }

    @Test
    public void credentialDigestIsDoubleSha1OfTheArgumentsForTheEmptyPassword() throws Exception
    {
        OneCallServer server = new OneCallServer(xid -> new byte[][] { accepted(xid, 0) });
        RPCClient client = new RPCClient(LOOPBACK, server.getPort(), 0x20000101, 1, 2000);
        try
        {
            client.setAuthGenerator(new SYMbolAuthGenerator(LOOPBACK, new SAIdentifier()));
            client.call(0, new SegmentSizeTransition(7), null);
        }
        finally
        {
            client.close();
        }

        XDRInputStream call = new XDRInputStream(server.getCall(), 28, server.getCall().length - 28);
        byte[] args = { 0, 0, 0, 7 };
        assertArrayEquals(sha1(sha1(args)), credential(call).getDigest());
    }

    /** Reads the credential flavor's body as a SYMbolAuthentication. */
    private static SYMbolAuthentication credential(XDRInputStream call) throws RPCError
    {
        SYMbolAuthentication auth = new SYMbolAuthentication();
        auth.xdrDecode(new XDRInputStream(call.getVariableOpaque()));
        return auth;
    }

    private static byte[] sha1(byte[] data) throws Exception
    {
        return MessageDigest.getInstance("SHA-1").digest(data);
    }
}
