/*
 * Loads a packed resource file from the app's raw resources into memory and serves its entries by
 * name. The constructor reads a header of names and sizes, XOR-decrypts the names and the data
 * block, and records each entry's offset. getBytes copies an entry out, and loadBitmap decodes a
 * PNG entry through the static instance that open2 replaces.
 */
package screen;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.TeaM.Avatar_Cam.gCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class ResourcePack {
    // XOR key for pack names and data (placeholder value)
    private byte[] key = {46, 100, 53, 38, 72, 40, 21, 24};

    /**
     * Set in both constructors before any decrypt, because decrypt cycles through the key by this
     * length.
     */
    private int keyLength;

    private String packName;

    private DataInputStream stream;

    /**
     * Header bytes consumed: 1 for the count, plus 3 plus the name length for each entry.
     */
    private int readPos;

    private int entryCount;

    private String[] names;

    /**
     * Start of each entry in data; entries sit back to back in header order.
     */
    private int[] offsets;

    private int[] sizes;

    private byte data[];

    public static ResourcePack instance;

    public ResourcePack() {
        keyLength = key.length;
    }

    /**
     * Layout: an unsigned count byte; then, for each entry, a name-length byte, the name bytes and
     * an unsigned short size; then all entry bytes. Example: names of 5 and 8 bytes with sizes 100
     * and 40 give offsets 0 and 100, a 140-byte data block and a readPos of 20.
     */
    public ResourcePack(String packName) {
        keyLength = key.length;
        this.packName = packName;
        readPos = 0;
        int resId;
        try {
            resId = gCanvas.getResourceId(this.packName);
            stream = new DataInputStream(gCanvas.resources.openRawResource(resId));
        } catch (Exception e) {
            System.out.println((new StringBuilder(
                    "---------------Filepack-open()  File '"))
                    .append(this.packName).append("' not found!").toString());
        }

        try {
            entryCount = stream.readUnsignedByte();
            readPos++;
            names = new String[entryCount];
            offsets = new int[entryCount];
            sizes = new int[entryCount];
            byte name[];
            int offset = 0;
            int totalSize = 0;
            for (int i = 0; i < entryCount; i++) {
                int len = stream.readByte();
                name = new byte[len];

                stream.read(name);
                decrypt(name);
                names[i] = new String(name);

                offsets[i] = offset;
                sizes[i] = stream.readUnsignedShort();
                offset += sizes[i];
                totalSize += sizes[i];
                readPos += 3 + len;
            }

            data = new byte[totalSize];
            stream.readFully(data);
            // Data is decrypted as one block, so the key cycle restarts only once for the whole
            // block, not once per entry.
            decrypt(data);
        } catch (Exception e) {
            // Leave the pack empty rather than half-built so lookups find nothing.
            entryCount = 0;
            System.out.println((new StringBuilder(
                    "---------------Filepack-read()  File '"))
                    .append(this.packName).append("' could not be read: ")
                    .append(e).toString());
        }
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * XORs the buffer in place with the repeating key; applying it twice restores the input.
     */
    private void decrypt(byte[] buf) {
        int len = buf.length;
        for (int i = 0; i < len; i++) {
            buf[i] ^= key[i % keyLength];
        }
    }

    /**
     * Replaces the shared pack used by loadBitmap; a failed load still installs a pack, but an
     * empty one.
     */
    public static void open2(String name) {
        instance = null;
        instance = new ResourcePack(name);
    }

    /**
     * Linear search for an exact name match; with duplicate names the first one wins. If no name
     * matches, it logs and returns null.
     */
    private Bitmap decodeBitmap(String name) {
        int index = 0;

        Bitmap t = null;
        boolean flag = false;
        do {
            if (index >= entryCount) {
                break;
            }
            if (names[index].compareTo(name) == 0) {
                ByteArrayInputStream in = new ByteArrayInputStream(data,
                        offsets[index], sizes[index]);

                t = new BitmapDrawable(in).getBitmap();
                flag = true;
                break;
            }
            index++;
        } while (true);

        if (flag == false) {
            System.out.println((new StringBuilder("-----------File '"))
                    .append(name).append("' not found!").toString());
        }
        return t;
    }

    public static Bitmap loadBitmap(String name) {
        return instance.decodeBitmap(name + ".png");
    }

    /**
     * Returns a new copy of the named entry's bytes, or null when no name matches exactly.
     */
    public final byte[] getBytes(String file) {
        int i = -1;
        byte buff[] = null;
        for (int n = 0; n < entryCount; n++) {
            if (names[n].compareTo(file) == 0) {
                i = n;
                break;
            }
        }

        if (i >= 0) {
            buff = new byte[sizes[i]];
            System.arraycopy(data, offsets[i], buff, 0, sizes[i]);
        }
        return buff;
    }
}
