/*
 * Runs the item shop: a panel with a horizontal strip of items for sale, a preview avatar wearing
 * the selected one, and the player's funds. open and fillItems build the items list from
 * DataStore.elements by shop mode, gender and filterType; setAvatar copies the player's look, lays
 * out the panel and enters the screen. tick turns taps, swipes and keys into scrollBy and
 * changeFilter, which move selectedIndex and targetScroll and redress the preview through
 * refreshSelectedItem, while updateScreen eases scrollOffset and drawOverlay paints the strip at
 * it. updateErrorInfo applies a purchase result to the player and the preview.
 */
package screen;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

public final class ShopScreen extends BaseScreen
{
	public static ShopScreen instance;
    private int panelWidth;
    private int panelHeight;
    /**
     * Shop mode; only elements whose kind equals it are listed, and modes 3 and 8 run without a
     * filter.
     */
    private int mode4 = 0;
    private int coins;
    /**
     * Slot type (flags) of the item now on the preview, -1 before any; modes 3 and 8 use it to
     * take the previous item off again.
     */
    private int selectedSlot = -1;
    /**
     * Preview avatar with its own slot objects, so trying items on leaves the player's slots
     * unchanged.
     */
    private unnamed.Unit2 avatar;
    /**
     * Horizontal distance between item centres in the strip; one selection step scrolls by this
     * much.
     */
    private int itemWidth = 30 * scale;
    private int itemHeight = 30 * scale;
    /**
     * Item filter: 10 and 20 swap with each other, 30 to 50 cycle in steps of 10, and any other
     * value, such as -1, lists every slot type.
     */
    private int filterType = 10;
    private int panelX;
    private int panelY;
    /**
     * Arrow bitmap shared by all arrows on the panel; the static block loads it once.
     */
    private static Bitmap arrowBitmap;
    /**
     * Strip scroll target and eased position in pixels, plus the velocity carrying a leftover in
     * sixteenths and the per-frame force.
     */
    private static int targetScroll;
    private static int scrollOffset;
    private static int scrollVelocity;
    private static int springForce;
    /**
     * Arrow nudges after a press, in pixels; updateScreen moves each back to 0 by one per frame.
     */
    private int arrowOffsetX;
    private int arrowOffsetY;
    private boolean loaded;
    boolean open = false;
    private String label = "";
    /**
     * Marquee offset for long labels; starting at -20 holds the text still for 20 frames before it
     * moves.
     */
    private int labelScroll = -20;
    private int dragStartX;
    private int dragStartY;
    /**
     * Id stored by setLevel and sent back by refresh; -1 until then.
     */
    private int pendingId = -1;
    /**
     * BaseElement entries shown in the strip, in DataStore order.
     */
    public Vector items;
    BaseScreen dialog;
    int selectedIndex;

    static
    {
        // The pack is opened only for this bitmap, and ResourcePack.instance is cleared
        // afterwards.
        ResourcePack.open2("effect");
        arrowBitmap = ResourcePack.loadBitmap("arW");
        ResourcePack.instance = null;
    }

    public ShopScreen()
    {
        new unnamed.MenuItem("Close",new CloseShopAction(this));
        itemWidth = 30*scale;
    }

    /**
     * Starts a fresh item list; modes other than 3 and 8 keep the current filterType, so callers
     * set it first.
     */
    public void open(int mode, unnamed.Unit2 item)
    {
    	selectedSlot = -1;
        mode4 = mode;
        items = new Vector();
        if(mode4 == 3 || mode4 == 8)
            filterType = -1;
        fillItems(mode4, item);
        coins = unnamed.MapCamera.getInstance().viewY;
        loaded = false;
        dragStartX = 0;
        dragStartY = 0;
    }

    /**
     * Appends to items without clearing it, so callers create a new Vector first.
     */
    public void fillItems(int mode, unnamed.Unit2 c)
    {
        for(int i = 0; i < DataStore.elements.length; i++)
        {
            // Entries with dataIndex -2 are never listed.
            if(DataStore.elements[i].dataIndex == -2)
                continue;
            unnamed.BaseElement data = DataStore.elements[i];
            byte frameCount;
            // A non-negative dataIndex points at another element that holds the frame count;
            // otherwise the element itself is read as SpriteFrames.
            if(data.dataIndex >= 0)
                frameCount = ((unnamed.SpriteFrames)DataStore.elements[data.dataIndex]).frameCount;
            else
                frameCount = ((unnamed.SpriteFrames) data).frameCount;
            // filter values 10..50 only keep items of that slot type
            if(data != null && (data.bounds[0] > 0 || data.bounds[1] > 0) && (c.gender == frameCount || frameCount == 0) && mode == data.kind && data.dataIndex > -2
                    && (filterType != 10 && filterType != 20 && filterType != 30 && filterType != 40 && filterType != 50 || data.flags == filterType))
                items.addElement(data);
        }

    }

    /**
     * Opens the shop for the given player avatar: copies its slots into a preview, picks the
     * filter by mode and lays out the panel. For mode4 % 5 of 1 or 2 the list is rebuilt here;
     * other modes keep the items from an earlier open call, which must have run.
     */
    public void setAvatar(unnamed.Unit2 item)
    {
        avatar = new unnamed.Unit2();
        avatar.slots = new Vector();
        avatar.direction = 0;
        avatar.gender = item.gender;
        for(int i = 0; i < item.slots.size(); i++)
        {
            // New slot objects carrying only the code, so the preview can be redressed on its own.
            unnamed.NamedItem slot = new unnamed.NamedItem();
            slot.code = ((unnamed.NamedItem)item.slots.elementAt(i)).code;
            avatar.addSlot(slot);
        }

        filterType = 10;
        selectedIndex = 0;
        if(mode4 % 5 == 2)
        {
            filterType = 30;
            open(mode4, item);
        }
        else if(mode4 % 5 == 1)
            open(mode4, item);
        open = true;
        layout();
        // These fixed 150 by 170 values, times scale, replace the panel size and position that
        // layout just set.
        unnamed.TabbedPopup.getInstance().initialize("doo", 150 * scale, 170 * scale, 1);
        panelX = gCanvas.centerX - 75 * scale;
        panelY = gCanvas.centerY - 85 * scale;
        panelWidth = 150 * scale;
        panelHeight = 170 * scale;
        // Scrolls so the selected item is centred; drawOverlay places item i at panelWidth/2 +
        // i*itemWidth before subtracting scrollOffset.
        targetScroll = selectedIndex * itemWidth;
        refreshSelectedItem();
        gCanvas.cameraState.setup(panelX, panelY, itemWidth, 30 * scale, (items.size() + 3) * itemWidth, 30 * scale, 120 * scale, 30 * scale, items.size() + 3);
        gCanvas.cameraState.setIndex(selectedIndex);
        centerCommand = new unnamed.MenuItem("Purchase", new SelectItemAction2(this));
        rightCommand = new unnamed.MenuItem("Close", new ResetAction3(this));
        leftCommand = null;
        // enter runs only if this shop is not already the current screen.
        if(gCanvas.currentScreen != instance)
            enter();
    }

    /**
     * Hands off to FriendScreen, entering it and its area with the given values, then closes the
     * open dialog.
     */
    public static void sendPurchase(byte type, byte id, short x, short y, Vector list)
    {
        FriendScreen.getInstance().enter();
        FriendScreen.getInstance().enterArea(type, id, x, y, list);
        gCanvas.closeDialog();
    }

    private void refreshSelectedItem()
    {
        // In modes 3 and 8 the previously previewed item is taken off the preview first, so only
        // one tried-on item shows.
        if((mode4 == 3 || mode4 == 8) && selectedSlot != -1)
        {
            unnamed.NamedItem item = DataStore.findBySlot(selectedSlot, avatar.slots);
            if(item != null)
                avatar.slots.removeElement(item);
        }
        // The selected item replaces whatever the preview wears in the same slot type (flags),
        // with offsetY as the item code; with nothing in that slot it is added, then the slots are
        // re-sorted.
        if(selectedIndex >= 0 && selectedIndex < items.size())
        {
            unnamed.BaseElement data = ((unnamed.BaseElement)items.elementAt(selectedIndex));
            selectedSlot = data.flags;
            unnamed.NamedItem item = DataStore.findBySlot(data.flags, avatar.slots);
            if(item != null)
                item.code = data.offsetY;
            else
                avatar.replaceSlot(new unnamed.NamedItem(data.offsetY));
            avatar.sortSlots();
        }
    }

    /**
     * Applies a finished purchase: shows the message, plays sound 2 and deducts the price from
     * money for currency type 1 or from gold for type 2; other types charge nothing.
     */
    public void updateErrorInfo(short itemCode, int price, byte currencyType, String message)
    {
        gCanvas.showMessage(message);
        unnamed.SoundManager.playSound(2);
        if(currencyType == 1)
        	GameMidlet.gameState.spendMoney(price);
        else
        if(currencyType == 2)
            GameMidlet.gameState.spendGold(price);
        unnamed.BaseElement data = DataStore.getElement(itemCode);
        // The bought item is then worn: its code replaces the player's item in the same slot, or
        // with flags -1 it sets the target when targetSlot is set, and otherwise it is added as a
        // new slot.
        if(data.dataIndex != -2)
        {
            unnamed.NamedItem item = DataStore.findBySlot(data.flags, GameMidlet.gameState.slots);
            if(item != null)
                item.code = itemCode;
            else if(data.flags == -1 && GameMidlet.gameState.targetSlot != -1)
            {
                GameMidlet.gameState.setTarget(itemCode);
                unnamed.ServerRequests.getInstance().sendIntOption(GameMidlet.gameState.id);
            } else
            {
                GameMidlet.gameState.addSlot(new unnamed.NamedItem(itemCode));
                GameMidlet.gameState.sortSlots();
            }
            GameMidlet.gameState.playAnimSound(11);
            // The same change goes onto the preview when one exists.
            if(avatar != null)
            {
                item = DataStore.findBySlot(data.flags, avatar.slots);
                if(item != null)
                    item.code = itemCode;
                else
                {
                    avatar.addSlot(new unnamed.NamedItem(itemCode));
                    avatar.sortSlots();
                }
            }
            // flags -1 with no target slot also registers the player and sends its id.
            if(data.flags == -1 && GameMidlet.gameState.targetSlot == -1)
            {
                GameMidlet.gameState.register();
                unnamed.ServerRequests.getInstance().sendIntOption(GameMidlet.gameState.id);
            }
        }
        GameMidlet.pendingItems = null;
    }

    public void setLevel(int level)
    {
        // The level the shop was entered from, kept so refresh can send it back with -1.
        pendingId = level;
        gCanvas.menuState.startLevel(57 + mode4);
        GameMidlet.gameState.playAnimSound(4);
        leftCommand = FriendScreen.getInstance().menuCommand;
        gCanvas.closeDialog();
    }

    public void refresh()
    {
        unnamed.ShopSender.getInstance().sendTwoShorts(pendingId, -1);
        FriendScreen.pendingMode = -1;
    }

    /**
     * Stores the shop's dialog; the Close command passes null once it has dismissed the dialog.
     */
    static void clearSelection(ShopScreen shop, BaseScreen dialog)
    {
        shop.dialog = dialog;
    }

    /**
     * Sizes the panel to 176 by 170 scaled, capped to the canvas height less defaultHeight; on a
     * canvas narrower than the panel it takes the full width and the full remaining height, then
     * it is centred. With scale 1 on a 160 by 200 canvas and defaultHeight 40, the panel becomes
     * 160 by 160.
     */
    public void layout()
    {
        int s = scale;
        panelWidth = 176 * scale;
        panelHeight = 170 * scale;
        if(gCanvas.height - defaultHeight < panelHeight)
            panelHeight =  gCanvas.height - defaultHeight;
        if(panelWidth > gCanvas.width)
        {
            panelWidth = gCanvas.width;
            panelHeight = gCanvas.height - defaultHeight;
        }
        unnamed.TabbedPopup.getInstance().initialize("doo", panelWidth, panelHeight, 1);
        panelX = gCanvas.centerX - panelWidth / 2;
        panelY = gCanvas.centerY - panelHeight / 2;
        targetScroll = selectedIndex * itemWidth;
        gCanvas.cameraState.setup(panelX, panelY, itemWidth, 30, (items.size() + 3) * itemWidth, 30, 120, 30, items.size() + 3);
    }

    public static ShopScreen getInstance()
    {
        if(instance == null)
            instance = new ShopScreen();
        return instance;
    }

    /**
     * Only sends int command 9 through GameSender; this screen is not changed here.
     */
    public static void openShop()
    {
    	unnamed.GameSender.getInstance().sendIntCommand(9);
    }

    public static void showItem(int itemCode)
    {
        showConfirm(DataStore.getElement((short)itemCode));
    }

    public static void showConfirm(unnamed.BaseElement item)
    {
        // Offers the item at its two prices, bounds[0] and bounds[1], with a handler object for
        // each option.
        gCanvas.showBuyChoice(item.bounds[0], item.bounds[1], new FirstOptionClick(item), new SecondOptionClick(item), null);
    }

    /**
     * Moves the selection by steps, clamped to the list. With an empty list the second clamp
     * leaves -1, which refreshSelectedItem skips.
     */
    private void scrollBy(int steps)
    {
        selectedIndex += steps;
        if(selectedIndex < 0)
        	selectedIndex = 0;
        if(selectedIndex >= items.size())
        	selectedIndex = items.size() - 1;
        gCanvas.cameraState.setIndex(selectedIndex);
        targetScroll = selectedIndex * itemWidth;
        refreshSelectedItem();
        // Nudges the side arrow by 2 pixels per step; updateScreen brings it back over that many
        // frames.
        arrowOffsetY = steps * 2;
    }

    /**
     * Between 30 and 50 the filter wraps: 50 plus 10 gives 30 and 30 minus 10 gives 50. 10 and 20
     * swap whichever way is pressed; other values, such as -1 in modes 3 and 8, stay put and
     * nothing is rebuilt.
     */
    private void changeFilter(int direction)
    {
        int newFilter;
        if(filterType >= 30)
        {
            newFilter = filterType + direction * 10;
            if(newFilter < 30)
                newFilter = 50;
            if(newFilter > 50)
                newFilter = 30;
        } else
        if(filterType == 10)
            newFilter = 20;
        else if(filterType == 20)
            newFilter = 10;
        else
            newFilter = filterType;
        // On a change the list is rebuilt from the first item and the camera is resized to it.
        if(newFilter != filterType)
        {
            filterType = newFilter;
            open(mode4, avatar);
            selectedIndex = 0;
            targetScroll = selectedIndex * itemWidth;
            gCanvas.cameraState.setup(panelX, panelY, itemWidth, 30 * scale, (items.size() + 3) * itemWidth, 30 * scale, 120 * scale, 30 * scale, items.size() + 3);
            gCanvas.cameraState.setIndex(selectedIndex);
            refreshSelectedItem();
        }
    }

    @Override
    public void tick()
    {
        super.tick();
        // While closed, the screen only drives the menu drag and the game state.
        if(!open)
            gCanvas.menuState.handleDrag();
        if(open)
        {
            // Hit boxes are padded by 5 to 10 pixels around the left and right arrows, the two
            // filter arrows and the centre item, which runs Purchase.
            if(gCanvas.tapped && !gCanvas.dragged)
            {
                if(gCanvas.isPointInRect(panelX +  4 - 10, panelY + 58 * scale - 10, 40 * scale + 20, 30 * scale + 20))
                	scrollBy(-1);
                if(gCanvas.isPointInRect(panelX + panelWidth - 40 * scale - 4 - 10, panelY + 58 * scale - 10, 40 * scale + 20, 30 * scale + 20))
                	scrollBy(1);
                if(gCanvas.isPointInRect(panelX + panelWidth / 2 - 20 * scale - 5, (panelY + 26 + 18 * scale) - 25 * scale / 2 - 5, 40 * scale + 10, 25 * scale + 5))
                {
                	arrowOffsetX = -3;
                    changeFilter(-1);
                }
                if(gCanvas.isPointInRect(panelX + panelWidth / 2 - 20 * scale - 5, (panelY + 26 + 18 * scale) - 25 * scale / 2 + 55 * scale + (scale - 1) * 28 - 5, 40 * scale + 10, 25 * scale + 10 + 5))
                {
                    changeFilter(1);
                    arrowOffsetX = 3;
                }
                if(gCanvas.isPointInRect(panelX + panelWidth / 2 - 15 * scale - 5, panelY + 58 * scale - 5, 30 * scale + 10, 30 * scale + 10))
                    centerCommand.handler.tick();
            }
            // a horizontal swipe acts like the left/right keys
            if(gCanvas.dragged && unnamed.MathUtil.abs(gCanvas.touchY - gCanvas.downY) <= 20)
                if(gCanvas.touchX - gCanvas.downX > 30)
                {
                    // Every 30 pixels of travel sets the key once and moves downX up to the
                    // finger, so a long swipe steps several items; a rightward swipe acts as key
                    // 4, the previous item.
                    gCanvas.keyDown[4] = true;
                    gCanvas.downX = gCanvas.touchX;
                } else
                if(gCanvas.downX - gCanvas.touchX > 30)
                {
                    gCanvas.keyDown[6] = true;
                    gCanvas.downX = gCanvas.touchX;
                }
            // Keys 4 and 6 step the selection; keys 2 and 8 change the filter.
            if(gCanvas.consumeKey(4))
            	scrollBy(-1);
            else if(gCanvas.consumeKey(6))
            	scrollBy(1);
            else if(gCanvas.consumeKey(2))
            {
                arrowOffsetX = -3;
                changeFilter(-1);
            } else if(gCanvas.consumeKey(8))
            {
                changeFilter(1);
                arrowOffsetX = 3;
            }
        } else
        {
            GameMidlet.gameState.update();
        }
    }

    @Override
    public void updateScreen()
    {
        gCanvas.menuState.update();
        if(arrowOffsetX < 0)
            arrowOffsetX++;
        else if(arrowOffsetX > 0)
            arrowOffsetX--;
        if(arrowOffsetY < 0)
            arrowOffsetY++;
        else if(arrowOffsetY > 0)
            arrowOffsetY--;
        // Same easing as the city list: a quarter of the gap per frame, with the leftover kept in
        // the low four bits of scrollVelocity. From 60 pixels away: force 240, step 15, leftover
        // 0.
        if(scrollOffset != targetScroll)
        {
            springForce = (targetScroll - scrollOffset) << 2;
            scrollVelocity += springForce;
            scrollOffset += scrollVelocity >> 4;
            scrollVelocity &= 0xf;
        }
    }

    @Override
    public void render(unnamed.DrawHelper g)
    {
    	unnamed.MathUtil.init();
        drawOverlay(g);
        super.render(g);
        g.setColor(0);
    }

    @Override
    public void drawOverlay(unnamed.DrawHelper g)
    {
    	gCanvas.menuState.drawMap(g);
    	gCanvas.menuState.paint(g);
    	gCanvas.resetOriginAndClip(g);
        // Any exception while drawing the open panel is caught and answered by refilling the items
        // from the player's own state.
        try{
        if(open)
        {
        	unnamed.TabbedPopup.getInstance().render(g);
            // The player's funds, from coinValues[0] and coinValues[2], are shown at the top of
            // the panel.
            String priceText = gCanvas.formatPrice(GameMidlet.gameState.coinValues[0], GameMidlet.gameState.coinValues[2], false);
            g.translate(panelX, panelY);
            TextRenderer.blackPlainText.drawText(g, priceText, 9 * scale, 24 * scale, 0);
            g.translate(0, 18 * scale);
            unnamed.TabbedPopup.drawStyledRect(4 * scale, 40 * scale, panelWidth - 8 * scale, 30 * scale, 0xff5ea09b, g);
            // Filter arrows appear only in modes 1, 2, 6 and 7, those with mode4 % 5 of 1 or 2,
            // which setAvatar gives a filter.
            if(mode4 == 1 || mode4 == 7 || mode4 == 2 || mode4 == 6)
            {
            	unnamed.DrawHelper.drawBitmapTransformed(arrowBitmap, 0, 0, 6, 11, 7, panelWidth / 2, 26 * scale + (arrowOffsetX < 0 ? arrowOffsetX : 0), 3);
            	unnamed.DrawHelper.drawBitmapTransformed(arrowBitmap, 0, 0, 6, 11, 4, panelWidth / 2, 75 * scale + (arrowOffsetX > 0 ? arrowOffsetX : 0), 3);
            }
            unnamed.DrawHelper.drawBitmapTransformed(arrowBitmap, 0, 0, 6, 11, 2, 4 + itemWidth / 4 - 3*scale + (arrowOffsetY < 0 ? arrowOffsetY : 0), 56 * scale - 5*scale, 0);
            unnamed.DrawHelper.drawBitmapTransformed(arrowBitmap, 0, 0, 6, 11, 1,panelWidth - 4 - itemWidth / 4 - 3*scale + (arrowOffsetY > 0 ? arrowOffsetY : 0), 55 * scale - 5*scale, 0);
            unnamed.DrawHelper.clipRect(18 * scale, 20 * scale, panelWidth - 36 * scale, 130 * scale);
            g.translate(-scrollOffset, 0);
            int firstVisible = scrollOffset / itemWidth;
            if((firstVisible < 0 ? 0 : firstVisible) + 6 * scale >= items.size())
                items.size();
            // The selected item is left out of the strip; it is shown on the preview avatar
            // instead.
            for(int i = 0; i < items.size(); i++)
            {
                if(i == selectedIndex)
                    continue;
                unnamed.BaseElement item = (unnamed.BaseElement)items.elementAt(i);
                item.drawAt(g, panelWidth / 2 + i * itemWidth, 55 * scale, 0, 3);
            }

            // Subtracting the current translation returns to screen coordinates before translating
            // to the panel again.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.translate(panelX, panelY + 18 * scale);
            unnamed.DrawHelper.clipRect(0,0,panelWidth,135 * scale);
            avatar.tickIdle();
            avatar.drawPreview(g, panelWidth / 2, scale * 65, false);
            unnamed.BaseElement selectedItem = (unnamed.BaseElement)items.elementAt(selectedIndex);
            // Shirt or Pants is prefixed for slot types 20 and 10, followed by the item name.
            label = "";
            if(selectedItem.flags == 20)
                label = "Shirt";
            else if(selectedItem.flags == 10)
                label = "Pants";
            label = label + DataStore.getName(selectedItem);
            int y = 78 * scale;
            // labels wider than the panel scroll sideways
            int labelWidth = TextRenderer.blackPlainText.measureWidth(label);
            // Marquee: a label wider than panelWidth - 10 advances one pixel per frame after the
            // 20-frame hold and restarts at -20 once it has moved 15 pixels past the edge. With
            // labelWidth 200 and panelWidth 150 it scrolls up to 75.
            if(labelWidth > panelWidth - 10)
            {
                labelScroll++;
                if(labelScroll > (labelWidth + 15) - (panelWidth - 10))
                    labelScroll = -20;
            }
            else
                labelScroll = -20;
            int scroll = labelScroll >= 0 ? labelScroll : 0;
            TextRenderer.blackPlainText.drawText(g, label, 9 - scroll, y, 0);
            priceText = gCanvas.formatPrice(selectedItem.bounds[0], selectedItem.bounds[1], false);
            TextRenderer.blackPlainText.drawText(g, priceText, 9, y + 16*scale, 0);
            TextRenderer.blackPlainText.drawText(g, unnamed.GameStrings.levelNames[0] + DataStore.getLevel(selectedItem), 9, y + 32*scale, 0);
        }
        }catch(Exception ex){
        	fillItems(mode4, GameMidlet.gameState);
        }
    }

    /**
     * Gives the left soft key back to FriendScreen's menu command and removes the Close and
     * Purchase commands; open keeps its value.
     */
    protected void onClose()
    {
        leftCommand = FriendScreen.getInstance().menuCommand;
        rightCommand = null;
        centerCommand = null;
    }
}
