import javax.microedition.lcdui.Graphics;

/**
 * A bitmap font: each character is a frame of a glyph sheet, from ' ' on.
 */
public class BitmapFont {

    AnimatedSprite glyphs;

    public void setSprites(AnimatedSprite glyphs) {
	this.glyphs = glyphs;
    }

    public void drawText(Graphics g, String text, int x, int y, int anchor) {
	int width = text.length() * glyphs.getFrameWidth(0);
	if ((anchor & Graphics.HCENTER) != 0) x -= width / 2;
	else if ((anchor & Graphics.RIGHT) != 0) x -= width;
	for (int i = 0; i < text.length(); i++) {
	    glyphs.setFrame(text.charAt(i) - ' ');
	    glyphs.setX(x + i * glyphs.getFrameWidth(0));
	    glyphs.setY(y);
	    glyphs.paint(g);
	}
    }
}
