/*
 * Abstract full-screen canvas that draws its own soft-key bar from two labels held as Commands,
 * set through setSoftLabel or by type through addCommand. Each label change restarts a hide timer;
 * a subclass's paint must call paintSoftKeys every frame, and after the deadline that slides the
 * bar down a step per call until it disappears. All instances share one static off-screen image,
 * created by the first constructor at that canvas's size.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class F extends FullCanvas{
	static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	static int SOFTKEY_HEIGHT = font.getHeight() +2;

	static int SOFTKEY_TOPLINE;
	static int SOFTKEY_BACKGROUND;
	static int SOFTKEY_FOREGROUND;
	static int SOFTKEY_TEXTAREA;
	static {
		SOFTKEY_TOPLINE = getColorOfRGB(0,0,0);
		SOFTKEY_BACKGROUND = getColorOfRGB(255,255,255);
		SOFTKEY_FOREGROUND = getColorOfRGB(0,0,0);
		SOFTKEY_TEXTAREA = SOFTKEY_BACKGROUND;
	}
	static int AUTO_HIDE_TIME = 5000;
	static boolean AUTO_HIDE = true;
	/**
	 * Equal to the bar height, so by default the bar slides down one pixel per paint.
	 */
	static int AUTO_HIDE_LEVEL = SOFTKEY_HEIGHT;
	
	/**
	 * ソフトキー表示のためのLeftCommandです．設定されていなければnullです．
	 */
	protected Command cmdLeft = null;
	/**
	 * ソフトキー表示のためのRightCommandです．設定されていなければnullです．
	 */
	protected Command cmdRight = null;
	protected int keypadState;
	protected CommandListener listener = null;
	protected boolean callProcessEvent = true;
	protected int[] keyPressCount = new int[20];
	boolean paint_lock = false;
	
	protected static Image buffer = null;

	long time = 0;
	int fadelevel = 1;
	int fadecount = 0;

	public F(){
		if(buffer == null)
			buffer = Image.createImage(this.getWidth(), this.getHeight());
	}

	/**
	 * softKey 0 is left, 1 is right, and other values are ignored; the hide timer restarts only
	 * when a label appears, disappears or changes text, so repeating the same label keeps the old
	 * Command and timer.
	 */
	public final void setSoftLabel(int softKey, String label){
		if(softKey == 0){
			if(label == null){
				if(cmdLeft != null && AUTO_HIDE){
					hideSoftKeys(AUTO_HIDE_TIME, AUTO_HIDE_LEVEL);
				}
				cmdLeft = null;
			}else if(cmdLeft == null){
				cmdLeft = new Command(label,Command.SCREEN,1);
				if(AUTO_HIDE){
					hideSoftKeys(AUTO_HIDE_TIME, AUTO_HIDE_LEVEL);
				}
			}else if(!cmdLeft.getLabel().equals(label)){
				cmdLeft = new Command(label,Command.SCREEN,1);
				if(AUTO_HIDE){
					hideSoftKeys(AUTO_HIDE_TIME, AUTO_HIDE_LEVEL);
				}
			}
		}else if(softKey == 1){
			if(label == null){
				if(cmdRight != null && AUTO_HIDE){
					hideSoftKeys(AUTO_HIDE_TIME, AUTO_HIDE_LEVEL);
				}
				cmdRight = null;
			}else if(cmdRight == null){
				cmdRight = new Command(label,Command.SCREEN,2);
				if(AUTO_HIDE){
					hideSoftKeys(AUTO_HIDE_TIME, AUTO_HIDE_LEVEL);
				}
			}else if(!cmdRight.getLabel().equals(label)){
				cmdRight = new Command(label,Command.SCREEN,2);
				if(AUTO_HIDE){
					hideSoftKeys(AUTO_HIDE_TIME, AUTO_HIDE_LEVEL);
				}
			}
		}
	}

	public void setSoftLabels(String left, String right){
		setSoftLabel(0, left);
		setSoftLabel(1, right);
	}

	/**
	 * fadelevel is replaced only when positive, which keeps the divisor in paintSoftKeys nonzero;
	 * resetting fadecount shows the full bar again.
	 */
	public void hideSoftKeys(long delay_ms, int du_fadelevel){
		time = System.currentTimeMillis() + delay_ms;
		if(du_fadelevel > 0)
			fadelevel = du_fadelevel;
		fadecount = 0;
	}

	public void paintSoftKeys(Graphics g){
		if(cmdLeft == null && cmdRight == null)
			return;
		g.setFont(font);
		// time stays 0 until hideSoftKeys is first called, so the bar never hides before then;
		// past the deadline each paint raises fadecount, and once it exceeds fadelevel nothing is
		// drawn.
		if(time != 0 && System.currentTimeMillis() > time){
			fadecount++;
			if(fadecount > fadelevel)
				return;
		}
		// Example with a 14-pixel bar and fadelevel 14: at fadecount 7 the bar starts 7 pixels
		// lower, half below the screen edge.
		int y = getHeight()-SOFTKEY_HEIGHT + (fadecount*SOFTKEY_HEIGHT)/fadelevel;
		g.setColor(SOFTKEY_BACKGROUND);
		g.fillRect(0, y, getWidth(), SOFTKEY_HEIGHT);
		g.setColor(SOFTKEY_TOPLINE);
		g.drawLine(0, y, getWidth(), y);
		paintSoftkeys(g, y);
	}
	
	int left_margin = 2;
	int right_margin = 2;

	/**
	 * オーバーライドして，処理を変更可能です．
	 */
	public void paintSoftkeys(Graphics g, int y_top){
		g.setColor(SOFTKEY_FOREGROUND);
		if(cmdLeft != null)
			g.drawString(cmdLeft.getLabel(), 
					left_margin,
					2+y_top, Graphics.LEFT | Graphics.TOP);
		if(cmdRight != null)
			g.drawString(cmdRight.getLabel(), 
					this.getWidth() - right_margin,
					2+y_top, Graphics.RIGHT | Graphics.TOP);
	}

	public void setCommandListener(CommandListener listener) {
		this.listener = listener;
	}

	/**
	 * EXIT, BACK and CANCEL go to the left key, and SCREEN, OK, HELP and ITEM to the right; other
	 * types are ignored, and the hide timer is not restarted.
	 */
	public void addCommand(Command command) {
		if(command == null)
			return;
		switch(command.getCommandType()){
		case Command.EXIT:
		case Command.BACK:
		case Command.CANCEL:
			cmdLeft = command;
			break;
		case Command.SCREEN:
		case Command.OK:
		case Command.HELP:
		case Command.ITEM:
			cmdRight = command;
			break;
		}
	}

	public void removeCommand(Command command) {
		if(command == null)
			return;
		if(cmdRight != null)
			if(command.equals(cmdRight))
				cmdRight = null;
		if(cmdLeft != null)
			if(command.equals(cmdLeft))
				cmdLeft = null;
	}

	int[] cheatEnter = new int[4];
	int cheatCount = 0;
	int[] cheatCode = { Canvas.KEY_POUND, Canvas.KEY_NUM5, Canvas.KEY_NUM6, Canvas.KEY_STAR };
	int prevKey = 0;
	boolean cheat = false;

	/**
	 * Packs the low 8 bits of each channel as 0xRRGGBB; (255, 128, 0) gives 0xFF8000.
	 */
	static public int getColorOfRGB(int r, int g, int b) {
		return((r&0xff)<<16) + ((g&0xff)<<8) + (b&0xff);
	}
}
