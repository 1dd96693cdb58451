/*
 * Carries an SNMP Gauge in the inherited m_Value; it mirrors SnmpCounter except that encode writes
 * tag 0x42 through putGauge.
 */
package zaltevo.protocol.jsnmp;

public class SnmpGauge extends SnmpUnsignedInt {

   
   public SnmpGauge() {
   }

  /**
   * Constructor.
   * @param intValue El valor entero de inicialización para el SnmpGauge.
   * @exception IllegalArgumentException IllegalArgumentException.
   */
   public SnmpGauge(int intValue) throws IllegalArgumentException {
      super(intValue);
   }

   public SnmpGauge(long longValue) throws IllegalArgumentException {
      super(longValue);
   }

   public SnmpGauge(Integer intValue) throws IllegalArgumentException {
      super(intValue);
   }

   public SnmpGauge(Long longValue) throws IllegalArgumentException {
      super(longValue);
   }

   /**
    * The tag must already be consumed; getInt reads the length and sign-extends, so a 32-bit
    * pattern sent as 5 bytes with a leading 00 comes back as the same int.
    */
   public void decode(BERInputStream aBERInputStream) throws SnmpStatusException {
      m_Value = aBERInputStream.getInt();
   }

   public void encode(BEROutputStream aBEROutputStream) throws SnmpStatusException {
      aBEROutputStream.putGauge(m_Value);
   }

   public String getTypeName() {
      return " Gauge ";
   }

   public String toAsn1String() {
        return new StringBuffer(" Tag: ").append(getTypeName()).append(" Value: ").append(m_Value).toString();
    }
}
