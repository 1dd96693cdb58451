package zaltevo.dmv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * An SMTP server of the tests on a loopback address, port 25: it keeps the
 * mails it receives (recipients and text), or misbehaves as a test asks.
 */
class SmtpListener extends Thread
{
    static final int ANSWER = 0;
    static final int REFUSE_SENDER = 1;
    static final int CLOSE_AT_SENDER = 2;
    static final int SILENT = 3;

    private final ServerSocket m_Socket;
    private final int m_Behaviour;
    private final List m_Mails = new ArrayList();
    private volatile Socket m_SilentSocket;

    SmtpListener(String address, int behaviour) throws IOException
    {
        super("SmtpListener");
        m_Socket = new ServerSocket(25, 5, InetAddress.getByName(address));
        m_Behaviour = behaviour;
        setDaemon(true);
        start();
    }

    /** Closes the listener and waits until its thread has left accept(), so the port is free again. */
    void close() throws Exception
    {
        m_Socket.close();
        if (m_SilentSocket != null)
            m_SilentSocket.close();
        join(10000);
    }

    /** Waits up to 20 s for the n-th mail: its recipients, a blank line, its text. */
    String waitForMail(int n) throws InterruptedException
    {
        synchronized (m_Mails)
        {
            long end = System.currentTimeMillis() + 20000;
            while (m_Mails.size() < n && System.currentTimeMillis() < end)
                m_Mails.wait(100);
            return m_Mails.size() < n ? null : (String)m_Mails.get(n - 1);
        }
    }

    public void run()
    {
        while (!m_Socket.isClosed())
        {
            try
            {
                Socket socket = m_Socket.accept();
                if (m_Behaviour == SILENT)
                {
                    m_SilentSocket = socket;
                    continue;
                }
                try (Socket served = socket)
                {
                    serve(new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1")),
                          new PrintWriter(socket.getOutputStream(), true));
                }
            }
            catch (IOException e)
            {
                // closed
            }
        }
    }

    private void serve(BufferedReader in, PrintWriter out) throws IOException
    {
        StringBuilder mail = new StringBuilder();
        out.print("220 test SMTP\r\n");
        out.flush();
        for (String line; (line = in.readLine()) != null; )
        {
            String command = line.toUpperCase();
            if (command.startsWith("MAIL") && m_Behaviour == CLOSE_AT_SENDER)
                return;
            if (command.startsWith("MAIL") && m_Behaviour == REFUSE_SENDER)
                out.print("550 sender refused\r\n");
            else if (command.startsWith("RCPT"))
            {
                mail.append(line.substring(line.indexOf(':') + 1).trim()).append('\n');
                out.print("250 ok\r\n");
            }
            else if (command.startsWith("DATA"))
            {
                out.print("354 go on\r\n");
                out.flush();
                mail.append('\n');
                while (!(line = in.readLine()).equals("."))
                    mail.append(line).append('\n');
                synchronized (m_Mails)
                {
                    m_Mails.add(mail.toString());
                    m_Mails.notifyAll();
                }
                mail.setLength(0);
                out.print("250 kept\r\n");
            }
            else if (command.startsWith("QUIT"))
            {
                out.print("221 bye\r\n");
                out.flush();
                return;
            }
            else
                out.print("250 ok\r\n");
            out.flush();
        }
    }
}
