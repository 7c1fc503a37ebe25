/*
 * Native Android text field laid over the game canvas for typing into a drawn TextInputBox. The
 * link is fieldId: every box in GameMidlet.messages whose offsetY equals it gets this field's text
 * whenever onDraw sees the text change, and again when focus is lost or Enter or Back is pressed.
 * Those three finishing paths also hide the soft keyboard, call the activity's showInput(2, this)
 * for each matching box and make the field invisible. Position and size live in RelativeLayout
 * margins and dimensions.
 */
package screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

public class myEditText extends EditText {

	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Static, so shared by every instance; only setPosition writes them.
	 */
	private static int posX = 0;
	private static int posY = 0;
	public int fieldId;
	/**
	 * The last text pushed to the boxes; onDraw compares against it so that only changes are
	 * pushed.
	 */
	private String lastText = "";
	/**
	 * The default size is 100 by 35 times BaseScreen.scale, read once when the class loads.
	 */
	private static int defaultWidth = 100 * BaseScreen.scale;
	private static int defaultHeight = 35 * BaseScreen.scale;

	public myEditText(Context context, int width, int height) {
		super(context);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 0;
		

		this.setLayoutParams(layoutParams);
		this.setWidth(width);
		this.setHeight(height);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setTextColor(Color.BLACK);
		this.setSingleLine();
		// Screens under 400 px tall get a text size of 13*scale, others 10*scale, and on Honeycomb
		// and later both are replaced by 20*scale. Example: scale 2 gives 26 or 20, then 40.
		if(gCanvas.height<400)
			this.setTextSize(15*BaseScreen.scale-2*BaseScreen.scale);
		else
			this.setTextSize(12*BaseScreen.scale-2*BaseScreen.scale);
		if( Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ){
			this.setTextSize(20*BaseScreen.scale);
		}
	}

	/**
	 * Same setup as the sized constructor, but using the default size.
	 */
	public myEditText(Context context) {
		super(context);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		int width = defaultWidth;
		int height = defaultHeight;
		layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 0;
		

		this.setLayoutParams(layoutParams);
		this.setWidth(width);
		this.setHeight(height);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setTextColor(Color.BLACK);
		this.setSingleLine();
		if(gCanvas.height<400)
			this.setTextSize(15*BaseScreen.scale-2*BaseScreen.scale);
		else
			this.setTextSize(12*BaseScreen.scale-2*BaseScreen.scale);
		if( Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ){
			this.setTextSize(20*BaseScreen.scale);
		}
	}
	
	 private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) gCanvas.appContext
		        .getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}

	public final String getValue() {
		return this.getText().toString();
	}

	/**
	 * Leaves lastText unchanged, so the next onDraw pushes the empty text to the linked boxes.
	 */
	public final void clearValue() {
		this.setText("", TextView.BufferType.EDITABLE);
	}

	/**
	 * Copies the text into each linked box, asks the activity to run showInput(2, this) for it,
	 * then hides the field. Unlike the key paths, it leaves the boxes' focused flags as they are
	 * and does not hide the keyboard.
	 */
	public final void commit() {
		
		for(int i =0; i < GameMidlet.messages.size();i++){
			
			if(((TextInputBox) GameMidlet.messages.elementAt(i)).offsetY == this.fieldId){
				((TextInputBox) GameMidlet.messages.elementAt(i)).setText(this.getValue());
				((GameMidlet) gCanvas.activity).showInput(2,this);	
			}
			
		}
			
		
		this.setVisible(false);
		
	}

	@Override 
	public void onDraw(Canvas canvas) {
		
		// Runs on every redraw, and only a change since lastText triggers a copy, so typing
		// updates the drawn boxes live.
		if (lastText.compareTo(getValue()) != 0) {
			lastText = getValue();
			
		
		for(int i =0; i < GameMidlet.messages.size();i++){
			
			if(((TextInputBox) GameMidlet.messages.elementAt(i)).offsetY == this.fieldId){
				((TextInputBox) GameMidlet.messages.elementAt(i)).setText(this.getValue());	
			}
			
		}
			
		
		}

	}

	@Override
	  public void onFocusChanged(boolean focused, int direction,
	    Rect previouslyFocusedRect) {
		 // Losing focus finishes input like Enter does, except that the boxes' focus flags are not
		 // cleared; gaining focus asks for the soft keyboard.
		 if(focused == false){
			 hideKeyboard();
				
				
				for(int i =0; i < GameMidlet.messages.size();i++){
					
					if(((TextInputBox) GameMidlet.messages.elementAt(i)).offsetY == this.fieldId){
						((TextInputBox) GameMidlet.messages.elementAt(i)).setText(this.getValue());
						((GameMidlet) gCanvas.activity).showInput(2,this);	
					}
					
				}
		
		
		this.setVisible(false);
			 
		 }else{
		InputMethodManager imm = (InputMethodManager) gCanvas.appContext
		        .getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this, 0);
		 }
		

		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	  }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Enter and Back both finish input: they hide the keyboard, copy the text, unfocus the
		// linked boxes, notify the activity and hide the field. The key is still passed on to
		// EditText's own handling afterwards.
		switch (keyCode) {

		case KeyEvent.KEYCODE_ENTER:
			hideKeyboard();
			
			
			for(int i =0; i < GameMidlet.messages.size();i++){
				
				if(((TextInputBox) GameMidlet.messages.elementAt(i)).offsetY == this.fieldId){
					((TextInputBox) GameMidlet.messages.elementAt(i)).setText(this.getValue());
					((TextInputBox) GameMidlet.messages.elementAt(i)).focused = false;
					((GameMidlet) gCanvas.activity).showInput(2,this);	
				}
				
			}
				
			
			this.setVisible(false);
			break;

		default:
			break;
		}
		
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			hideKeyboard();
			
			
			for(int i =0; i < GameMidlet.messages.size();i++){
				
				if(((TextInputBox) GameMidlet.messages.elementAt(i)).offsetY == this.fieldId){
					((TextInputBox) GameMidlet.messages.elementAt(i)).setText(this.getValue());
					((TextInputBox) GameMidlet.messages.elementAt(i)).focused = false;
					((GameMidlet) gCanvas.activity).showInput(2,this);	
				}
				
			}
				
			
			this.setVisible(false);
			break;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void setMaxTextInput(int maxTextSize) {
		// set maximum text input
		InputFilter[] filterArray = new InputFilter[1];
		// Replaces any earlier filters with a single length limit.
		filterArray[0] = new InputFilter.LengthFilter(maxTextSize);
		this.setFilters(filterArray);
	}

	/**
	 * Moves the field by changing its layout margins, in parent pixels.
	 */
	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
		layoutParams.leftMargin = posX;
		layoutParams.topMargin = posY;
		this.setLayoutParams(layoutParams);
	}
	
	public void setPositionLogin() {
		layoutParams.leftMargin = unnamed.ScrollGrid.savedScrollY;
		layoutParams.topMargin = unnamed.ScrollGrid.savedScrollX;
		this.setLayoutParams(layoutParams);
	}

	/**
	 * Also updates lastText, so text set from the game is not echoed back to the boxes by onDraw.
	 */
	public void setText(String value) {

		this.setText(value, TextView.BufferType.EDITABLE);
		this.lastText = value;
	}

	public void setVisible(boolean bSet) {
		if (bSet) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.INVISIBLE);

		}
	}

	public void setWidthHeight(int width, int height) {
		layoutParams.width = width;
		layoutParams.height = height;
		this.setWidth(width);
		this.setHeight(height);
	}

	/**
	 * Codes 0 and 3 give plain text, 1 gives numbers and 2 gives masked password text; other codes
	 * change nothing.
	 */
	public void setmyInputType(int inputType) {
		switch (inputType) {

		case 0:
			this.setInputType(InputType.TYPE_CLASS_TEXT);
			break;

		case 1:
			this.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;

		case 2:
			this.setInputType(InputType.TYPE_CLASS_TEXT);
			this.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			break;

		case 3:
			this.setInputType(InputType.TYPE_CLASS_TEXT);
			break;

		default:
			break;
		}
	}
}
