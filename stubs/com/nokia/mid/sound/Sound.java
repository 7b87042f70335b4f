// Stand-in for the Nokia UI API's Sound (com.nokia.mid.sound), the phone's tone player:
// it takes the data and its type; play and stop make no sound.
package com.nokia.mid.sound;

public class Sound {
	public static final int FORMAT_TONE = 1;

	byte[] data;
	int type;

	public Sound(byte[] data, int type) {
		this.data = data;
		this.type = type;
	}

	/**
	 * Silent in this stub, unlike the Nokia Sound, which plays the tone.
	 */
	public void play(int loop) {
	}

	public void stop() {
	}
}
