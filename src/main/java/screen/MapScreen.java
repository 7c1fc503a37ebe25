/*
 * Builds and runs the tile map of one level at a time. startLevel picks the row count, background
 * and tile sheet, then loadLevel reads one tile id per stream byte into tileIds and derives a
 * behaviour flag per cell in tileFlags, adding sprites, hints, NPC footprints and quest markers on
 * the way. Much of the state is static and read by other screens through getTile, isBlocked,
 * findPlayer and the add and remove helpers. handleDrag pans the camera or plans a walk by
 * breadth-first search, update steps that walk, the object lists and effect emitters, drawMap and
 * paint draw the scene, and onTap acts on a cell's flag.
 */
package screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

/**
 * Instances keep the drag, path-search and paint-merge state; the map arrays, object lists and
 * level ids are static and shared by every instance and by other screens.
 */
public final class MapScreen
{
  /**
   * Heads of the actors, spritesFront and overlays lists during the merge in paint; rewritten on
   * every pass of its loop.
   */
  private GameObject sortA;
  private GameObject sortB;
  private GameObject sortC;
  /**
   * Auto-targeting range in whole tiles on each axis: with tileSize 24, a horizontal gap of 71
   * pixels gives 71 / 24 = 2 and counts as near, while 72 gives 3 and does not.
   */
  private static int chaseRange = 3;
  /**
   * Copied from pendingAction by onTap whenever a tap is acted on, just before the delayed
   * ScreenResetTask is posted.
   */
  public static int lastAction = -1;
  /**
   * mapRows is set by startLevel before loadLevel runs, and loadLevel derives mapCols from the
   * stream length divided by it; both stay as they were when a level has no stream.
   */
  public static short mapCols;
  public static short mapRows;
  /**
   * Rebuilt in startLevel only when the day state changes or no sheet exists yet; drawMap takes
   * every tile frame from it.
   */
  public static unnamed.FrameImage tileSheet;
  public static Bitmap denImage;
  /**
   * tileIds and tileFlags are parallel row-major arrays of mapRows * mapCols cells, cell (x, y) at
   * y * mapCols + x; with mapCols 30, column 4 of row 2 is index 64. tileIds chooses the drawn
   * frame, tileFlags what the cell does.
   */
  public static short[] tileIds;
  /**
   * Flag values read by this code: 48 is ground and 39 an obstacle outside houses, 51 is blocked,
   * 42 marks a quest item, and the door and building flags set in loadLevel select the branch
   * taken in onTap.
   */
  public static byte[] tileFlags;
  /**
   * Four drifting cloud positions, created by spawnBubbles in daytime and null at night.
   */
  private unnamed.GridPoint[] bubbles;
  private static Bitmap skyImage;
  private static Bitmap bgImage;
  private static unnamed.FrameImage focusSprite;
  /**
   * -1 means no tap marker; otherwise the transform handleDrag picks from the walk direction,
   * passed to focusSprite in drawMap.
   */
  private int pathDirection = -1;
  public static Bitmap startImage;
  /**
   * Set when handleDrag sees a touch begin and cleared on release, so a release is handled as a
   * tap only after a touch start seen here.
   */
  private boolean dragging;
  /**
   * Camera view position when the current touch began; drag deltas are added to it rather than to
   * the moving camera, so panning doesn't accumulate.
   */
  private int cameraOriginX;
  private int cameraOriginY;
  /**
   * Player's pixel offset within its own tile when the walk was planned; update adds it to each
   * path cell so the player keeps that offset while walking.
   */
  private int pathOffsetX;
  private int pathOffsetY;
  /**
   * Tapped point's offset inside its cell, halved into map pixels, with 3 added on y; update
   * switches to it at a corner of the path.
   */
  private int pathStartX;
  private int pathStartY;
  /**
   * Created on the first emitted sprite of layer 2 or 3 and set back to null by reset, so every
   * reader checks for null.
   */
  public static Vector frontEffects;
  public static Vector backEffects;
  /**
   * Read positions into actors, spritesFront and overlays during the merge in paint.
   */
  private int indexA;
  private int indexB;
  private int indexC;
  /**
   * FrameData entries advanced in update; reset sets the list to null and update skips a null
   * list.
   */
  public static Vector emitters;
  /**
   * Sized [mapCols][mapRows] by loadLevel; handleDrag refills it from tileFlags before each
   * search.
   */
  private boolean[][] visited;
  /**
   * Breadth-first search buffers with one slot per cell: A is the queue of packed cells, B holds
   * at the same index the cell each entry was reached from, and C receives the path from goal back
   * to start.
   */
  private short[] pathQueueA;
  private short[] pathQueueB;
  private short[] pathQueueC;
  /**
   * Counts id-139 tiles; zeroed only in the constructor, so it keeps adding across loadLevel calls
   * on the same instance.
   */
  private int petTileCount;
  /**
   * Built in the constructor with ResetAction2; startLevel sets its label back to "next".
   */
  public static unnamed.MenuItem nextButton;
  /**
   * Both sit at y 10000, so in paint a list that has run out loses to any object with a smaller y.
   */
  private unnamed.Walker cursorObject = new unnamed.Walker();
  private unnamed.MapEntity cursorPoint = new unnamed.MapEntity(10000, 10000);

  /**
   * Sets a door flag and picks tile id 43 for a cell in the top row, 6 for any other row: with
   * mapCols 30, index 25 is in row 0 and index 35 in row 1.
   */
  private static void setTileFlag(int index, byte flag)
  {
    tileFlags[index] = flag;
    if (index / mapCols == 0) {
      tileIds[index] = 43;
    } else {
      tileIds[index] = 6;
    }
  }

  /**
   * Writes flag and tile id in one step; the id is narrowed to short, and -1 makes drawMap skip
   * the cell.
   */
  private static void setTileType(int index, byte flag, int tileId)
  {
    tileFlags[index] = flag;
    tileIds[index] = (short)tileId;
  }

  /**
   * Marks cell (x, y) with flag 51, which isBlocked reports as blocked; the index isn't
   * range-checked, so x and y must lie inside the map.
   */
  public static void markTile(int x, int y, byte tileValue)
  {
    tileFlags[(y * mapCols + x)] = 51;
  }

  /**
   * Level index, value - 1 from startLevel, stored only after loadLevel returns, so during loading
   * it still names the level being left; -1 before any level is loaded.
   */
  public static int currentLevel = -1;
  /**
   * Background id per level index, read at value - 1 in startLevel; -1 leaves skyImage null, so
   * drawMap fills the view black instead.
   */
  public static byte[] levelBgIds = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, -1, 1, 3, 3, 3, 3, 3, 2, -1, -1, 0, 0, 0, -1, 2, 2 };
  /**
   * Cell edge in map pixels; screen drawing multiplies it by BaseScreen.scale.
   */
  public static byte tileSize = 24;
  /**
   * 0 in daytime and 1 at night, from the hour in startLevel; it indexes skyColors and is appended
   * to background image names.
   */
  public static byte dayTime = 0;
  /**
   * Effect id stored by setLevelMusic; startLevel re-adds an EffectEmitter for it after clearing
   * the updaters, and -1 also keeps spawnEnemies from adding snow.
   */
  public static byte musicId = -1;
  /**
   * spritesFront, actors and overlays are kept sorted by y so paint can merge them back to front.
   */
  public static Vector spritesFront = new Vector();
  public static Vector actors = new Vector();
  /**
   * Actor picked by selectTarget or by the range check in update; paint draws an arrow over it,
   * and removeObject clears it when that actor leaves.
   */
  public static GameObject target;
  public static Vector overlays = new Vector();

  /**
   * Loads the bitmap for a positive type into tileImages[spriteType] and adds a MapEntity with
   * that width; for type 0 or a negative type nothing is loaded and the width stays 0.
   */
  public static void addSprite(int spriteType, int spriteX, int spriteY)
  {
    int spriteWidth = 0;
    if (spriteType == 16) {
      System.out.println("okiiiiiiiiiiiiiiiii");
      // Type 16 comes from a bundled drawable rather than from the resource pack.
      tileImages[spriteType] = BitmapFactory.decodeResource(gCanvas.resources, com.TeaM.Avatar_Cam.R.drawable.pet843);
      spriteWidth = tileImages[spriteType].getWidth();
    } else if (spriteType > 0) {
      tileImages[spriteType] = ResourcePack.loadBitmap("" + spriteType);
      spriteWidth = tileImages[spriteType].getWidth();
    }
    unnamed.MapEntity entity = new unnamed.MapEntity(spriteType, spriteX, spriteY, spriteWidth);
    spritesFront.addElement(entity);
  }

  /**
   * Paints backEffects, filled by layer-3 emitters; after reset the list is null and nothing is
   * drawn.
   */
  public static void paintAll(unnamed.DrawHelper canvas)
  {
    if (backEffects != null) {
      for (int index = 0; index < backEffects.size(); index++)
        ((unnamed.EffectSprite)backEffects.elementAt(index)).paint(canvas);
    }
  }

  /**
   * A player with targetSlot -1 adds nothing; otherwise a Mob built from the player joins actors,
   * and removePlayer takes it out again through findPartner.
   */
  public static void addPlayer(unnamed.Unit2 player)
  {
    if (player.targetSlot != -1) {
      unnamed.Mob partner = new unnamed.Mob(player);
      actors.addElement(partner);
    }
  }

  /**
   * Adds an ImageObject at the given position; loadLevel calls it while parsing and sorts
   * spritesFront by y once afterwards.
   */
  public static void addLabel(String imageName, int index, int value)
  {
    Bitmap bitmap = ResourcePack.loadBitmap(imageName);
    unnamed.ImageObject label = new unnamed.ImageObject(index, value, bitmap);
    spritesFront.addElement(label);
  }

  /**
   * Clears target first so paint and update don't keep using a removed actor.
   */
  public static void removeObject(GameObject obj) {
    if (target == obj) {
      target = null;
    }
    actors.removeElement(obj);
  }
  /**
   * Compares the flag of cell (x, y) with type; no range check is made.
   */
  private static boolean isTile(int x, int y, short type) {
    return tileFlags[(y * mapCols + x)] == type;
  }

  /**
   * Chooses a track from pendingAction, set by onTap: 1 to 6 pass ids 81 to 86 to
   * SoundManager.playMusic, while 7 and other values pass 80 only with more than four actors and
   * outside the farm screen.
   */
  public static void updateWarp() {
    // pendingAction is cleared only when volume is above 0, so with the volume off the choice
    // waits for a later call.
    if (pendingAction != -1) {
      if (unnamed.OptionScreen.instance.volume > 0) {
        switch (pendingAction) {
        case 1:
          unnamed.SoundManager.playMusic(81);
          break;
        case 2:
          unnamed.SoundManager.playMusic(82);
          break;
        case 3:
          unnamed.SoundManager.playMusic(83);
          break;
        case 4:
          unnamed.SoundManager.playMusic(84);
          break;
        case 5:
          unnamed.SoundManager.playMusic(85);
          break;
        case 6:
          unnamed.SoundManager.playMusic(86);
          break;
        case 7:
          if ((actors.size() > 4) && (gCanvas.currentScreen != FarmScreen.getInstance())) {
            unnamed.SoundManager.playMusic(80);
          }
          break;
        default:
          if ((actors.size() > 4) && (gCanvas.currentScreen != FarmScreen.getInstance())) {
            unnamed.SoundManager.playMusic(80); } break;
        }pendingAction = -1;
      }
    } else if ((actors.size() > 4) && (gCanvas.currentScreen != FarmScreen.getInstance())) {
      // With nothing pending, track 80 follows the same actor-count and screen test as case 7.
      unnamed.SoundManager.playMusic(80);
      pendingAction = -1;
    }
  }

  /**
   * Adds the player to actors and calls register on it; removePlayer undoes the list part.
   */
  public static void addActor(unnamed.Unit2 paramPlayer) {
    actors.addElement(paramPlayer);
    paramPlayer.register();
  }

  /**
   * Hints are added only while the server connection reports connected, so an offline map gets no
   * floating labels.
   */
  private static void addHint(String nextStatus, int intensity, int hour) {
    if (unnamed.ServerConnection.getInstance().connected)
      spritesFront.addElement(new unnamed.FloatingLabel(nextStatus, intensity, hour));
  }

  /**
   * Takes map-pixel coordinates; the obstacle flag is 48 inside a house and 39 elsewhere, and 51
   * is blocked everywhere. Off-map points give -2, which isn't blocked.
   */
  public static boolean isBlocked(int x, int y)
  {
    int tileType = getTile(x, y);
    return (tileType == (inHouse() ? 48 : 39)) || (tileType == 51);
  }

  // Ground is 48 and an obstacle 39, but a house (levels 68 to 70) flags its floor 39 and its
  // walls and furniture 48 (HouseScreen.enterHouse), which decorating reads.
  private static boolean inHouse() {
    return (currentLevel >= 68) && (currentLevel <= 70);
  }

  /**
   * Returns the flag under map-pixel point (x, y), or -2 off the map.
   */
  public static int getTile(int x, int y)
  {
    // y isn't tested against 0: y from -23 to -1 divides to row 0 by Java truncation and reads the
    // top row, while lower values give a negative index and -2.
    if ((x < 0) || (x > mapCols * tileSize)) return -2;
    // Example with tileSize 24 and mapCols 30: x 50, y 30 gives 1 * 30 + 2 = 32.
    int tileIndex = y / tileSize * mapCols + x / tileSize;
    if ((tileIndex < 0) || (tileIndex >= tileFlags.length)) {
      return -2;
    }
    return tileFlags[tileIndex];
  }

  /**
   * State-0 actors are cast to Walker for their id and returned as Unit2; the first match wins,
   * null when none matches.
   */
  public static unnamed.Unit2 findPlayer(int playerId)
  {
    for (int index = 0; index < actors.size(); index++) {
      GameObject localObject = (GameObject)actors.elementAt(index);
      if ((localObject.state == 0) && (((unnamed.Walker)localObject).id == playerId))
        return (unnamed.Unit2)localObject;
    }
    return null;
  }

  /**
   * Removes the player and then the first state-4 partner whose target2 id matches.
   */
  public static void removePlayer(unnamed.Unit2 paramPlayer) {
    actors.removeElement(paramPlayer);
    unnamed.Mob mob = findPartner(paramPlayer.id);
    if (mob != null)
      actors.removeElement(mob);
  }

  /**
   * Same index as getTile, but -1 instead of -2 for an x off the map or an index past the last
   * cell; onTap cases 46 and 47 subtract two of these.
   */
  public static int getTileIndex(int x, int y)
  {
    int tileIndex = y / tileSize * mapCols + x / tileSize;
    if ((x < 0) || (x > mapCols * tileSize) || (tileIndex >= tileFlags.length))
      return -1;
    return tileIndex;
  }

  /**
   * State-4 actors are cast to Mob and matched through the id of target2.
   */
  public static unnamed.Mob findPartner(int playerId)
  {
    for (int index = 0; index < actors.size(); index++) {
      GameObject localObject = (GameObject)actors.elementAt(index);
      if ((localObject.state == 4) && (((unnamed.Mob)localObject).target2.id == playerId))
        return (unnamed.Mob)localObject;
    }
    return null;
  }

  /**
   * Moves target to the next eligible actor after the current one in actors order, wrapping to the
   * start; does nothing when nothing is targeted.
   */
  public static void selectTarget()
  {
    if (target == null) return;
    int count = actors.size();

    // Finds the current target's index; a state-4 actor can't match, and a target not in the list
    // starts the scan from index 0.
    int range = 0;
    while (true) {
      if (range >= count) {
        range = 0;
        break;
      }
      GameObject mob = (GameObject)actors.elementAt(range);
      if ((mob.state != 4) && (mob == target))
        break;
      range++;
    }
    // Cleared before the search, so with no eligible actor target stays null.
    target = null;

    for (int i = 1 + range; i < count; i++) {
      GameObject mob = (GameObject)actors.elementAt(i);
      // Eligible means not state 4, not the local player, not state 6, and within chaseRange tiles
      // on both axes.
      if ((mob.state == 4) || (mob == GameMidlet.gameState) || (mob.state == 6) ||
        (Math.abs(mob.x - GameMidlet.gameState.x) / tileSize >= chaseRange) ||
        (Math.abs(mob.y - GameMidlet.gameState.y) / tileSize >= chaseRange))
        continue;
      target = mob;
      if (mob.state == 0) {
        // A targeted state-0 actor is also stored in FriendScreen.selectedPlayer.
        FriendScreen.selectedPlayer = (unnamed.Unit2)actors.elementAt(i);
      }
      break;
    }
    // Wraps to indices 0 through range; since range itself is included, the old target is chosen
    // again when it is the only one in reach.
    if (target == null)
      for (int i = 0; i <= range; i++) {
        GameObject mob = (GameObject)actors.elementAt(i);
        if ((mob.state != 4) && (mob != GameMidlet.gameState) && (mob.state != 6) && 
          (Math.abs(mob.x - GameMidlet.gameState.x) / tileSize < chaseRange) && 
          (Math.abs(mob.y - GameMidlet.gameState.y) / tileSize < chaseRange)) {
          target = mob;
          if (mob.state == 0) {
            FriendScreen.selectedPlayer = (unnamed.Unit2)actors.elementAt(i);
          }
          return;
        }
      }
  }

  // tile flags the player may walk onto or interact with
  private static boolean isPassable(int tile)
  {
    // Read by onTap for pendingAction 7, by handleDrag for taps and by the walk search; no flag
    // listed here appears in isHazard, so a cell is never both.
    if ((tile == -1) || (tile == 10) || (tile == 19) || 
      (tile == 57) || (tile == 62)) {
      return true;
    }
    if ((tile == 0) || (tile == 1) || 
      (tile == 2) || (tile == 3) || 
      (tile == 4) || (tile == 5) || 
      (tile == 6) || (tile == 7) || 
      (tile == 8) || (tile == 12) || 
      (tile == 11) || (tile == 14) || 
      (tile == 15) || (tile == 16) || 
      (tile == 13) || (tile == 25) || 
      (tile == 24) || (tile == 52) || 
      (tile == 53) || (tile == 9) || 
      (tile == 58) || (tile == 63) || 
      (tile == 59) || (tile == 64) || 
      (tile == 56) || (tile == 30) || 
      (tile == 31) || (tile == 33) || 
      (tile == 32) || (tile == 21) || 
      (tile == 68) || (tile == 69) || 
      (tile == 70) || 
      (tile == 17) || 
      (tile == 18) || 
      (tile == 51)) {
      return true;
    }

    return false;
  }

  /**
   * Empties the object lists and the updaters and drops the three effect lists to null; startLevel
   * calls it before loading a level.
   */
  public static void reset()
  {
    gCanvas.updaters.removeAllElements();
    spritesFront.removeAllElements();
    actors.removeAllElements();
    overlays.removeAllElements();
    frontEffects = null;
    backEffects = null;
    emitters = null;
  }

  /**
   * Flags of cells that are acted on but not stood on: the walk search opens only the tapped one,
   * and update won't set a destination onto one.
   */
  private static boolean isHazard(int tile) {
    if ((tile == 55) || (tile == 36) || 
      (tile == 37) || (tile == 49) || 
      (tile == 27) || (tile == 28) || 
      (tile == 29) || (tile == 43) || 
      (tile == 45) || (tile == 46) || 
      (tile == 42) || (tile == 47) || 
      (tile == 54) || (tile == 38) || 
      (tile == 35) || (tile == 67) || 
      (tile == 40))
    {
      return true;
    }

    return false;
  }

  /**
   * Fills snowflakes with 15 points above the top of the map, but only at night, with a non-zero
   * weatherFlag and a musicId set; otherwise the list stays empty.
   */
  private static void spawnEnemies() {
    snowflakes.removeAllElements();
    if ((dayTime == 0) || (weatherFlag == 0) || (musicId == -1)) return;
    // Levels 9 and 12 start flakes higher, at -(98 + 10 * r) instead of -(38 + 10 * r); z picks
    // one of the four snowColors.
    if ((currentLevel != 9) && (currentLevel != 12))
      for (int index = 0; index < 15; index++)
        snowflakes.addElement(new unnamed.GridPoint(unnamed.MathUtil.randomBelow(mapCols) * tileSize, -(38 + 10 * unnamed.MathUtil.randomBelow(10)), unnamed.MathUtil.randomBelow(4)));
    else
      for (int index = 0; index < 15; index++)
        snowflakes.addElement(new unnamed.GridPoint(unnamed.MathUtil.randomBelow(mapCols) * tileSize, -(98 + 10 * unnamed.MathUtil.randomBelow(5)), unnamed.MathUtil.randomBelow(4)));
  }

  /**
   * Set randomly in the constructor; 0 keeps spawnEnemies from adding snow.
   */
  private static int weatherFlag = 0;
  private static Vector snowflakes = new Vector();
  /**
   * ARGB colours indexed by a snowflake's z.
   */
  private static int[] snowColors = { -923826, -1771017, -8593707, -4523018 };
  /**
   * Sky fill for dayTime 0 and 1.
   */
  private static int[] skyColors = { -10633481, -16777195 };
  /**
   * cachedDayState and cachedBgIndex remember what startLevel last loaded, so the background and
   * tile sheet are rebuilt only on a change.
   */
  public static int cachedDayState = -1;
  private static int cachedBgIndex = -1;
  /**
   * Indexed by sprite type from addSprite; startLevel clears every slot so each level reloads its
   * own images.
   */
  public static Bitmap[] tileImages = new Bitmap[17];

  /**
   * Started by loadLevel on an exit tile while currentLevel is still -1, and by onTap on an exit;
   * update and paint run it while Bus.active is true.
   */
  private static unnamed.Bus effectManager = new unnamed.Bus();
  /**
   * Created at class load, so its tasks run on the Looper of the thread that first loaded
   * MapScreen.
   */
  private static Handler handler = new Handler();
  /**
   * Index into pathQueueC of the step being walked; static, counted down by update and tested by
   * drawMap for the marker.
   */
  private static int pathIndex = 0;
  /**
   * Bob counter for the target arrow, kept between 0 and 5 by paint.
   */
  private static int animFrame = 0;
  /**
   * Set by onTap from the tapped flag and consumed by updateWarp.
   */
  public static int pendingAction = -1;

  /**
   * Places four clouds in daytime at random 20-pixel steps right of the camera's left edge, lifted
   * above the map by 110 * scale plus a random multiple of 10.
   */
  private void spawnBubbles() {
    bubbles = null;
    if (dayTime != 1) {
      bubbles = new unnamed.GridPoint[4];
      for (int index = 0; index < bubbles.length; index++) {
        int bubbleX = unnamed.MapCamera.getInstance().viewX + unnamed.MathUtil.randomBelow(gCanvas.width / 20 + 5) * 20;
        int bubbleY = -(BaseScreen.scale * 110) - unnamed.MathUtil.randomBelow(3) * 10;
        bubbles[index] = new unnamed.GridPoint(bubbleX, bubbleY);
      }
    }
  }

  /**
   * Loads the shared focus, den and start images from the "effect" pack and releases the pack,
   * then builds the next button and draws weatherFlag.
   */
  public MapScreen()
  {
    new unnamed.MapObject(10000, 10000);
    petTileCount = 0;
    ResourcePack.open2("effect");
    // Focus marker frames are 21 by 15 pixels.
    focusSprite = unnamed.FrameImage.load("focus", 21, 15);
    touchPoint = new unnamed.GridPoint();
    denImage = ResourcePack.loadBitmap("den");
    startImage = ResourcePack.loadBitmap("s0");
    ResourcePack.instance = null;
    nextButton = new unnamed.MenuItem("next", new ResetAction2(this));
    weatherFlag = unnamed.MathUtil.randomBelow(2);
    tileSize = 24;
  }

  /**
   * Returns the level bytes of entry i in pack "a" as a stream, or null when the entry yields no
   * data; entry 20 reads the bytes of entry 11.
   */
  public static InputStream openStream(int i)
  {
    // Leaves ResourcePack.instance set to pack "a"; startLevel opens "home" right after this call.
    byte[] data = (ResourcePack.instance = new ResourcePack("a")).getBytes((i == 20 ? 11 : i) + "");
    if (data != null) {
      try {
        return new ByteArrayInputStream(data);
      } catch (Exception localException) {
        localException.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Sorts in place ascending by y with an exchange sort and returns the same Vector; obj1 keeps
   * tracking the element now at index i, so after each pass index i holds the smallest y left.
   * Example: y 30, 10, 20 becomes 10, 30, 20 after i = 0 and 10, 20, 30 after i = 1. An exception
   * prints a message and returns the list part-sorted.
   */
  public static Vector sortByY(Vector vector) {
    try {
      int n = vector.size();
      for (int i = 0; i < n - 1; i++) {
        GameObject obj1 = (GameObject)vector.elementAt(i);
        for (int k = i + 1; k < n; k++) {
          GameObject obj2 = (GameObject)vector.elementAt(k);
          if (obj1.y > obj2.y) {
            vector.setElementAt(obj1, k);
            vector.setElementAt(obj2, i);
          } else {
            // An equal or larger y leaves obj1 as it was.
            obj2 = obj1;
          }
          obj1 = obj2;
        }
      }
      return vector;
    } catch (Exception e) {
      System.out.println("ERROR ORDERVECTOR");
    }
    return vector;
  }

  /**
   * Parses level bytes into tileIds and tileFlags and builds the level's sprites, hints and player
   * position; level is startLevel's value, and level - 1 is the index that becomes currentLevel
   * afterwards. A null stream reuses the tileIds already loaded, with mapCols unchanged, and
   * rebuilds only the flags.
   */
  public final void loadLevel(InputStream stream, int level)
  {
    // Per-kind tile counts: slots 0 to 8 for door ids 118 to 126 and slots 9 to 12 for ids 152 to
    // 155. The hint test after the switch reads them mid-scan, so the hint lands on the first tile
    // of a kind, while its count is exactly 1.
    byte[] tileCounts = new byte[13];
    try {
      if (stream != null) {
        // One byte per cell: 240 available bytes with mapRows 8 give 30 columns, and a remainder
        // byte is left unread.
        mapCols = (short)(stream.available() / mapRows);
        tileIds = new short[mapRows * mapCols];
      }
      tileFlags = new byte[mapRows * mapCols];
      // Each countNNN local tracks tiles of id NNN so that a building spanning several cells gets
      // one sprite and one hint, at its first cell in scan order.
      byte count138 = 0;
      byte count162 = 0;
      byte count161 = 0;
      byte count160 = 0;
      byte count141 = 0;
      byte count102 = 0;
      byte count69 = 0;
      byte count127 = 0;
      int count133 = 0;
      byte count128 = 0;
      int count63 = 0;
      int count165 = 0;
      int count164 = 0;
      int count163 = 0;
      int count130 = 0;
      int count140 = 0;
      int count137 = 0;
      int count136 = 0;
      int count135 = 0;
      int count132 = 0;
      int count129 = 0;
      int count131 = 0;
      int count117 = 0;
      int count116 = 0;
      int count115 = 0;

      for (int j = 0; j < mapRows * mapCols; j++) {
        if (stream != null) {
          // read gives 0 to 255, or -1 when the stream ends early, which case -1 flags as ground.
          tileIds[j] = ((short)stream.read());
        }
        // Base flag from the id: 67 and 85 give 35, 20 to 23 give 38, below 7 the obstacle 39,
        // anything else ground 48; the tests below and the switch then override it.
        if ((tileIds[j] == 67) || (tileIds[j] == 85))
          tileFlags[j] = 35;
        else if ((tileIds[j] >= 20) && (tileIds[j] <= 23))
          tileFlags[j] = 38;
        else if (tileIds[j] < 7) {
          tileFlags[j] = 39;
        }
        else {
          tileFlags[j] = 48;
        }

        if ((tileIds[j] >= 44) && (tileIds[j] <= 55))
          tileFlags[j] = 39;
        // Id 62 becomes flag 56 except on level index 62.
        if ((tileIds[j] == 62) && (level - 1 != 62))
          tileFlags[j] = 56;
        if ((tileIds[j] == 111) || (tileIds[j] == 112)) {
          tileFlags[j] = 39;
        }
        // With a null stream the switch runs only when GameMidlet.retryLimit isn't 11; otherwise
        // the reused ids keep just their base flags.
        if ((stream != null) || (GameMidlet.retryLimit != 11)) {
          switch (tileIds[j]) {
          // Stored ids of -1 come from cases 133 and 151 on an earlier pass, or from the end of
          // the stream.
          case -1:
            tileFlags[j] = 48;
            break;
          case 20:
          case 21:
          case 22:
          case 23:
            // On the table levels the chairs are the players' places, in slot order.
            if ((level - 1 == 60) || (level - 1 == 61)) {
              // Both lists get the chair's bottom-centre point: with tileSize 24, column 3 of row
              // 1 gives (84, 48).
              unnamed.GameTable.startPositions.addElement(new unnamed.GridPoint(j % mapCols * tileSize + tileSize / 2, (j / mapCols + 1) * tileSize));
              unnamed.GameTable.tablePositions.addElement(new unnamed.GridPoint(j % mapCols * tileSize + tileSize / 2, (j / mapCols + 1) * tileSize));
            }
            break;
          case 24:
          case 25:
          case 26:
            // Sprites take pixel positions: column j % mapCols and row j / mapCols times tileSize,
            // plus per-type offsets.
            addSprite(2, j % mapCols * tileSize, j / mapCols * tileSize);
            break;
          case 27:
            addSprite(1, j % mapCols * tileSize + 7, j / mapCols * tileSize + 12 - tileSize / 2);
            break;
          case 28:
            addSprite(0, j % mapCols * tileSize + tileSize / 2, (j / mapCols + 1) * tileSize - 2);
            break;
          case 63:
          case 65:
            // On level indices 10 and 19, ids 63 and 65 keep their base flag and add nothing.
            if ((level - 1 != 10) && (level - 1 != 19)) {
              tileFlags[j] = 27;
              // The hint goes to the first such tile only; id 63 puts it half a tile left of the
              // cell at mid-height, 65 at the centre of the cell below.
              if (count63 == 0) {
                if (tileIds[j] == 63) {
                  addHint("enter", j % mapCols * tileSize - tileSize / 2, j / mapCols * tileSize + tileSize / 2);
                } else {
                  addHint("enter", j % mapCols * tileSize + tileSize / 2, j / mapCols * tileSize + tileSize + tileSize / 2);
                }
              }
              count63 = 1;
            }
            break;
          case 69:
            // Id 69 counts only on level indices 10 and 19, where its first four tiles get flags
            // 30 to 33 in scan order; onTap passes 0 to 3 to setAction for them.
            if ((level - 1 != 10) && (level - 1 != 19)) {
              break;
            }
            switch (count69) {
            case 0:
              tileFlags[j] = 30;
              break;
            case 1:
              tileFlags[j] = 31;
              break;
            case 2:
              tileFlags[j] = 32;
              break;
            case 3:
              tileFlags[j] = 33;
              break;
            default:
              break;
            }
            count69++;
            break;
          case 97:
            tileFlags[j] = 54;
            break;
          case 98:
            tileFlags[j] = 29;
            addSprite(12, j % mapCols * tileSize, j / mapCols * tileSize + tileSize - 5);
            if ((level - 1 != 10) && (level - 1 != 19)) {
              break;
            }
            // On those two level indices the drawn id is swapped to 56 while the flag stays 29.
            tileIds[j] = 56;
            break;
          case 102:
          {
            tileFlags[j] = 35;
            // Each id-102 tile adds a crossing point at its bottom centre and a spawn point on
            // that row just off-screen, alternating sides: the first, third and later odd ones at
            // x -20, the even ones at gCanvas.width + 20.
            unnamed.RoadData.crossPoints.addElement(new unnamed.GridPoint(j % mapCols * tileSize + tileSize / 2, j / mapCols * tileSize + tileSize));
            unnamed.GridPoint spawnPoint = new unnamed.GridPoint(-20, j / mapCols * tileSize + tileSize);
            if (count102 % 2 == 1) {
              spawnPoint.x = gCanvas.width + 20;
            }
            unnamed.RoadData.spawnPoints.addElement(spawnPoint);
            count102++;
            break;
          }
          case 110:
            FarmScreen.labelPos = new unnamed.GridPoint(j % mapCols * tileSize - tileSize + 8, j / mapCols * tileSize - 2);
            addLabel("17", j % mapCols * tileSize + 11, j / mapCols * tileSize);
            break;
          case 115:
            setTileType(j, (byte)10, 96);
            if (count115 == 0) {
              addSprite(5, j % mapCols * tileSize, (j / mapCols + 1) * tileSize);
              addHint("enter", j % mapCols * tileSize + tileSize, (j / mapCols + 1) * tileSize + 1);
              count115 = 1;
            }
            break;
          case 116:
            setTileType(j, (byte)55, 96);
            if (count116 == 0) {
              addSprite(3, j % mapCols * tileSize, (j / mapCols + 1) * tileSize);
              addHint("enter", j % mapCols * tileSize + tileSize + tileSize / 2, (j / mapCols + 1) * tileSize + 1);
              count116 = 1;
            }
            break;
          case 117:
          case 148:
            setTileType(j, tileIds[j] == 117 ? (byte)57 : (byte)62, 96);
            if (count117 == 0) {
              if (level - 1 == 17) {
                addLabel("19", j % mapCols * tileSize + tileSize, (j / mapCols + 1) * tileSize);
                addHint("enter", j % mapCols * tileSize + tileSize, (j / mapCols + 1) * tileSize + 1);
              } else {
                addSprite(4, j % mapCols * tileSize, (j / mapCols + 1) * tileSize);
                addHint("enter", j % mapCols * tileSize + 2 * tileSize, (j / mapCols + 1) * tileSize + 1);
              }
              count117 = 1;
            }
            break;
          case 118:
          case 119:
          case 120:
          case 121:
          case 122:
          case 123:
          case 124:
          case 125:
          case 126:
          {
            // Ids 118 to 126 become door flags 0 to 8, which onTap sends to the server; id 120,
            // for example, gives flag 2.
            int doorType = tileIds[j] - 118;
            setTileFlag(j, (byte)doorType);
            tileCounts[doorType]++;
            break;
          }
          case 127:
            tileFlags[j] = -1;
            // Bus.player gets the exit's column centre at the map's bottom edge, mapRows *
            // tileSize.
            unnamed.Bus.player = new unnamed.GridPoint(j % mapCols * tileSize + tileSize / 2, mapRows * tileSize);
            // currentLevel still holds the previous level here, so this start runs only while no
            // level has been loaded yet.
            if (currentLevel == -1) effectManager.start((byte)1);
            // Level indices 25 and 17 draw the exit with id 113, other levels with 8.
            if ((level - 1 != 25) && (level - 1 != 17)) {
              if ((level - 1 != 13) && (level - 1 != 21))
                tileIds[j] = 8;
              else tileIds[j] = 8;
            }
            else tileIds[j] = 113;

            if (count127 == 0) {
              addHint("exit", j % mapCols * tileSize + 2 * tileSize + tileSize / 2, j / mapCols * tileSize + tileSize / 2);
            }
            count127++;
            break;
          case 128:
            // The first id-128 tile is drawn with 53, the second with 55 and any later one with
            // 54, all flagged 25; only the first gets the exit hint.
            if (count128 == 0) {
              setTileType(j, (byte)25, 53);
            } else if (count128 == 1)
              setTileType(j, (byte)25, 55);
            else {
              setTileType(j, (byte)25, 54);
            }
            if (count128 == 0) {
              addHint("exit", j % mapCols * tileSize + tileSize + tileSize / 2, j / mapCols * tileSize + tileSize / 2);
            }
            count128++;
            break;
          case 129:
            setTileType(j, (byte)24, 5);
            if (count129 == 0) {
              addSprite(6, j % mapCols * tileSize, (j / mapCols + 1) * tileSize);
              addHint("enter", j % mapCols * tileSize + 2 * tileSize, (j / mapCols + 1) * tileSize + 1);
              count129 = 1;
            }
            break;
          case 130:
            setTileType(j, (byte)39, 7);
            // Cells are filled in scan order, so FarmScreen.blocks needs at least as many slots as
            // the map has id-130 tiles.
            FarmScreen.getInstance().blocks[count130] = new unnamed.GridPoint(j % mapCols, j / mapCols, 0);
            count130++;
            break;
          case 131:
            setTileType(j, (byte)52, 51);
            if (count131 == 0) {
              addSprite(7, j % mapCols * tileSize, (j / mapCols + 1) * tileSize);
              addHint("enter", j % mapCols * tileSize + 2 * tileSize, (j / mapCols + 1) * tileSize + 1);
              count131 = 1;
            }
            break;
          case 132:
            setTileType(j, (byte)53, 5);
            if (count132 == 0) {
              addSprite(10, j % mapCols * tileSize, (j / mapCols + 1) * tileSize);
              addHint("enter", j % mapCols * tileSize + tileSize, (j / mapCols + 1) * tileSize + 1);
              count132 = 1;
            }
            break;
          case 133:
            // Exit flag 17 on level index 19, or on 57 when arriving from level 17; flag 9
            // elsewhere, which onTap answers with an exit confirmation. The id -1 keeps the cell
            // undrawn.
            if ((level - 1 != 19) && ((level - 1 != 57) || (currentLevel != 17)))
              setTileType(j, (byte)9, -1);
            else {
              setTileType(j, (byte)17, -1);
            }
            if (count133 == 0) {
              addHint("exit", j % mapCols * tileSize + 2 * tileSize, j / mapCols * tileSize + tileSize / 2);
            }
            count133 = 1;
            break;
          case 135:
          case 149:
            setTileType(j, tileIds[j] == 135 ? (byte)58 : (byte)63, 96);
            if (count135 == 0) {
              addSprite(8, j % mapCols * tileSize, (j / mapCols + 1) * tileSize);
              addHint("enter", j % mapCols * tileSize + 2 * tileSize, (j / mapCols + 1) * tileSize + 1);
              count135 = 1;
            }
            break;
          case 136:
          case 150:
            setTileType(j, tileIds[j] == 136 ? (byte)59 : (byte)64, 96);
            if (count136 == 0) {
              addSprite(9, j % mapCols * tileSize, (j / mapCols + 1) * tileSize);
              addHint("enter", j % mapCols * tileSize + tileSize, (j / mapCols + 1) * tileSize + 1);
            }
            // Unlike its neighbours count136 keeps counting, but only the first tile adds the
            // sprite and hint.
            count136++;
            break;
          case 137:
            setTileType(j, (byte)28, 6);
            if (count137 == 0) {
              addSprite(11, j % mapCols * tileSize, (j / mapCols + 1) * tileSize);
              addHint("enter", j % mapCols * tileSize + 2 * tileSize - 3, (j / mapCols + 1) * tileSize + 1);
              count137 = 1;
            }
            break;
          case 138:
            setTileType(j, (byte)36, 0);
            if (count138 == 0) {
              addSprite(13, j % mapCols * tileSize, (j / mapCols + 1) * tileSize);
            }
            count138++;
            break;
          case 139:
            setTileType(j, (byte)37, 0);
            addSprite(16, j % mapCols * tileSize, (j / mapCols + 1) * tileSize);
            // Each pet tile adds its own sprite, with no first-tile guard.
            petTileCount += 1;
            break;
          case 140:
            if (level - 1 == 25)
              setTileType(j, (byte)40, 55);
            else {
              setTileType(j, (byte)40, 0);
            }
            if (count140 == 0) {
              addLabel("16", j % mapCols * tileSize + 2 * tileSize + tileSize / 2, (j / mapCols + 1) * tileSize - 1);
            }
            count140++;
            break;
          case 141:
            count141++;
            setTileFlag(j, (byte)11);
            break;
          case 143:
            setTileType(j, (byte)39, 55);
            // With Interactable.count above 0 the cell becomes flag 43 with a centred sprite of
            // type -5, which addSprite adds without loading an image.
            if (unnamed.Interactable.count > 0) {
              setTileType(j, (byte)43, 112);
              addSprite(-5, j % mapCols * tileSize + tileSize / 2, j / mapCols * tileSize + tileSize / 2);
              unnamed.Interactable.playerPos = new unnamed.GridPoint(j % mapCols * tileSize + tileSize / 2, j / mapCols * tileSize + tileSize / 2);
            }
            break;
          case 144:
            setTileType(j, (byte)39, 5);
            if (unnamed.Dog.count > 0) {
              setTileType(j, (byte)45, 5);
              addSprite(-6, j % mapCols * tileSize + tileSize / 2, j / mapCols * tileSize + tileSize / 2);
              unnamed.Dog.targetPos = new unnamed.GridPoint(j % mapCols * tileSize + tileSize / 2, j / mapCols * tileSize + tileSize / 2);
            }
            break;
          case 145:
            setTileType(j, (byte)39, 111);
            // homePos is the reference cell onTap case 46 subtracts from.
            unnamed.Interactable.homePos = new unnamed.GridPoint(j % mapCols * tileSize + tileSize / 2, j / mapCols * tileSize + tileSize / 2);
            break;
          case 146:
            setTileType(j, (byte)39, 5);
            if (unnamed.Wanderer.count > 0) {
              // lastPos is stored only when Wanderer.count is positive; onTap case 47 subtracts
              // its cell index.
              unnamed.Wanderer.lastPos = new unnamed.GridPoint(j % mapCols * tileSize + tileSize / 2, j / mapCols * tileSize + tileSize / 2);
            }
            break;
          case 147:
          {
            int k = 4;
            // Drawn id: 5 on level index 25, 47 on 10 and 19, 0 on 13, otherwise 4.
            if (level - 1 == 25) {
              k = 5;
            }
            else if ((level - 1 != 10) && (level - 1 != 19)) {
              if (level - 1 == 13) {
                k = 0;
              }
            }
            else {
              k = 47;
            }
            setTileType(j, (byte)49, k);
            addLabel("18", j % mapCols * tileSize + tileSize / 2, j / mapCols * tileSize + tileSize / 2 + 6);
            break;
          }
          case 151:
            setTileType(j, (byte)12, -1);
            if (count133 == 0) {
              addHint("exit", j % mapCols * tileSize + 2 * tileSize, j / mapCols * tileSize + tileSize / 2);
            }
            count133 = 1;
            break;
          case 152:
            tileCounts[9]++;
            setTileType(j, (byte)13, 6);
            break;
          case 153:
            setTileType(j, (byte)14, 0);
            if (tileCounts[10] == 0) {
              addHint("enter", j % mapCols * tileSize + tileSize / 2, j / mapCols * tileSize + 2 * tileSize - tileSize / 2);
            }
            tileCounts[10]++;
            break;
          case 154:
            setTileType(j, (byte)15, 0);
            if (tileCounts[11] == 0) {
              addHint("enter", j % mapCols * tileSize + tileSize / 2, j / mapCols * tileSize + 2 * tileSize - tileSize / 2);
            }
            tileCounts[11]++;
            break;
          case 155:
            tileCounts[12]++;
            setTileType(j, (byte)16, 43);
            break;
          case 160:
            setTileType(j, (byte)48, 96);
            // Labels repeat every third id-160 tile and every fourth id-161 or id-162 tile,
            // counted in scan order.
            if (count160 % 3 == 0) {
              addLabel("19", j % mapCols * tileSize + tileSize + 10, j / mapCols * tileSize + tileSize / 2 + 10);
            }
            count160++;
            break;
          case 161:
            setTileType(j, (byte)48, 96);
            if (count161 % 4 == 0) {
              addLabel("20", j % mapCols * tileSize + 2 * tileSize - 2, j / mapCols * tileSize + tileSize / 2 + 10);
            }
            count161++;
            break;
          case 162:
            setTileType(j, (byte)48, 96);
            if (count162 % 4 == 0) {
              addLabel("21", j % mapCols * tileSize + 2 * tileSize, j / mapCols * tileSize + tileSize / 2 + 10);
            }
            count162++;
            break;
          case 163:
            setTileType(j, (byte)68, 96);
            if (count163 == 0) {
              addHint("enter", j % mapCols * tileSize + tileSize, j / mapCols * tileSize + tileSize);
            }
            count163++;
            break;
          case 164:
            setTileType(j, (byte)69, 96);
            if (count164 == 0) {
              addHint("enter", j % mapCols * tileSize + tileSize, j / mapCols * tileSize + tileSize);
            }
            count164++;
            break;
          case 165:
            setTileType(j, (byte)70, 96);
            if (count165 == 0) {
              addHint("enter", j % mapCols * tileSize + tileSize, j / mapCols * tileSize + tileSize);
            }
            count165 = 1;
            break;
          case 166:
            setTileType(j, (byte)19, 96);
            // Id 166 shares count115 with id 115, so only the first of the two in scan order gets
            // a label and hint.
            if (count115 == 0) {
              addLabel("19", j % mapCols * tileSize + tileSize, (j / mapCols + 1) * tileSize);
              addHint("enter", j % mapCols * tileSize + tileSize, (j / mapCols + 1) * tileSize + 1);
              count115 = 1;
            }
            break;
          case 167:
            setTileType(j, (byte)18, 96);
            // Ids 167 and 168 share count165 with id 165 under the same first-only rule.
            if (count165 == 0) {
              addHint("enter", j % mapCols * tileSize + tileSize, (j / mapCols + 1) * tileSize + 5);
              addLabel("20", j % mapCols * tileSize + tileSize + 5, (j / mapCols + 1) * tileSize);
              count165 = 1;
            }
            break;
          case 168:
            setTileType(j, (byte)17, 77);
            if (count165 == 0) {
              addHint("enter", j % mapCols * tileSize + 2 * tileSize + tileSize / 2, (j / mapCols + 1) * tileSize + 1);
              count165 = 1;
            }
            break;
          case 169:
            setTileType(j, (byte)56, 46);
            break;
          case 170:
            // gridMin is the top-left of the id-170 cell and gridMax the bottom-right of the
            // id-171 cell, both in map pixels.
            FarmScreen.gridMin = new unnamed.GridPoint(j % mapCols * tileSize, j / mapCols * tileSize);
            setTileType(j, (byte)39, 39);
            break;
          case 171:
            FarmScreen.gridMax = new unnamed.GridPoint(j % mapCols * tileSize + 24, j / mapCols * tileSize + 24);
            setTileType(j, (byte)48, 13);
            break;
          default:
            break;
          }
        }

        // a door that occurs only once gets an "enter" hint
        if ((GameState.instance != gCanvas.currentScreen) && 
          (((isTile(j % mapCols, j / mapCols, (short)0)) && (tileCounts[0] == 1)) || 
          ((isTile(j % mapCols, j / mapCols, (short)1)) && (tileCounts[1] == 1)) || 
          ((isTile(j % mapCols, j / mapCols, (short)2)) && (tileCounts[2] == 1)) || 
          ((isTile(j % mapCols, j / mapCols, (short)3)) && (tileCounts[3] == 1)) || 
          ((isTile(j % mapCols, j / mapCols, (short)4)) && (tileCounts[4] == 1)) || 
          ((isTile(j % mapCols, j / mapCols, (short)5)) && (tileCounts[5] == 1)) || 
          ((isTile(j % mapCols, j / mapCols, (short)6)) && (tileCounts[6] == 1)) || 
          ((isTile(j % mapCols, j / mapCols, (short)7)) && (tileCounts[7] == 1)) || 
          ((isTile(j % mapCols, j / mapCols, (short)8)) && (tileCounts[8] == 1)) || 
          ((isTile(j % mapCols, j / mapCols, (short)11)) && (tileCounts[8] == 1)) || 
          ((isTile(j % mapCols, j / mapCols, (short)11)) && (count141 == 1)) || 
          ((isTile(j % mapCols, j / mapCols, (short)13)) && (tileCounts[9] == 1)) || 
          ((isTile(j % mapCols, j / mapCols, (short)16)) && (tileCounts[12] == 1))))
        {
          // Doors on the top or bottom row get the hint one tile right of the cell, two tiles for
          // a flag-0 door in the top row, at mid-row height; other doors get it at the cell's
          // centre column and bottom edge. Example, tileSize 24: a flag-0 door at column 3 of row
          // 0 puts the hint at (120, 12).
          if ((j / mapCols == mapRows - 1) || (j / mapCols == 0)) {
            int m = j % mapCols * tileSize;
            int hintX = tileSize + m;
            boolean bool = (j / mapCols == 0) && (isTile(j % mapCols, j / mapCols, (short)0));
            hintX += (bool ? tileSize : 0);
            addHint("enter", hintX, j / mapCols * tileSize + tileSize / 2);
          } else {
            addHint("enter", j % mapCols * tileSize + tileSize / 2, j / mapCols * tileSize + tileSize / 2 + tileSize / 2);
          }
        }
      }
    }
    catch (Exception localException)
    {
      // An exception ends tile parsing where it happened; NPCs, quests and the player position are
      // still processed on the part-filled arrays.
      localException.printStackTrace();
    }

    // NPCs are matched on level, not level - 1; each child offset of its ObjectDef marks one
    // footprint cell as ground 48 when inside the map, then the NPC is added as a sprite at its
    // tile position in pixels.
    for (int j = 0; j < DataStore.npcs.size(); j++) {
      unnamed.Npc npc = (unnamed.Npc)DataStore.npcs.elementAt(j);
      if (npc.kind != level)
        continue;
      unnamed.ObjectDef localWorldObject = DataStore.getEntry(npc.objectId);
      for (int k = 0; k < localWorldObject.children.size(); k++) {
        unnamed.GridPoint localGridPoint = (unnamed.GridPoint)localWorldObject.children.elementAt(k);
        if ((npc.y + localGridPoint.y < mapRows) && (npc.y + localGridPoint.y >= 0) && 
          (npc.x + localGridPoint.x < mapCols) && (npc.x + localGridPoint.x >= 0)) {
          tileFlags[(localGridPoint.x + npc.x + (npc.y + localGridPoint.y) * mapCols)] = 48;
        }
      }
      spritesFront.addElement(new unnamed.Npc(npc.kind, npc.x * tileSize, npc.y * tileSize, npc.offset, npc.objectId));
    }
    // Quest items placed on this level flag their cell 42 and get a hint with the quest name;
    // onTap case 42 matches z against currentLevel + 1, the same number.
    if (DataStore.quests != null)
    {
      for (int j = 0; j < DataStore.quests.size(); j++) {
        unnamed.Quest localQuest = (unnamed.Quest)DataStore.quests.elementAt(j);
        for (int k = 0; k < localQuest.items.size(); k++) {
          unnamed.GridPoint localGridPoint = (unnamed.GridPoint)localQuest.items.elementAt(k);
          if (localGridPoint.z == level) {
            if ((localGridPoint.y * mapCols + localGridPoint.x >= 0) && (localGridPoint.y * mapCols + localGridPoint.x < tileFlags.length))
            {
              tileFlags[(localGridPoint.y * mapCols + localGridPoint.x)] = 42;
            }
            addHint(localQuest.name, localGridPoint.x * tileSize + tileSize / 2, localGridPoint.y * tileSize + tileSize / 2);
          }
        }
      }
    }
    // Sorted once here, since paint relies on y order when merging it with actors and overlays.
    sortByY(spritesFront);
    // Arriving from level index 24 at a farm whose id isn't the local player's, the search below
    // looks for flag 53 instead.
    if ((currentLevel == 24) && (FarmScreen.farmId != GameMidlet.gameState.id)) {
      currentLevel = 53;
    }
    // Places the player at the cell whose flag equals currentLevel, still the level being left, so
    // the door back to it becomes the arrival point. The first match in a row is taken and a later
    // row overrides an earlier one; no match leaves the position as it was.
    for (int j = 0; j < mapRows; j++)
    {
      int k = 0; 
      while (k < mapCols) {
        if (!isTile(k, j, (short)currentLevel)) {
          k++;
          continue;
        }
        // Clamped 1.5 tiles from the edge: with tileSize 24, column 0 or 1 gives x 36, the last
        // column gives (mapCols - 2) * 24 + 12, and any other column k gives k * 24 + 24.
        if (k < 2)
          GameMidlet.gameState.x = (tileSize * 2 - tileSize / 2);
        else if (k + 2 > mapCols)
          GameMidlet.gameState.x = ((mapCols - 2) * tileSize + tileSize / 2);
        else {
          GameMidlet.gameState.x = (k * tileSize + tileSize);
        }
        if (j < 2)
          GameMidlet.gameState.y = (tileSize * 2 - tileSize / 2);
        else if (j + 2 > mapRows)
          GameMidlet.gameState.y = ((mapRows - 2) * tileSize + tileSize / 2);
        else {
          GameMidlet.gameState.y = (tileSize * j + tileSize);
        }
        break;
      }
    }
    unnamed.MapCamera.getInstance().updateForFocus(level);
    // The search buffers are sized to this map, and handleDrag's path search needs them.
    this.visited = new boolean[mapCols][mapRows];
    this.pathQueueA = new short[mapCols * mapRows];
    this.pathQueueB = new short[mapCols * mapRows];
    this.pathQueueC = new short[mapCols * mapRows];
  }

  /**
   * Runs the action for the flag under map-pixel point (i, j), and a shared tail copies
   * pendingAction to lastAction and posts the delayed reset. Returns false for flags with no case,
   * the toss screen's answer for flag 54, and true otherwise.
   */
  public final boolean onTap(int i, int j)
  {
    boolean flag = false;
    // The current screen's dirty mark is cleared before anything else.
    gCanvas.currentScreen.dirty = false;
    int tile = getTile(i, j);
    pendingAction = -1;
    // pendingAction picks the track updateWarp plays: 14 to 16 give 1, 21 and 68 to 70 give 3, 58
    // and 63 give 4, 59 and 64 give 5, 57 and 62 give 6, and 11, 12, 13 and 18 give 7; any other
    // passable flag keeps 7, the rest -1.
    if (isPassable(tile)) pendingAction = 7;
    if ((tile == 14) || (tile == 15) || (tile == 16)) pendingAction = 1; else if ((tile != 21) && (tile != 68) && (tile != 69) && (tile != 70)) if ((tile != 58) && (tile != 63)) if ((tile != 59) && (tile != 64)) if ((tile != 57) && (tile != 62)) { if ((tile == 11) || (tile == 13) || (tile == 12) || (tile == 18)) pendingAction = 7;  } else pendingAction = 6; else pendingAction = 5; else pendingAction = 4; else pendingAction = 3;
    switch (tile)
    {
    // Flag -1 is the exit tile set by loadLevel's case 127; FarmScreen sprites are released when
    // leaving level index 25, and effectManager is started with -1.
    case -1:
      FriendScreen.getInstance().refreshAvatar();
      if (currentLevel == 25) {
        FarmScreen.getInstance();
        FarmScreen.releaseSprites();
      }
      effectManager.start((byte)-1);
      break;
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
    case 11:
    case 13:
    case 14:
    case 15:
    case 16:
    case 18:
      // Door flags 0 to 8 and flags 11, 13 to 16 and 18 send the flag itself and -1 through
      // ShopSender.sendTwoShorts; flag 17 does the same except on level index 57.
      FriendScreen.getInstance().refreshAvatar();
      unnamed.ShopSender.getInstance().sendTwoShorts(tile, -1);
      break;
    case 9:
      gCanvas.showConfirm("do you want to exit ?", new ConfirmAction(this));
      break;
    case 10:
      gCanvas.showPleaseWait();
      FriendScreen.getInstance().refreshAvatar();
      FriendScreen.getInstance();
      FriendScreen.requestRefresh();
      break;
    case 12:
      gCanvas.showConfirm("do you want to exit ?", new ShowDsAction(this));
      break;
    case 17:
      if (currentLevel == 57) {
        gCanvas.showPleaseWait();
        ShopScreen.getInstance();
        ShopScreen.openShop();
        break;
      }
      FriendScreen.getInstance().refreshAvatar();
      unnamed.ShopSender.getInstance().sendTwoShorts(tile, -1);
      break;
    case 19:
      gCanvas.showPleaseWait();
      FriendScreen.getInstance().refreshAvatar();
      unnamed.ShopSender.getInstance().sendTwoShorts(19, -1);
      break;
    case 21:
      unnamed.HouseScreen.getInstance();
      unnamed.HouseScreen.notifyServer();
      break;
    case 24:
      gCanvas.showPleaseWait();
      FarmScreen.getInstance();
      FarmScreen.notifyFarm(GameMidlet.gameState.id);
      break;
    case 25:
      FarmScreen.getInstance().resetState();
      break;
    case 27:
    case 56:
      if ((currentLevel != 18) && (currentLevel != 19))
        ShopScreen.getInstance().setAvatar(GameMidlet.gameState);
      break;
    case 28:
      FarmScreen.getInstance().openSeedStore();
      break;
    case 29:
      gCanvas.showPleaseWait();
      unnamed.ShopSender.getInstance().sendByte(FriendScreen.areaId);
      break;
    case 30:
    case 31:
    case 32:
    case 33:
      // Stores the level in FriendScreen.lastSelection and passes 0 to 3 to setAction.
      FriendScreen.lastSelection = currentLevel;
      FriendScreen.getInstance().setAction(tile - 30);
      break;
    case 36:
      FriendScreen.getInstance().showItemList("Food", 4);
      break;
    case 37:
      FriendScreen.getInstance().showItemList("Food", 5);
      break;
    case 42:
    {
      MapScreen screen = gCanvas.menuState;
      // Same column and row arithmetic loadLevel used when it flagged the quest cell.
      int col = i / tileSize;
      int row = j / tileSize;
      if (DataStore.quests != null)
      {
        for (int i1 = 0; i1 < DataStore.quests.size(); i1++) {
          unnamed.Quest localQuest = (unnamed.Quest)DataStore.quests.elementAt(i1);
          for (int i3 = 0; i3 < localQuest.items.size(); i3++) {
            unnamed.GridPoint localGridPoint = (unnamed.GridPoint)localQuest.items.elementAt(i3);
            // currentLevel + 1 is the level value loadLevel compared z with.
            if ((localGridPoint.x != col) || (localGridPoint.y != row) || (currentLevel + 1 != localGridPoint.z)) {
              continue;
            }
            Vector localVector = new Vector();
            localVector.addElement(new unnamed.MenuItem("OK", new OpenLinkAction(screen, localQuest)));
            localVector.addElement(new unnamed.MenuItem("Close", new NoOpAction2(screen)));
            gCanvas.showDialog(localQuest.description, localVector);
            // The dialog path returns here after the same tail steps; without a matching item the
            // case falls through to that tail anyway.
            lastAction = pendingAction;
            scheduleStart();
            return true;
          }
        }
      }
      break;
    }
    case 43:
      FarmScreen.getInstance().openProductMenu((byte)2, (byte)5);
      break;
    case 45:
      FarmScreen.getInstance().openProductMenu((byte)3, (byte)5);
      break;
    case 46:
    {
      // The item number is the tapped cell's index minus the reference cell's: with homePos on
      // index 100, a tap on index 102 selects 2.
      int tileIndex = getTileIndex(i, j);
      int sellIndex = getTileIndex(unnamed.Interactable.homePos.x, unnamed.Interactable.homePos.y);
      FarmScreen.getInstance().selectItem(2, tileIndex - sellIndex, FarmScreen.storeItems);
      break;
    }
    case 47:
    {
      int tileIndex = getTileIndex(i, j);
      int sellIndex = getTileIndex(unnamed.Wanderer.lastPos.x, unnamed.Wanderer.lastPos.y);
      FarmScreen.getInstance().selectItem(1, tileIndex - sellIndex, FarmScreen.seedItems);
      break;
    }
    case 49:
      if ((currentLevel != 10) && (currentLevel != 19)) {
        if (currentLevel == 13)
          unnamed.GameSender.getInstance().sendIntUpdate(2);
        else
          unnamed.GameSender.getInstance().sendIntUpdate(3);
      } else {
        unnamed.GameSender.getInstance().sendIntUpdate(1);
      }
      gCanvas.showPleaseWait();
      break;
    case 52:
      FarmScreen.getInstance().openSeedMenu();
      break;
    case 53:
      FriendListScreen.getInstance().open(true);
      break;
    case 54:
      // Returns the toss screen's result directly, skipping lastAction and the delayed reset.
      return TossEffectScreen.getInstance().enterCell(i, j);
    case 55:
      gCanvas.showPleaseWait();
      unnamed.GameSender.getInstance().sendAck();
      break;
    case 57:
      FriendScreen.getInstance().refreshAvatar();
      FriendScreen.getInstance().setMode((byte)1);
      break;
    case 58:
      FriendScreen.getInstance().setMode((byte)2);
      break;
    case 59:
      FriendScreen.getInstance().setMode((byte)3);
      break;
    case 62:
      FriendScreen.getInstance().refreshAvatar();
      FriendScreen.getInstance().setMode((byte)6);
      break;
    case 63:
      FriendScreen.getInstance().setMode((byte)7);
      break;
    case 64:
      FriendScreen.getInstance().setMode((byte)8);
      break;
    case 68:
    case 69:
    case 70:
      // Flags 68 to 70 pick house area 1 to 3.
      unnamed.HouseScreen.getInstance().setArea(tile - 67);
      break;
    default:
      // Unhandled flags clear pendingAction and return false.
      pendingAction = -1;
      return flag;
    }

    lastAction = pendingAction;
    scheduleStart();

    return true;
  }

  /**
   * Posts a ScreenResetTask on handler to run after 3000 ms; each call posts a separate task.
   */
  public static void scheduleStart() {
    handler.postDelayed(new ScreenResetTask(), 3000L);
  }

  /**
   * Marks every current updater dead, adds an EffectEmitter for the new id unless it is -1, and
   * stores the id so startLevel can restore it later.
   */
  public static void setLevelMusic(byte paramByte) {
    for (int index = 0; index < gCanvas.updaters.size(); index++) {
      ((unnamed.GameObject)gCanvas.updaters.elementAt(index)).dead = true;
    }
    if (paramByte != -1) {
      unnamed.EffectEmitter localEffectEmitter = new unnamed.EffectEmitter(paramByte);
      gCanvas.updaters.addElement(localEffectEmitter);
    }
    musicId = paramByte;
  }

  /**
   * Switches to level value, after which currentLevel is value - 1. Order matters: everything is
   * cleared first, background and tile sheet are loaded for the time of day, mapRows is chosen
   * before loadLevel derives mapCols, and currentLevel is updated only after loadLevel, which
   * reads the old value.
   */
  public final void startLevel(int value)
  {
    // currentLevel is still the level being left: leaving index 60 or 61 leaves dialogs as they
    // are.
    if ((unnamed.ServerConnection.getInstance().connected) && (currentLevel != 60) && (currentLevel != 61)) {
      gCanvas.infoState = 0;
      gCanvas.closeDialog();
    }

    pathIndex = 0;

    nextButton.label = "next";

    gCanvas.updaters.removeAllElements();
    GameMidlet.gameState.busy = false;

    unnamed.Bus.active = false;

    unnamed.MapCamera.dirty = false;

    GameMidlet.gameState.setState((byte)0);

    // reset empties the lists loadLevel refills; the updaters were emptied just above as well.
    reset();

    FriendScreen.animations.removeAllElements();

    target = null;
    FriendScreen.selectedPlayer = null;
    unnamed.Bus.active = false;

    // Calendar field 11 is HOUR_OF_DAY: 6 to 17 is day, so 17 gives dayTime 0 and 18 or 5 gives 1.
    int hour = Calendar.getInstance().get(11);

    if ((hour < 18) && (hour >= 6)) dayTime = (byte)0; else {
      dayTime = (byte)1;
    }

    // A level with no entry or -1 in levelBgIds drops the sky and resets cachedBgIndex, so drawMap
    // paints black.
    int i2 = value - 1; if ((i2 >= 0) && (i2 < levelBgIds.length) && (levelBgIds[i2] != -1))
    {
      // cachedDayState is compared here before the tile-sheet block below updates it, so a
      // day-night change reloads both.
      if ((cachedBgIndex != levelBgIds[i2]) || (cachedDayState != dayTime))
      {
        cachedBgIndex = levelBgIds[i2];

        ResourcePack.open2("bg");

        // Names join the bg id and the day digit: bg 3 at night loads "31" and the sky "1".
        bgImage = ResourcePack.loadBitmap(String.valueOf(levelBgIds[i2]) + dayTime);
        skyImage = ResourcePack.loadBitmap(String.valueOf(dayTime));
        ResourcePack.instance = null;
      }
    }
    else {
      cachedBgIndex = -1;
      skyImage = null;
    }

    if ((cachedDayState != dayTime) || (tileSheet == null))
    {
      cachedDayState = dayTime;
      // At scale 2 frames are 48 by 48 and a decoding failure is swallowed, leaving the previous
      // sheet; at scale 1 frames are 24 by 24 with no catch.
      if (BaseScreen.scale == 2) {
        try {
          byte[] h_data = GameMidlet.readRawResource("h" + dayTime);
          byte[] data_data = GameMidlet.readRawResource("data");
          tileSheet = new unnamed.FrameImage(unnamed.MathUtil.decodeJoined(h_data, data_data), tileSize * BaseScreen.scale, tileSize * BaseScreen.scale);
        }
        catch (Exception localException) {
        }
      } else {
        byte[] h_data = GameMidlet.readRawResource("h" + dayTime);
        byte[] data_data = GameMidlet.readRawResource("data");
        tileSheet = new unnamed.FrameImage(unnamed.MathUtil.decodeJoined(h_data, data_data), 24, 24);
      }
    }
    // Cleared so addSprite reloads its images while loadLevel parses the new map.
    for (int k = 0; k < tileImages.length; k++) {
      tileImages[k] = null;
    }
    InputStream localInputStream = openStream(value);
    // The "home" pack is opened between openStream and loadLevel, the span in which addSprite and
    // addLabel load bitmaps, and dropped once loadLevel returns.
    ResourcePack.open2("home");
    if (localInputStream != null)
    {
      // Row count by level index, 8 unless listed; set only when a stream exists, so a reused map
      // keeps its rows.
      mapRows = 8;
      switch (value-1)
      {
      case 21:
      case 9:
      case 25:
        mapRows = 7;
        break;
      case 10:
      case 19:
      case 57:
      case 58:
      case 59:
      case 62:
      case 63:
      case 64:
        mapRows = 11;
        break;
      case 17:
        mapRows = 6;
        break;
      case 18:
        mapRows = 10;
        break;
      case 61:
      case 60:
        mapRows = 5;
        break;
      }
    }
    loadLevel(localInputStream, value);

    ResourcePack.instance = null;
    currentLevel = value - 1;
    // The stored effect is restored only on levels with a background, since the updaters were
    // emptied above.
    if ((musicId != -1) && (currentLevel < levelBgIds.length) && (levelBgIds[currentLevel] != -1)) {
      unnamed.EffectEmitter localEffectEmitter = new unnamed.EffectEmitter(musicId);
      gCanvas.updaters.addElement(localEffectEmitter);
    }
    // Clouds and snow are placed after dayTime, musicId and the new map are known.
    spawnBubbles();
    spawnEnemies();
    // Online with slots set, the local player joins actors after the load.
    if ((unnamed.ServerConnection.getInstance().connected) && 
      (GameMidlet.gameState.slots != null)) {
      addActor(GameMidlet.gameState);
    }
    // infoState 0, as set at the top when online, becomes 1.
    if (gCanvas.infoState == 0) {
      gCanvas.infoState = 1;
    }
    System.gc();
  }

  /**
   * Draws only the map layer; objects are painted afterwards by paint.
   */
  public final void drawScene(unnamed.DrawHelper canvas) {
    drawMap(canvas);
  }

  /**
   * Turns touch input into camera panning or, for a short tap, a walk order for the local player;
   * ignored while a grid menu, popup, overlay or transition is up.
   */
  public final void handleDrag()
  {
    if ((unnamed.GridMenu.getInstance() == gCanvas.currentScreen) || (gCanvas.popup != null) || (gCanvas.overlay != null) || (gCanvas.transition.active) || (gCanvas.transition.listMode)) {
      return;
    }
    if (gCanvas.isPointInRect(0, 0, gCanvas.width, gCanvas.height))
    {
      // dx and dy run from the current touch back to the down point, so dragging left moves the
      // camera right: down at x 200 and now at 150 gives dx 50.
      int dx = gCanvas.downX - gCanvas.touchX;
      int dy = gCanvas.downY - gCanvas.touchY;

      // The first frame of a touch records the camera position the drag is measured from and
      // consumes the touching flag.
      if (gCanvas.touching)
      {
        gCanvas.touching = false;
        this.cameraOriginX = unnamed.MapCamera.getInstance().viewX;
        this.cameraOriginY = unnamed.MapCamera.getInstance().viewY;
        this.dragging = true;
      }
      // Panning starts only beyond 20 pixels on either axis while pressed, so small jitters don't
      // move the camera.
      if ((gCanvas.pressed) && ((unnamed.MathUtil.abs(dx) > 20) || (unnamed.MathUtil.abs(dy) > 20)))
      {
        unnamed.MapCamera.getInstance().targetX = (this.cameraOriginX + dx);
        unnamed.MapCamera.getInstance().targetY = (this.cameraOriginY + dy);
        unnamed.MapCamera.getInstance().setTarget(unnamed.MapCamera.getInstance().targetX + gCanvas.centerX, unnamed.MapCamera.getInstance().targetY + gCanvas.centerY);
        unnamed.MapCamera.getInstance().lastTime = (System.currentTimeMillis() / 100L);
      }
      // A release within 10 pixels of the down point on both axes is a tap; a release between 10
      // and 20 pixels neither pans nor taps.
      if ((gCanvas.tapped) && (this.dragging)) {
        this.dragging = false;
        if ((unnamed.MathUtil.abs(dx) < 10) && (unnamed.MathUtil.abs(dy) < 10))
        {
          // The tap becomes a map position at screen scale by adding the camera view.
          this.touchPoint.x = (gCanvas.touchX + unnamed.MapCamera.getInstance().viewX);
          this.touchPoint.y = (gCanvas.touchY + unnamed.MapCamera.getInstance().viewY);

          // A tap above the map is clamped to row 0.
          if (this.touchPoint.y < 0) {
            this.touchPoint.y = 0;
          }
          byte tile = -2;
          // touchPoint is in screen-scaled pixels, while the player's position is in map pixels.
          // Dividing by tileSize * BaseScreen.scale gives the same column and row for both. Example:
          // scale 2, tile 24 and touch x 100 give column 100 / 48 = 2.
          int scaledTileSize = tileSize * BaseScreen.scale;
          // Taps at index 0 or outside the map keep -2, no flag, so the tap is dropped below;
          // ground (48, in a house 39), passable and hazard flags are walked to.
          if ((this.touchPoint.y / scaledTileSize * mapCols + this.touchPoint.x / scaledTileSize > 0) && (this.touchPoint.y / scaledTileSize * mapCols + this.touchPoint.x / scaledTileSize < tileFlags.length))
          {
            tile = tileFlags[(this.touchPoint.y / scaledTileSize * mapCols + this.touchPoint.x / scaledTileSize)];
          }

          if ((tile != (inHouse() ? 39 : 48)) && (!isPassable(tile)) && (!isHazard(tile))) {
            return;
          }
          this.touchPoint.z = 0;
          // A walk is planned only when interaction is 0 or already -5, the value a planned walk
          // uses, so a new tap replaces the current path.
          if ((GameMidlet.gameState.interaction == 0) || (GameMidlet.gameState.interaction == -5)) {
            GameMidlet.gameState.interaction = -5;
            GameMidlet.gameState.targetId = -1;
            // Setting the target to the current position makes update treat the player as arrived,
            // so its next call takes the first path step.
            GameMidlet.gameState.targetX = GameMidlet.gameState.x;
            GameMidlet.gameState.targetY = GameMidlet.gameState.y;

            // Example, tileSize 24: a player at x 130 gives pathOffsetX 10.
            this.pathOffsetX = (GameMidlet.gameState.x % tileSize);
            this.pathOffsetY = (GameMidlet.gameState.y % tileSize);
            this.pathStartX = (this.touchPoint.x % scaledTileSize / 2);
            this.pathStartY = (this.touchPoint.y % scaledTileSize / 2 + 3);

            if (GameMidlet.gameState.x > this.touchPoint.x) this.pathDirection = unnamed.Unit2.leftDirection; else {
              this.pathDirection = 0;
            }
            // A tapped cell different from the player's runs the search; the same cell walks
            // straight to the tapped point.
            if ((GameMidlet.gameState.x / tileSize != this.touchPoint.x / scaledTileSize) || (GameMidlet.gameState.y / tileSize != this.touchPoint.y / scaledTileSize))
            {
              int startX = GameMidlet.gameState.x / tileSize;
              int startY = GameMidlet.gameState.y / tileSize;
              int endX = this.touchPoint.x / scaledTileSize;
              int endY = this.touchPoint.y / scaledTileSize;
              int pathLen = 1;
              int[] dx2 = { 0, -1, 1, 0 };
              int[] dy2 = { -1, 0, 0, 1 };
              boolean found = false;

              // Every cell starts blocked unless its flag is ground (48, in a house 39) or passes isPassable. The array
              // also marks cells already queued, so a blocked cell is never enqueued. visited is
              // indexed [column][row].
              for (int i = 0; i < this.visited.length * this.visited[0].length; i++) {
                this.pathQueueA[i] = 0;
                this.pathQueueB[i] = 0;
                this.pathQueueC[i] = 0;
                if ((tileFlags[i] != (inHouse() ? 39 : 48)) && (!isPassable(tileFlags[i])))
                  this.visited[(i % mapCols)][(i / mapCols)] = true;
                else {
                  this.visited[(i % mapCols)][(i / mapCols)] = false;
                }
              }
              // A hazard goal is reopened so the search can reach it, although update won't step
              // onto it.
              if (isHazard(getTile(tileSize * endX, tileSize * endY))) {
                this.visited[endX][endY] = false;
              }
              // breadth-first search; cells are packed as x + (y << 8)
              this.pathQueueA[0] = (short)(startX + (startY << 8));

              // Breadth-first search with neighbours in the order up, left, right, down. pathLen
              // is the queue end, and B records each entry's parent at the same index. It stops at
              // the goal or once the queue has used a slot for every cell.
              for (int i = 0; (!found) && (i < pathLen); i++) {
                // Example: x 5 and y 2 pack to 5 + (2 << 8) = 517; & 0xFF gives 5 and >> 8 gives
                // 2. The low byte holds x, so columns above 255 would not round-trip.
                int cx = this.pathQueueA[i] & 0xFF;
                int cy = this.pathQueueA[i] >> 8;
                int d = 0;
                while ((d < 4) && (!found)) {
                  int nx = cx + dx2[d];
                  int ny = cy + dy2[d];

                  if ((nx >= 0) && (nx < this.visited.length) && (ny >= 0) && (ny < this.visited[0].length) && (!this.visited[nx][ny])) {
                    this.pathQueueB[pathLen] = this.pathQueueA[i];
                    this.pathQueueA[(pathLen++)] = (short)((ny << 8) + nx);
                    this.visited[nx][ny] = true;
                    if ((endX == nx) && (endY == ny)) {
                      found = true;
                    }
                  }
                  // A full queue also ends the search as found, and the walk then heads for the
                  // last queued cell.
                  if (pathLen >= this.visited.length * this.visited[0].length) {
                    found = true;
                    break;
                  }
                  d++;
                }

              }

              // Walks parents back from the goal with a linear search for each parent in A,
              // writing C from goal to start. Example: start S, step P, goal G gives C = [G, P, S]
              // and pathIndex 3, lowered to 2 below; update then decrements to 1 for P and 0 for
              // G, and below 0 the walk ends.
              pathIndex = 0;
              if (found) {
                int backIdx = pathLen - 1;
                this.pathQueueC[(pathIndex++)] = this.pathQueueA[backIdx];
                while (backIdx > 0) {
                  int searchIdx = 0;
                  while (searchIdx < pathLen) {
                    if (this.pathQueueA[searchIdx] == this.pathQueueB[backIdx]) {
                      this.pathQueueC[(pathIndex++)] = this.pathQueueA[searchIdx];
                      backIdx = searchIdx;
                      break;
                    }
                    searchIdx++;
                  }
                }
              }
              pathIndex -= 1;

              // Without a path pathIndex is 0 and the marker is hidden; update's next decrement
              // ends the walk.
              if (!found) {
                pathIndex = 0;
                this.pathDirection = -1;
              }
            } else {
              // In the same cell x and y are rebuilt as the cell's map-pixel origin plus the
              // halved in-cell offset of the tap.
              GameMidlet.gameState.setDestination(this.touchPoint.x / scaledTileSize * tileSize + this.touchPoint.x % scaledTileSize / 2, this.touchPoint.y % scaledTileSize / 2 + this.touchPoint.y / scaledTileSize * tileSize);
            }
          }
        }
      }
    }
  }

  /**
   * Draws sky, parallax background, snow, clouds, layer-2 effects and the visible tiles,
   * translated by the camera; objects follow in paint.
   */
  public final void drawMap(unnamed.DrawHelper canvas) {
    // A map narrower than the screen is centred horizontally by putting the camera at a negative
    // x; vertically it sits at the bottom, or centred with fewer than 7 rows. Example: width 800
    // and 15 columns at scale 2 give 720 pixels and x -40; height 480 and 5 rows give 240 pixels
    // and y -120. Level index 18 is left out.
    if ((mapCols * tileSize * BaseScreen.scale < gCanvas.width) && (currentLevel != 18)) {
      unnamed.MapCamera.getInstance().setPosition(0, 0);
      int i = -(gCanvas.height - mapRows * tileSize * BaseScreen.scale);
      if (mapRows < 7) i /= 2;
      int x = -(gCanvas.width - mapCols * tileSize * BaseScreen.scale) / 2;
      unnamed.MapCamera.getInstance().setPosition(x, i);
    }

    // From here on drawing is in map coordinates at screen scale.
    canvas.translate(-unnamed.MapCamera.getInstance().viewX, -unnamed.MapCamera.getInstance().viewY);

    canvas.setColor(-10823699);
    canvas.fillRect(0, -gCanvas.centerX, tileSize * BaseScreen.scale * mapCols, gCanvas.height);

    if (gCanvas.width > mapCols * tileSize) {
      canvas.setColor(0);
      canvas.fillRect(unnamed.MapCamera.getInstance().viewX, unnamed.MapCamera.getInstance().viewY, -unnamed.MapCamera.getInstance().viewX, gCanvas.height);

      canvas.fillRect(mapCols * tileSize, unnamed.MapCamera.getInstance().viewY, -unnamed.MapCamera.getInstance().viewX, gCanvas.height);
    }
    // Without both images the view is filled black; with them the sky colour for dayTime is filled
    // first.
    if ((skyImage == null) || (bgImage == null)) {
      canvas.setColor(0);
      canvas.fillRect(unnamed.MapCamera.getInstance().viewX, unnamed.MapCamera.getInstance().viewY, gCanvas.width, gCanvas.height);
    }
    else {
      canvas.setColor(skyColors[dayTime]);
      canvas.fillRect(unnamed.MapCamera.getInstance().viewX, unnamed.MapCamera.getInstance().viewY, gCanvas.width, gCanvas.height);

      // background scrolls at a quarter of the camera speed
      int z = unnamed.MapCamera.getInstance().viewX * 30 / 120;
      // j is the first 96 * scale-wide copy under the view. Example at scale 2: viewX 400 gives z
      // 100 and j = 300 / 192 = 1, a copy at 292 covering 292 to 483.
      int j = (unnamed.MapCamera.getInstance().viewX - z) / (96 * BaseScreen.scale);

      // One copy beyond the screen width's count covers the partial copies at both edges.
      for (int i = j; i <= gCanvas.width / (96 * BaseScreen.scale) + j + 1; i++) {
        if (skyImage != null) {
          unnamed.DrawHelper.drawBitmapAligned(skyImage, BaseScreen.scale * 96 * i + z, -(94 - tileSize + tileSize / 2) * BaseScreen.scale, 0);
        }

        if (bgImage != null)
          unnamed.DrawHelper.drawBitmapAligned(bgImage, BaseScreen.scale * 96 * i + z, -(94 - tileSize + tileSize / 2) * BaseScreen.scale + BaseScreen.scale * 55 - (bgImage.getHeight() - BaseScreen.scale * 42), 0);
      }
      int i2;
      if ((i2 = snowflakes.size()) > 0) {
        for (int i = 0; i < i2; i++) {
          unnamed.GridPoint localGridPoint = (unnamed.GridPoint)snowflakes.elementAt(i);
          // Snowflakes shift with the background's parallax z and are drawn as single pixels, only
          // when inside the view horizontally.
          if ((localGridPoint.x + z > unnamed.MapCamera.getInstance().viewX) && (localGridPoint.x + z < unnamed.MapCamera.getInstance().viewX + gCanvas.width))
          {
            canvas.setColor(snowColors[localGridPoint.z]);
            canvas.fillRect(localGridPoint.x + z, localGridPoint.y, 1, 1);
          }
        }
      }
      if (bubbles != null) {
        for (int i = 0; i < bubbles.length; i++) {
          // Clouds reuse CityMapScreen's first cloud image and are skipped while it is null.
          if (CityMapScreen.clouds[0] != null) {
            unnamed.DrawHelper.drawBitmapAligned(CityMapScreen.clouds[0], bubbles[i].x, bubbles[i].y, 0);
          }
        }
      }
      if (gCanvas.updaters.size() > 0) {
        for (int i = 0; i < gCanvas.updaters.size(); i++) {
          gCanvas.updaters.elementAt(i);
        }
      }
      if (frontEffects != null) {
        for (int i = 0; i < frontEffects.size(); i++)
          ((unnamed.EffectSprite)frontEffects.elementAt(i)).paint(canvas);
      }
    }
    // The visible column end uses unscaled tileSize and is clamped to mapCols; rows start at 0,
    // columns at viewX over the scaled tile size, clamped to 0.
    int n1 = (unnamed.MapCamera.getInstance().viewX + gCanvas.width) / tileSize + 1;
    int n2 = n1 > mapCols ? mapCols : n1;
    n1 = (unnamed.MapCamera.getInstance().viewY + gCanvas.height) / tileSize + 1;
    int n3 = n1 > mapRows ? mapRows : n1;
    n1 = unnamed.MapCamera.getInstance().viewX / (tileSize * BaseScreen.scale);
    n1 = n1 < 0 ? 0 : n1;

    for (int j = 0; j < n3; j++) {
      for (int k = n1; k < n2; k++) {
        if ((mapCols * j + k >= tileIds.length) || (tileIds[(mapCols * j + k)] == -1))
          continue;
        int i = tileIds[(mapCols * j + k)];
        // Ids select a sheet column as id / frameCount and a row as id, or id - frameCount once
        // past the first column. With frameCount 40, id 45 is column 1, row 5; column values
        // outside 0 to frameCount - 1 are skipped.
        if (tileIds[(mapCols * j + k)] >= tileSheet.frameCount) {
          i = tileIds[(mapCols * j + k)] - tileSheet.frameCount;
        }
        unnamed.FrameImage localImage = tileSheet;
        int i6 = tileIds[(mapCols * j + k)] / tileSheet.frameCount;
        int i7 = k * (tileSize * BaseScreen.scale);
        int i8 = tileSize * j * BaseScreen.scale;
        if ((i6 < 0) || (i6 >= localImage.frameCount)) {
          continue;
        }
        unnamed.DrawHelper.drawBitmapTransformed(localImage.image, i6 * localImage.frameWidth, i * localImage.frameHeight, localImage.frameWidth, localImage.frameHeight, 0, i7, i8, 0);
      }
    }
    // The tap marker shows while a path still has steps; z runs 0 to 5, so frame z / 3 alternates
    // between 0 and 1 every three draws.
    if ((focusSprite != null) && (this.pathDirection != -1) && (pathIndex > 0)) {
      focusSprite.drawFrame(this.touchPoint.z / 3, this.touchPoint.x, this.touchPoint.y, this.pathDirection, 3, canvas);
      this.touchPoint.z += 1;
      if (this.touchPoint.z >= 6)
        this.touchPoint.z = 0;
    }
  }

  /**
   * Advances the camera, the path walk, the object lists, clouds, auto-targeting and emitters by
   * one tick.
   */
  public final void update() {
    // On the two screens whose keys walk the local player the view follows the player; under any
    // other screen, such as the shop drawn with this map, it only eases toward its target.
    if ((gCanvas.currentScreen instanceof FriendScreen) || (gCanvas.currentScreen instanceof FarmScreen))
      unnamed.MapCamera.getInstance().follow();
    else
      unnamed.MapCamera.getInstance().step();

    // The player counts as arrived when it sits on its target; then the next path step is taken,
    // and below 0 the walk ends.
    if ((GameMidlet.gameState.interaction == -5) && (GameMidlet.gameState.targetX == GameMidlet.gameState.x) && (GameMidlet.gameState.targetY == GameMidlet.gameState.y)) {
      pathIndex -= 1;
      if (pathIndex < 0) {
        GameMidlet.gameState.interaction = 0;
        this.pathDirection = -1;
      }
      else {
        // The next cell's pixel position plus the player's in-tile offset: cell 517 (column 5, row
        // 2) with offset (10, 6) gives (130, 54).
        int newX = (pathQueueC[pathIndex] & 0xFF) * tileSize + pathOffsetX;
        int newY = (pathQueueC[pathIndex] >> 8) * tileSize;
        int tempY = pathOffsetY + newY;
        // A true result from canMoveTo drops the rest of the path: pathIndex becomes 0, and the
        // walk ends once the player is again found on its target.
        if (!GameMidlet.gameState.canMoveTo(newX - GameMidlet.gameState.x, tempY - GameMidlet.gameState.y))
        {
          // When the player is at or below the step's row and handleTap accepts the point, the
          // walk ends there.
          if ((GameMidlet.gameState.y / tileSize >= tempY / tileSize) && (GameMidlet.gameState.handleTap(newX, tempY)))
          {
            pathIndex = 0;
            GameMidlet.gameState.interaction = 0;
            this.pathDirection = -1;
          } else {
            if (pathIndex > 0) {
              // Where the following cell lies off both the player's column and row, this step's
              // offsets are rebuilt axis by axis: the tapped offset where the step shares that
              // line with the following cell, the player's own offset where it shares it with the
              // player, else 0. The tapped offsets then replace pathOffset, so this runs at most
              // once per planned walk.
              if (pathOffsetX != this.pathStartX) {
                int playerX = (pathQueueC[(pathIndex - 1)] & 0xFF) * tileSize;
                playerX += pathOffsetX;
                int playerY = (pathQueueC[(pathIndex - 1)] >> 8) * tileSize;
                playerY += pathOffsetY;
                if ((playerX / tileSize != GameMidlet.gameState.x / tileSize) && (playerY / tileSize != GameMidlet.gameState.y / tileSize)) {
                  int offsetY = 0;
                  if (tempY / tileSize == playerY / tileSize) offsetY = this.pathStartY;
                  if (GameMidlet.gameState.y / tileSize == tempY / tileSize) offsetY = pathOffsetY;
                  int offsetX2 = 0;
                  if (newX / tileSize == playerX / tileSize) offsetX2 = this.pathStartX;
                  if (GameMidlet.gameState.x / tileSize == newX / tileSize) offsetX2 = pathOffsetX;
                  newX = offsetX2 + (pathQueueC[pathIndex] & 0xFF) * tileSize;
                  tempY = offsetY + (pathQueueC[pathIndex] >> 8) * tileSize;
                  pathOffsetX = this.pathStartX;
                  pathOffsetY = this.pathStartY;
                }
              } 
            }
            // No destination is set onto a hazard cell, the tapped goal of an interaction.
            if (!isHazard(getTile(newX, tempY))) {
              GameMidlet.gameState.state = 1;
              GameMidlet.gameState.setDestination(newX, tempY);
            }
          }
        }
        else pathIndex = 0; 
      }
    }
    int n;
    int k;
    if (actors.size() > 0) {
      for (n = 0; n < actors.size(); n++) {
        GameObject obj = (GameObject)actors.elementAt(n);
        obj.update();
      }
      // Re-sorted after updates move actors, keeping paint's merge in y order.
      actors = sortByY(actors);
    }

    // overlays are sorted before their update and spritesFront isn't re-sorted here; emitters
    // re-sort the lists they add to.
    if (overlays.size() > 0) {
      overlays = sortByY(overlays);
      for (n = 0; n < overlays.size(); n++) {
        GameObject localObject = (GameObject)overlays.elementAt(n);
        localObject.update();
      }
    }

    for (n = 0; n < spritesFront.size(); n++) {
      GameObject spriteObj = (GameObject)spritesFront.elementAt(n);
      spriteObj.update();
    }
    // Clouds drift left one pixel per tick and respawn right of the view once 100 * scale pixels
    // past its left edge.
    if (bubbles != null) {
      for (n = 0; n < bubbles.length; n++) {
        bubbles[n].x -= 1;
        if (bubbles[n].x < unnamed.MapCamera.getInstance().viewX - BaseScreen.scale * 100) {
          bubbles[n].x = (unnamed.MapCamera.getInstance().viewX + gCanvas.width + BaseScreen.scale * 30 + unnamed.MathUtil.randomBelow(10) * 50);

          bubbles[n].y = (-(BaseScreen.scale * 110) - unnamed.MathUtil.randomBelow(6) * 10);
        }
      }
    }

    // Auto-targeting runs one tick in four and only after a level has loaded: with no target it
    // takes the first actor in range that isn't in state 1, 4 or 6 and isn't the player; a target
    // leaving chaseRange is dropped along with FriendScreen's selection.
    if (gCanvas.frameCount % 4 == 2) {
      k = actors.size();
      if (currentLevel != -1) {
        if (target == null) {
          for (n = 0; n < k; n++) {
            GameObject m = (GameObject)actors.elementAt(n);
            if ((m.state == 1) || (m == GameMidlet.gameState) || (m.state == 4) || 
              (m.state == 6)) continue;
            if ((unnamed.MathUtil.abs(m.x - GameMidlet.gameState.x) / tileSize < chaseRange) && 
              (unnamed.MathUtil.abs(m.y - GameMidlet.gameState.y) / tileSize < chaseRange)) {
              target = m;
              if (m.state == 0) {
                FriendScreen.selectedPlayer = (unnamed.Unit2)actors.elementAt(n);
              }
              break;
            }
          }
        }
        else if ((unnamed.MathUtil.abs(target.x - GameMidlet.gameState.x) / tileSize >= chaseRange) || 
          (unnamed.MathUtil.abs(target.y - GameMidlet.gameState.y) / tileSize >= chaseRange)) {
          target = null;
          FriendScreen.selectedPlayer = null;
        }
      }

    }

    if (unnamed.Bus.active) {
      effectManager.update();
    }

    if (emitters != null) {
      for (int m = 0; m < emitters.size(); m++) {
        unnamed.FrameData animFrameData = (unnamed.FrameData)emitters.elementAt(m);
        // While DataStore has no effect for the emitter's kind, the emitter is skipped without
        // advancing its counter.
        if (DataStore.findEffect(animFrameData.startX) == null) {
          continue;
        }
        // Layer-0 emitters follow a player looked up by id each tick; the emitter is removed once
        // that player is gone, and m-- keeps the loop on the next entry.
        if (animFrameData.layer == 0) {
          unnamed.Unit2 player = findPlayer(animFrameData.duration);
          if (player == null) {
            emitters.removeElementAt(m--);
            continue;
          }
          animFrameData.width = (short)player.x;
          animFrameData.height = (short)player.y;
        }
        // Emits every endX ticks: after an emission the counter is 0, the increment below makes it
        // 1, and with endX 3 the next emission comes three ticks later.
        if (animFrameData.flags == animFrameData.endX) {
          animFrameData.flags = 0;
          unnamed.EffectSprite sprite = new unnamed.EffectSprite();
          sprite.kind = animFrameData.startX;
          sprite.ownerId = animFrameData.duration;
          sprite.layer = animFrameData.layer;
          switch (animFrameData.group) {
          case 0:
            sprite.x = animFrameData.width;
            sprite.y = animFrameData.height;
            break;
          case 1:
          {
            // random point on a circle around the emitter
            int radius = unnamed.MathUtil.randomBelow(animFrameData.endY);
            int angle = unnamed.MathUtil.randomBelow(360);
            // Random point within radius endY around the emitter; the products are shifted right
            // by 10, so a cos value of 512 with radius 40 gives 20.
            int s = unnamed.MathUtil.cos(unnamed.MathUtil.normalizeAngle(angle)) * radius >> 10;
            int q = -(radius * unnamed.MathUtil.sin(unnamed.MathUtil.normalizeAngle(angle))) >> 10;
            sprite.x = animFrameData.width;
            sprite.y = animFrameData.height;
            sprite.offsetY = (short)s;
            sprite.offsetX = (short)q;
            break;
          }
          case 2:
            sprite.x = animFrameData.width;
            sprite.y = animFrameData.height;
            if (animFrameData.layer == 0) {
              // Path mode: xs and ys give the offset at index offsetY; layer 0 keeps them as
              // offsets, other layers add them to x and y.
              sprite.offsetY = animFrameData.xs[animFrameData.offsetY];
              sprite.offsetX = animFrameData.ys[animFrameData.offsetY];
              break;
            }
            sprite.x += animFrameData.xs[animFrameData.offsetY];
            sprite.y += animFrameData.ys[animFrameData.offsetY];
            break;
          default:
            break;
          }

          // offsetX counts emissions and offsetY steps through xs, wrapping at its end; once
          // offsetX reaches startY the emitter is removed, and -1 means no limit.
          animFrameData.offsetX += 1;
          animFrameData.offsetY += 1;
          if ((animFrameData.xs != null) && (animFrameData.offsetY >= animFrameData.xs.length)) {
            animFrameData.offsetY = 0;
          }
          if ((animFrameData.startY != -1) && (animFrameData.offsetX >= animFrameData.startY)) {
            emitters.removeElementAt(m--);
          }
          // Layer 0 joins actors and layer 1 spritesFront, each re-sorted for paint; layers 2 and
          // 3 go to frontEffects, drawn in drawMap, and backEffects, drawn by paintAll.
          switch (animFrameData.layer) {
          case 0:
            actors.addElement(sprite);
            actors = sortByY(actors);
            break;
          case 1:
            spritesFront.addElement(sprite);
            spritesFront = sortByY(spritesFront);
            break;
          case 2:
            if (frontEffects == null) frontEffects = new Vector();
            frontEffects.addElement(sprite);
            break;
          case 3:
            if (backEffects == null) backEffects = new Vector();
            backEffects.addElement(sprite);
            break;
          default:
            break;
          }
        }
        animFrameData.flags += 1;
      }
    }
    if (frontEffects != null) {
      for (n = 0; n < frontEffects.size(); n++)
        ((unnamed.EffectSprite)frontEffects.elementAt(n)).update();
    }
    if (backEffects != null)
      for (n = 0; n < backEffects.size(); n++)
        ((unnamed.EffectSprite)backEffects.elementAt(n)).update();
  }

  /**
   * Last tap in map coordinates at screen scale; z is the marker animation counter.
   */
  private unnamed.GridPoint touchPoint;

  /**
   * Paints actors, spritesFront and overlays back to front by merging the three y-sorted lists,
   * then the target arrow, the bus effect and side bars; an exception ends the pass with a printed
   * message.
   */
  public final void paint(unnamed.DrawHelper canvas) {
    try {
      this.indexA = 0;
      this.indexB = 0;
      this.indexC = 0;
      this.cursorObject.x = 10000;
      this.cursorObject.y = 10000;

      // merge the three y-sorted lists so that objects are painted back to front
      while ((this.indexA < actors.size()) || (this.indexB < spritesFront.size()) || (this.indexC < overlays.size())) {
        this.sortA = cursorObject;
        this.sortB = this.cursorPoint;
        this.sortC = cursorObject;
        if (this.indexA < actors.size()) {
          this.sortA = (GameObject)actors.elementAt(this.indexA);
        }
        if (this.indexB < spritesFront.size()) {
          this.sortB = (GameObject)spritesFront.elementAt(this.indexB);
        }
        if (this.indexC < overlays.size()) {
          this.sortC = (unnamed.MapObject)overlays.elementAt(this.indexC);
        }
        // The smallest y is painted; on a tie the later list wins, so with actors and spritesFront
        // both at y 50 the spritesFront object goes first.
        if ((this.sortA.y < this.sortB.y) && (this.sortA.y < this.sortC.y)) {
          this.sortA.paint(canvas);
          this.indexA += 1;
        }
        else if (this.sortB.y < this.sortC.y) {
          this.sortB.paint(canvas);
          this.indexB += 1;
        }
        else {
          this.sortC.paint(canvas);
          this.indexC += 1;
        }

      }

      // The arrow bobs by animFrame / 2, 0 to 2 pixels, and sits defaultSize above the target, or
      // 10 when its state is 7.
      if (target != null) {
        // On level indices 24 and 53 the size is subtracted after scaling instead of before.
        if ((currentLevel == 24) || (currentLevel == 53)) {
          if (animFrame >= 6) {
            animFrame = 0;
          }
          unnamed.DrawHelper.drawBitmapAligned(FriendScreen.arrowImage, target.x * BaseScreen.scale, target.y * BaseScreen.scale - animFrame / 2 - (target.state != 7 ? target.defaultSize : 10), unnamed.DrawHelper.HCENTER | unnamed.DrawHelper.BOTTOM);
        }
        else
        {
          if (animFrame >= 6) {
            animFrame = 0;
          }
          unnamed.DrawHelper.drawBitmapAligned(FriendScreen.arrowImage, BaseScreen.scale * target.x, (target.y - (target.state == 7 ? 10 : target.defaultSize)) * BaseScreen.scale - animFrame / 2, unnamed.DrawHelper.HCENTER | unnamed.DrawHelper.BOTTOM);

        }

        animFrame += 1;
      }

      if (unnamed.Bus.active)
        effectManager.render(canvas);
      // Black bars cover the screen beside a narrow map; the translation is undone so they are
      // drawn in screen coordinates. Example: width 800 and a 720-pixel map give two 40-pixel
      // bars.
      if (mapCols * tileSize * BaseScreen.scale < gCanvas.width) {
        canvas.setColor(0);
        int viewX = unnamed.MapCamera.getInstance().viewX;
        byte size = tileSize;
        int currentScale = BaseScreen.scale;
        int n = canvas.getTranslateX(); int i1 = canvas.getTranslateY();
        canvas.translate(-n, -i1);
        canvas.setColor(0);
        canvas.fillRect(0, 0, (gCanvas.width - mapCols * tileSize * BaseScreen.scale) / 2, gCanvas.height);

        canvas.fillRect(gCanvas.width - (gCanvas.width - mapCols * tileSize * BaseScreen.scale) / 2, 0, (gCanvas.width - mapCols * tileSize * BaseScreen.scale) / 2, gCanvas.height);

        canvas.translate(n, i1);
      }
    }
    catch (Exception localException3)
    {
      System.out.println("ERROR PAINTOBJECT");
    }
  }
}
