import javax.microedition.lcdui.Graphics;

/**
 * A rocket of the rocket mode: it falls from where it is put until it leaves the screen.
 */
public class Enemy {

    public AnimatedSprite sprite;
    public int life;

    public Enemy(int x, int y) {
	sprite = GameScreen.sprite(24604, 10, 24, true);
	sprite.setX(x);
	sprite.setY(y);
    }

    public void update() {
	sprite.setY(sprite.getY() + 12);
	if (sprite.getY() > GameScreen.height) life = -1;
    }

    public void draw(Graphics g) {
	sprite.paint(g);
    }
}
