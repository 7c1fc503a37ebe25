/*
 * Three-byte record; the four-argument constructor sets kind to -1 and flag to 0, and stores only
 * value.
 */
package unnamed;

public final class ByteTriple {
    public byte kind;
    public byte flag;
    public byte value;

    public ByteTriple() {
    }

    public ByteTriple(byte kindArg, byte flagArg, byte extraArg, byte value) {
        this.kind = -1;
        this.flag = 0;
        this.value = value;
    }
}
