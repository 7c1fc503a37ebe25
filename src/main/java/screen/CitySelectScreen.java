/*
 * Shows a scrollable list of cities, each of which can be opened in place to list its servers, and
 * loads that list over the network. GameMidlet.serverNames holds one row per city, with the city
 * name at index 0 and server names after it; cityIndex picks the city and mode picks a server
 * within it, with 0 meaning none. tick turns keys and touches into selections, render draws rows
 * spaced spareY apart and shifted by currentScroll, and updateScreen eases currentScroll toward
 * targetScroll. resetLayout must run after the list or the expanded flag changes, so that
 * maxScroll matches the row count.
 */
package screen;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

public final class CitySelectScreen extends BaseScreen {
    public static CitySelectScreen instance;
    /**
     * True while the chosen city's server rows are drawn beneath it; the action classes in this
     * package read and flip it directly.
     */
    boolean expanded = false;
    public int cityIndex;
    /**
     * Index into GameMidlet.serverUrls of the next source loadCityData tries; enter and a fully
     * failed load set it back to 0.
     */
    private int loadIndex = 0;
    /**
     * Bitmap drawn beside each server row of the opened city.
     */
    private Bitmap background;
    /**
     * List origin in screen pixels and visible list height, recomputed by resetLayout from the
     * popup's geometry.
     */
    private static int originX, originY, viewportHeight;
    /**
     * Largest scroll offset, at which the last row just fits; 0 when all rows fit.
     */
    private static int maxScroll;
    private static int currentScroll;
    private static int targetScroll;
    /**
     * Carries the leftover of the easing step between frames, in sixteenths of a pixel.
     */
    private static int scrollVelocity;
    private static int scrollForce;
    /**
     * Press time in hundredths of a second (milliseconds divided by 10), used to tell a long press
     * from a drag.
     */
    private long pressTime;
    /**
     * Scroll offset when the drag began; the finger's travel is added to it.
     */
    private int dragStartScroll;
    private boolean dragging;

    public CitySelectScreen() {
        // The pack is opened only long enough to read this one bitmap, and ResourcePack.instance
        // is cleared afterwards.
        ResourcePack.open2("effect");
        background = ResourcePack.loadBitmap("tp");
        ResourcePack.instance = null;
        // Centre key opens a city or logs in, left reloads the list, right leaves to the game
        // state.
        centerCommand = new unnamed.MenuItem("select", new SelectAction3(this));
        leftCommand = new unnamed.MenuItem("Update", new UpdateAction2(this));
        rightCommand = new unnamed.MenuItem("Close", new CloseAction3(this));
    }

    /**
     * Wraps around instead of clamping: one past the last city gives 0 and -1 gives the last city,
     * so repeated key presses cycle the list.
     */
    private void setCityIndex(int value) {
        cityIndex = value;
        if (cityIndex >= GameMidlet.serverNames.length) {
            cityIndex = 0;
        }
        if (cityIndex < 0) {
            cityIndex = GameMidlet.serverNames.length - 1;
        }
    }

    /**
     * Created on first call; the same object, with its cityIndex and expanded state, is reused
     * afterwards.
     */
    public static CitySelectScreen getInstance() {
        if (instance == null) {
        	return instance = new CitySelectScreen();
		}
    	return instance;
    }

    /**
     * Scrolls so the highlighted row sits mid-viewport, clamped to [0, maxScroll]. With cityIndex
     * 5, an open city on server 2, spareY 20 and viewportHeight 100, the row is 7 and the target
     * is 7*20 - 50 = 90.
     */
    final void clampScroll() {
        targetScroll = (cityIndex + (expanded ? mode : 0)) * spareY - viewportHeight / 2;
        if (targetScroll < 0) {
            targetScroll = 0;
        }
        if (targetScroll > maxScroll) {
            targetScroll = maxScroll;
        }
    }

    @Override
    public final void tick() {
        // Set when the selection moved in a way that may leave it off-screen; clampScroll then
        // recentres it at the end of tick.
        boolean arrowKeyUsed = false;
        // Key 8 steps forward and key 2 back, through cities while closed and through the open
        // city's servers while open; setMode closes the city when stepping past either end.
        if (gCanvas.consumeKey(8)) {
            if (!expanded) {
                setCityIndex(cityIndex + 1);
            } else {
                setMode(mode + 1, true);
            }
            arrowKeyUsed = true;
        } else if (gCanvas.consumeKey(2)) {
            if (!expanded) {
                setCityIndex(cityIndex - 1);
            } else {
                setMode(mode - 1, true);
            }
            arrowKeyUsed = true;
        }
        // A touch inside the list starts a drag; clearing gCanvas.touching makes this run once per
        // press.
        if (gCanvas.touching && gCanvas.isPointInRect(originX, originY, unnamed.TabbedPopup.getInstance().width, viewportHeight)) {
            gCanvas.touching = false;
            dragStartScroll = currentScroll;
            dragging = true;
            pressTime = System.currentTimeMillis() / 10L;
        }
        if (dragging) {
            int dragDelta = gCanvas.downY - gCanvas.touchY;
            if (gCanvas.pressed) {
                // Held for more than 20 hundredths (200 ms) while moving under 10 pixels: preview
                // the row under the finger. visible false makes render draw the highlight box, and
                // true hides it during a drag.
                if (System.currentTimeMillis() / 10L - pressTime > 20L && Math.abs(dragDelta) < 10) {
                    // Row under the finger in list coordinates, counting city rows and server rows
                    // together.
                    int tappedRow = (targetScroll + gCanvas.touchY - originY) / spareY;
                    if (expanded) {
                        // Within an open city, rows cityIndex+1 up to cityIndex+length-1 are its
                        // servers; the server number is the row's distance from the city row.
                        if (tappedRow - cityIndex > 0 && tappedRow - cityIndex < GameMidlet.serverNames[cityIndex].length) {
                            mode = tappedRow - cityIndex;
                        }
                    } else if (tappedRow >= 0 && tappedRow < GameMidlet.serverNames.length) {
                        cityIndex = tappedRow;
                    }
                    visible = false;
                } else {
                    visible = true;
                }
                if (unnamed.MathUtil.abs(dragDelta) >= 10) {
                    visible = true;
                }
                // The list follows the finger directly and may go 15 pixels past either end. Past
                // the bottom limit only targetScroll is set, so updateScreen eases currentScroll
                // there.
                targetScroll = dragStartScroll + dragDelta;
                if (targetScroll < -15) {
                    targetScroll = -15;
                }
                if (targetScroll > maxScroll + 15) {
                    targetScroll = maxScroll + 15;
                } else {
                    currentScroll = targetScroll;
                }
            }
            // A release inside the list with little movement counts as a tap on the row; the
            // centre command then runs, logging in on a server row or opening a city row.
            if (gCanvas.tapped && gCanvas.isPointInRect(originX, originY, unnamed.TabbedPopup.getInstance().width, viewportHeight)) {
                if (Math.abs(dragDelta) < 10) {
                    int tappedRow = (targetScroll + gCanvas.touchY - originY) / spareY;
                    if (expanded) {
                        if (tappedRow - cityIndex > 0 && tappedRow - cityIndex < GameMidlet.serverNames[cityIndex].length) {
                            mode = tappedRow - cityIndex;
                            centerCommand.handler.tick();
                        } else {
                            // A row at or above the open city is a city row with the same index,
                            // so the list closes and that city is picked.
                            if (tappedRow - cityIndex <= 0) {
                                expanded = false;
                                mode = 0;
                                cityIndex = tappedRow;
                                arrowKeyUsed = true;
                            } else if (tappedRow >= cityIndex + GameMidlet.serverNames[cityIndex].length && tappedRow < GameMidlet.serverNames[cityIndex].length - 1 + GameMidlet.serverNames.length) {
                                expanded = false;
                                mode = 0;
                                cityIndex = tappedRow - GameMidlet.serverNames[cityIndex].length + 1;
                                arrowKeyUsed = true;
                            }
                        }
                    } else if (tappedRow >= 0 && tappedRow < GameMidlet.serverNames.length) {
                        cityIndex = tappedRow;
                        centerCommand.handler.tick();
                    }
                }
                visible = false;
            }
        }
        // Any release ends the drag, whether or not it landed in the list.
        if (gCanvas.tapped) {
            dragging = false;
        }
        if (arrowKeyUsed) {
            clampScroll();
        }
        super.tick();
    }

    @Override
    public final void setMode(int value, boolean allowDeselect) {
        mode = value;
        if (mode >= GameMidlet.serverNames[cityIndex].length) {
            mode = 0;
            if (allowDeselect) {
                expanded = false;
                resetLayout();
            }
        }
        if (mode <= 0) {
            mode = 0;
            if (allowDeselect) {
                expanded = false;
                resetLayout();
            }
        }
    }

    @Override
    public final void render(unnamed.DrawHelper g) {
        gCanvas.menuState.drawMap(g);
        gCanvas.menuState.paint(g);
        // The list is drawn in its own coordinates: translated to the list origin, clipped to the
        // viewport, then shifted up by currentScroll.
        gCanvas.resetOriginAndClip(g);
        unnamed.TabbedPopup.getInstance().render(g);
        g.translate(originX, originY);
        unnamed.DrawHelper.clipRect(0, 0, unnamed.TabbedPopup.getInstance().width - 9, unnamed.TabbedPopup.getInstance().height - (unnamed.TabbedPopup.minHeight + (margin << 1)));
        g.translate(0, -currentScroll);
        if (!visible) {
            // Highlight rectangle on the selected row; when a city is open, mode moves it down
            // onto the server row.
            unnamed.TabbedPopup.drawDisabledBox(g, 2, cityIndex * spareY + (expanded ? mode * spareY : 0), unnamed.TabbedPopup.getInstance().width - 12, spareY);
        }
        // Text is centred vertically within each spareY-high row.
        int currentY = (spareY - TextRenderer.blackText.getLineHeight()) / 2;
        for (int i = 0; i < GameMidlet.serverNames.length; i++) {
            TextRenderer.blackText.drawText(g, GameMidlet.serverNames[i][0], 14, currentY + 2, 0);
            unnamed.TabbedPopup.arrowUp.drawFrame(0, 8, currentY + TextRenderer.blackText.getLineHeight() / 2 + 1 - 2, 5, 3, g);
            currentY += spareY;
            // Server rows of the open city are inserted right after it and push the following
            // cities down, matching the row arithmetic in tick.
            if (expanded && cityIndex == i) {
                for (int j = 1; j < GameMidlet.serverNames[i].length; j++) {
                    TextRenderer.blackText.drawText(g, GameMidlet.serverNames[i][j], 20, currentY + 2, 0);
                    unnamed.DrawHelper.drawBitmapAligned(background, 12, currentY + TextRenderer.blackText.getLineHeight() / 2, 3);
                    currentY += spareY;
                }
            }
        }
        super.render(g);
    }

    @Override
    public final void enter() {
        super.enter();
        // Rebuilds the popup and scroll limits each time the screen is shown; loadIndex restarts
        // so Update tries the first URL again.
        resetLayout();
        loadIndex = 0;
    }

    public final void loadCityData() {
        // Tries each URL in serverUrls in turn, starting at loadIndex; a null reply moves on to
        // the next one, and running out of URLs ends in the error message.
        while (true) {
            gCanvas.showCancelDialog("Please wait...");
            if (loadIndex >= GameMidlet.serverUrls.length) {
                break;
            }
            String data = GameMidlet.fetchUrl(GameMidlet.serverUrls[loadIndex]);
            if (data == null) {
                loadIndex++;
                continue;
            }
            // cities are separated by '*'; each city is its name line followed by "name:address:port" lines
            String[] sections = TextRenderer.splitByDelimiter(data, "*");
            // Section 0, the text before the first '*', is skipped, giving one city per later
            // section.
            GameMidlet.serverPorts = new int[sections.length - 1][];
            GameMidlet.serverAddresses = new String[sections.length - 1][];
            GameMidlet.serverNames = new String[sections.length - 1][];
            for (int section = 1; section < sections.length; section++) {
                String[] lines = TextRenderer.splitByDelimiter(sections[section], "\n");
                // The last line of a section is not read, so there are lines.length - 1 names (the
                // city plus its servers) and lines.length - 2 addresses and ports. A section that
                // splits into 4 lines gives the city and 2 servers.
                GameMidlet.serverNames[section - 1] = new String[lines.length - 1];
                GameMidlet.serverAddresses[section - 1] = new String[lines.length - 2];
                GameMidlet.serverPorts[section - 1] = new int[lines.length - 2];
                GameMidlet.serverNames[section - 1][0] = lines[0];
                for (int row = 1; row < lines.length - 1; row++) {
                    String[] parts = TextRenderer.splitByDelimiter(lines[row], ":");
                    GameMidlet.serverNames[section - 1][row] = parts[0];
                    GameMidlet.serverAddresses[section - 1][row - 1] = parts[1];
                    // The last character of the port field is dropped before parsing; a field that
                    // is not a number makes Integer.parseInt throw NumberFormatException.
                    parts[2] = parts[2].substring(0, parts[2].length() - 1);
                    GameMidlet.serverPorts[section - 1][row - 1] = Integer.parseInt(parts[2]);
                }
            }
            // The new list is saved, then resetLayout refits the scroll range to it.
            DataStore.saveServers();
            gCanvas.closeDialog();
            resetLayout();
            return;
        }
        gCanvas.showMessage("Can't connect to the internet, please check your GPRS/3G/Wifi.");
        loadIndex = 0;
    }

    public final void resetLayout() {
        // Popup width is 176, or the canvas width if that is smaller, times scale; its height fits
        // six rows.
        int width = 176 > gCanvas.width ? gCanvas.width : 176;
        unnamed.TabbedPopup.getInstance().initialize("Select City", width * scale, spareY * 6, 1);
        originX = unnamed.TabbedPopup.getInstance().originX + 4;
        originY = unnamed.TabbedPopup.getInstance().originY + unnamed.TabbedPopup.minHeight + margin;
        viewportHeight = unnamed.TabbedPopup.getInstance().height - (unnamed.TabbedPopup.minHeight + (margin << 1));
        // Content height minus the viewport, floored at 0. An open city adds
        // serverNames[cityIndex].length - 1 rows.
        maxScroll = GameMidlet.serverNames.length * spareY + (expanded ? (GameMidlet.serverNames[cityIndex].length - 1) * spareY : 0) - viewportHeight;
        targetScroll = 0;
        currentScroll = 0;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
    }

    @Override
    public final void updateScreen() {
        // ease the scroll position toward its target
        if (currentScroll != targetScroll) {
            // Each frame adds four times the remaining distance to the velocity, which counts
            // sixteenths of a pixel, and moves by its whole-pixel part, so each step covers a
            // quarter of the gap; the low four bits stay as the leftover. From 100 pixels away:
            // force 400, step 25, leftover 0, so 75 pixels remain for the next frame.
            scrollForce = targetScroll - currentScroll << 2;
            scrollVelocity += scrollForce;
            currentScroll += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }
    }
}
