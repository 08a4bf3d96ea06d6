/*
 * Runs and paints one frame of gameplay for a GameScreen, whose fields hold all the state shared
 * here: wave, health, shield, sprites, timers and flags. drawFrame is the per-frame entry point.
 * It updates speed and retreat counters, scrolls the background, chooses the next encounter, then
 * updates power-ups, boss bullets, the block enemy, crushers, boss, player shot and rockets, and
 * finally draws the HUD and overlays. The wave field works as a mode switch: 10 is the gap between
 * encounters, 1 a single block enemy, 30 a pair of crushers and 20 the boss. resetBlock,
 * resetCrushers and resetBoss set up sprites just before each switch. Static GameScreen fields
 * such as scrollSpeed, the shot position, crusherRetreat and the blink counters are read and
 * written here as well.
 */
import javax.microedition.lcdui.Graphics;

public class GameRenderer {

    /**
     * The screen whose fields this renderer reads and writes every frame; it is set once in the
     * constructor.
     */
    final GameScreen game;

    public GameRenderer(GameScreen game) {
	this.game = game;
    }

    /**
     * The order of steps matters: counters and speeds are settled first, then the background, then
     * encounter selection, then every damage source, and only then the death and target checks at
     * the end, so a kill or a lethal hit is acted on in the same frame.
     */
    public void drawFrame(Graphics g) {
	// The HUD shows the rocket counter (style 1) only while rocket mode is on; otherwise it falls
	// back to the plain bar every frame.
	if (!game.rocketMode) game.hudStyle = 0;
	// Player state 11 is the won state set further down; keeping health at 1 or more stops the
	// death check at the end of the frame from overriding a win.
	if (game.player.getState() == 11 && game.health <= 0) game.health = 1;
	GameScreen.getFont().setSprites(GameScreen.getMenuSprites());
	// The frame counter wraps from 10001 back to 1000 instead of 0, so it never overflows and the
	// modulo-11 test below keeps working.
	game.frame++;
	if (game.frame > 10000) game.frame = 1000;
	// introTimer rises above 30 only when drawTimerDialog finishes its animation and sets it to
	// 40; until then the game is paused with the scroll speed held at 0.
	if (game.introTimer > 30) {
	    game.paused = false;
	    // On every 11th frame: speed below maxSpeed is forced to 10, and if it is then within 5 of
	    // maxSpeed outside the gap wave, speed drops by one and retreatSpeed rises. Example:
	    // maxSpeed 12, speed 10 -> stays 10, 10 >= 7 so speed 9 and retreatSpeed +1.
	    if (game.frame % 11 == 0) {
		if (game.speed < game.maxSpeed) {
		    game.speed = 10;
		}
		if (game.speed >= game.maxSpeed - 5 && game.wave != 10) {
		    game.speed--;
		    game.retreatSpeed++;
		}
	    }
	} else {
	    GameScreen.scrollSpeed = 0;
	    game.paused = true;
	}

	// Last digit of wall-clock seconds, e.g. 1234567 ms -> 1234 s -> 4; it changes once per
	// second, so this block runs about once a second whatever the frame rate is.
	int sec = (int) (System.currentTimeMillis() / 1000) % 10;
	if (sec != game.lastSecond) {
	    game.lastSecond = sec;
	    // tickCounter counts whole seconds spent inside an encounter; it is frozen during the gap
	    // wave 10.
	    if (game.wave != 10) game.tickCounter++;
	    // A boost lasts boostDuration of these one-second ticks and then switches itself off.
	    if (game.boostActive) {
		game.boostTimer++;
		if (game.boostTimer >= game.boostDuration) {
		    game.boostTimer = 0;
		    game.boostActive = false;
		}
	    }
	}

	// Outside the boss wave, every 15 seconds retreatSpeed rises by one and the counter restarts.
	// During the boss wave the counter keeps running past 15 until 40, 30 or 20 seconds for
	// difficulty 0, 1 or 2. Any retreatSpeed above 0 makes the block enemy or boss move upward and
	// leave.
	if (game.tickCounter >= 15) {
	    if (game.wave == 20) {
		switch (GameScreen.difficulty) {
		    case 0:
			if (game.tickCounter >= 40) {
			    game.tickCounter = 0;
			    game.retreatSpeed++;
			}
			break;
		    case 1:
			if (game.tickCounter >= 30) {
			    game.tickCounter = 0;
			    game.retreatSpeed++;
			}
			break;
		    case 2:
			if (game.tickCounter >= 20) {
			    game.tickCounter = 0;
			    game.retreatSpeed++;
			}
		}
	    } else {
		game.tickCounter = 0;
		game.retreatSpeed++;
	    }
	}

	// Black fill, then a white field inset 30 px on both sides, then two 5 px black stripes at a
	// quarter and at half the width; the background images are drawn over this next.
	g.setColor(0);
	g.fillRect(0, 0, GameScreen.width, GameScreen.height);
	g.setColor(0xffffff);
	g.fillRect(30, 0, GameScreen.width - 60, GameScreen.height);
	g.setColor(0);
	g.fillRect(GameScreen.width / 4, 0, 5, GameScreen.height);
	g.fillRect(GameScreen.width / 2, 0, 5, GameScreen.height);

	// While unpaused, a boost ramps the scroll speed up by 2 per frame until it reaches boostMax;
	// without a boost it steps back down by 2 per frame while above baseSpeed.
	if (!game.paused) {
	    if (game.boostActive) {
		if (GameScreen.scrollSpeed < game.boostMax) GameScreen.scrollSpeed += 2;
	    } else if (GameScreen.scrollSpeed > GameScreen.baseSpeed) {
		GameScreen.scrollSpeed -= 2;
	    }
	}

	// Derived speeds: fallSpeed is how far enemy bullets drop per frame, so faster scrolling also
	// makes bullets fall faster.
	game.slideSpeed = GameScreen.scrollSpeed + 2;
	game.fallSpeed = GameScreen.scrollSpeed + 4;
	// Two copies of the background scroll down together; they move only while the player state is
	// above 1 and not the won state 11, which instead stops the scroll.
	g.drawImage(game.bgImage, 0, game.bgY1, Graphics.TOP | Graphics.LEFT);
	g.drawImage(game.bgImage, 0, game.bgY2, Graphics.TOP | Graphics.LEFT);
	if (game.player.getState() > 1) {
	    if (game.player.getState() == 11) GameScreen.scrollSpeed = 0;
	    else {
		game.bgY1 += GameScreen.scrollSpeed;
		game.bgY2 += GameScreen.scrollSpeed;
	    }
	}

	// When a copy passes below its own height it is placed directly above the other copy. Example:
	// height 320, bgY1 322, bgY2 2 -> bgY1 = 2 - 320 = -318, giving an endless loop.
	if (game.bgY1 > game.bgImage.getHeight()) game.bgY1 = game.bgY2 - game.bgImage.getHeight();
	if (game.bgY2 > game.bgImage.getHeight()) game.bgY2 = game.bgY1 - game.bgImage.getHeight();
	game.updateObjects(g);
	int i;
	// During the gap wave, unpaused and below the target score, timer counts 50 frames before a
	// new encounter is picked.
	if (game.wave == 10 && !game.paused && game.score < game.targetLimit) {
	    if (game.timer >= 50) {
		// Difficulty 0 always picks the block enemy. Difficulty 1 always opens with crushers
		// (waveCount 0) and then rolls. Difficulty 2 rolls only while the boss is undefeated;
		// otherwise wave stays 10.
		switch (GameScreen.difficulty) {
		    case 0:
			game.wave = 1;
			resetBlock();
			break;
		    case 1:
			if (game.waveCount == 0) {
			    game.wave = 30;
			    resetCrushers();
			    ++game.spawnCount;
			} else {
			    // A roll below 60 picks the block enemy with a full health bar; any other roll
			    // picks crushers. The roll's bound is 90 until three crusher waves have been
			    // spawned and 60 after that, and spawnCount counts crusher waves.
			    i = 0;
			    if (game.spawnCount < 3)
				i = GameScreen.randomInt(90);
			    else
				i = GameScreen.randomInt(60);

			    if (i < 60) {
				game.wave = 1;
				game.barCurrent = game.barMax;
				game.enemyPhase = 0;
				resetBlock();
			    } else {
				game.wave = 30;
				resetCrushers();
				++game.spawnCount;
			    }
			}
			break;
		    case 2:
			if (game.bossDefeated == 0) {
			    i = 0;
			    if (game.spawnCount < 3)
				i = GameScreen.randomInt(90);
			    else
				i = GameScreen.randomInt(60);
			    if (i < 60) {
				game.wave = 1;
				game.barCurrent = game.barMax;
				game.enemyPhase = 0;
				resetBlock();
			    } else {
				game.wave = 30;
				resetCrushers();
				++game.spawnCount;
			    }
			}
			break;
		}
		// waveCount and the timer move on even when no new encounter was chosen, so the selection
		// is tried again every 50 frames.
		++game.waveCount;
		game.timer = 0;
		// A newly started encounter begins with retreat cleared, so its 15-second retreat clock
		// starts from zero.
		if (game.wave != 10) {
		    game.tickCounter = 0;
		    game.retreatSpeed = 0;
		}
	    } else ++game.timer;

	}
	// A power-up is updated while one is falling; otherwise spawnTimer counts to 250 frames before
	// the next one is rolled.
	if (game.powerUpActive) {
	    updatePowerUp(g);
	} else if (game.spawnTimer == 250) {
	    game.spawnTimer = 0;
	    boolean flag = true;
	    i = 0;
	    // The roll's bound grows with difficulty (5, 10, 15). Results below 5 give a shield (type
	    // 0), 5 to 9 a rocket, and 10 or more a stun.
	    switch (GameScreen.difficulty) {
		case 0:
		    i = GameScreen.randomInt(5);
		    break;
		case 1:
		    i = GameScreen.randomInt(10);
		    break;
		case 2:
		    i = GameScreen.randomInt(15);
	    }
	    if (i < 5) {
		game.powerUpType = 0;
		game.powerUpSprite.setState(0);
	    } else if (i < 10) {
		// If rocket mode is already on, a rocket is offered only after five shots (hitCount 5).
		// Otherwise nothing spawns, and spawnTimer is set to 200 so the roll repeats 50 frames
		// later.
		if (game.rocketMode) {
		    if (game.hitCount >= 5) {
			game.powerUpType = game.rocketPowerUp;
			game.powerUpSprite.setState(2);
		    } else {
			flag = false;
			game.spawnTimer = 200;
		    }
		} else {
		    game.powerUpType = game.rocketPowerUp;
		    game.powerUpSprite.setState(2);
		}
	    } else {
		game.powerUpType = game.stunPowerUp;
		game.powerUpSprite.setState(1);
	    }
	    // Power-ups stop after maxPowerUps have been sent. Each starts 90 px above the screen in
	    // one of the lanes spaced 30 px apart from x 50.
	    if (flag && game.powerUpsSent < game.maxPowerUps) {
		++game.powerUpsSent;
		game.powerUpActive = true;
		game.powerUpSprite.setY(-90);
		switch (GameScreen.randomInt(5)) {
		    case 0:
			game.powerUpSprite.setX(50);
			break;
		    case 1:
			game.powerUpSprite.setX(80);
			break;
		    case 2:
			game.powerUpSprite.setX(110);
			break;
		    case 3:
			game.powerUpSprite.setX(140);
			break;
		    case 4:
			game.powerUpSprite.setX(170);
			break;
		    case 5:
			game.powerUpSprite.setX(200);
		}
	    }
	} else ++game.spawnTimer;
	game.drawGameplay(g);
	if (game.pickupActive) drawPickup(g);
	if (game.wave == 0) drawIdle(g);
	if (game.wave == 20) {
	    game.explode = false;

	    drawBoss(g);
	}
	// Boss bullets: each is drawn, moved, dropped once below y 420, and tested against a 35x50 box
	// starting 15 px above the player and a 5x10 box 30 px below the bullet's y.
	if (game.bullets != null) {
	    i = 0;
	    while (i < game.bullets.size()) {
		Bullet b = (Bullet) game.bullets.elementAt(i);
		b.draw(g);
		b.update();
		if (b.y > 420) {
		    game.bullets.removeElementAt(i);
		}
		if (game.intersects(game.player.getX(), game.player.getY() - 15, 35, 50, b.x, b.y + 30, 5, 10)) {
		    game.hitActive = true;
		    GameScreen.hitSpriteA.setX(b.x);
		    GameScreen.hitSpriteA.setY(b.y);
		    GameScreen.hitSpriteA.setState(0);
		    GameScreen.hitSpriteB.setX(b.x);
		    GameScreen.hitSpriteB.setY(b.y);
		    GameScreen.hitSpriteB.setState(1);

		    // hurt and stunned both work as invulnerability: while either is set, a hit only plays
		    // effects. Shield absorbs the full bossShotDamage and is clamped at 0, with nothing
		    // carried over to health. Without shield, type 1 bullets take half damage (e.g. 10 ->
		    // 5) and the won state takes none.
		    if (!game.hurt && !game.stunned) {
			game.hurtSprite.setState(4);
			game.hurtSprite.setX(game.player.getX() + game.player.getFrameWidth(0) / 2 - game.hurtSprite.getFrameWidth(0) / 2);
			game.hurtSprite.setY(game.player.getY() - 20 + game.hurtOffset);
			game.hurt = true;
			if (game.shield > 0) {
			    game.shield -= game.bossShotDamage;
			    if (game.shield < 0) game.shield = 0;
			} else {
			    if (b.type == 1) {
				if (game.player.getState() != 11)
				    game.health -= game.bossShotDamage / 2;
			    } else {
				if (game.player.getState() != 11)
				    game.health -= game.bossShotDamage;
			    }
			}
		    }

		    game.hitType = b.type;
		    game.bullets.removeElementAt(i);
		} else if (b.type == 2 && b.y > 220) {
		    game.hitActive = true;
		    game.hitType = b.type;
		    GameScreen.hitSpriteA.setX(b.x);
		    GameScreen.hitSpriteA.setY(b.y);
		    GameScreen.hitSpriteA.setState(0);
		    game.bullets.removeElementAt(i);
		}
		++i;
	    }

	}
	drawPlaceholder(g);
	if (game.healthPackActive) drawHealthPack(g);
	if (game.wave == 1) updateEnemyBlock(g);
	drawFallingShots(g);
	if (game.rocketMode && game.health > 0) drawNone(g);
	drawIndicator(g);
	if (game.wave == 30) drawCrushers(g);
	if (game.flashActive) drawFlash(g);
	if (game.hurt) drawHurt(g);
	// A stun lasts 130 frames and flashing lasts 100; both counters reset to 0 when they expire.
	if (game.stunned) {
	    if (game.stunTimer >= 130) {
		game.stunned = false;
		game.stunTimer = 0;
	    } else {
		++game.stunTimer;
	    }
	}
	if (game.flashing) {
	    if (game.flashTimerB >= 100) {
		game.flashing = false;
		game.flashTimerB = 0;
	    } else {
		++game.flashTimerB;
	    }
	}
	// These offsets grow until they equal the image heights, by 1 and 2 px per frame. drawHud uses
	// them to push the overlay's clip window down, so less of the overlay shows as they grow.
	// Example: overlay height 40, offset 10 -> rows 10 to 39 visible.
	if (game.barOffsetA < game.heartBig.getHeight()) {
	    ++game.barOffsetA;
	}

	if (game.barOffsetB < game.barImage.getHeight()) {
	    game.barOffsetB += 2;
	}
	if (game.showHit) drawBurst(g);
	if (game.showBlast) drawExplosion(g);
	updateProjectiles(g);
	drawShot(g);
	drawHud(g);
	game.drawButtons(g);
	if (game.hitTimer > 0) drawProgressBar(g);

	// Health at or below 0 sets the dying state 7 once and marks the player dead; every damage
	// source above has already run this frame.
	if (game.health <= 0) {
	    if (game.player.getState() != 7) game.player.setState(7);
	    game.playerDead = true;
	}
	// Reaching targetLimit starts the boss wave once, and the counters are cleared because wave
	// was just set to 20. After the boss is defeated it instead ends rocket mode and puts the
	// player into the won state 11 and the sidekick into state 20, once.
	if (game.score >= game.targetLimit) {
	    if (game.bossDefeated == 0) {
		if (game.wave != 20) {
		    game.wave = 20;
		    resetBoss();
		    if (game.wave != 10) {
			game.tickCounter = 0;
			game.retreatSpeed = 0;
		    }
		}
	    } else {
		game.rocketMode = false;
		game.hitCount = 0;
		if (game.player.getState() != 11) {
		    game.player.setState(11);

		    if (game.sidekick.getState() != 20)
			game.sidekick.setState(20);
		}
	    }
	}
	//boss start
	if (game.explode) {
	    // explode is cleared before drawBoss each frame and set only on the frame the boss fires
	    // its type 1 bullet, so this muzzle sprite follows the boss at offset (20, 95) for just
	    // those frames.
	    GameScreen.explodeSprite.setX(game.bossSprite.getX() + 20);
	    GameScreen.explodeSprite.setY(game.bossSprite.getY() + 95);
	    GameScreen.explodeSprite.paint(g);
	    GameScreen.explodeSprite.advance(100);
	}
	// Only the boss-hit animation is advanced here; bossHit drops when advance reports the
	// animation finished.
	if (game.bossHit && !GameScreen.bossHitSprite.advance(100)) game.bossHit = false;
	//boss end
	if (game.hitActive) {
	    if (game.hitType == 1) {
		GameScreen.hitSpriteB.paint(g);
		if (!GameScreen.hitSpriteB.advance(100)) game.hitActive = false;
	    } else {
		GameScreen.hitSpriteA.paint(g);
		if (!GameScreen.hitSpriteA.advance(100)) {
		    game.hitActive = false;
		} else if (GameScreen.checkCollision(GameScreen.hitSpriteA, -1, game.player, -1)) {
		    if (!game.hurt && !game.stunned) {
			game.hurtSprite.setState(4);
			game.hurtSprite.setX(game.player.getX() + game.player.getFrameWidth(0) / 2 - game.hurtSprite.getFrameWidth(0) / 2);
			game.hurtSprite.setY(game.player.getY() - 20 + game.hurtOffset);
			game.hurt = true;
			game.hitType = 2;
		    }
		}
	    }
	}
	drawSpacer(g);
	// Overlays come last so they sit above everything. The icon image is fetched from ImageLoader
	// on the first frame and cached in loadIcon afterwards.
	if (game.paused) drawTimerDialog(g);
	if (game.player.getState() == 11) drawWinMessage(g);
	if (game.loadIcon == null) game.loadIcon = ImageLoader.getImage(24576);
	g.drawImage(game.loadIcon, 182, 271, Graphics.TOP | Graphics.HCENTER);

    }

    /**
     * Switches the font to load sprites for this text; drawFrame switches back to menu sprites at
     * the start of the next frame. It also keeps health at 1 or more while the win message shows.
     */
    public void drawWinMessage(Graphics g) {
	GameScreen.getFont().setSprites(GameScreen.getLoadSprites());
	g.drawImage(game.winImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
	GameScreen.drawText(g, "WELL DONE!", GameScreen.width / 2, 155, Graphics.TOP | Graphics.HCENTER);
	if (game.health <= 0) {
	    game.health = 1;
	}
    }

    /**
     * Plays the intro dialog centred at (120, 160). When advance reports the animation finished,
     * introTimer becomes 40, which is above drawFrame's limit of 30, so the next frame unpauses.
     */
    public void drawTimerDialog(Graphics g) {
	GameScreen.getFont().setSprites(GameScreen.getLoadSprites());
	game.dialogSprite.setX(120);
	game.dialogSprite.setY(160);
	game.dialogSprite.paint(g);
	if (!game.dialogSprite.advance(40)) game.introTimer = 40;
    }

    /**
     * Puts the boss on the side of the field away from the player, at the boss's starting height,
     * in wait state 3. With prevState 0, its first decision after dropping in is to move toward
     * the player. clipC and clipD are later animated by drawBoss after a defeat.
     */
    public void resetBoss() {
	game.prevState = 0;
	game.clipB = GameScreen.width * 2;
	game.clipA = GameScreen.height;
	game.clipC = GameScreen.height;
	game.clipD = GameScreen.height * 2;
	game.bossCounter = 0;
	game.bossState = 3;
	game.reachedLimit = false;
	game.bossSprite.setState(0);
	if (game.player.getX() < game.midX) {
	    game.bossSprite.setX(game.rightLimit - 10);
	    game.bossSprite.setY(game.bossY);
	} else {
	    game.bossSprite.setX(game.leftLimit + 10);
	    game.bossSprite.setY(game.bossY);
	}
    }

    /**
     * Runs for the 10 frames of hitTimer set by each non-lethal hit. It draws a health bar 10 px
     * below the top of the current target, an outline barMax wide with barCurrent filled.
     */
    public void drawProgressBar(Graphics g) {
	--game.hitTimer;
	switch (game.wave) {
	    case 0:

		break;
	    case 1:
		if (game.variant == 0) {
		    g.setColor(125, 250, 125);
		    // Centred on the enemy, then shifted 5 px left. Example: x 100, frame width 40, barMax
		    // 30 -> 100 + 20 - 15 - 5 = 100.
		    int barX = game.enemySprite.getX() + game.enemySprite.getFrameWidth(0) / 2 - (game.barMax / 2) - 5;
		    int barY = game.enemySprite.getY() + 10;
		    g.drawRect(barX, barY, game.barMax, 7);
		    g.setColor(25, 250, 25);
		    g.fillRect(barX, barY, game.barCurrent, 7);
		} else {
		    g.setColor(125, 250, 125);
		    int barX = game.enemySpriteB.getX() + game.enemySpriteB.getFrameWidth(0) / 2 - (game.barMax / 2) - 5;
		    int barY = game.enemySpriteB.getY() + 10;
		    g.drawRect(barX, barY, game.barMax, 7);
		    g.setColor(25, 250, 25);
		    g.fillRect(barX, barY, game.barCurrent, 7);
		}
		break;
	    // The boss bar is drawn at half scale. Example: bossBarMax 100 -> a 50 px outline starting
	    // 25 px left of the boss's centre.
	    case 20:
		g.setColor(125, 250, 125);
		int barX = game.bossSprite.getX() + game.bossSprite.getFrameWidth(0) / 2 - (game.bossBarMax / 4);
		int barY = game.bossSprite.getY() + 10;
		g.drawRect(barX, barY, game.bossBarMax / 2, 7);
		g.setColor(25, 250, 25);
		g.fillRect(barX, barY, game.bossBarCurrent / 2, 7);
		break;
	}
    }

    /**
     * A blink counter is reloaded to 10 whenever health or shield changed since the last frame, or
     * when health is 10 or less and the last blink has ended. Icons draw only on even counts, so
     * they flicker over 10 frames.
     */
    public void drawHud(Graphics g) {
	g.setColor(0xffffff);
	if (GameScreen.healthBlink == 0 && game.health <= 10) GameScreen.healthBlink = 10;
	if (game.lastHealth != game.health) GameScreen.healthBlink = 10;
	if (game.lastShield != game.shield) GameScreen.shieldBlink = 10;

	g.drawImage(game.leftHud, 0, 0, Graphics.TOP | Graphics.LEFT);
	g.drawImage(game.rightHud, GameScreen.width, 0, Graphics.TOP | Graphics.RIGHT);
	if (GameScreen.healthBlink % 2 == 0) {
	    // One icon per health point, stacked upward 2 px apart. Example: health 3 -> icons at 23,
	    // 25 and 27 px above the HUD image's bottom.
	    for (int i = 0; i < game.health; i++) {
		g.drawImage(game.healthIcon, 24, game.leftHud.getHeight() - 23 - i * 2, Graphics.TOP | Graphics.LEFT);
	    }
	}

	if (GameScreen.healthBlink > 0) GameScreen.healthBlink--;
	game.lastHealth = game.health;

	if (GameScreen.shieldBlink % 2 == 0) {
	    for (int i = 0; i < game.shield; i++) {
		g.drawImage(game.shieldIcon, GameScreen.width - 22, game.rightHud.getHeight() - 24 - i * 2, Graphics.TOP | Graphics.RIGHT);
	    }
	}

	if (GameScreen.shieldBlink > 0) GameScreen.shieldBlink--;
	game.lastShield = game.shield;

	// hitBlink starts a 10-frame cycle once five shots have been fired in rocket mode and is
	// cleared below five.
	if (game.hitCount >= 5 && GameScreen.hitBlink <= 0) GameScreen.hitBlink = 10;
	if (game.hitCount < 5) GameScreen.hitBlink = 0;
	// Style 0 is the plain bar with its clipped overlay. Style 1 shows the rocket counter as 5 -
	// hitCount, e.g. hitCount 2 -> "3", and blinks the overlay once the count is used up.
	switch (game.hudStyle) {
	    case 0:
		g.drawImage(game.barImage, 5, GameScreen.height - 50, Graphics.TOP | Graphics.LEFT);
		if (game.barOffsetB > 0) {
		    g.setClip(5, GameScreen.height - 50 + game.barOffsetB, GameScreen.width, game.barOverlay.getHeight());
		    g.drawImage(game.barOverlay, 5, GameScreen.height - 50, Graphics.TOP | Graphics.LEFT);
		}
		break;
	    case 1:
		g.drawImage(game.heartBig, 5, GameScreen.height - 50, Graphics.TOP | Graphics.LEFT);
		g.drawImage(game.heartSmall, 5 + game.heartBig.getWidth() + 1, GameScreen.height - 50 + game.heartBig.getHeight() / 2 - game.heartSmall.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		GameScreen.drawText(g, (5 - game.hitCount) + "", 5 + game.heartBig.getWidth() + 10, GameScreen.height - 50 + game.heartBig.getHeight() / 2 - game.heartSmall.getHeight() / 2 + 5, Graphics.TOP | Graphics.HCENTER);

		if (game.hitCount < 5) {
		    if (game.barOffsetA > 0) {
			g.setClip(0, GameScreen.height - 50 + game.barOffsetA, GameScreen.width, game.barOverlayB.getHeight());
			g.drawImage(game.barOverlayB, 5, GameScreen.height - 50, Graphics.TOP | Graphics.LEFT);
		    }
		} else {
		    if (GameScreen.hitBlink % 2 == 0)
			g.drawImage(game.barOverlayB, 5, GameScreen.height - 50, Graphics.TOP | Graphics.LEFT);
		}
		if (GameScreen.hitBlink > 0) GameScreen.hitBlink--;
	}
	// The clip is restored to the full screen so the drawing that follows is not cut by the
	// overlay clip.
	g.setClip(0, 0, GameScreen.width, GameScreen.height);
    }

    /**
     * Moves and resolves the single player shot. A hit parks it at (500, 500) and hides it so
     * fire() can launch another.
     */
    public void drawShot(Graphics g) {
	boolean hitLeft = false;
	boolean hitRight = false;
	if (!GameScreen.shotHidden) {
	    switch (game.wave) {
		case 1:
		    if (GameScreen.checkCollision(game.enemySprite, -1, game.shotSprite, -1)) {
			GameScreen.shotX = 500;
			GameScreen.shotY = 500;
			GameScreen.shotHidden = true;
			// Damage is shotDamage times multiplier. Example: barCurrent 30, shotDamage 10,
			// multiplier 2 -> 10 left.
			game.barCurrent -= game.shotDamage * game.multiplier;
			if (game.barCurrent <= 0) {
			    // A kill ends the encounter. enemyPhase 1 lets the enemy's bullets keep falling
			    // via drawFallingShots, the blast is centred on the enemy, and a roll below 3
			    // drops a health pack at its position.
			    game.wave = 10;
			    game.enemyPhase = 1;
			    game.blastSprite.setState(0);
			    game.blastSprite.setX(game.enemySprite.getX() + game.enemySprite.getFrameWidth(0) / 2 - game.blastSprite.getFrameWidth(0) / 2);
			    game.blastSprite.setY(game.enemySprite.getY() + game.enemySprite.getFrameHeight(0) / 2 - game.blastSprite.getFrameHeight(0) / 2);
			    game.showBlast = true;
			    if (GameScreen.randomInt(10) < 3) {
				game.healthPackSprite.setX(game.enemySprite.getX());
				game.healthPackSprite.setY(game.enemySprite.getY());
				game.healthPackActive = true;
			    }
			    ++game.score;
			    ++game.totalKills;
			    if (game.variant == 0) ++game.variantA;
			    else ++game.variantB;

			} else {
			    game.hitEffect.setState(2);
			    game.hitEffect.setX(game.enemySprite.getX() + game.enemySprite.getFrameWidth(0) / 2 - game.hitEffect.getFrameWidth(0) / 2);
			    game.hitEffect.setY(game.enemySprite.getY() + game.enemySprite.getFrameHeight(0) / 2 - game.hitEffect.getFrameHeight(0) / 2);
			    game.showHit = true;
			    game.hitTimer = 10;
			}
		    }
		    break;
		// Boss kills set bossDefeated, which drawFrame turns into the won state once the score is
		// at target.
		case 20:
		    if (GameScreen.checkCollision(game.bossSprite, -1, game.shotSprite, -1)) {
			GameScreen.shotX = 500;
			GameScreen.shotY = 500;
			GameScreen.shotHidden = true;
			game.bossBarCurrent -= game.shotDamage * game.multiplier;
			if (game.bossBarCurrent <= 0) {
			    game.wave = 10;
			    game.bossDefeated = 1;
			    game.blastSprite.setState(0);
			    game.blastSprite.setX(game.bossSprite.getX() + game.bossSprite.getFrameWidth(0) / 2 - game.blastSprite.getFrameWidth(0) / 2);
			    game.blastSprite.setY(game.bossSprite.getY() + game.bossSprite.getFrameHeight(0) / 2 - game.blastSprite.getFrameHeight(0) / 2);
			    game.showBlast = true;
			    ++game.score;
			    ++game.totalKills;
			    ++game.bossKills;
			} else {
			    game.hitEffect.setState(2);
			    game.hitEffect.setX(game.bossSprite.getX() + game.bossSprite.getFrameWidth(0) / 2 - game.hitEffect.getFrameWidth(0) / 2);
			    game.hitEffect.setY(game.bossSprite.getY() + game.bossSprite.getFrameHeight(0) / 2 - game.hitEffect.getFrameHeight(0) / 2);
			    game.showHit = true;
			    game.hitTimer = 10;
			}
		    }
		    break;
		// Crusher blocks absorb the shot and show a hit effect above the shot's position, but take
		// no damage.
		case 30:
		    hitLeft = GameScreen.checkCollision(game.leftBlock, -1, game.shotSprite, -1);
		    hitRight = GameScreen.checkCollision(game.rightBlock, -1, game.shotSprite, -1);
		    if (hitLeft) {
			GameScreen.shotX = 500;
			GameScreen.shotY = 500;
			GameScreen.shotHidden = true;
			game.hitEffect.setState(2);
			game.hitEffect.setX(game.shotSprite.getX() + game.shotSprite.getFrameWidth(0) / 2 - game.hitEffect.getFrameWidth(0) / 2);
			game.hitEffect.setY(game.shotSprite.getY() - game.hitEffect.getFrameHeight(0) / 2);
			game.showHit = true;
		    }

		    if (hitRight) {
			GameScreen.shotX = 500;
			GameScreen.shotY = 500;
			GameScreen.shotHidden = true;
			game.hitEffect.setState(2);
			game.hitEffect.setX(game.shotSprite.getX() + game.shotSprite.getFrameWidth(0) / 2 - game.hitEffect.getFrameWidth(0) / 2);
			game.hitEffect.setY(game.shotSprite.getY() - game.hitEffect.getFrameHeight(0) / 2);
			game.showHit = true;
		    }
		    break;
	    }
	}
	// A flying shot rises 15 px per frame and is parked once it is more than 100 px above the
	// screen.
	if (!GameScreen.shotHidden) {
	    GameScreen.shotY -= 15;
	    if (GameScreen.shotY < -100) {
		GameScreen.shotX = 500;
		GameScreen.shotY = 500;
		GameScreen.shotHidden = true;
	    }
	}
	// The sprite is synced to the shot position even when hidden, but it is painted and animated
	// only while the shot is flying.
	game.shotSprite.setX(GameScreen.shotX);
	game.shotSprite.setY(GameScreen.shotY);
	if (!GameScreen.shotHidden) {
	    game.shotSprite.paint(g);
	    game.shotSprite.advance(game.animSpeed);
	}
    }

    /**
     * Updates the rockets that fire() adds to GameScreen.enemies in rocket mode, removes those
     * whose life is below 0, then resolves their collisions against the current encounter. Each
     * pass is wrapped in a catch that prints the exception, so a failure ends that pass but not
     * the frame.
     */
    public void updateProjectiles(Graphics g) {

	try {
	    for (int i = 0; i < GameScreen.enemies.size(); i++) {
		Enemy b = (Enemy) GameScreen.enemies.elementAt(i);
		b.update();
		b.draw(g);
	    }
	    for (int i = 0; i < GameScreen.enemies.size(); i++) {
		Enemy v = (Enemy) GameScreen.enemies.elementAt(i);
		if (v.life < 0) {
		    GameScreen.enemies.removeElementAt(i);
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	try {
	    for (int i = 0; i < GameScreen.enemies.size(); i++) {
		Enemy b = (Enemy) GameScreen.enemies.elementAt(i);
		switch (game.wave) {
		    case 1:
			if (game.variant == 0) {
			    if (GameScreen.checkCollision(game.enemySprite, -1, b.sprite, -1)) {
				GameScreen.enemies.removeElementAt(i);
				// Same kill and damage rules as drawShot, but using rocketDamage times multiplier,
				// and the rocket is removed on contact.
				game.barCurrent -= game.rocketDamage * game.multiplier;
				if (game.barCurrent <= 0) {
				    game.wave = 10;
				    game.enemyPhase = 1;
				    game.blastSprite.setState(0);
				    game.blastSprite.setX(game.enemySprite.getX() + game.enemySprite.getFrameWidth(0) / 2 - game.blastSprite.getFrameWidth(0) / 2);
				    game.blastSprite.setY(game.enemySprite.getY() + game.enemySprite.getFrameHeight(0) / 2 - game.blastSprite.getFrameHeight(0) / 2);
				    game.showBlast = true;
				    if (GameScreen.randomInt(10) < 3) {
					game.healthPackSprite.setX(game.enemySprite.getX());
					game.healthPackSprite.setY(game.enemySprite.getY());
					game.healthPackActive = true;
				    }
				    ++game.score;
				    ++game.totalKills;
				    if (game.variant == 0) ++game.variantA;
				    else ++game.variantB;
				} else {
				    game.hitEffect.setState(2);
				    game.hitEffect.setX(game.enemySprite.getX() + game.enemySprite.getFrameWidth(0) / 2 - game.hitEffect.getFrameWidth(0) / 2);
				    game.hitEffect.setY(game.enemySprite.getY() + game.enemySprite.getFrameHeight(0) / 2 - game.hitEffect.getFrameHeight(0) / 2);
				    game.showHit = true;
				    game.hitTimer = 10;
				}
			    }
			} else {
			    // For variant 1 the hit test uses enemySpriteB, while the effects are placed from
			    // enemySprite; updateEnemyBlock copies enemySprite's position onto enemySpriteB
			    // each frame.
			    if (GameScreen.checkCollision(game.enemySpriteB, -1, b.sprite, -1)) {
				GameScreen.enemies.removeElementAt(i);
				game.barCurrent -= game.rocketDamage * game.multiplier;
				if (game.barCurrent <= 0) {
				    game.wave = 10;
				    game.enemyPhase = 1;
				    game.blastSprite.setState(0);
				    game.blastSprite.setX(game.enemySprite.getX() + game.enemySprite.getFrameWidth(0) / 2 - game.blastSprite.getFrameWidth(0) / 2);
				    game.blastSprite.setY(game.enemySprite.getY() + game.enemySprite.getFrameHeight(0) / 2 - game.blastSprite.getFrameHeight(0) / 2);
				    game.showBlast = true;
				    if (GameScreen.randomInt(10) < 3) {
					game.healthPackSprite.setX(game.enemySprite.getX());
					game.healthPackSprite.setY(game.enemySprite.getY());
					game.healthPackActive = true;
				    }
				    ++game.score;
				    ++game.totalKills;
				    if (game.variant == 0) ++game.variantA;
				    else ++game.variantB;
				} else {
				    game.hitEffect.setState(2);
				    game.hitEffect.setX(game.enemySprite.getX() + game.enemySprite.getFrameWidth(0) / 2 - game.hitEffect.getFrameWidth(0) / 2);
				    game.hitEffect.setY(game.enemySprite.getY() + game.enemySprite.getFrameHeight(0) / 2 - game.hitEffect.getFrameHeight(0) / 2);
				    game.showHit = true;
				    game.hitTimer = 10;
				}
			    }
			}
			break;
		    case 20:
			if (GameScreen.checkCollision(game.bossSprite, -1, b.sprite, -1)) {
			    GameScreen.enemies.removeElementAt(i);
			    game.bossBarCurrent -= game.rocketDamage * game.multiplier;
			    if (game.bossBarCurrent <= 0) {
				game.wave = 10;
				game.bossDefeated = 1;
				game.blastSprite.setState(0);
				game.blastSprite.setX(game.bossSprite.getX() + game.bossSprite.getFrameWidth(0) / 2 - game.blastSprite.getFrameWidth(0) / 2);
				game.blastSprite.setY(game.bossSprite.getY() + game.bossSprite.getFrameHeight(0) / 2 - game.blastSprite.getFrameHeight(0) / 2);
				game.showBlast = true;
				++game.score;
				++game.totalKills;
				++game.bossKills;
			    } else {
				game.hitEffect.setState(2);
				game.hitEffect.setX(game.bossSprite.getX() + game.bossSprite.getFrameWidth(0) / 2 - game.hitEffect.getFrameWidth(0) / 2);
				game.hitEffect.setY(game.bossSprite.getY() + game.bossSprite.getFrameHeight(0) / 2 - game.hitEffect.getFrameHeight(0) / 2);
				game.showHit = true;
				game.hitTimer = 10;
			    }
			}
			break;
		    // Crusher blocks absorb rockets; the effect is centred on the rocket and raised 15 px.
		    case 30:
			boolean hitLeft = GameScreen.checkCollision(game.leftBlock, -1, b.sprite, -1);
			boolean hitRight = GameScreen.checkCollision(game.rightBlock, -1, b.sprite, -1);
			if (hitLeft) {
			    GameScreen.enemies.removeElementAt(i);
			    game.hitEffect.setState(2);
			    game.hitEffect.setX(b.sprite.getX() + b.sprite.getFrameWidth(0) / 2 - game.hitEffect.getFrameWidth(0) / 2);
			    game.hitEffect.setY(b.sprite.getY() + b.sprite.getFrameHeight(0) / 2 - game.hitEffect.getFrameHeight(0) / 2 - 15);
			    game.showHit = true;
			} else if (hitRight) {
			    GameScreen.enemies.removeElementAt(i);
			    game.hitEffect.setState(2);
			    game.hitEffect.setX(b.sprite.getX() + b.sprite.getFrameWidth(0) / 2 - game.hitEffect.getFrameWidth(0) / 2);
			    game.hitEffect.setY(b.sprite.getY() + b.sprite.getFrameHeight(0) / 2 - game.hitEffect.getFrameHeight(0) / 2 - 15);
			    game.showHit = true;
			}

			break;
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    /**
     * Plays the blast once; the flag is cleared when advance reports the animation finished.
     */
    public void drawExplosion(Graphics g) {
	game.blastSprite.paint(g);
	if (!game.blastSprite.advance(game.animSpeed)) game.showBlast = false;
    }

    public void drawBurst(Graphics g) {
	game.hitEffect.paint(g);
	if (!game.hitEffect.advance(game.animSpeed)) game.showHit = false;
    }

    /**
     * The hurt effect is re-centred on the player every frame so it follows the player, and hurt,
     * which also blocks further damage, ends with the animation.
     */
    public void drawHurt(Graphics g) {
	game.hurtSprite.setX(game.player.getX() + game.player.getFrameWidth(0) / 2 - game.hurtSprite.getFrameWidth(0) / 2);
	game.hurtSprite.setY(game.player.getY() - 20 + game.hurtOffset);
	game.hurtSprite.paint(g);
	if (!game.hurtSprite.advance(game.animSpeed)) game.hurt = false;
    }

    /**
     * Updates the crusher wave, reusing bossState as its state: 3 means moving or closing and 0
     * means sliding away downward after the blocks meet. Rising, retreating and boost pushes all
     * end the wave once the blocks leave the screen.
     */
    public void drawCrushers(Graphics g) {
	// The decorations play only while the blocks are still near the bottom edge and have not
	// finished rising.
	if (game.leftBlock.getY() >= GameScreen.height - 10) {
	    if (!game.reachedLimit) {
		game.leftDecor.paint(g);
		game.leftDecor.advance(game.animSpeed);
		game.rightDecor.paint(g);
		game.rightDecor.advance(game.animSpeed);
	    }
	}
	// Retreat lifts both blocks 3 px per unit per frame (8 -> 24 px) and ends the wave once the
	// left block is fully above the screen.
	if (GameScreen.crusherRetreat > 0) {
	    game.leftBlock.setY(game.leftBlock.getY() - GameScreen.crusherRetreat * 3);
	    game.rightBlock.setY(game.rightBlock.getY() - GameScreen.crusherRetreat * 3);
	    if (game.leftBlock.getY() < -game.leftBlock.getFrameHeight(0)) {
		game.wave = 10;
		GameScreen.crusherRetreat = 0;
	    }
	} else if (game.boostActive) {
	    // A boost pushes the blocks down by the scroll speed above baseSpeed, e.g. 10 - 6 = 4 px,
	    // and ends the wave once they are below the screen.
	    int offset = GameScreen.scrollSpeed - GameScreen.baseSpeed;
	    game.leftBlock.setY(game.leftBlock.getY() + offset);
	    game.rightBlock.setY(game.rightBlock.getY() + offset);
	    if (game.leftBlock.getY() > GameScreen.height) {
		game.wave = 10;
	    }
	}
	// Touching either block kills the player outright unless stunned.
	boolean hitLeft = GameScreen.checkCollision(game.leftBlock, -1, game.player, -1);
	boolean hitRight = GameScreen.checkCollision(game.rightBlock, -1, game.player, -1);
	if (hitLeft || hitRight) {
	    if (!game.stunned) game.health = 0;
	}
	game.leftBlock.advance(game.animSpeed);
	game.rightBlock.advance(game.animSpeed);

	if (!game.reachedLimit) {// rise into place
	    // The blocks rise 8 px per frame from startY until they reach 115 px above the point where
	    // their bottom meets the screen's bottom. Example: height 320, block height 60 -> y 145.
	    // They then snap to it and switch to their closing frames.
	    int bttmY = (GameScreen.height - game.leftBlock.getFrameHeight(0)) - 115;
	    if (game.leftBlock.getY() > bttmY) {
		game.leftBlock.setY(game.leftBlock.getY() - 8);
		game.rightBlock.setY(game.rightBlock.getY() - 8);
		if (game.leftBlock.getY() <= bttmY || game.rightBlock.getY() <= bttmY) {
		    game.leftBlock.setY(bttmY);
		    game.rightBlock.setY(bttmY);
		    game.reachedLimit = true;
		    game.leftBlock.setState(1);
		    game.rightBlock.setState(2);
		}
		game.bossState = 3;
	    }
	}
	// While the player is alive, a scroll speed below baseSpeed triggers a retreat of 8; at zero
	// health the retreat is cancelled.
	if (game.health > 0) {
	    if (GameScreen.scrollSpeed < GameScreen.baseSpeed) GameScreen.crusherRetreat = 8;
	} else {
	    GameScreen.crusherRetreat = 0;
	}
	switch (game.bossState) {
	    case 0:
		hitLeft = GameScreen.checkCollision(game.leftBlock, -1, game.player, -1);
		hitRight = GameScreen.checkCollision(game.rightBlock, -1, game.player, -1);
		// After meeting, the blocks move down 5 px per frame and the wave ends 45 px below the
		// screen. If they are still touching the player, a stunned player makes them retreat
		// instead.
		if (!hitLeft && !hitRight) {
		    game.leftBlock.setY(game.leftBlock.getY() + 5);
		    game.rightBlock.setY(game.rightBlock.getY() + 5);
		    if (game.rightBlock.getY() > GameScreen.height + 45) {
			game.wave = 10;
		    }
		} else {
		    if (!game.stunned) {
			game.health = 0;
		    } else {
			GameScreen.crusherRetreat = 8;
		    }
		}
		break;
	    case 3:
		boolean blocksMeet = GameScreen.checkCollision(game.leftBlock, -1, game.rightBlock, -1);
		hitLeft = GameScreen.checkCollision(game.leftBlock, -1, game.player, -1);
		hitRight = GameScreen.checkCollision(game.rightBlock, -1, game.player, -1);
		if (!blocksMeet) {
		    // Once in place the blocks close 3 px per frame from both sides. Before that they are
		    // pushed out to leftLimit and rightLimit.
		    if (game.reachedLimit) {
			game.leftBlock.setX(game.leftBlock.getX() + 3);
			game.rightBlock.setX(game.rightBlock.getX() - 3);
		    } else {
			if (game.leftBlock.getX() > game.leftLimit) {
			    game.leftBlock.setX(game.leftBlock.getX() - 3);
			}
			if (game.rightBlock.getX() < game.rightLimit) {
			    game.rightBlock.setX(game.rightBlock.getX() + 3);
			}
		    }
		    // Every way of touching a block gives the same result: death unless stunned, and a
		    // retreat of 8 if stunned.
		    if (hitLeft && hitRight) {
			if (!game.stunned) {
			    game.health = 0;
			} else {
			    GameScreen.crusherRetreat = 8;
			}
		    } else if (hitLeft && !hitRight) {
			if (!game.stunned) {
			    game.health = 0;
			} else {
			    GameScreen.crusherRetreat = 8;
			}
		    } else if (hitRight && !hitLeft) {
			if (!game.stunned) {
			    game.health = 0;
			} else {
			    GameScreen.crusherRetreat = 8;
			}
		    }
		    if (!hitLeft) {
			GameScreen.leftFlag = false;
		    }
		    if (!hitRight) {
			GameScreen.rightFlag = false;
		    }
		}
		// When the blocks touch each other they swap frames, spring 5 px apart and switch to state
		// 0; prevState records 3.
		if (blocksMeet) {
		    game.leftBlock.setState(2);
		    game.rightBlock.setState(1);
		    game.leftBlock.setX(game.leftBlock.getX() - 5);
		    game.rightBlock.setX(game.rightBlock.getX() + 5);
		    game.prevState = game.bossState;
		    game.bossState = 0;
		}
		break;
	}

	game.leftBlock.paint(g);
	game.rightBlock.paint(g);
	// Difficulty 2 adds an extra animated layer. Every overlay is moved onto its block after the
	// block's position is final for this frame.
	if (GameScreen.difficulty == 2) {
	    game.leftBlockHardOverlay.setX(game.leftBlock.getX());
	    game.leftBlockHardOverlay.setY(game.leftBlock.getY());
	    game.rightBlockHardOverlay.setX(game.rightBlock.getX());
	    game.rightBlockHardOverlay.setY(game.rightBlock.getY());
	    game.leftBlockHardOverlay.paint(g);
	    game.rightBlockHardOverlay.paint(g);
	    game.leftBlockHardOverlay.advance(game.animSpeed);
	    game.rightBlockHardOverlay.advance(game.animSpeed);
	}
	game.leftBlockOverlay.setX(game.leftBlock.getX());
	game.leftBlockOverlay.setY(game.leftBlock.getY());
	game.rightBlockOverlay.setX(game.rightBlock.getX());
	game.rightBlockOverlay.setY(game.rightBlock.getY());
	game.leftBlockOverlay.paint(g);
	game.rightBlockOverlay.paint(g);
	game.leftBlockOverlay.advance(game.animSpeed);
	game.rightBlockOverlay.advance(game.animSpeed);
    }

    /**
     * Places the indicator 16 px left of the player's right edge (x + width + 14 - 30) and 55 px
     * above the player, and animates it every frame.
     */
    public void drawIndicator(Graphics g) {
	GameScreen.indicatorSprite.setX(game.player.getX() + game.player.getFrameWidth(0) + 14 - 30);
	GameScreen.indicatorSprite.setY(game.player.getY() - 55);
	GameScreen.indicatorSprite.paint(g);
	GameScreen.indicatorSprite.advance(game.animSpeed);
    }

    public void drawNone(Graphics g) {

    }

    /**
     * Only one shot can fly at a time, starting 10 px right of and 45 px above the player. In
     * rocket mode the first five shots after a pickup each also add a rocket at the player's x and
     * y 0. Example: hitCount 0 to 4 -> rocket and count +1; at 5 the next shot ends rocket mode
     * instead.
     */
    public void fire() {
	if (GameScreen.shotHidden) {
	    GameScreen.shotX = game.player.getX() + 10;
	    GameScreen.shotY = game.player.getY() - 45;
	    GameScreen.shotHidden = false;
	    game.shotSprite.setState(10);
	    GameScreen.indicatorSprite.setState(1);
	    GameScreen.fallX = game.player.getX() + 10;
	    GameScreen.fallY = 0;
	    if (game.hitCount >= 5) {
		game.rocketMode = false;
		game.hitCount = 0;
	    } else {
		game.hitCount++;
		if (game.rocketMode) GameScreen.enemies.addElement(new Enemy(GameScreen.fallX, GameScreen.fallY));
	    }

	}
    }

    /**
     * Runs the block enemy while wave is 1. enemySprite carries all the logic, and for variant 1
     * enemySpriteB only mirrors it for drawing.
     */
    public void updateEnemyBlock(Graphics g) {

	// Retreat lifts the enemy 4 px per unit per frame and ends the wave once it is fully above the
	// screen. Otherwise a boost pushes it down by the scroll speed above baseSpeed.
	if (game.retreatSpeed > 0) {
	    game.enemySprite.setY(game.enemySprite.getY() - game.retreatSpeed * 4);
	    if (game.enemySprite.getY() < -game.enemySprite.getFrameHeight(0)) {
		game.wave = 10;
	    }
	} else {
	    if (game.boostActive) {
		int offset = GameScreen.scrollSpeed - GameScreen.baseSpeed;
		game.enemySprite.setY(game.enemySprite.getY() + offset);
	    }

	    if (game.enemySprite.getY() > GameScreen.height) {
		game.wave = 10;
	    }
	}

	// Contact with the enemy sets health to 0 even while stunned.
	if (GameScreen.checkCollision(game.enemySprite, -1, game.player, -1)) game.health = 0;
	if (game.enemyPhase == 0) {
	    game.enemySprite.advance(game.animSpeed);
	    // The enemy first drops by dropSpeed per frame until dropLimit. aiMode then cycles: 3
	    // waits and decides, 1 and 2 move, and 0 waits for its bullets to finish.
	    if (!game.reachedLimit) {// drop down into place
		if (game.enemySprite.getY() < game.dropLimit) {
		    game.enemySprite.setY(game.enemySprite.getY() + game.dropSpeed);
		    if (game.enemySprite.getY() >= game.dropLimit) {
			game.reachedLimit = true;
		    }
		} else game.reachedLimit = true;
	    } else {
		switch (game.aiMode) {
		    case 0:
			// Bullets go live once a firing animation (states 3 to 5) is at least halfway through,
			// e.g. frame 4 of 8.
			if (game.enemySprite.getState() == 3 || game.enemySprite.getState() == 4 || game.enemySprite.getState() == 5) {
			    if (game.enemySprite.getFrame() >= game.enemySprite.getFrameCount() / 2) game.enemyShooting = true;
			}
			// When every live bullet is below the screen, the enemy returns to wait mode 3 with
			// prevState 0, so its next decision is to move.
			if (game.enemyShooting) {
			    if (game.enemyBullet.getY() > GameScreen.height) {
				if (game.hasSecondBullet) {
				    if (game.enemyBulletB.getY() > GameScreen.height) {
					game.prevState = game.aiMode;
					game.aiMode = 3;
					game.enemyShooting = false;
				    }

				} else {
				    game.prevState = game.aiMode;
				    game.aiMode = 3;
				    game.enemyShooting = false;
				}
			    }
			    game.enemyBullet.paint(g);
			    game.enemyBullet.advance(game.animSpeed);
			    game.enemyBullet.setY(game.enemyBullet.getY() + game.fallSpeed);
			    boolean hitPlayer = GameScreen.checkCollision(game.enemyBullet, -1, game.player, -1);
			    // A bullet that touches the player is moved to twice the screen height, which
			    // takes it out of play and counts as below the screen.
			    if (hitPlayer) {
				game.enemyBullet.setY(GameScreen.height * 2);
			    }

			    // Shield takes the full enemyShotDamage, clamped at 0. Without shield, health
			    // takes half. Example: damage 10 -> shield 4 becomes 0, or health drops by 5.
			    if (!game.stunned && !game.hurt && hitPlayer) {
				game.hurtSprite.setState(4);
				game.hurtSprite.setX(game.player.getX() + game.player.getFrameWidth(0) / 2 - game.hurtSprite.getFrameWidth(0) / 2);
				game.hurtSprite.setY(game.player.getY() - 20 + game.hurtOffset);
				game.hurt = true;
				game.enemyBullet.setY(GameScreen.height * 2);
				game.prevState = game.aiMode;
				game.aiMode = 3;
				if (game.shield > 0) {
				    game.shield -= game.enemyShotDamage;
				    if (game.shield < 0) game.shield = 0;
				} else {
				    game.health -= game.enemyShotDamage / 2;
				}
			    }
			    if (game.hasSecondBullet) {
				game.enemyBulletB.paint(g);
				game.enemyBulletB.advance(game.animSpeed);
				game.enemyBulletB.setY(game.enemyBulletB.getY() + game.fallSpeed);
				boolean hitPlayerB = GameScreen.checkCollision(game.enemyBulletB, -1, game.player, -1);
				if (hitPlayerB) {
				    game.enemyBulletB.setY(GameScreen.height * 2);
				}
				if (!game.stunned && !game.hurt && hitPlayerB) {
				    game.hurtSprite.setState(4);
				    game.hurtSprite.setX(game.player.getX() + game.player.getFrameWidth(0) / 2 - game.hurtSprite.getFrameWidth(0) / 2);
				    game.hurtSprite.setY(game.player.getY() - 20 + game.hurtOffset);
				    game.hurt = true;
				    game.prevState = game.aiMode;
				    game.aiMode = 3;
				    game.enemyBulletB.setY(GameScreen.height * 2);
				    if (game.shield > 0) {
					game.shield -= game.enemyShotDamage;
					if (game.shield < 0) game.shield = 0;
				    } else {
					game.health -= game.enemyShotDamage / 2;
				    }
				}
			    }
			}
			break;
		    // A move is 8 steps of 4 px (32 px), clamped to leftLimit or rightLimit, then the
		    // enemy returns to wait mode with prevState recording the move.
		    case 1://left
			game.enemySprite.setState(1);
			if (game.stepCounter < 8) {
			    ++game.stepCounter;
			    game.enemySprite.setX(game.enemySprite.getX() - 4);
			    if (game.enemySprite.getX() < game.leftLimit)
				game.enemySprite.setX(game.leftLimit);
			} else {
			    game.stepCounter = 0;
			    game.prevState = game.aiMode;
			    game.aiMode = 3;
			    game.enemySprite.setState(0);
			}
			break;
		    case 2://right
			game.enemySprite.setState(2);
			if (game.stepCounter < 8) {
			    ++game.stepCounter;
			    game.enemySprite.setX(game.enemySprite.getX() + 4);
			    if (game.enemySprite.getX() > game.rightLimit)
				game.enemySprite.setX(game.rightLimit);
			} else {
			    game.stepCounter = 0;
			    game.prevState = game.aiMode;
			    game.aiMode = 3;
			    game.enemySprite.setState(0);
			}
			break;
		    case 3:
			// stepCounter alternates, so a decision is made every second frame. After shooting,
			// the enemy moves toward the player's x; if level with the player, it moves toward the
			// far half.
			if (game.stepCounter > 0) {
			    game.stepCounter = 0;
			    if (game.prevState == 0) {
				if (game.enemySprite.getX() < game.player.getX()) {
				    game.aiMode = 2;
				} else if (game.enemySprite.getX() > game.player.getX()) {
				    game.aiMode = 1;
				} else {
				    if (game.enemySprite.getX() < GameScreen.width / 2) {
					game.aiMode = 2;
				    } else {
					game.aiMode = 1;
				    }
				}
			    } else {
				// After a move, it fires only while not retreating. Variant 0 always uses the
				// single left-hand shot. Otherwise a roll below 10 fires left, below 20 fires
				// right, and anything higher fires both bullets.
				if (game.retreatSpeed == 0) {
				    game.aiMode = 0;
				    game.clipB = game.enemySprite.getX() + 20;
				    game.clipA = game.enemySprite.getY() + 60;
				    game.clipC = 0;
				    game.clipD = 0;
				    int roll = GameScreen.randomInt(30);
				    if (game.variant == 0) roll = 5;
				    if (roll < 10) {
					game.enemySprite.setState(3);
					game.enemyBullet.setX(game.enemySprite.getX() + 5 - 7);
					game.enemyBullet.setY(game.enemySprite.getY() + game.enemySprite.getFrameHeight(0) - 12 - 5);
					game.hasSecondBullet = false;
				    } else if (roll < 20) {
					game.enemySprite.setState(4);
					game.enemyBullet.setX(game.enemySprite.getX() + game.enemySprite.getFrameWidth(0) - 5 + 5);
					game.enemyBullet.setY(game.enemySprite.getY() + game.enemySprite.getFrameHeight(0) - 12 - 5);
					game.hasSecondBullet = false;
				    } else {
					game.enemySprite.setState(5);
					game.enemyBullet.setX(game.enemySprite.getX() + 5 - 7);
					game.enemyBullet.setY(game.enemySprite.getY() + game.enemySprite.getFrameHeight(0) - 12 - 5);
					game.enemyBulletB.setX(game.enemySprite.getX() + game.enemySprite.getFrameWidth(0) - 5 + 5);
					game.enemyBulletB.setY(game.enemySprite.getY() + game.enemySprite.getFrameHeight(0) - 12 - 5);
					game.hasSecondBullet = true;
				    }
				}
			    }
			} else {
			    ++game.stepCounter;
			}
		}
	    }
	    if (game.variant == 0) {
		game.enemySprite.paint(g);
		game.enemyDecorA.setX(game.enemySprite.getX());
		game.enemyDecorA.setY(game.enemySprite.getY());
		game.enemyDecorA.paint(g);
		game.enemyDecorA.advance(game.animSpeed);
		game.enemyDecorB.setX(game.enemySprite.getX());
		game.enemyDecorB.setY(game.enemySprite.getY());
		game.enemyDecorB.paint(g);
		game.enemyDecorB.advance(game.animSpeed);
	    } else {
		// Variant 1 draws enemySpriteB with the state, frame and position copied from enemySprite,
		// so both variants share one set of logic.
		game.enemySpriteB.setState(game.enemySprite.getState());
		game.enemySpriteB.setFrame(game.enemySprite.getFrame());
		game.enemySpriteB.setX(game.enemySprite.getX());
		game.enemySpriteB.setY(game.enemySprite.getY());
		game.enemySpriteB.paint(g);
		game.decorC.setX(game.enemySprite.getX());
		game.decorC.setY(game.enemySprite.getY());
		game.decorC.paint(g);
		game.decorC.advance(game.animSpeed);
		game.decorD.setX(game.enemySprite.getX());
		game.decorD.setY(game.enemySprite.getY());
		game.decorD.paint(g);
		game.decorD.advance(game.animSpeed);
	    }
	} else if (game.enemyPhase == 1) {
	    // After a kill (enemyPhase 1) any bullets already fired keep falling and hurting with the
	    // same rules, until all are below the screen.
	    if (game.enemyShooting) {
		if (game.enemyBullet.getY() > GameScreen.height) {
		    if (game.hasSecondBullet) {
			if (game.enemyBulletB.getY() > GameScreen.height) {
			    game.enemyShooting = false;
			}
		    } else {
			game.enemyShooting = false;
		    }
		}
		game.enemyBullet.paint(g);
		game.enemyBullet.advance(game.animSpeed);
		game.enemyBullet.setY(game.enemyBullet.getY() + game.fallSpeed);
		boolean hitPlayer = GameScreen.checkCollision(game.enemyBullet, -1, game.player, -1);
		if (hitPlayer) {
		    game.enemyBullet.setY(GameScreen.height * 2);
		}

		if (!game.stunned && !game.hurt && hitPlayer) {
		    game.hurtSprite.setState(4);
		    game.hurtSprite.setX(game.player.getX() + game.player.getFrameWidth(0) / 2 - game.hurtSprite.getFrameWidth(0) / 2);
		    game.hurtSprite.setY(game.player.getY() - 20 + game.hurtOffset);
		    game.hurt = true;
		    game.enemyBullet.setY(GameScreen.height * 2);
		    if (game.shield > 0) {
			game.shield -= game.enemyShotDamage;
			if (game.shield < 0) game.shield = 0;
		    } else {
			game.health -= game.enemyShotDamage / 2;
		    }
		}
		if (game.hasSecondBullet) {
		    game.enemyBulletB.paint(g);
		    game.enemyBulletB.advance(game.animSpeed);
		    game.enemyBulletB.setY(game.enemyBulletB.getY() + game.fallSpeed);
		    boolean hitPlayerB = GameScreen.checkCollision(game.enemyBulletB, -1, game.player, -1);
		    if (hitPlayerB) {
			game.enemyBulletB.setY(GameScreen.height * 2);
		    }
		    if (!game.stunned && !game.hurt && hitPlayerB) {
			game.hurtSprite.setState(4);
			game.hurtSprite.setX(game.player.getX() + game.player.getFrameWidth(0) / 2 - game.hurtSprite.getFrameWidth(0) / 2);
			game.hurtSprite.setY(game.player.getY() - 20 + game.hurtOffset);
			game.hurt = true;
			game.enemyBulletB.setY(GameScreen.height * 2);
			if (game.shield > 0) {
			    game.shield -= game.enemyShotDamage;
			    if (game.shield < 0) game.shield = 0;
			} else {
			    game.health -= game.enemyShotDamage / 2;
			}
		    }
		}
	    }
	}


    }

    /**
     * Handles the killed enemy's leftover bullets every frame of the gap wave with the same damage
     * rules as updateEnemyBlock.
     */
    public void drawFallingShots(Graphics g) {
	// bullets of a destroyed enemy keep falling after it is gone
	if (game.enemyPhase == 1) {
	    if (game.enemyShooting) {
		if (game.enemyBullet.getY() > GameScreen.height) {
		    if (game.hasSecondBullet) {
			if (game.enemyBulletB.getY() > GameScreen.height) {
			    game.enemyShooting = false;
			}
		    } else {
			game.enemyShooting = false;
		    }
		}
		game.enemyBullet.paint(g);
		game.enemyBullet.advance(game.animSpeed);
		game.enemyBullet.setY(game.enemyBullet.getY() + game.fallSpeed);
		boolean hitPlayer = GameScreen.checkCollision(game.enemyBullet, -1, game.player, -1);
		if (hitPlayer) {
		    game.enemyBullet.setY(GameScreen.height * 2);
		}

		if (!game.stunned && !game.hurt && hitPlayer) {
		    game.hurtSprite.setState(4);
		    game.hurtSprite.setX(game.player.getX() + game.player.getFrameWidth(0) / 2 - game.hurtSprite.getFrameWidth(0) / 2);
		    game.hurtSprite.setY(game.player.getY() - 20 + game.hurtOffset);
		    game.hurt = true;
		    game.enemyBullet.setY(GameScreen.height * 2);
		    if (game.shield > 0) {
			game.shield -= game.enemyShotDamage;
			// If the shield is driven below 0, it is clamped and the method returns, so the second
			// bullet is neither drawn nor moved this frame.
			if (game.shield < 0) {
			    game.shield = 0;
			    return;
			}
		    } else {
			game.health -= game.enemyShotDamage / 2;
		    }
		}
		if (game.hasSecondBullet) {
		    game.enemyBulletB.paint(g);
		    game.enemyBulletB.advance(game.animSpeed);
		    game.enemyBulletB.setY(game.enemyBulletB.getY() + game.fallSpeed);
		    boolean hitPlayerB = GameScreen.checkCollision(game.enemyBulletB, -1, game.player, -1);
		    if (hitPlayerB) {
			game.enemyBulletB.setY(GameScreen.height * 2);
		    }
		    if (!game.stunned && !game.hurt && hitPlayerB) {
			game.hurtSprite.setState(4);
			game.hurtSprite.setX(game.player.getX() + game.player.getFrameWidth(0) / 2 - game.hurtSprite.getFrameWidth(0) / 2);
			game.hurtSprite.setY(game.player.getY() - 20 + game.hurtOffset);
			game.hurt = true;
			game.enemyBulletB.setY(GameScreen.height * 2);
			if (game.shield > 0) {
			    game.shield -= game.enemyShotDamage;
			    if (game.shield < 0) {
				game.shield = 0;
				return;
			    }
			} else {
			    game.health -= game.enemyShotDamage / 2;
			}
		    }
		}
	    }
	}
    }

    /**
     * Keeps the flash centred over the player until its animation ends.
     */
    public void drawFlash(Graphics g) {
	game.flashSprite.setX(game.player.getX() + game.player.getFrameWidth(0) / 2 - game.flashSprite.getFrameWidth(0) / 2);
	game.flashSprite.setY(game.player.getY() - 20);
	game.flashSprite.paint(g);
	if (!game.flashSprite.advance(game.animSpeed)) game.flashActive = false;
    }

    /**
     * The pack falls at the scroll speed and vanishes below the screen. Collecting it plays the
     * flash and adds 15 health, capped at maxHealth. Example: 92 of 100 -> 107 -> 100.
     */
    public void drawHealthPack(Graphics g) {
	game.healthPackSprite.paint(g);
	game.healthPackSprite.advance(game.animSpeed);
	game.healthPackSprite.setY(game.healthPackSprite.getY() + GameScreen.scrollSpeed);
	if (game.healthPackSprite.getY() > GameScreen.height) {
	    game.healthPackActive = false;
	}
	if (GameScreen.checkCollision(game.healthPackSprite, -1, game.player, -1)) {
	    game.flashSprite.setState(0);
	    game.flashSprite.setX(game.player.getX() + game.player.getFrameWidth(0) / 2 - game.flashSprite.getFrameWidth(0) / 2);
	    game.flashSprite.setY(game.player.getY() - 20);
	    game.healthPackActive = false;
	    game.flashActive = true;
	    if (game.health < game.maxHealth) {
		game.health += 15;
		if (game.health >= game.maxHealth) game.health = game.maxHealth;
	    }
	}
    }

    public void drawPlaceholder(Graphics g) {

    }

    /**
     * Runs the boss wave. Retreat lifts the boss 2 px per unit per frame, and leaving the top
     * resets the score to 0, so targetLimit must be reached again before the boss returns.
     */
    public void drawBoss(Graphics g) {
	if (game.retreatSpeed > 0) {
	    game.bossSprite.setY(game.bossSprite.getY() - game.retreatSpeed * 2);
	    if (game.bossSprite.getY() < -game.bossSprite.getFrameHeight(0)) {
		game.wave = 10;
		game.score = 0;
	    }
	}

	if (game.bossDefeated == 0) {
	    game.bossSprite.advance(game.animSpeed);
	    game.bossPartA.advance(game.animSpeed);
	    game.bossPartB.advance(game.animSpeed);
	    // The boss drops by dropSpeed per frame and snaps exactly to dropLimit.
	    if (!game.reachedLimit) {// drop down into place
		if (game.bossSprite.getY() <= game.dropLimit) {
		    game.bossSprite.setY(game.bossSprite.getY() + game.dropSpeed);
		    if (game.bossSprite.getY() >= game.dropLimit) {
			game.bossSprite.setY(game.dropLimit);
			game.reachedLimit = true;
		    }
		}
	    } else {
		// bossState: 3 waits and decides, 1 and 2 move, 0 is the type 1 attack and 7 the type 2
		// attack.
		switch (game.bossState) {
		    case 0:
			game.bossStepTimer = 0;
			// The type 1 attack fires when the boss animation reaches frame 4, from offset (33,
			// 52), sets explode for the muzzle sprite, and returns to waiting with prevState 0.
			if (game.bossSprite.getFrame() < 4) {
			    ++game.bossMoves;
			} else {
			    ++game.bossMoves;
			    game.explode = true;
			    game.bullets.addElement(new Bullet(game, game.bossSprite.getX() + 33, game.bossSprite.getY() + 52, 1, 20));
			    game.bossMoves = 0;
			    game.prevState = game.bossState;
			    game.bossState = 3;
			    game.bossFlag = false;
			}
			break;
		    // A move is 8 steps of 4 px (32 px), clamped to the field limits, then the boss waits
		    // with prevState recording the move.
		    case 1://left
			game.bossStepTimer = 0;
			game.bossSprite.setState(1);
			if (game.stepCounter < 8) {
			    ++game.stepCounter;
			    game.bossSprite.setX(game.bossSprite.getX() - 4);
			    if (game.bossSprite.getX() < game.leftLimit)
				game.bossSprite.setX(game.leftLimit);
			} else {
			    game.stepCounter = 0;
			    game.prevState = game.bossState;
			    game.bossState = 3;
			    game.bossSprite.setState(0);
			}
			break;
		    case 2://right
			game.bossStepTimer = 0;
			game.bossSprite.setState(2);
			if (game.stepCounter < 8) {
			    ++game.stepCounter;
			    game.bossSprite.setX(game.bossSprite.getX() + 4);
			    if (game.bossSprite.getX() > game.rightLimit)
				game.bossSprite.setX(game.rightLimit);
			} else {
			    game.stepCounter = 0;
			    game.prevState = game.bossState;
			    game.bossState = 3;
			    game.bossSprite.setState(0);
			}
			break;
		    case 3:
			// stepCounter counts 0 to 5, so a decision comes every seventh frame. After an attack
			// the boss moves toward the player's x, or attacks again if level. After a move it
			// always attacks, with a roll below 5 choosing state 0 over state 7.
			if (game.stepCounter < 6) {
			    ++game.stepCounter;
			} else {
			    game.stepCounter = 0;
			    if (game.prevState == 0) {
				if (game.bossSprite.getX() < game.player.getX()) {
				    game.bossState = 2;
				} else if (game.bossSprite.getX() > game.player.getX()) {
				    game.bossState = 1;
				} else {//in players line
				    if (GameScreen.randomInt(10) < 5) {
					game.bossState = 0;
					game.bossSprite.setState(3);
				    } else {
					game.bossState = 7;
					game.bossSprite.setState(4);
				    }
				    game.clipC = 0;
				    game.clipD = 0;
				}
			    } else if (game.prevState == 7) {
				if (game.bossSprite.getX() < game.player.getX()) {
				    game.bossStepTimer = 0;
				    game.bossState = 2;
				} else if (game.bossSprite.getX() > game.player.getX()) {
				    game.bossStepTimer = 0;
				    game.bossState = 1;
				} else {//in players line
				    if (GameScreen.randomInt(10) < 5) {
					game.bossState = 0;
					game.bossSprite.setState(3);
				    } else {
					game.bossState = 7;
					game.bossSprite.setState(4);
				    }
				    game.clipC = 0;
				    game.clipD = 0;
				}
			    } else {


				if (GameScreen.randomInt(10) < 5) {
				    game.bossState = 0;
				    game.bossSprite.setState(3);
				} else {
				    game.bossState = 7;
				    game.bossSprite.setState(4);
				}
				game.clipC = 0;
				game.clipD = 0;
			    }
			}
			break;
		    case 7:
			game.bossStepTimer = 0;

			// The type 2 attack fires at frame 6 from offset (25, 25) and starts the boss-hit
			// sprite there, which drawFrame then advances.
			if (game.bossSprite.getFrame() < 6) {
			    ++game.bossMoves;
			} else {
			    game.bullets.addElement(new Bullet(game, game.bossSprite.getX() + 25, game.bossSprite.getY() + 25, 2, 20));
			    game.bossHit = true;
			    GameScreen.bossHitSprite.setState(0);
			    GameScreen.bossHitSprite.setX(game.bossSprite.getX() + 25);
			    GameScreen.bossHitSprite.setY(game.bossSprite.getY() + 25);
			    game.bossMoves = 0;
			    game.prevState = game.bossState;
			    game.bossState = 3;
			    game.bossFlag = false;
			}
			break;
		}
	    }

	    // The parts are attached to the boss position. Their animation states follow the boss
	    // state: moving left, moving right, and any other state.
	    game.bossPartA.setX(game.bossSprite.getX());
	    game.bossPartA.setY(game.bossSprite.getY());
	    game.bossPartB.setX(game.bossSprite.getX());
	    game.bossPartB.setY(game.bossSprite.getY());
	    switch (game.bossState) {
		case 1:
		    if (game.bossPartA.getState() != 7)
			game.bossPartA.setState(7);
		    if (game.bossPartB.getState() != 12)
			game.bossPartB.setState(12);
		    break;
		case 2:
		    if (game.bossPartA.getState() != 9)
			game.bossPartA.setState(9);
		    if (game.bossPartB.getState() != 11)
			game.bossPartB.setState(11);
		    break;
		case 3:
		    if (game.bossPartA.getState() != 8)
			game.bossPartA.setState(8);
		    if (game.bossPartB.getState() != 10)
			game.bossPartB.setState(10);
		    break;
		default:
		    if (game.bossPartA.getState() != 8)
			game.bossPartA.setState(8);
		    if (game.bossPartB.getState() != 10)
			game.bossPartB.setState(10);
	    }

	    // Layer order: part B behind the boss, part A in front.
	    game.bossPartB.paint(g);
	    game.bossSprite.paint(g);
	    game.bossPartA.paint(g);
	} else {
	    // After defeat, clipC grows by 20 per frame up to 80, then clipD grows by 20 until it
	    // exceeds the screen height and bossFlag is cleared.
	    if (game.bossDefeated == 1 && game.bossFlag) {
		if (game.clipC < 80) {
		    game.clipC += 20;
		} else {
		    game.clipD += 20;
		    if (game.clipD > GameScreen.height) game.bossFlag = false;
		}
	    }
	}
    }

    public void drawIdle(Graphics g) {


    }

    /**
     * Keeps the pickup effect 25 px above the player's centre until its animation ends.
     */
    public void drawPickup(Graphics g) {
	game.pickupSprite.setX(game.player.getX() + game.player.getFrameWidth(0) / 2 - game.pickupSprite.getFrameWidth(0) / 2);
	game.pickupSprite.setY(game.player.getY() - 25);
	game.pickupSprite.paint(g);
	if (!game.pickupSprite.advance(game.animSpeed)) game.pickupActive = false;
    }

    /**
     * The power-up falls at the scroll speed and is dropped below the screen. On contact it plays
     * the pickup effect and counts in powerUpsTaken.
     */
    public void updatePowerUp(Graphics g) {
	game.powerUpSprite.paint(g);
	game.powerUpSprite.advance(game.animSpeed);
	game.powerUpSprite.setY(game.powerUpSprite.getY() + GameScreen.scrollSpeed);
	if (game.powerUpSprite.getY() > GameScreen.height) {
	    game.powerUpActive = false;
	}
	if (GameScreen.checkCollision(game.powerUpSprite, -1, game.player, -1)) {
	    game.pickupSprite.setState(6);
	    game.pickupSprite.setX(game.player.getX() + game.player.getFrameWidth(0) / 2 - game.pickupSprite.getFrameWidth(0) / 2);
	    game.pickupSprite.setY(game.player.getY() - 25);
	    game.powerUpActive = false;
	    game.pickupActive = true;
	    ++game.powerUpsTaken;
	    // Type 0 adds 15 shield, capped at maxShield. A rocket turns on rocket mode with the
	    // counter HUD and five rocket shots (see fire). Any other type stuns for 130 frames, which
	    // blocks bullet damage and turns crusher contact into a retreat.
	    if (game.powerUpType == 0) {
		if (game.shield < game.maxShield) {
		    game.shield += 15;
		    if (game.shield >= game.maxShield) game.shield = game.maxShield;
		}
	    } else {
		if (game.powerUpType == game.rocketPowerUp) {
		    game.rocketMode = true;
		    game.hudStyle = 1;
		    game.hitCount = 0;
		} else {
		    game.rocketTimer = 0;
		    game.stunned = true;
		}
	    }
	}
    }

    public void drawSpacer(Graphics g) {


    }

    /**
     * Places both blocks at their side limits at startY with retreat and flags cleared;
     * drawCrushers then raises them into place.
     */
    public void resetCrushers() {
	game.reachedLimit = false;
	GameScreen.crusherRetreat = 0;
	GameScreen.leftFlag = false;
	GameScreen.rightFlag = false;
	game.leftBlock.setState(0);
	game.rightBlock.setState(0);
	game.leftBlock.setX(game.leftLimit);
	game.leftBlock.setY(game.startY);
	game.rightBlock.setX(game.rightLimit);
	game.rightBlock.setY(game.startY);
    }

    /**
     * Places the enemy on the side of the field away from the player, in wait mode with prevState
     * 0, so its first decision after dropping in is to move toward the player.
     */
    public void resetBlock() {
	game.prevState = 0;
	game.barCurrent = game.barMax;
	game.enemyPhase = 0;
	game.reachedLimit = false;
	game.aiMode = 3;
	game.bossState = 3;
	game.enemySprite.setState(0);
	if (game.player.getX() < game.midX) {
	    game.enemySprite.setX(game.rightLimit - 10);
	    game.enemySprite.setY(game.bossY);
	} else {
	    game.enemySprite.setX(game.leftLimit + 10);
	    game.enemySprite.setY(game.bossY);
	}

	// A roll below 15 picks variant 0 with health barMaxA, otherwise variant 1 with barMaxB;
	// barCurrent is refilled to match.
	if (GameScreen.randomInt(30) < 15) {
	    game.variant = 0;
	    game.barMax = game.barMaxA;
	    game.barCurrent = game.barMax;
	} else {
	    game.variant = 1;
	    game.barMax = game.barMaxB;
	    game.barCurrent = game.barMax;
	}
    }

}
