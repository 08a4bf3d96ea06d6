import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A boss shot: type 1 hits the player, type 2 bursts on the ground.
 */
public class Bullet {

    public int x;
    public int y;
    public int type;
    final int speed;
    final Image image;

    public Bullet(GameScreen game, int x, int y, int type, int speed) {
	this.x = x;
	this.y = y;
	this.type = type;
	this.speed = speed;
	image = game.bulletImage;
    }

    public void update() {
	y += speed;
    }

    public void draw(Graphics g) {
	g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
