/*
 * A map object drawn according to its kind. Negative kinds are farm overlays, kind 0 is a fixed
 * icon, and other kinds index MapScreen.tileImages. Map coordinates are multiplied by
 * BaseScreen.scale and compared with MapCamera's viewX and the canvas width, so that objects off
 * screen horizontally are skipped. Farm plots are drawn through drawMatching, which reads
 * FarmScreen's item lists and animals.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.BaseScreen;
import screen.DataStore;
import screen.FarmScreen;
import screen.FrameRegistry;
import screen.FriendScreen;
import screen.GameObject;
import screen.MapScreen;
import screen.TextRenderer;

public class MapEntity extends GameObject {
    public int kind;
    public short width;

    public MapEntity() {
        this.state = 1;
    }

    public MapEntity(int x, int y) {
        this.state = 1;
        this.x = 10000;
        this.y = 10000;
    }

    /**
     * width is in screen pixels; paint compares it with scaled coordinates.
     */
    public MapEntity(int kind, int x, int y, int width) {
        this.state = 1;
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.width = (short) width;
    }

    /**
     * Draws the item of each point whose cell, multiplied by GameObject.defaultSize, lands exactly
     * on (i, j). Example: with defaultSize 24, point (2, 3) matches i = 48, j = 72.
     */
    private static void drawMatching(DrawHelper g, int i, int j, Vector items) {
        for (int n = 0; n < items.size(); ++n) {
            GridPoint p = (GridPoint) items.elementAt(n);
            if (p.x * GameObject.defaultSize == i && p.y * GameObject.defaultSize == j) {
                ItemInfo2 info = FrameRegistry.getItemInfo(p.z);
                // A spriteIndex of -1 means the item has no sprite.
                if (info.spriteIndex != -1) {
                    DataStore.drawIcon(g, info.spriteIndex, i, j, 3);
                }
                for (int o = 0; o < FarmScreen.animals.size(); ++o) {
                    Unit b = (Unit) FarmScreen.animals.elementAt(o);

                    // The first farm animal of the same kind with lastHitTime above 0 adds the
                    // item's icon, and the return then stops checking any further points.
                    if (b.kind == p.z && b.lastHitTime > 0) {
                        if (info.iconIndex != -1) {
                            DataStore.drawIcon(g, info.iconIndex, i, j, 3);
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void paint(DrawHelper g) {
        // Kinds 0 and above always pass this test and are culled inside the default branch.
        // Negative kinds are drawn only when they lie within half their width of the visible
        // strip.
        if (this.kind >= 0
                || this.x * BaseScreen.scale + this.width / 2 >= MapCamera.getInstance().viewX && this.x * BaseScreen.scale - this.width / 2 <= MapCamera.getInstance().viewX + gCanvas.width) {
            int posX = this.x * BaseScreen.scale;
            int posY = this.y * BaseScreen.scale;
            switch (this.kind) {
                case -8: {
                    drawMatching(g, posX, posY, FarmScreen.seedItems);
                    break;
                }
                case -7: {
                    drawMatching(g, posX, posY, FarmScreen.storeItems);
                    break;
                }
                case -6: {
                    FarmScreen.treeSprite.drawFrame(0, posX, posY, 0, 3, g);
                    // The second tree frame is laid over the first only while Dog.itemId is set.
                    if (Dog.itemId != -1) {
                        FarmScreen.treeSprite.drawFrame(1, posX, posY, 0, 3, g);
                        break;
                    }
                    break;
                }
                case -5:
                case -4: {
                    int t = this.kind;
                    // Kind -5 uses frames 0 and 2 and kind -4 uses frames 1 and 3. The second
                    // frame is drawn only while Interactable.itemId is set.
                    FarmScreen.mouseSprite.drawFrame(t == -5 ? 0 : 1, posX, posY, 0, 3, g);
                    if (Interactable.itemId != -1) {
                        FarmScreen.mouseSprite.drawFrame(t == -5 ? 2 : 3, posX, posY, 0, 3, g);
                        break;
                    }
                    break;
                }
                case -3: {
                    DrawHelper.drawBitmapAligned(FarmScreen.buyLandIcon, posX, posY, DrawHelper.BOTTOM | DrawHelper.RIGHT);
                    break;
                }
                case -2: {
                    // No cut animation while FarmScreen.actionState is -1.
                    if (FarmScreen.actionState == -1)
                        break;
                    // Passes 2 instead of 0 as the fourth argument when the player faces
                    // Unit2.leftDirection.
                    FarmScreen.cutSprite.drawFrame(FarmScreen.animFrame, posX, posY, GameMidlet.gameState.direction == Unit2.leftDirection ? 2 : 0, 3, g);
                    break;
                }
                case 0: {
                    DataStore.drawIcon(g, 243, posX, posY, DrawHelper.BOTTOM | DrawHelper.HCENTER);
                    break;
                }
                default: {
                    // only tiles inside the visible area are drawn
                    if (this.x * BaseScreen.scale + this.width < MapCamera.getInstance().viewX || this.x * BaseScreen.scale > MapCamera.getInstance().viewX + gCanvas.width)
                        break;
                    // Tiles are bottom-left anchored, 2 pixels below the map y.
                    if (this.kind == 0 && BaseScreen.scale == 2) {
                        DrawHelper.drawBitmapAligned(MapScreen.tileImages[this.kind], posX, posY + 2 + 48, DrawHelper.BOTTOM | DrawHelper.LEFT);
                    } else {
                        DrawHelper.drawBitmapAligned(MapScreen.tileImages[this.kind], posX, posY + 2, DrawHelper.BOTTOM | DrawHelper.LEFT);
                    }
                    // Kind 12 also shows FriendScreen.areaIndex as text near its top.
                    if (this.kind == 12) {
                        TextRenderer.blackPlainText.drawText(g, String.valueOf(FriendScreen.areaIndex), posX + BaseScreen.scale * 10, posY - BaseScreen.scale * 30, 2);
                        break;
                    }
                    // The den image is added to kind 2 only when MapScreen.dayTime is 1.
                    if (MapScreen.dayTime != 1 || this.kind != 2)
                        break;
                    DrawHelper.drawBitmapAligned(MapScreen.denImage, BaseScreen.scale * 11 + posX, posY - BaseScreen.scale * 30, 3);
                    break;
                }
            }
        }
    }
}
