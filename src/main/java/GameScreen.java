/*
 * Holds one game's state, settings and art, and drives it from the MIDP canvas callbacks. The
 * constructor loads every image and sprite sheet through ImageLoader, resets the static fields
 * that a new game shares with the other classes, and builds the GameRenderer last. run() is the
 * loop: each pass repaints, which reaches GameRenderer.drawFrame through paint, then sleeps
 * animSpeed milliseconds. Key callbacks only set flags or call the renderer's fire, so their
 * effects show on the next frame. The static helpers for collisions, text and random numbers serve
 * the whole game.
 */
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas that owns the game: its state, settings, art, keys and loop. GameRenderer draws each frame.
 */
public class GameScreen extends Canvas implements Runnable {

    /**
     * A fixed logical screen size; Enemy also reads height to tell when a rocket has fallen off
     * the bottom.
     */
    public static int width = 240, height = 320;
    public static int scrollSpeed, baseSpeed, difficulty, healthBlink, shieldBlink, hitBlink;
    public static int shotX, shotY, fallX, fallY, crusherRetreat;
    public static boolean shotHidden, leftFlag, rightFlag;
    public static Vector enemies;
    public static AnimatedSprite hitSpriteA, hitSpriteB, explodeSprite, bossHitSprite, indicatorSprite;
    static AnimatedSprite menuSprites, loadSprites;
    static final BitmapFont font = new BitmapFont();
    static final Random random = new Random();

    public AnimatedSprite player, sidekick, bossSprite, bossPartA, bossPartB, enemySprite, enemySpriteB;
    public AnimatedSprite enemyDecorA, enemyDecorB, decorC, decorD, enemyBullet, enemyBulletB;
    public AnimatedSprite leftBlock, rightBlock, leftBlockOverlay, rightBlockOverlay, leftBlockHardOverlay, rightBlockHardOverlay;
    public AnimatedSprite leftDecor, rightDecor, blastSprite, hurtSprite, hitEffect, flashSprite;
    public AnimatedSprite powerUpSprite, healthPackSprite, pickupSprite, shotSprite, dialogSprite;
    public Image bgImage, winImage, leftHud, rightHud, healthIcon, shieldIcon, barImage, barOverlay, barOverlayB;
    public Image heartBig, heartSmall, loadIcon, bulletImage;
    public Vector bullets = new Vector();

    // settings
    public int animSpeed = 50, leftLimit = 30, rightLimit = 170, midX = 100;
    /**
     * Instance initializers run in textual order, so startY takes the static height and is 320.
     */
    public int bossY = -60, dropLimit = 40, dropSpeed = 4, startY = height;
    public int maxSpeed = 20, boostMax = 14, boostDuration = 3;
    public int maxHealth = 40, maxShield = 40, bossShotDamage = 20, shotDamage = 10, rocketDamage = 20, enemyShotDamage = 10, multiplier = 1;
    public int barMax, barMaxA = 30, barMaxB = 50, bossBarMax = 100, targetLimit = 5;
    public int maxPowerUps = 10, rocketPowerUp = 1, stunPowerUp = 2, hurtOffset;

    // state
    public int health = maxHealth, shield, lastHealth, lastShield, bossBarCurrent = bossBarMax, barCurrent;
    /**
     * wave starts at 10, the value the tests treat as no attack on the road.
     */
    public int wave = 10, totalKills, score, bossKills, variant, variantA, variantB;
    public int frame, speed, slideSpeed, fallSpeed, introTimer, lastSecond, tickCounter, retreatSpeed, timer;
    public int waveCount, spawnCount, spawnTimer, bossDefeated, bossCounter, bossState, bossMoves, bossStepTimer;
    public int aiMode, prevState, enemyPhase, stepCounter, hitCount, hitTimer, hitType, hudStyle;
    public int barOffsetA, barOffsetB, bgY1, bgY2, boostTimer, stunTimer, flashTimerB;
    public int powerUpType, powerUpsSent, powerUpsTaken, rocketTimer, clipA, clipB, clipC, clipD;
    public boolean paused, playerDead, boostActive, reachedLimit, enemyShooting, hasSecondBullet, explode;
    public boolean bossFlag, bossHit, hitActive, hurt, stunned, flashing, flashActive;
    public boolean powerUpActive, healthPackActive, rocketMode, pickupActive, showBlast, showHit;

    final GameMIDlet midlet;
    final GameRenderer renderer;
    boolean running = true, leftHeld, rightHeld;

    public GameScreen(GameMIDlet midlet) {
	this.midlet = midlet;
	setFullScreenMode(true);
	// Each id names the PNG resource "/<id>.png" that ImageLoader loads, and a missing one throws
	// a RuntimeException out of the constructor.
	bgImage = ImageLoader.getImage(24577);
	winImage = ImageLoader.getImage(24578);
	leftHud = ImageLoader.getImage(24579);
	rightHud = ImageLoader.getImage(24580);
	healthIcon = ImageLoader.getImage(24581);
	shieldIcon = ImageLoader.getImage(24582);
	barImage = ImageLoader.getImage(24583);
	barOverlay = ImageLoader.getImage(24584);
	barOverlayB = ImageLoader.getImage(24585);
	heartBig = ImageLoader.getImage(24586);
	heartSmall = ImageLoader.getImage(24587);
	bulletImage = ImageLoader.getImage(24595);
	player = sprite(24588, 30, 40, true);
	sidekick = sprite(24589, 15, 20, true);
	enemySprite = sprite(24590, 40, 40, true);
	enemySpriteB = sprite(24591, 40, 40, true);
	bossSprite = sprite(24592, 40, 60, true);
	bossPartA = sprite(24592, 40, 60, true);
	bossPartB = sprite(24592, 40, 60, true);
	leftBlock = sprite(24593, 40, 60, true);
	rightBlock = sprite(24593, 40, 60, true);
	enemyBullet = sprite(24594, 8, 12, true);
	enemyBulletB = sprite(24594, 8, 12, true);
	shotSprite = sprite(24596, 10, 20, true);
	// Several sprites share one sheet but are separate objects, so each keeps its own position and
	// frame.
	blastSprite = sprite(24597, 30, 30, false);
	hurtSprite = sprite(24597, 30, 30, false);
	hitEffect = sprite(24597, 30, 30, false);
	flashSprite = sprite(24597, 30, 30, false);
	pickupSprite = sprite(24597, 30, 30, false);
	hitSpriteA = sprite(24597, 30, 30, false);
	hitSpriteB = sprite(24597, 30, 30, false);
	explodeSprite = sprite(24597, 30, 30, false);
	bossHitSprite = sprite(24597, 30, 30, false);
	powerUpSprite = sprite(24598, 20, 20, true);
	healthPackSprite = sprite(24598, 20, 20, true);
	indicatorSprite = sprite(24599, 10, 10, true);
	// Built directly rather than through sprite(), so it passes 500 where sprite() passes 100, and
	// it does not loop.
	dialogSprite = new AnimatedSprite(ImageLoader.getImage(24600), 100, 40, 500, false);
	enemyDecorA = sprite(24601, 40, 60, true);
	enemyDecorB = sprite(24601, 40, 60, true);
	decorC = sprite(24601, 40, 60, true);
	decorD = sprite(24601, 40, 60, true);
	leftBlockOverlay = sprite(24601, 40, 60, true);
	rightBlockOverlay = sprite(24601, 40, 60, true);
	leftBlockHardOverlay = sprite(24601, 40, 60, true);
	rightBlockHardOverlay = sprite(24601, 40, 60, true);
	leftDecor = sprite(24601, 40, 60, true);
	rightDecor = sprite(24601, 40, 60, true);
	menuSprites = sprite(24602, 8, 10, true);
	loadSprites = sprite(24603, 8, 10, true);
	player.setX(100);
	player.setY(240);
	// bgY1 starts at 0, so the second background copy sits exactly one image height above the
	// first.
	bgY2 = -bgImage.getHeight();
	// a new game starts from the list
	baseSpeed = 6;
	scrollSpeed = 0;
	healthBlink = 0;
	shieldBlink = 0;
	hitBlink = 0;
	// 500 lies outside the 240x320 screen, so the reset shot is out of view as well as marked
	// hidden.
	shotX = 500;
	shotY = 500;
	shotHidden = true;
	fallX = 0;
	fallY = 0;
	crusherRetreat = 0;
	leftFlag = false;
	rightFlag = false;
	// A new Vector drops any rockets left over from a previous game, because the field is static.
	enemies = new Vector();
	// The renderer is created last, once every sprite and static field has been set.
	renderer = new GameRenderer(this);
    }

    static AnimatedSprite sprite(int id, int frameWidth, int frameHeight, boolean loop) {
	return new AnimatedSprite(ImageLoader.getImage(id), frameWidth, frameHeight, 100, loop);
    }

    public void run() {
	// With animSpeed 50 the loop runs at most about 20 frames a second, less once drawing time is
	// counted. Interrupting the sleep ends it.
	while (running) {
	    repaint();
	    serviceRepaints();
	    try {
		Thread.sleep(animSpeed);
	    } catch (InterruptedException e) {
		running = false;
	    }
	}
    }

    protected void paint(Graphics g) {
	renderer.drawFrame(g);
    }

    protected void keyPressed(int keyCode) {
	// Key code -6 ends this game: the loop stops and the MIDlet's list becomes current again.
	if (keyCode == -6) {
	    running = false;
	    Display.getDisplay(midlet).setCurrent(midlet.list);
	    return;
	}
	switch (getGameAction(keyCode)) {
	    case LEFT:
		leftHeld = true;
		break;
	    case RIGHT:
		rightHeld = true;
		break;
	    case FIRE:
		renderer.fire();
		break;
	    case UP:
		// Boost is only switched on here and is not cleared when the key is released.
		if (!paused) boostActive = true;
		break;
	}
    }

    protected void keyReleased(int keyCode) {
	switch (getGameAction(keyCode)) {
	    case LEFT:
		leftHeld = false;
		break;
	    case RIGHT:
		rightHeld = false;
		break;
	}
    }

    public void updateObjects(Graphics g) {
	// Nothing moves while paused, after death, or in player state 11, which the boss test expects
	// once the boss is killed.
	if (paused || playerDead || player.getState() == 11) return;
	if (player.getState() != 2) player.setState(2);
	// The scroll speed rises by one each call: from 0 to a baseSpeed of 6 takes six calls.
	if (scrollSpeed < baseSpeed) scrollSpeed++;
	// The x position is clamped to leftLimit..rightLimit (30..170). For example, x 35 with
	// slideSpeed 10 gives max(30, 25) = 30.
	if (leftHeld) player.setX(Math.max(leftLimit, player.getX() - slideSpeed));
	if (rightHeld) player.setX(Math.min(rightLimit, player.getX() + slideSpeed));
    }

    public void drawGameplay(Graphics g) {
	// The sidekick is moved to 15 px left of and 20 px below the player on every draw. The player
	// is painted after it, so the player covers any overlap.
	sidekick.setX(player.getX() - 15);
	sidekick.setY(player.getY() + 20);
	sidekick.paint(g);
	player.paint(g);
    }

    public void drawButtons(Graphics g) {
	drawText(g, "BACK", 5, height - 12, Graphics.TOP | Graphics.LEFT);
    }

    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
	// The boxes have top-left corners, and the comparisons are strict, so boxes that only touch do
	// not collide. For example, x1 0, w1 10 and x2 10 give 10 < 10, which is false.
	return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    public static boolean checkCollision(AnimatedSprite a, int frameA, AnimatedSprite b, int frameB) {
	// The sizes come from the given frame indices, so differently sized frames of one sheet are
	// tested at their own size.
	return intersects(a.getX(), a.getY(), a.getFrameWidth(frameA), a.getFrameHeight(frameA),
		b.getX(), b.getY(), b.getFrameWidth(frameB), b.getFrameHeight(frameB));
    }

    public static BitmapFont getFont() {
	return font;
    }

    public static AnimatedSprite getMenuSprites() {
	return menuSprites;
    }

    public static AnimatedSprite getLoadSprites() {
	return loadSprites;
    }

    public static void drawText(Graphics g, String text, int x, int y, int anchor) {
	font.drawText(g, text, x, y, anchor);
    }

    public static int randomInt(int n) {
	// Returns a value from 0 to n-1. Random.nextInt throws IllegalArgumentException when n is zero
	// or negative.
	return random.nextInt(n);
    }
}
