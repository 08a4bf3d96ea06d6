/*
 * Draws one cell of a sprite sheet at (x, y), with the column chosen by frame and the row by
 * state, and moves frame on as time passes. paint clips to a single cell and then restores the
 * caller's clip. advance adds up elapsed milliseconds and steps one frame per frameTime. At the
 * end of a row it wraps to frame 0 or stops, depending on loop. setState restarts the new row from
 * its first frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animation sheet: each row is a state, each column a frame, all frames one size.
 */
public class AnimatedSprite {

    final Image sheet;
    final int frameWidth;
    final int frameHeight;
    final int frameTime;
    final boolean loop;
    int x;
    int y;
    int state;
    int frame;
    int elapsed;

    public AnimatedSprite(Image sheet, int frameWidth, int frameHeight, int frameTime, boolean loop) {
	this.sheet = sheet;
	this.frameWidth = frameWidth;
	this.frameHeight = frameHeight;
	this.frameTime = frameTime;
	this.loop = loop;
    }

    public int getX() {
	return x;
    }

    public void setX(int x) {
	this.x = x;
    }

    public int getY() {
	return y;
    }

    public void setY(int y) {
	this.y = y;
    }

    public int getState() {
	return state;
    }

    public void setState(int state) {
	this.state = state;
	frame = 0;
	elapsed = 0;
    }

    public int getFrame() {
	return frame;
    }

    public void setFrame(int frame) {
	this.frame = frame;
    }

    public int getFrameCount() {
	// The frame count per row comes from the sheet width, so a 96-pixel sheet with 24-pixel frames
	// has 4 frames.
	return sheet.getWidth() / frameWidth;
    }

    public int getFrameWidth(int frame) {
	return frameWidth;
    }

    public int getFrameHeight(int frame) {
	return frameHeight;
    }

    public void paint(Graphics g) {
	int clipX = g.getClipX();
	int clipY = g.getClipY();
	int clipWidth = g.getClipWidth();
	int clipHeight = g.getClipHeight();
	g.clipRect(x, y, frameWidth, frameHeight);
	// The whole sheet is shifted so the wanted cell lands at (x, y). For example, frame 2 of state
	// 1 with 24x10 cells draws the sheet at (x-48, y-10).
	g.drawImage(sheet, x - frame * frameWidth, y - state * frameHeight, Graphics.TOP | Graphics.LEFT);
	g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /** Moves the frames on by ms; false once a one-shot animation has shown its last frame. */
    public boolean advance(int ms) {
	elapsed += ms;
	// Whole frameTime periods are used up one at a time, and the remainder carries over. With
	// frameTime 100 and elapsed 250, the frame steps twice and 50 is kept.
	for (; elapsed >= frameTime; elapsed -= frameTime) {
	    if (frame + 1 < getFrameCount()) frame++;
	    else if (loop) frame = 0;
	    else return false;
	}
	return true;
    }
}
