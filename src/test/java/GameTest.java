/*
 * Starts MicroEmulator once, without a window, and plays the game by calling its canvas methods
 * directly. Each test makes a fresh GameScreen with its loop flag off. frames() then steps it by
 * painting to an off-screen 240x320 image, and press() sends keys through the same keyPressed the
 * device would use. GameScreen's static fields are shared by every instance, so the constructor's
 * reset between tests matters, and difficulty has to be set before it. Tests reach a game state
 * either by waiting in frame loops or by writing fields and sprite positions directly, then check
 * the counters and flags GameRenderer updates.
 */
import static org.junit.Assert.*;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Plays the game on MicroEmulator's headless large device, the MIDlet joining GameScreen and GameRenderer. */
public class GameTest {

    static GameMIDlet midlet;
    /**
     * Matches GameScreen's fixed 240x320 size.
     */
    final Graphics g = Image.createImage(240, 320).getGraphics();
    GameScreen game;

    @BeforeClass
    public static void startEmulator() {
	// NoUiDisplayComponent keeps the emulator headless.
	final DisplayComponent displayComponent = new NoUiDisplayComponent();
	final InputMethod inputMethod = new J2SEInputMethod();
	EmulatorContext context = new EmulatorContext() {
	    final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
	    final FontManager fontManager = new J2SEFontManager();

	    public DisplayComponent getDisplayComponent() {
		return displayComponent;
	    }

	    public InputMethod getDeviceInputMethod() {
		return inputMethod;
	    }

	    public DeviceDisplay getDeviceDisplay() {
		return deviceDisplay;
	    }

	    public FontManager getDeviceFontManager() {
		return fontManager;
	    }

	    // Resources come from the test classpath, so ImageLoader's "/<id>.png" names resolve
	    // there.
	    public InputStream getResourceAsStream(String name) {
		return GameTest.class.getResourceAsStream(name);
	    }

	    public boolean platformRequest(String url) {
		return false;
	    }
	};
	Common emulator = new Common(context);
	DeviceEntry large = new DeviceEntry("Large", null, "org/microemu/device/large/device.xml", true, false);
	// GameMIDlet is loaded with the system class loader, from the same classpath as the tests,
	// with an in-memory record store.
	emulator.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"})), large, J2SEDevice.class);
	emulator.initMIDlet(true);
	// @BeforeClass runs once, so every test shares this MIDlet and its list.
	midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    /** A new game at this difficulty, as the list makes it, with its loop stopped so that the test runs the frames. */
    void newGame(int difficulty) {
	// The constructor does not reset difficulty, so it has to be set before the game is built.
	GameScreen.difficulty = difficulty;
	game = new GameScreen(midlet);
	game.running = false;
    }

    void frames(int n) {
	// Each paint is one game frame, the same call the loop's repaint leads to.
	for (int i = 0; i < n; i++) game.paint(g);
    }

    /** Runs the intro dialog out and the road up to speed. */
    void play(int difficulty) {
	newGame(difficulty);
	// Sixty frames covers the intro, which still pauses the game at frame 10 and is over by frame
	// 60.
	frames(60);
    }

    void press(int gameAction) {
	// getKeyCode maps the action to a device key, and keyPressed's getGameAction maps it back.
	game.keyPressed(game.getKeyCode(gameAction));
    }

    @Test
    public void listStartsAGameAndBackReturnsToIt() throws InterruptedException {
	Display display = Display.getDisplay(midlet);
	assertSame(midlet.list, display.getCurrent());
	assertEquals(3, midlet.list.size());
	// Selecting index 2 and sending SELECT_COMMAND is how the list starts a Hard game. The 500 ms
	// sleep lets the real loop draw more than three frames.
	midlet.list.setSelectedIndex(2, true);
	midlet.commandAction(List.SELECT_COMMAND, midlet.list);
	Thread.sleep(500);
	GameScreen screen = (GameScreen) display.getCurrent();
	assertEquals(2, GameScreen.difficulty);
	assertTrue("the loop draws frames", screen.frame > 3);
	// Key code -6 must both show the list and stop the loop.
	screen.keyPressed(-6);
	Thread.sleep(100);
	assertSame(midlet.list, display.getCurrent());
	assertFalse(screen.running);
    }

    @Test
    public void introThenTheRoadScrollsAndThePlayerSteersAndFires() {
	newGame(0);
	frames(10);
	assertTrue(game.paused);
	assertEquals(0, GameScreen.scrollSpeed);
	frames(50);
	assertFalse("the dialog is over", game.paused);
	assertEquals(2, game.player.getState());
	assertEquals(GameScreen.baseSpeed, GameScreen.scrollSpeed);
	int bgY = game.bgY1;
	frames(1);
	assertEquals(bgY + GameScreen.baseSpeed, game.bgY1);

	int x = game.player.getX();
	press(Canvas.LEFT);
	frames(1);
	assertEquals(x - game.slideSpeed, game.player.getX());
	frames(30);
	assertEquals("held LEFT stops at the road's edge", game.leftLimit, game.player.getX());
	game.keyReleased(game.getKeyCode(Canvas.LEFT));
	press(Canvas.RIGHT);
	frames(1);
	game.keyReleased(game.getKeyCode(Canvas.RIGHT));
	frames(1);
	// One frame of RIGHT from the left limit moves the player exactly one slideSpeed step.
	assertEquals(game.leftLimit + game.slideSpeed, game.player.getX());

	press(Canvas.FIRE);
	assertFalse(GameScreen.shotHidden);
	int shotY = GameScreen.shotY;
	// A second FIRE while a shot is in flight leaves it moving 15 px up per frame, and 20 more
	// frames carry it far enough to be hidden.
	press(Canvas.FIRE);
	frames(1);
	assertEquals("one shot at a time, moving up", shotY - 15, GameScreen.shotY);
	frames(20);
	assertTrue("the shot leaves the screen", GameScreen.shotHidden);
    }

    @Test
    public void enemyWaveComesShootsBackAndDiesToShots() {
	play(0);
	while (game.wave == 10) frames(1);
	assertEquals("Easy sends the enemy block", 1, game.wave);
	frames(40);
	// Forty frames are enough for the enemy block to drop to dropLimit, which is 40.
	assertEquals(game.dropLimit, game.enemySprite.getY());
	while (game.aiMode != 0) frames(1);
	while (!game.enemyShooting) frames(1);
	game.enemyBullet.setX(game.player.getX());
	game.enemyBullet.setY(game.player.getY() - 10);
	frames(1);
	// A shot 10 px above the player hits it. With no shield, health loses half of 10 and drops
	// from 40 to 35.
	assertEquals("no shield: half the damage to health", game.maxHealth - game.enemyShotDamage / 2, game.health);
	assertTrue(game.hurt);

	// Leaving the bar at exactly one shot's damage makes the next hit a kill. That hit scores 1
	// and returns the wave to 10.
	game.barCurrent = game.shotDamage;
	press(Canvas.FIRE);
	GameScreen.shotX = game.enemySprite.getX();
	GameScreen.shotY = game.enemySprite.getY() + 15;
	frames(2);
	assertEquals(1, game.score);
	assertEquals(10, game.wave);
	assertTrue(GameScreen.shotHidden);
    }

    @Test
    public void crusherBlocksComeFromNormalOnAndKillThePlayerBetweenThem() {
	play(1);
	while (game.wave == 10) frames(1);
	assertEquals("Normal opens with the crusher blocks", 30, game.wave);
	// The blocks start 8 px above startY, at 312.
	assertEquals("rising from below the screen", game.startY - 8, game.leftBlock.getY());
	frames(60);
	assertTrue(game.reachedLimit);
	assertTrue("the player stood between the blocks", game.playerDead);
	assertEquals(7, game.player.getState());
	assertTrue(game.health <= 0);
	int x = game.player.getX();
	press(Canvas.LEFT);
	// While playerDead, updateObjects returns early, so a held LEFT moves nothing.
	frames(5);
	assertEquals("the dead player stays", x, game.player.getX());
    }

    @Test
    public void shieldHealthAndStunPacksArePickedUp() {
	play(0);
	// Setting the spawn timer to 250 makes the next frame drop a pack. On Easy it is a shield
	// pack, type 0.
	game.spawnTimer = 250;
	frames(1);
	assertTrue("Easy drops shield packs", game.powerUpActive);
	assertEquals(0, game.powerUpType);
	game.powerUpSprite.setX(game.player.getX());
	game.powerUpSprite.setY(game.player.getY());
	frames(1);
	assertFalse(game.powerUpActive);
	assertEquals(15, game.shield);

	game.health = 10;
	game.healthPackActive = true;
	game.healthPackSprite.setX(game.player.getX());
	game.healthPackSprite.setY(game.player.getY());
	frames(1);
	// The health pack adds 15, taking health from 10 to 25, and starts the flash.
	assertEquals(25, game.health);
	assertTrue(game.flashActive);

	play(2);
	game.powerUpActive = true;
	game.powerUpType = game.stunPowerUp;
	game.powerUpSprite.setX(game.player.getX());
	game.powerUpSprite.setY(game.player.getY());
	frames(1);
	assertTrue("Hard's stun pack shields the player", game.stunned);
	// Wave 30 with a block over the player would normally hurt it, but the stun pack keeps health
	// at maxHealth.
	game.wave = 30;
	game.leftBlock.setX(game.player.getX());
	game.leftBlock.setY(game.player.getY());
	frames(1);
	assertEquals(game.maxHealth, game.health);
	frames(140);
	assertFalse("for a while", game.stunned);
    }

    @Test
    public void killsBringTheBossWhoShootsAndKillingItWins() {
	play(0);
	// Reaching targetLimit, which is 5, brings the boss wave 20 on the next frame.
	game.score = game.targetLimit;
	frames(1);
	assertEquals(20, game.wave);
	frames(40);
	assertEquals(game.dropLimit, game.bossSprite.getY());
	while (game.bullets.isEmpty()) frames(1);
	Bullet shot = (Bullet) game.bullets.elementAt(0);
	shot.x = game.player.getX();
	shot.y = game.player.getY() - 30;
	// A type 1 shot 30 px above the player hits it. Health loses half of 20 and drops from 40 to
	// 30, and the shot leaves the list.
	shot.type = 1;
	frames(1);
	assertEquals(game.maxHealth - game.bossShotDamage / 2, game.health);
	assertFalse(game.bullets.contains(shot));

	game.bossBarCurrent = game.shotDamage;
	press(Canvas.FIRE);
	GameScreen.shotX = game.bossSprite.getX();
	GameScreen.shotY = game.bossSprite.getY() + 30;
	// The killing shot lands in these three frames: bossKills becomes 1, the road stops and the
	// player enters state 11 without dying.
	frames(3);
	assertEquals(1, game.bossKills);
	assertEquals(11, game.player.getState());
	assertEquals(0, GameScreen.scrollSpeed);
	assertFalse(game.playerDead);
    }

    @Test
    public void rocketModeShowsItsPanelAndDropsFiveRockets() {
	play(1);
	game.wave = 1;
	// Puts the enemy block on the road for wave 1 so the first rocket has a target.
	game.renderer.resetBlock();
	game.powerUpActive = true;
	game.powerUpType = game.rocketPowerUp;
	game.powerUpSprite.setX(game.player.getX());
	game.powerUpSprite.setY(game.player.getY());
	frames(1);
	assertTrue(game.rocketMode);
	assertEquals(1, game.hudStyle);
	press(Canvas.FIRE);
	Enemy e = (Enemy) GameScreen.enemies.elementAt(0);
	e.sprite.setX(game.enemySprite.getX());
	// Enemy.update falls 12 px per frame, so a rocket 12 px above the block reaches it on the next
	// update.
	e.sprite.setY(game.enemySprite.getY() - 12);
	int bar = game.barCurrent;
	frames(1);
	assertEquals("a rocket damages the enemy", bar - game.rocketDamage, game.barCurrent);
	assertTrue(GameScreen.enemies.isEmpty());
	while (!GameScreen.shotHidden) frames(1);
	// Rockets 2 to 5 each appear at player x + 10 on the top row. Each waits for the shot and the
	// rocket to clear before the next one.
	for (int rocket = 2; rocket <= 5; rocket++) {
	    press(Canvas.FIRE);
	    assertEquals(rocket, game.hitCount);
	    assertEquals(1, GameScreen.enemies.size());
	    e = (Enemy) GameScreen.enemies.elementAt(0);
	    assertEquals(game.player.getX() + 10, e.sprite.getX());
	    assertEquals(0, e.sprite.getY());
	    while (!GameScreen.shotHidden || !GameScreen.enemies.isEmpty()) frames(1);
	}
	// The sixth FIRE drops no rocket and ends rocket mode. The HUD goes back to style 0 on the
	// next frame.
	press(Canvas.FIRE);
	assertTrue(GameScreen.enemies.isEmpty());
	assertFalse(game.rocketMode);
	frames(1);
	assertEquals(0, game.hudStyle);
    }

    @Test
    public void upBoostsTheRoadForBoostDurationSeconds() throws InterruptedException {
	play(0);
	press(Canvas.UP);
	frames(10);
	assertTrue(game.boostActive);
	assertEquals(game.boostMax, GameScreen.scrollSpeed);
	// The boost counts real seconds, so with one second left the loop sleeps 50 ms between frames,
	// for at most 1.5 s, until the boost ends.
	game.boostTimer = game.boostDuration - 1;
	for (int i = 0; i < 30 && game.boostActive; i++) {
	    frames(1);
	    Thread.sleep(50);
	}
	assertFalse(game.boostActive);
	frames(10);
	assertEquals(GameScreen.baseSpeed, GameScreen.scrollSpeed);
	// keyPressed checks only paused, so UP starts a new boost once the old one is over.
	press(Canvas.UP);
	assertTrue("UP works again", game.boostActive);
    }
}
