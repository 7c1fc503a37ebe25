package screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Vector;

import unnamed.DrawPart;
import unnamed.ItemInfo2;
import unnamed.ListEntry;
import unnamed.PacketSender;
import unnamed.SpriteData;

/**
 * The farm's data tables, filled by the farm packet handler (PacketHandler2) and cleared on
 * log-out. It is separate from DataStore, which holds the city data: the farm has its own part
 * table and its own image sheets.
 *
 * Loading follows the farm request (message 51): setFrameData lists the farm image sheets and asks
 * for each of them, for the parts and for the catalog; phase counts the replies still awaited,
 * and once the last one is in, the farm inventory is asked for.
 */
public final class FrameRegistry {
    /**
     * Source rectangles on the farm sheets, indexed by part index (message 55).
     */
    public static DrawPart[] parts = new DrawPart[0];
    /**
     * The farm image sheets, indexed by image id (message 54). DrawPart.imageId indexes it.
     */
    public static Bitmap[] images = new Bitmap[0];
    /**
     * Crop definitions (message 56), indexed by crop id: the seeds of the shop, the plants on the
     * plots and the harvested products with keys below 50.
     */
    public static SpriteData[] items = new SpriteData[0];
    /**
     * Animal kinds (message 56), ItemInfo2 records found by their rank.
     */
    public static Vector animalTypes = new Vector();
    /**
     * Farm products and tools (message 56), MapIcon records found by their slot.
     */
    public static Vector iconList = new Vector();
    /**
     * Replies still awaited while the farm data loads; 0 once everything is in.
     */
    public static int phase = 0;

    /**
     * Returns the crop with this id, or null when there is none.
     */
    public static SpriteData getSprite(int id) {
        if (id >= 0 && id < items.length) {
            return items[id];
        }
        return null;
    }

    /**
     * Returns the animal kind whose rank is kind, or null when there is none.
     */
    public static ItemInfo2 getItemInfo(int kind) {
        for (int i = 0; i < animalTypes.size(); ++i) {
            ItemInfo2 info = (ItemInfo2) animalTypes.elementAt(i);
            if (info.rank == kind) {
                return info;
            }
        }
        return null;
    }

    /**
     * Message 51: the ids of the farm image sheets. Each sheet is asked for, then the parts and the
     * catalog. The first value of each pair and the two trailing ints are not kept.
     */
    public static void setFrameData(byte count, short[] imageIds, int x, int y) {
        int size = 0;
        for (int i = 0; i < count; ++i) {
            if (imageIds[i] + 1 > size) {
                size = imageIds[i] + 1;
            }
        }

        images = new Bitmap[size];
        phase = count + 2;
        for (int i = 0; i < count; ++i) {
            PacketSender.getInstance().sendFarmWork(imageIds[i]);
        }
        PacketSender.getInstance().sendFarmAll();
        PacketSender.getInstance().sendFarmHarvest();
    }

    /**
     * Message 54: one image sheet, as encoded image bytes; the second short is not kept.
     */
    public static void setFrameBytes(short imageId, short tag, byte[] data) {
        images[imageId] = BitmapFactory.decodeByteArray(data, 0, data.length);
        onArrived();
    }

    /**
     * Message 55: the part table.
     */
    public static void setItems(DrawPart[] newParts) {
        parts = newParts;
        onArrived();
    }

    /**
     * Message 56: the catalog. The key records are not kept.
     */
    public static void setSprites(short count, SpriteData[] sprites, ListEntry[] keys, Vector animals, Vector icons) {
        items = sprites;
        animalTypes = animals;
        iconList = icons;
        onArrived();
    }

    /**
     * Counts one awaited reply. When the last one arrives, the inventory (message 60) is asked
     * for; its reply then enters the farm area.
     */
    private static void onArrived() {
        if (phase > 0) {
            --phase;
            if (phase == 0) {
                PacketSender.getInstance().sendSync();
            }
        }
    }

    /**
     * Drops every table, on log-out.
     */
    public static void reset() {
        parts = new DrawPart[0];
        images = new Bitmap[0];
        items = new SpriteData[0];
        animalTypes = new Vector();
        iconList = new Vector();
        phase = 0;
    }
}
