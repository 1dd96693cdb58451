package zaltevo.dmv.internal;

import java.io.Serializable;
import java.util.Vector;

/**
 * Connectivity holds the edges that come into a domain node and the
 * edges that go out of it.
 */
public class Connectivity implements Serializable
{
    private Vector m_InEdges  = new Vector();
    private Vector m_OutEdges = new Vector();

    private static final long serialVersionUID = 1L;

    /**
     * @return the edges whose to-node is this node; an empty array if none.
     */
    public Edge[] getInEdges()
    {
        return toArray(m_InEdges);
    }

    /**
     * @return the edges whose from-node is this node; an empty array if none.
     */
    public Edge[] getOutEdges()
    {
        return toArray(m_OutEdges);
    }

    void addInEdge(Edge edge)
    {
        if (!m_InEdges.contains(edge))
            m_InEdges.addElement(edge);
    }

    public void addOutEdge(Edge edge)
    {
        if (!m_OutEdges.contains(edge))
            m_OutEdges.addElement(edge);
    }

    void removeInEdge(Edge edge)
    {
        m_InEdges.removeElement(edge);
    }

    void removeOutEdge(Edge edge)
    {
        m_OutEdges.removeElement(edge);
    }

    private static Edge[] toArray(Vector edges)
    {
        synchronized (edges)
        {
            Edge[] array = new Edge[edges.size()];
            edges.copyInto(array);
            return array;
        }
    }

    /**
     * Define the string representation of this object.
     */
    @Override
    public String toString()
    {
        return "In edges: " + m_InEdges.size() + ", out edges: " + m_OutEdges.size() + "\n";
    }
}
