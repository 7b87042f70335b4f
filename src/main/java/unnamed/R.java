package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

//-----------------------------------------------------------------------------------------
//  MIDlet: shows the splash C, which hands on to MainCanvas
//-----------------------------------------------------------------------------------------
public class R extends MIDlet
{
	boolean started = false ;

	protected void startApp()
	{
		if ( !started ) {
			started = true ;
			Display.getDisplay( this ).setCurrent( new C( this ) ) ;
		}
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp( boolean unconditional )
	{
	}
}
