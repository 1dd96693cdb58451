package zaltevo.v0711api02.sam.scriptengine;

/**
 * The table of the array's host types (show storagesubsystem hostTypeTable).
 */
public class HostTypeTableAttribute extends Attribute {

  public HostTypeTableAttribute() {
    super(19);
  }
}
