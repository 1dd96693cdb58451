package zaltevo.v0711api02.sam.scriptengine;

/**
 * A byte of the NVSRAM region that holds for every host type.
 */
public class GlobalNVSRAMAttribute extends NVSRAMAttribute {

  public GlobalNVSRAMAttribute(int offset) {
    super(34, offset);
  }
}
