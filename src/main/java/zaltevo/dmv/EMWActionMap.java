/*
 * Keeps Swing actions in a Hashtable keyed by their Class; put replaces any action already under
 * that key and returns it.
 */
package zaltevo.dmv;

import java.util.Hashtable;

import javax.swing.Action;

public class EMWActionMap implements ActionMap {

  private Hashtable m_ActionHash;

  public EMWActionMap () {
    m_ActionHash = new Hashtable();
  }

  /**
   * Returns null when no action is stored for the key.
   */
  public Action get (Class key) {
    return (Action) m_ActionHash.get(key);
  }

  public Action put (Class key, Action value) {
    return (Action) m_ActionHash.put(key, value);
  }

}
