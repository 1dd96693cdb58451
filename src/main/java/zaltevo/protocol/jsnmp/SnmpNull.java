/*
 * Represents the BER NULL value, which has no content.
 */
package zaltevo.protocol.jsnmp;

public class SnmpNull extends SnmpValue {

   public SnmpNull() {
   }

   public void decode(BERInputStream aBERInputStream) throws SnmpStatusException {
      aBERInputStream.getNull();
   }

   /**
    * Writing length 0 then tag 5 from the buffer end gives bytes 05 00; decode rejects any nonzero
    * length.
    */
   public void encode(BEROutputStream aBEROutputStream) throws SnmpStatusException {
      aBEROutputStream.putNull();
   }

   public String getTypeName() {
      return " Placeholder ";
   }

   public String toAsn1String() {
        return new StringBuffer(" Tag: ").append(getTypeName()).append(" Value: ").append("NULL").toString();
    }

}
