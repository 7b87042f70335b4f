/*
 * Shows a white splash canvas with the logo centred while a CClosure made with this canvas and 2
 * runs on its own thread. startGame builds the MainCanvas, sets paint_lock before the canvas is
 * shown, and only then starts its thread.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//-----------------------------------------------------------------------------------------
//  Start-up splash: the logo until CClosure's request starts the game
//-----------------------------------------------------------------------------------------
class C extends Canvas
{
	R midlet ;
	Image logo ;

	C( R midlet )
	{
		this.midlet = midlet ;
		try {
			// If the logo is missing or cannot be read, logo stays null and paint shows only the
			// white fill.
			logo = Image.createImage( "/logo.png" ) ;
		} catch ( Exception e ) {
		}
		new CClosure( this, 2 ).start() ;
	}

	protected void paint( Graphics g )
	{
		g.setColor( 0xffffff ) ;
		g.fillRect( 0, 0, getWidth(), getHeight() ) ;
		if ( logo != null )
			g.drawImage( logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER ) ;
	}

	// ゲーム開始
	void startGame()
	{
		MainCanvas canvas = new MainCanvas( midlet ) ;
		// 描画はスレッドが MRNo0 を初期化してから
		canvas.paint_lock = true ;
		Display.getDisplay( midlet ).setCurrent( canvas ) ;
		// MainCanvas runs as its own Runnable on a new thread, started only after it is current.
		new Thread( canvas ).start() ;
	}
}
