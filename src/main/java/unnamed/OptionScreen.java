/*
 * Shared options popup; enableItems must run first, since it marks the shown items and allocates
 * options, and loadSettings writes options[5] before reading. enter captures gCanvas.currentScreen
 * as the parent and starts the panel one screen height low, and updateScreen slides it up while
 * the parent keeps updating. Up and down keys move the cursor over shown items; left, right or a
 * tap on the selected row toggles it, with item 2 switching volume between 0 and 100 instead of
 * its options entry. The complete command writes the volume and option bytes to the ShowName file
 * and re-enters the parent.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import screen.BaseScreen;
import screen.TextRenderer;

/**
 * Options panel drawn over the screen it was opened from. shown[i] true means item i is shown
 * and selectable; options[i] is 0 or 1 and picks the value label.
 */
public final class OptionScreen extends BaseScreen
{
  private boolean[] shown;
  private int itemCount = 6;
  private int frameCount = 0;
  private int scrollOffset;
  private int cursor = 0;
  private BaseScreen parentScreen;
  public int[] options;
  public static OptionScreen instance;
  public int volume = 100;

  public OptionScreen()
  {
    this.leftCommand = new MenuItem("complete", new OptionSaveCallback(this));
    this.shown = new boolean[this.itemCount];
  }

  // steps the cursor until it lands on an enabled item
  private void moveCursor(int dir)
  {
	  while(true){
		  
		  this.cursor += dir;
		  
	      if (this.cursor < 0)
	        this.cursor = (this.itemCount - 1);
	      if (this.cursor >= this.itemCount)
	        this.cursor = 0;
	      if (this.shown[this.cursor]) 
	    	  return;
	      // After the first step dir becomes 1 or -1; with items 3 and 4 hidden, moving down from
	      // 2 visits 3, then 4, and stops on 5.
	      dir /= MathUtil.abs(dir);
	  }
  }
    
  public static OptionScreen getInstance()
  {
    if (instance == null)
      instance = new OptionScreen();
    return instance;
  }

  private void refreshLayout()
  {
    if ((gCanvas.height > scale * 240) || (gCanvas.width > scale * 320)) {
      int[] current = this.options;
    }
    int[] current = this.options;
  }

  private void toggleItem()
  {
    // Item 2 is the sound switch: off sets level 0 and pauses if playing; on sets level 10,
    // resuming paused music or else starting the snd_bg_city resource.
    if (this.cursor == 2) {
      if (this.volume != 0) {
        this.volume = 0;
        SoundManager2.setVolume(this.volume / 10);
        if (SoundManager2.playing) SoundManager2.pause(); 
      }
      else {
        this.volume = 100;
        SoundManager2.setVolume(this.volume / 10);
        if (SoundManager2.paused) SoundManager2.resume();
        else
        SoundManager2.play(gCanvas.activity, com.TeaM.Avatar_Cam.R.drawable.snd_bg_city);
      }
   
      
    }
    else
    {
      if (options[cursor] == 0) {
        options[cursor] = 1;
      }
      else {
        options[cursor] = 0;
      }
      
      
      
    }
    int[] current = this.options;
    int[] saved = this.options;
  }
  
  @Override
  public final void tick()
  {
    if (gCanvas.consumeKey(2))
      moveCursor(-1);
    else if (gCanvas.consumeKey(8))
      moveCursor(1);
    else if(gCanvas.consumeKey(4))
    	toggleItem();
    else if (gCanvas.consumeKey(6))
      toggleItem();
    if (gCanvas.tapped && gCanvas.isTouchIn(TabbedPopup.getInstance().originX, TabbedPopup.getInstance().originY, TabbedPopup.getInstance().width, TabbedPopup.getInstance().height)&& gCanvas.isTouchIn(TabbedPopup.getInstance().originX, TabbedPopup.getInstance().originY, TabbedPopup.getInstance().width, TabbedPopup.getInstance().height))
    {
      int cursor = (gCanvas.touchY - (TabbedPopup.getInstance().originY + BaseScreen.scale * 22)) / spareY;
      // Maps the row index to the enabled item drawn on that row, or to the last item if none.
      int row = cursor;
      cursor = this.itemCount - 1;
      // Rows count only shown items: with items 0, 1, 2 and 5 shown, row 3 selects item 5; a row
      // below the last shown item, or above the first, falls back to itemCount - 1.
      for (int i = 0; i < this.itemCount; i++) {
        if (this.shown[i] && row-- == 0) {
          cursor = i;
          break;
        }
      }
      // Tapping the already selected row toggles it; any other row only moves the cursor.
      if (cursor == this.cursor) {
        int temp = this.options[this.cursor];
	        toggleItem();
      }
      if (cursor >= this.itemCount)
        cursor = this.itemCount - 1;
      this.cursor = cursor;
    }

    super.tick();
  }

  
//draw option item
  @Override
  public final void render(DrawHelper dc)
  {
    MathUtil.init();
    this.parentScreen.drawOverlay(dc);
    drawOverlay(dc);
    super.render(dc);
  }

  @Override
  public final void drawOverlay(DrawHelper dc) {
    dc.translate(-dc.getTranslateX(), -dc.getTranslateY());
    dc.translate(0, this.scrollOffset);
    
    
    
    TabbedPopup.getInstance().render(dc);
    
    
    
    dc.translate(gCanvas.centerX - (BaseScreen.scale * 120 + BaseScreen.scale * 81) / 2, TabbedPopup.getInstance().originY + BaseScreen.scale * 22);

    if (this.frameCount >= 4) this.frameCount = 0;
    int strY = (spareY - TextRenderer.blackText.getLineHeight()) / 2;
    
    for (int i = 0, offset = 0; i < this.itemCount; i++) {
      if (this.shown[i] == true) 
      {
    	  
    
    	  
    	  
        TextRenderer.blackText.drawText(dc, GameStrings.settings[i][2], BaseScreen.scale * 10, offset + strY, 0);
        // options[i], 0 or 1, picks the value label column, while column 2 holds the item label.
        TextRenderer.blackText.drawText(dc, GameStrings.settings[i][this.options[i]], BaseScreen.scale * 130, offset + strY, 2);
        if (TextRenderer.blackText.measureWidth(GameStrings.settings[i][this.options[i]]) + BaseScreen.scale * 10 < BaseScreen.scale * 25) {
          int pad = BaseScreen.scale;
        }
        int x = this.cursor;
        int width = BaseScreen.scale * 70;
        TabbedPopup.drawMarker(dc, BaseScreen.scale * 130 - width / 2, BaseScreen.scale * 5 + offset + strY, 3);
        TabbedPopup.drawMarker(dc, BaseScreen.scale * 130 + width / 2, BaseScreen.scale * 5 + offset + strY, 0);
        

        
        offset += spareY;
      }
    }
    
    // sound on/off state
    TextRenderer.blackText.drawText(dc, this.volume == 0 ? "Off" : "On", BaseScreen.scale * 130, spareY * 2 + strY, 2);
    
    this.frameCount += 1;
  }

  @Override
  public final void enter()
  {
    // The panel starts one screen height below its place; updateScreen halves the offset each
    // frame.
    this.scrollOffset = gCanvas.height;
    TabbedPopup.getInstance().initialize("Option", BaseScreen.scale * 120 + BaseScreen.scale * 81, spareY * 6 + BaseScreen.scale * 32, 1);

    this.parentScreen = gCanvas.currentScreen;
    super.enter();
  }

  public final void enableItems()
  {
    // Items 0 to 2 and 5 are always shown, item 3 only on screens wider than scale*240 or taller
    // than scale*320, and item 4 never; options is reset to all zeros.
    for (int i = 0; i < 3; i++)
      this.shown[i] = true;
    if ((gCanvas.width > scale * 240) || (gCanvas.height > scale * 320))
      this.shown[3] = true;

    this.shown[5] = true;
    options = new int[this.itemCount];
    TabbedPopup.getInstance().initialize("Option", BaseScreen.scale * 120 + BaseScreen.scale * 81, spareY * 6 + BaseScreen.scale * 32, 1);
  }

  protected final void saveSettings()
  {
    int[] current = this.options;
    int[] saved = this.options;
    int volTemp = this.volume;
    this.volume = volTemp;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    try
    {
      // File layout: one volume byte, then one byte per item; writeByte keeps the low 8 bits, and
      // 100 survives the signed readByte in loadSettings.
      dos.writeByte(volTemp);

      for (int i = 0; i < this.itemCount; i++)
        dos.writeByte(this.options[i]);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    try {
    	MathUtil.saveFile("ShowName", baos.toByteArray(), gCanvas.activity);
      dos.close();
    
    } catch (Exception e) {
      e.printStackTrace();
    }

    refreshLayout();
    SoundManager2.setVolume(volTemp / 10);//將音量分為十格
    this.parentScreen.enter();
  }
// load the saved option file
public final void loadSettings()
{
  byte[] bytes = MathUtil.loadFile("ShowName", gCanvas.activity);
  // Set on the current array before any file is read, so it lasts only when no file exists; a file
  // replaces options with a fresh array.
  options[5] = 1;

  if (bytes != null)
  {
    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
    DataInputStream dis = new DataInputStream(bais);
    try
    {
  	  
      this.volume = dis.readByte();
      this.options = new int[this.itemCount];
      // A file shorter than expected ends in a caught IOException, leaving the rest of the new
      // array at 0.
      for (int i = 0; i < this.itemCount; i++)
      {
        this.options[i] = dis.readByte();
        // Values above 1 fall back to 0, keeping the entry a valid label column.
        if (this.options[i] > 1)
          this.options[i] = 0;
      }
      bais.close();
     
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    
    
    refreshLayout();

    SoundManager2.setVolume(this.volume / 10);
  }
  }

  @Override
  public final void updateScreen()
  {
    this.parentScreen.updateScreen();
    if (this.scrollOffset != 0) {
      // Halves toward 0 each frame: 800, 400, 200 ... 1, then 1 + (-1 >> 1) = 0.
      this.scrollOffset += (-this.scrollOffset >> 1);
      if (this.scrollOffset < 0)
        this.scrollOffset = 0; 
    }
    
  }
}
