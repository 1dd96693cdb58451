package zaltevo.v0711api02.jrpc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * A test RPC server on 127.0.0.1: it takes one connection, reads one call
 * record and answers with the record fragments its Replier makes.
 */
public class OneCallServer extends Thread
{
    public interface Replier
    {
        /** The reply fragments to the call with this xid; null never answers. */
        byte[][] reply(int xid);
    }

    public static final InetAddress LOOPBACK = loopback();

    private final ServerSocket m_Socket;
    private final Replier m_Replier;
    private volatile byte[] m_Call;

    public OneCallServer(Replier replier) throws IOException
    {
        m_Socket = new ServerSocket(0, 1, LOOPBACK);
        m_Replier = replier;
        setDaemon(true);
        start();
    }

    public int getPort()
    {
        return m_Socket.getLocalPort();
    }

    /** The call record received, without its record mark. */
    public byte[] getCall()
    {
        return m_Call;
    }

    /** The XDR ints given, as bytes. */
    public static byte[] xdr(int... values)
    {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length);
        for (int value : values)
            buffer.putInt(value);
        return buffer.array();
    }

    /** A MSG_ACCEPTED reply header (AUTH_NONE verifier) with this accept_stat. */
    public static byte[] accepted(int xid, int acceptStat)
    {
        return xdr(xid, 1, 0, 0, 0, acceptStat);
    }

    public void run()
    {
        try
        {
            Socket socket = m_Socket.accept();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] call = new byte[in.readInt() & 0x7fffffff];
            in.readFully(call);
            m_Call = call;
            byte[][] fragments = m_Replier.reply(ByteBuffer.wrap(call).getInt());
            if (fragments != null)
            {
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                for (int i = 0; i < fragments.length; i++)
                {
                    int last = (i == fragments.length - 1) ? 0x80000000 : 0;
                    out.writeInt(last | fragments[i].length);
                    out.write(fragments[i]);
                }
                out.flush();
            }
            while (in.read() != -1)
                ;
            socket.close();
        }
        catch (IOException e)
        {
        }
        finally
        {
            try
            {
                m_Socket.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    private static InetAddress loopback()
    {
        try
        {
            return InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
