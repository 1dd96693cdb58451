package zaltevo.v0820api07.sam.jal;

/**
 * An object of the storage array as the JAL holds it: a SYMbol structure with
 * its reference, whose references to other objects are resolved
 * ("swizzled") through the ObjectGraph of its StorageArrayInfo.
 *
 */
public interface ManagementObjectVersion {

    public ManagementObjectReference getReference();

    public boolean isRoot();

    public void swizzleReferences(ObjectGraph og);
}
