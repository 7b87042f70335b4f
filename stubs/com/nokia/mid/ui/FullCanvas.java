// Replacement for the Nokia UI API's FullCanvas (com.nokia.mid.ui), which no registry serves:
// a Canvas that goes full screen, so the soft keys reach keyPressed as -6 and -7, as on the phone.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
